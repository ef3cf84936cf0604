// Stand-in for TCommons: the BedWars collectibles (cages, kits and abilities, solo and team).
package me.welmetec.commons.bukkit.player.storage.collectibles.bedwars;

import me.welmetec.commons.bukkit.player.storage.collectibles.CollectiblesStorage;
import me.welmetec.commons.bukkit.player.storage.collectibles.GameCollectibles;

public final class BedWarsCollectibles extends GameCollectibles {

	private final KitStorage kits;
	private final AbilityStorage abilities;

	public BedWarsCollectibles(CollectiblesStorage storage) {
		super(storage, "BEDWARS");
		this.kits = new KitStorage(storage.entries(this.game, "kit_solo"), storage.entries(this.game, "kit_team"));
		this.abilities = new AbilityStorage(storage.entries(this.game, "ability_solo"),
				storage.entries(this.game, "ability_team"));
	}

	public KitStorage getKits() {
		return this.kits;
	}

	public AbilityStorage getAbilities() {
		return this.abilities;
	}
}
