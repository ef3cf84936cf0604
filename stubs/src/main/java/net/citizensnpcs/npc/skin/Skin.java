// Stand-in for Citizens: the skin stored on an NPC (its persistent "player-skin-*" data).
package net.citizensnpcs.npc.skin;

import net.citizensnpcs.api.npc.NPCData;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public final class Skin {

	private final String textures;
	private final String signature;

	private Skin(String textures, String signature) {
		this.textures = textures;
		this.signature = signature;
	}

	/** The skin whose textures and signature are stored on the entity's NPC. */
	public static Skin get(SkinnableEntity entity) {
		NPCData data = entity.getNPC().data();
		return new Skin(data.get("player-skin-textures"), data.get("player-skin-signature"));
	}

	/** Puts the skin on the entity and shows it again (out of the world and back in). */
	public void applyAndRespawn(SkinnableEntity entity) {
		entity.setSkinProperty(this.textures, this.signature);
		Entity shown = (Entity) entity;
		World world = shown.getWorld();
		world.removeEntity(shown);
		world.addEntity(shown);
	}
}
