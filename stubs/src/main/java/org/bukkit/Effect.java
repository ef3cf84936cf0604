// Stand-in: Bukkit 1.8 Effect (only the effects the project plays).
package org.bukkit;

public enum Effect {
    STEP_SOUND, MOBSPAWNER_FLAMES, ENDER_SIGNAL, HEART;
}
