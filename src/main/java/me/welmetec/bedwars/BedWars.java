/*
 * The plugin entry point. It reads the server mode at load time and, on enable, requires TCommons
 * and records whether three optional plugins are present. It then starts the backend and language,
 * runs the multi-arena setup, and opens the outgoing BungeeCord channel. validInit is set only
 * after that sequence completes, and onDisable performs cleanup only when it is true.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.AccountManager;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class BedWars extends JavaPlugin {

    private static BedWars instance;

    public static boolean validInit;
    public static boolean tcash;
    public static boolean tcollectibles;
    public static boolean tlogin;

    /**
     * ServerType has a single constant, so every mode that onLoad accepts resolves to MULTIARENA.
     */
    private static ServerType serverType = ServerType.MULTIARENA;

    public static final PrefixedLogger LOGGER = new PrefixedLogger("TBedWars");

    public BedWars() { instance = this; }

    @Override
    public void onLoad() {
        saveDefaultConfig();
        // The "mode" value is upper-cased before valueOf, so "multiarena" is accepted. Any other
        // text makes valueOf throw.
        serverType = ServerType.valueOf(getConfig().getString("mode").toUpperCase());
    }

    @Override
    public void onEnable() {
        if (Bukkit.getPluginManager().getPlugin("TCommons") == null) {
            // Returning early here leaves validInit false, so onDisable skips saving and cleanup.
            setEnabled(false);
            BedWars.LOGGER.info("TCommons nao encontrado!");
            return;
        }

        // These flags only record whether each optional plugin is installed.
        tcash = Bukkit.getPluginManager().getPlugin("TCash") != null;
        tlogin = Bukkit.getPluginManager().getPlugin("TLogin") != null;
        tcollectibles = Bukkit.getPluginManager().getPlugin("TCollectibles") != null;

        LOGGER.info("Detected version: " + ServerVersion.current().getVersion());

        // The backend and language are set up before ArenaController.setup, which loads accounts
        // and formats tab lists from them.
        Backend.initialize();
        Language.makeLanguage();

        if (serverType == ServerType.MULTIARENA) {
            ArenaController.setup();
        }

        // The BungeeCord channel must be registered before LobbyServer.connect can send
        // "Connect" messages.
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        validInit = true;
        LOGGER.info("O plugin foi ativado.");
    }

    @Override
    public void onDisable() {
        if (validInit) {
            // For each account, saves it, unloads it by UUID and then destroys it. The backend
            // connection is closed only after all of them are saved.
            getAccounts().listAccounts().forEach(account -> {
                account.save();
                getAccounts().unloadAccount(account.getUniqueId());
                account.destroy();
            });

            Npc.getAll().forEach(Npc::destroy);
            LeaderBoard.getBoards().forEach(board -> board.destroy());

            Backend.getInstance().closeConnection();
            HandlerList.unregisterAll(this);
            Bukkit.getScheduler().cancelTasks(this);
        }
        LOGGER.info("O plugin foi desativado");
    }

    public static BedWars getInstance() { return instance; }

    /**
     * Returns null for any mode other than MULTIARENA.
     */
    public static AccountManager<? extends Account> getAccounts() {
        if (serverType == ServerType.MULTIARENA) {
            return ArenaController.getAccounts();
        }
        return null;
    }

    public static ServerType getServerType() { return serverType; }
}
