// Stand-in for TCash, a paid currency: a billing stand-in that answers "unpaid" (see Cash).
package me.welmetec.cash;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Present so that the TBedWars plug-in finds a plug-in named TCash; it sells nothing.
 */
public final class TCashPlugin extends JavaPlugin {
}
