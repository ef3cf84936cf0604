/*
 * Keeps the lobby location and the account and scoreboard managers shared by the multi-arena mode,
 * and runs its startup sequence. setup() loads the lobby point from config, translates enum
 * labels, loads arenas, collectables, commands, leaderboards and lobby servers, then creates the
 * two managers and registers the game listener. Players already online are given a profile first
 * and are then sent to the lobby. Instances are separate from this static state and cycle through
 * a list of text frames.
 */
package me.welmetec.bedwars;

import java.util.List;
import java.util.logging.Level;

import me.welmetec.bedwars.commons.player.AccountManager;
import me.welmetec.bedwars.commons.player.ScoreboardManager;
import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ArenaController {

    /**
     * Starts at -1 so that the first next() call returns frames[0].
     */
    private int index;
    private List<String> frames;
    static AccountManager<BedwarsAccount> accounts;
    static ScoreboardManager<BedwarsAccount> scoreboards;
    static Location lobby;

    public ArenaController(List<String> frm) {
        index = -1;
        frames = frm;
    }

    /**
     * Advances and wraps the index: with three frames, calls return 0, 1, 2, 0, and so on. An
     * empty list makes get(0) throw.
     */
    public final String next() {
        if (++index >= frames.size()) {
            index = 0;
        }
        return frames.get(index);
    }

    public ArenaController() {}

    public static void setup() {
        String lob = BedWars.getInstance().getConfig().getString("lobby");

        try {
            lobby = ItemUtil.parseLocation(lob);
        } catch (Exception ex) {
            // Falls back to the spawn block of the first loaded world, shifted by 0.5 on x and z
            // to the block centre, when the lobby entry is absent or cannot be parsed.
            lobby = Bukkit.getWorlds().get(0).getSpawnLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
        }
        ArenaMode.translate();
        ArenaState.translate();
        GeneratorType.translate();
        GeneratorLevel.translate(); //lvl traduz

        Arena.loadArenas();

        Collectables.initialize(ServerType.MULTIARENA);

        TalonCommand.makeCommands();

        LeaderBoard.loadAll();

        // The managers are created only here. loadProfile and joinLobby read them, so they must
        // exist before the two loops below run.
        accounts = new AccountRegistry();
        scoreboards = new SidebarScoreboards();

        LobbyServer.loadLobbies();
        LobbyMenus.init();

        Bukkit.getServer().getPluginManager().registerEvents(new GameListener(), BedWars.getInstance());

        // Profiles are loaded for every player before any of them joins the lobby, because
        // joinLobby looks up an account that getOnlineAccount must already have loaded.
        Bukkit.getOnlinePlayers().forEach(ArenaController::loadProfile);
        Bukkit.getOnlinePlayers().forEach(ArenaController::joinLobby);
    }

    public static void setLobby(Location loc) {
        lobby = loc;
        BedWars.getInstance().getConfig().set("lobby", ItemUtil.serializeLocation(loc));
        BedWars.getInstance().saveConfig();
    }

    public static Location getLobby() {
        return lobby;
    }

    public static AccountManager<BedwarsAccount> getAccounts() { return accounts; }

    public static ScoreboardManager<BedwarsAccount> getScoreboards() { return scoreboards; }

    /**
     * Loads the account and sends the tab header and footer. Any exception is logged and the
     * player is kicked, so they never stay online without a profile.
     */
    static void loadProfile(Player p) {
        try {
            accounts.getOnlineAccount(p);
            NMS.sendTabList(p, Language.format$tab_header, Language.format$tab_footer);
        } catch (Exception ex) {
            BedWars.LOGGER.log(Level.WARNING, "An error ocurred while loading profile for " + p.getName() + ":", ex);
            p.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred loading your profile!");
        }
    }

    /**
     * Sets the player up with the "-lobbyf" layout, shows the sidebar for their account and
     * refreshes their deliveries.
     */
    static void joinLobby(Player p) {
        BedwarsAccount account = accounts.getAccountByPlayer(p);

        ArenaGenerator.setupPlayer(p, "-lobbyf");
        scoreboards.display(account);
        account.updateDeliveries();
    }
}
