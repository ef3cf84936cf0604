// Stand-in for Citizens: the named NPC registries.
package net.citizensnpcs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.npc.NPCDataStore;
import net.citizensnpcs.api.npc.NPCRegistry;

public final class CitizensAPI {

	private static final Map<String, NPCRegistry> registries = new LinkedHashMap<>();

	private CitizensAPI() {
	}

	/** A new registry whose NPCs the store loads into it now and keeps from then on. */
	public static NPCRegistry createNamedNPCRegistry(String name, NPCDataStore store) {
		NPCRegistry registry = new NPCRegistry(store);
		registries.put(name, registry);
		store.loadInto(registry);
		return registry;
	}

	/** Null when no registry has that name. */
	public static NPCRegistry getNamedNPCRegistry(String name) {
		return registries.get(name);
	}

	public static void shutdown() {
		for (NPCRegistry registry : new ArrayList<>(registries.values())) {
			registry.shutdown();
		}
		registries.clear();
	}
}
