// Stand-in for TCommons: the collectibles of one minigame (its cages).
package me.welmetec.commons.bukkit.player.storage.collectibles;

public class GameCollectibles {

	protected final String game;
	private final CageStorage cages;

	public GameCollectibles(CollectiblesStorage storage, String game) {
		this.game = game;
		this.cages = new CageStorage(storage.entries(game, "cage"));
	}

	public CageStorage getCagesStorage() {
		return this.cages;
	}
}
