// Stand-in for TCommons (the maker's companion plug-in): loads accounts at login, saves them at quit.
package me.welmetec.commons.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.logging.Level;

import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.database.Database;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;
import me.welmetec.commons.bukkit.items.ItemsManager;
import me.welmetec.commons.bukkit.player.AccountManager;
import me.welmetec.commons.bukkit.player.BukkitAccount;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Settings in plugins/TCommons/config.yml, written with these defaults when missing: the backend
 * (sqlite, or mysql on this machine), preferences, stat defaults, groups, achievements, deliveries.
 */
public final class TCommonsPlugin extends JavaPlugin implements Listener {

	private static final String DEFAULTS = String.join("\n",
			"backend:",
			"  type: sqlite",
			"  host: 127.0.0.1",
			"  port: 3306",
			"  database: tbedwars",
			"  username: tbedwars",
			"  password: tbedwars",
			"preferences:",
			"  see-players: true",
			"  see-blood: true",
			"  chat: true",
			"  tell: true",
			"  party: true",
			"  protect-lobby: false",
			"defaults:",
			"  tbedwars:",
			"    selected: 'Default:Default ; Default:Default ; Default'",
			"groups:",
			"  master:",
			"    name: Master",
			"    permission: tcommons.group.master",
			"    color: '&6'",
			"    prefix: '&6[Master] '",
			"    booster: 2.0",
			"    broadcast: true",
			"  vip:",
			"    name: VIP",
			"    permission: tcommons.group.vip",
			"    color: '&a'",
			"    prefix: '&a[VIP] '",
			"    booster: 1.5",
			"    broadcast: true",
			"  member:",
			"    name: Membro",
			"    permission: ''",
			"    color: '&7'",
			"    prefix: '&7'",
			"    booster: 1.0",
			"    broadcast: false",
			"achievements:",
			"  bedwars-solokills-10:",
			"    name: Matador solo",
			"    type: BEDWARS",
			"    slot: 0",
			"    value: 10",
			"  bedwars-solowins-1:",
			"    name: Primeira vitoria",
			"    type: BEDWARS",
			"    slot: 4",
			"    value: 1",
			"deliveries:",
			"  daily:",
			"    name: Entrega diaria",
			"    cooldown: 86400000",
			"");

	private static TCommonsPlugin instance;
	private YamlConfiguration settings;
	private Database database;
	private AccountManager accounts;

	public static TCommonsPlugin getInstance() {
		return instance;
	}

	public YamlConfiguration getSettings() {
		return this.settings;
	}

	@Override
	public void onEnable() {
		instance = this;
		File file = new File(getDataFolder(), "config.yml");
		try {
			if (!file.exists()) {
				getDataFolder().mkdirs();
				Files.write(file.toPath(), DEFAULTS.getBytes(StandardCharsets.UTF_8));
			}
			this.settings = YamlConfiguration.loadConfiguration(file);
			// keys the file lacks (e.g. one holding only its backend) take the defaults
			YamlConfiguration defaults = new YamlConfiguration();
			defaults.loadFromString(DEFAULTS);
			for (String key : defaults.getKeys(true)) {
				if (!defaults.isConfigurationSection(key) && !this.settings.contains(key)) {
					this.settings.set(key, defaults.get(key));
				}
			}
			Group.load(this.settings.getConfigurationSection("groups"));
			this.database = new Database(this.settings.getConfigurationSection("backend"), getDataFolder());
			this.accounts = new AccountManager(this.database, this.settings);
			Commons.setup(this.accounts, new ItemsManager(this.database));
		} catch (IOException | SQLException | InvalidConfigurationException e) {
			getLogger().log(Level.SEVERE, "Could not start TCommons", e);
			return;
		}
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	@Override
	public void onDisable() {
		HologramLibrary.clear();
		if (this.accounts != null) {
			for (BukkitAccount account : this.accounts.getAccounts()) {
				account.save();
				this.accounts.unload(account.getUniqueId());
			}
		}
		if (this.database != null) {
			this.database.close();
		}
	}

	/** Before the other plug-ins' login handlers: a profile that fails to load refuses the login. */
	@EventHandler(priority = EventPriority.LOWEST)
	private void onLogin(PlayerLoginEvent evt) {
		try {
			this.accounts.load(evt.getPlayer());
		} catch (SQLException e) {
			getLogger().log(Level.WARNING, "Could not load the account of " + evt.getPlayer().getName(), e);
			evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§cNão foi possível carregar sua conta.");
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	private void onLoginResult(PlayerLoginEvent evt) {
		if (evt.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			this.accounts.unload(evt.getPlayer().getUniqueId());
		}
	}

	/** After the other plug-ins' quit handlers (a kick ends in a quit too), so what they store on the account is saved. */
	@EventHandler(priority = EventPriority.MONITOR)
	private void onQuit(PlayerQuitEvent evt) {
		BukkitAccount account = this.accounts.getAccount(evt.getPlayer().getUniqueId());
		if (account != null) {
			account.save();
			this.accounts.unload(account.getUniqueId());
		}
	}

}
