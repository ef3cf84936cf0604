/*
 * Shows who holds one rank (1 to 5) by total kills or total wins, using an armor stand and a
 * hologram placed in the world. Boards are kept in a static map keyed by id and saved as
 * comma-separated strings under "topboards" in the "npc" config. loadAll rebuilds them from that
 * list and schedules a repeating refresh. update saves all accounts, queries the top five rows,
 * builds a "name : score" string, and either spawns the entities or refreshes their text and
 * helmet. remove drops the map entry and the config line, then destroys the entities.
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;

import lombok.AccessLevel;
import lombok.Getter;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.commons.bukkit.holograms.ArmorHologram;
import me.welmetec.commons.bukkit.holograms.Hologram;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;
import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public final class LeaderBoard {

	private String id;
	private int position;
	@Getter(value = AccessLevel.PRIVATE) private Location location;
	/**
	 * Used directly in the ORDER BY clause; scoreColumns holds the same columns, comma-separated,
	 * for reading each value.
	 */
	private String scoreExpression;
	private String scoreColumns;
	
	/**
	 * Any type other than "kills" (ignoring case) becomes a wins board, and a position outside 1
	 * to 5 is clamped to 5, so 0 or 7 both show fifth place.
	 */
	private LeaderBoard(String id, Location location, int position, String type) {
		this.id = id;
		this.location = location;
		if (type.equalsIgnoreCase("kills")) {
			scoreExpression = "soloeliminations + teameliminations";
			scoreColumns = "soloeliminations, teameliminations";
		} else {
			scoreExpression = "solowins + teamwins";
			scoreColumns = "solowins, teamwins";
		}
		if (position > 5 || position <= 0) {
			position = 5;
		}
		this.position = position;
	}
	
	/**
	 * Groups thousands with the default locale's separator, e.g. 12345 becomes "12,345" in an
	 * English locale.
	 */
	private static final DecimalFormat format = new DecimalFormat("#,###");
	
	public final void update() {
		// Every account is saved first so the query below ranks the latest counts.
		for (Account acc : BedWars.getAccounts().listAccounts()) {
			acc.save(); // salva as contas com dados mais recentes
		}
		try {
			CachedRowSet rows = Backend.getInstance().executeQuery("SELECT * FROM tbedwars ORDER BY " + scoreExpression + " DESC LIMIT 5;");
			String top = null;
			if (rows != null) {
				rows.beforeFirst();
				int top_pos = 1;
				// Rows are walked until the 1-based counter equals position; if fewer rows exist
				// than the position, top stays null.
				while (rows.next()) {
					if (top_pos == position) {
						int sum = 0;
						// Each column name is stripped of spaces before reading, e.g.
						// soloeliminations 12 plus teameliminations 30 gives 42.
						for (String column : scoreColumns.split(",")) {
							sum += rows.getInt(column.replace(" ", ""));
						}
						// The " : " separator matters: later code splits on it to get the name
						// (index 0) and the formatted score (index 1).
						top = Backend.getInstance().executeQuery("SELECT coloredName FROM tcommons WHERE id = ?", rows.getString("id")).getString("coloredName") + " : " + format.format(sum);
						break;
					}
					top_pos++;
				}
			}
			// With no ranked row, a gray placeholder name with a score of 0 is shown.
			if (top == null) {
				top = "&7Ninguém : 0";
			}
			String topName = StringUtil.translateAlternateColorCodes('&', top.split(" : ")[0]);
			// The first successful update spawns the entities; later calls only change the name
			// line, the count text and the helmet.
			if (armorStand == null) {
				armorStand = NMS.spawnArmorStand(null, location, scoreColumns.contains("eliminations") ? Language.leaderboard$kills
						.replace("{count}", top.split(" : ")[1]) : Language.leaderboard$wins.replace("{count}", top.split(" : ")[1]));

				armorStand.getEntity().setBasePlate(false);
				armorStand.getEntity().setArms(true);

				// The armor material follows the rank: 1 diamond, 2 iron, 3 gold, 4 chainmail, and
				// 5 leather.
				String prefixArmor = position == 1 ? "DIAMOND_" : position == 2 ? "IRON_" : position == 3 ? "GOLD_" : position == 4 ? "CHAINMAIL_" : "LEATHER_";

				// The helmet is a player head whose owner is the top name with its colour codes
				// stripped.
				armorStand.getEntity().setHelmet(ItemUtil.createItem("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(topName)));
				armorStand.getEntity().setChestplate(ItemUtil.createItem(prefixArmor + "CHESTPLATE : 1"));
				armorStand.getEntity().setLeggings(ItemUtil.createItem(prefixArmor + "LEGGINGS : 1"));
				armorStand.getEntity().setBoots(ItemUtil.createItem(prefixArmor + "BOOTS : 1"));
				double yAdd = 0;
				// The hologram is lifted 0.4 only when the Y text ends in ".5", e.g. Y 64.5 places
				// it at 64.9.
				if (String.valueOf(location.getY()).endsWith(".5")) {
					yAdd = 0.4D;
				}
				armorStand.getEntity().teleport(location);

				hologram = HologramLibrary.createHologram(location.clone().add(0, yAdd, 0), topName);

				hologram.addLine(Language.leaderboard$position.replace("{position}", position + ""));
			} else {
				hologram.updateLine(1, topName);
				armorStand.setText(scoreColumns.contains("eliminations") ? Language.leaderboard$kills
						.replace("{count}", top.split(" : ")[1]) : Language.leaderboard$wins.replace("{count}", top.split(" : ")[1]));
				armorStand.getEntity().setHelmet(ItemUtil.createItem("SKULL_ITEM:3 : 1 : owner=" + StringUtil.stripColors(topName)));
			}
		} catch (SQLException ex) {
			// On a SQL failure the warning is logged and the entities stay as they were.
			BedWars.LOGGER.log(Level.WARNING, "[TopBoard] Falha ao atualizar LeaderBoard: ", ex);
		}
	}
	
	/**
	 * Both stay null until the first update gets past the query; destroy sets them back to null.
	 */
	private ArmorHologram armorStand;
	private Hologram hologram;
	
	/**
	 * remove calls this only after the board has left the map and the config, so the scheduled
	 * refresh no longer reaches it.
	 */
	public final void destroy() {
		if (armorStand != null) {
			armorStand.killEntity();
		}
		if (hologram != null) {
			hologram.delete();
		}
		armorStand = null;
		hologram = null;
		location = null;
		scoreExpression = null;
		scoreColumns = null;
		id = null;
	}
	
	/*
	 * Static
	 */
	
	private static Map<String, LeaderBoard> boards = new HashMap<>();

	public static void loadAll() {
		ConfigFile config = ConfigFile.getPluginConfig("npc");
		// A missing key is first set to an empty list so the loop below has something to read.
		if (!config.contains("topboards")) {
			config.set("topboards", new ArrayList<>());
		}
		for (String entry : config.getStringList("topboards")) {
			// Each entry is split on ", "; the location text takes fields 0 to 5, so id, position
			// and type sit at fields 6, 7 and 8.
			String id = entry.split(", ")[6];
			int position = Integer.parseInt(entry.split(", ")[7]);
			String type = entry.split(", ")[8];
			boards.put(id, new LeaderBoard(id, ItemUtil.stringToLocation(entry), position, type));
		}
		// The task runs on the main thread, first with no delay and then every 36000 ticks, which
		// is 30 minutes at 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(BedWars.getInstance(), new Runnable() {
			@Override
			public void run() {
				boards.values().forEach(board -> board.update());
			}
		}, 0L, 36000L);
	}
	
	public static List<LeaderBoard> getBoards() {
		// Returns a snapshot copy, so callers cannot change the registry through it.
		return ImmutableList.copyOf(boards.values());
	}
	
	/**
	 * The board is registered and updated at once, so its entities appear right away; then a line
	 * is appended in the same format that loadAll parses.
	 */
	public static void create(Location loc, String id, int position, String type) {
		LeaderBoard board = new LeaderBoard(id, loc, position, type);
		boards.put(id, board);
		board.update();
		ConfigFile config = ConfigFile.getPluginConfig("npc");
		List<String> list;
		(list = config.getStringList("topboards")).add(ItemUtil.locationToString(loc) + ", " + id + ", " + position + ", " + type);
		config.set("topboards", list);
	}
	
	public static void remove(LeaderBoard board) {
		boards.remove(board.id);
		ConfigFile config = ConfigFile.getPluginConfig("npc");
		List<String> list = config.getStringList("topboards");
		// The match prefix covers location, id and position but not type, so the first entry
		// starting with it is taken; if none matches, removing the prefix string changes nothing.
		String find = ItemUtil.locationToString(board.location) + ", " + board.id + ", " + board.position + ", ";
		for (String entry : list) {
			if (entry.startsWith(find)) {
				find = entry;
				break;
			}
		}
		list.remove(find);
		config.set("topboards", list);
		board.destroy();
	}
	
	/**
	 * Returns null for an unknown id, which both command branches check for.
	 */
	public static LeaderBoard findById(String id) {
		return boards.get(id);
	}

}
