// Stand-in for Citizens: where a registry keeps its NPCs (given by the caller).
package net.citizensnpcs.api.npc;

public interface NPCDataStore {

	void clearData(NPC npc);

	int createUniqueNPCId(NPCRegistry registry);

	void loadInto(NPCRegistry registry);

	void saveToDisk();

	void saveToDiskImmediate();

	void store(NPC npc);

	void storeAll(NPCRegistry registry);
}
