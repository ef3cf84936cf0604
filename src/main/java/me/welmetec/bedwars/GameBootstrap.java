/*
 * Starts the bed wars game. It sets the lobby from config, or uses the centre of the first world's
 * spawn block when parsing fails. It then runs the translate steps and loads arenas, collectables,
 * commands and leaderboards. Next it creates the account and scoreboard registries and registers
 * the listener. Finally it loads a profile for every online player and sends each one to the
 * lobby. The lobby, accounts and scoreboards live in static fields of ArenaController, which the
 * getters here return.
 */
package me.welmetec.bedwars;

import java.util.logging.Level;

import me.welmetec.bedwars.commons.player.AccountManager;
import me.welmetec.bedwars.commons.player.ScoreboardManager;
import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class GameBootstrap {
	private static AccountManager<BedwarsAccount> accountManager;
	private static ScoreboardManager<BedwarsAccount> scoreboardManager;
	private static Location lobby;
	
	public static void init() {
		String lobbyString = BedWars.getInstance().getConfig().getString("lobby");
		// Any exception here, including a missing lobby key, leads to the spawn fallback.
		try {
			ArenaController.lobby = ItemUtil.parseLocation(lobbyString);
		}catch (Exception e) {
			ArenaController.lobby = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(.5, 0, .5);
		}
		ArenaMode.translate();
		ArenaState.translate();
		GeneratorType.translate();
		GeneratorLevel.translate();
		Arena.loadArenas();
		Collectables.initialize(ServerType.MULTIARENA);
		TalonCommand.makeCommands();
		LeaderBoard.loadAll();
		// The registries are created before the listener is registered and before the
		// online-player loops that use them.
		ArenaController.accounts = new AccountRegistry();
		ArenaController.scoreboards = new SidebarScoreboards();
		LobbyMenus.init();
		Bukkit.getServer().getPluginManager().registerEvents(new GameListener(), BedWars.getInstance());
		// Profiles are loaded for all players before anyone joins the lobby.
		Bukkit.getOnlinePlayers().forEach(ArenaController::loadProfile);
		Bukkit.getOnlinePlayers().forEach(ArenaController::joinLobby);
	}
	
	public static void setLobby(Location location) {
		ArenaController.lobby = location;
		// The new lobby is written to the config and saved at once.
		BedWars.getInstance().getConfig().set("lobby", ItemUtil.formatLocation(location));
		BedWars.getInstance().saveConfig();
	}
	
	public static Location getLobby() {
		return ArenaController.lobby;
	}
	
	public static AccountManager<BedwarsAccount> getAccountManager() {
		return ArenaController.accounts;
	}
	
	public static ScoreboardManager<BedwarsAccount> getScoreboardManager() {
		return ArenaController.scoreboards;
	}
	
	private static void loadProfile(Player player) {
		try {
			ArenaController.accounts.getOnlineAccount(player);
			NMS.sendTabList(player, Language.format$tab_header, Language.format$tab_footer);
		} catch (Exception e) {
			BedWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for "+player.getName()+":", e);
			// A player whose profile fails to load is kicked with an error message.
			player.kickPlayer(String.valueOf(ChatColor.RED)+ChatColor.BOLD+"BED WARS\n "+"\n"+ChatColor.RED+"Unexpected error ocurred loading your profile!");
		}	
	}
	
	private static void sendToLobby(Player player) {
		BedwarsAccount account = ArenaController.accounts.getAccountByPlayer(player);
		ArenaGenerator.setupPlayer(player, "-lobbyf");
		ArenaController.scoreboards.display(account);
		account.updateDeliveries();
	}
}
