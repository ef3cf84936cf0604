// Stand-in for Citizens: the player-like entity of a PLAYER NPC (offline, no one controls it).
package net.citizensnpcs.npc.skin;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NPCPlayer extends Player implements SkinnableEntity {

	private final NPC npc;
	private String[] skin;

	public NPCPlayer(NPC npc, Location location) {
		super(npc.getName(), location, false);
		this.npc = npc;
	}

	@Override
	public NPC getNPC() {
		return this.npc;
	}

	@Override
	public void setSkinProperty(String textures, String signature) {
		this.skin = new String[] { textures, signature };
	}
}
