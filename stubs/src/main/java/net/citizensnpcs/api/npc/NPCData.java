// Stand-in for Citizens: the data an NPC carries (persistent values survive a respawn and are stored).
package net.citizensnpcs.api.npc;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NPCData {

	private final Map<String, Object> persistent = new LinkedHashMap<>();

	public void setPersistent(String key, Object value) {
		this.persistent.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) this.persistent.get(key);
	}
}
