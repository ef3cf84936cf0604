// Stand-in for Citizens: an NPC entity that wears a skin.
package net.citizensnpcs.npc.skin;

import net.citizensnpcs.api.npc.NPC;

public interface SkinnableEntity {

	NPC getNPC();

	void setSkinProperty(String textures, String signature);
}
