// Stand-in for Citizens (the NPC plug-in): named NPC registries, player-like NPCs, protection.
package net.citizensnpcs;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class CitizensPlugin extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	/** Each registry hands its NPCs to its data store, then every NPC is despawned. */
	@Override
	public void onDisable() {
		CitizensAPI.shutdown();
	}

	/** A protected NPC takes no damage. */
	@EventHandler
	private void onDamage(EntityDamageEvent evt) {
		if (evt.getEntity() instanceof SkinnableEntity) {
			NPC npc = ((SkinnableEntity) evt.getEntity()).getNPC();
			if (npc.isProtected()) {
				evt.setCancelled(true);
			}
		}
	}
}
