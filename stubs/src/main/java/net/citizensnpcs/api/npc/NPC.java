// Stand-in for Citizens: an NPC of a registry; spawned as an entity of the stand-in world.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.npc.skin.NPCPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * A PLAYER NPC spawns a player-like entity (an NPCPlayer, a SkinnableEntity) that no one controls;
 * other types spawn the world's entity of that type.
 */
public final class NPC {

	private final NPCRegistry registry;
	private final int id;
	private final EntityType type;
	private final String name;
	private final NPCData data = new NPCData();
	private boolean protect;
	private Entity entity;

	NPC(NPCRegistry registry, int id, EntityType type, String name) {
		this.registry = registry;
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public NPCData data() {
		return this.data;
	}

	public boolean isProtected() {
		return this.protect;
	}

	public void setProtected(boolean protect) {
		this.protect = protect;
	}

	public boolean isSpawned() {
		return this.entity != null && !this.entity.isDead();
	}

	/** Null while not spawned. */
	public Entity getEntity() {
		return isSpawned() ? this.entity : null;
	}

	/** False when already spawned or when the location has no world. */
	public boolean spawn(Location location) {
		if (isSpawned() || location == null || location.getWorld() == null) {
			return false;
		}
		if (this.type == EntityType.PLAYER) {
			this.entity = new NPCPlayer(this, location);
			location.getWorld().addEntity(this.entity);
		} else {
			this.entity = location.getWorld().spawnEntity(location, this.type);
			this.entity.setCustomName(this.name);
			this.entity.setCustomNameVisible(true);
		}
		return true;
	}

	public boolean despawn() {
		if (!isSpawned()) {
			return false;
		}
		this.entity.remove();
		this.entity = null;
		return true;
	}

	/** Despawns the NPC and drops it from its registry and data store. */
	public void destroy() {
		despawn();
		this.registry.deregister(this);
	}
}
