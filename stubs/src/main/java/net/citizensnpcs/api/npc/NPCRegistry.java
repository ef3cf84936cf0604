// Stand-in for Citizens: a named set of NPCs with its data store.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;

public final class NPCRegistry {

	private final NPCDataStore store;
	private final Map<Integer, NPC> npcs = new LinkedHashMap<>();

	public NPCRegistry(NPCDataStore store) {
		this.store = store;
	}

	/** A new, unspawned NPC with the next id of the data store. */
	public NPC createNPC(EntityType type, String name) {
		NPC npc = new NPC(this, this.store.createUniqueNPCId(this), type, name);
		this.npcs.put(npc.getId(), npc);
		return npc;
	}

	public List<NPC> getNPCs() {
		return new ArrayList<>(this.npcs.values());
	}

	void deregister(NPC npc) {
		this.npcs.remove(npc.getId());
		this.store.clearData(npc);
	}

	/** Stores every NPC, then despawns them. */
	public void shutdown() {
		this.store.storeAll(this);
		this.store.saveToDiskImmediate();
		for (NPC npc : getNPCs()) {
			npc.despawn();
		}
	}
}
