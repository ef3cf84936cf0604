/*
 * Defines cages: block layouts placed around a spawn point, plus a static registry of them loaded
 * from files under plugins/TBedWars/cages. loadCages must run first: it writes default layout
 * files when the folder is missing, fills the default cage's parts and registers each cage listed
 * in the "cages" plugin config. placeCage rebuilds a layout from its "x, y, z, typeId, data"
 * lines. scanCage produces lines in that same format from the world, and clearCage empties the
 * same 7x7x5 box that scanCage reads.
 */
package me.welmetec.bedwars.commons.player;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import me.welmetec.bedwars.BedWars;
import me.welmetec.bedwars.ConfigFile;
import me.welmetec.bedwars.ItemUtil;
import me.welmetec.commons.bukkit.items.CommonItem;
import me.welmetec.commons.bukkit.player.BukkitAccount;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The "Default" cage lives only in defaultCage and never enters the cages map, so getAllCages,
 * findByIcon and findById do not see it; only getByName returns it.
 */
public class Cage extends CommonItem {
	/**
	 * 0 for the default cage; loaded cages get 1, 2, 3… in load order.
	 */
	private int id;
	private String name;
	private ItemStack icon, iconSelected, iconUnlocked;
	/**
	 * Null for the default cage until loadCages copies in the Default file's list.
	 */
	private String[] parts;

	/**
	 * Builds the default cage, with all three icons set to one shared glass ItemStack.
	 */
	private Cage(String name) {
		this.name = name;
		this.iconUnlocked = this.iconSelected = this.icon = new ItemStack(Material.GLASS);
		this.id = 0;
	}

	private Cage(String name, ItemStack icon, ItemStack iconSelected, ItemStack iconUnlocked, String[] parts) {
		this.name = name;
		this.icon = icon;
		this.iconSelected = iconSelected;
		this.iconUnlocked = iconUnlocked;
		this.parts = parts;
		// The map size is read before loadCages puts this cage in, so the first loaded cage gets
		// id 1.
		this.id = Cage.cages.size() + 1;
	}

	/**
	 * The exact name "Default" is open to every account; any other cage needs the account to own
	 * it.
	 */
	public final boolean isAvailableTo(Account account) {
		if (!this.name.equals("Default") && !account.hasCage(this)) {
			return false;
		}
		return true;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public final ItemStack getIcon() {
		return this.icon;
	}

	public final ItemStack getIconSelected() {
		return this.iconSelected;
	}

	public final ItemStack getIconUnlocked() {
		return this.iconUnlocked;
	}

	// Each part is "x, y, z, typeId, data", relative to the block at spawn.
	public final void placeCage(Location spawn) {
		// Snaps spawn to its block's corner, so a spawn at x=10.7 builds from x=10.0.
		Location loc = spawn.clone().getBlock().getLocation();
		for (String part : this.parts) {
			// Each part needs five ", "-separated fields; the offsets are added to the corner and
			// the block is set without a physics update.
			String[] splitter = part.split(", ");
			Location location = new Location(loc.getWorld(), loc.getX() + Double.parseDouble(splitter[0]),
					loc.getY() + Double.parseDouble(splitter[1]), loc.getZ() + Double.parseDouble(splitter[2]));
			location.getBlock().setTypeIdAndData(Integer.parseInt(splitter[3]), Byte.parseByte(splitter[4]), false);
		}
	}

	/**
	 * Sets every non-air block to air in 5 layers (loc's level up to 4 above) of a 7x7 square
	 * centred on loc's block, 245 blocks in all.
	 */
	public static void clearCage(Location loc) {
		Location location = loc.clone().add(0.0D, -1.0D, 0.0D);
		for (int layer = 0; layer < 5; ++layer) {
			location.add(0.0D, 1.0D, 0.0D);
			for (int x = -3; x <= 3; ++x) {
				for (int z = -3; z <= 3; ++z) {
					Location blockLocation;
					if ((blockLocation = location.getBlock().getRelative(x, 0, z).getLocation()).getBlock()
							.getType() == Material.AIR)
						continue;
					blockLocation.getBlock().setType(Material.AIR);
				}
			}
		}
	}

	/**
	 * Walks the same 245 blocks as clearCage and records each non-air one as a part line in
	 * placeCage's format.
	 */
	public static String[] scanCage(Location loc) {
		ArrayList<String> list = new ArrayList<String>();
		// Starts one below loc because the loop raises location before each layer, so the layers
		// sit at loc's y+0 to y+4.
		Location location = loc.clone().add(0.0D, -1.0D, 0.0D);
		for (int layer = 0; layer < 5; ++layer) {
			location.add(0.0D, 1.0D, 0.0D);
			for (int x = -3; x <= 3; ++x) {
				for (int z = -3; z <= 3; ++z) {
					Location blockLocation;
					if ((blockLocation = location.getBlock().getRelative(x, 0, z).getLocation()).getBlock()
							.getType() == Material.AIR)
						continue;
					// x and z are taken from the layer's own location but y from the original loc,
					// so y counts the layer; a block-aligned loc with a block one west on the
					// third layer gives "-1.0, 2.0, 0.0, typeId, data".
					list.add(new StringBuilder().append(blockLocation.getX() - location.getX()).append(", ")
							.append(blockLocation.getY() - loc.getY()).append(", ")
							.append(blockLocation.getZ() - location.getZ()).append(", ")
							.append(blockLocation.getBlock().getTypeId()).append(", ")
							.append(blockLocation.getBlock().getData()).toString());
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	public String toString() {
		return this.name;
	}

	@Override
	public String getType() {
		return "Cage";
	}

	@Override
	public String getMode() {
		return "all";
	}

	/**
	 * Keyed by display name in load order, so two configs with one name leave only the later cage.
	 */
	private static Map<String, Cage> cages;
	private static final Cage defaultCage;

	/**
	 * Must run before getByName or placeCage is used for the default cage, because its parts come
	 * from here.
	 */
	public static void loadCages() {
		ArrayList<String> list;
		String string;
		File cagesF;
		// Files are written only when the folder is missing, so edited or removed files are not
		// restored on later loads.
		if (!(cagesF = new File("plugins/TBedWars/cages")).exists()) {
			cagesF.mkdirs();
			// id -1 writes the "Default" cage, 0..15 write one stained glass cage per color
			for (int id = -1; id < 16; ++id) {
				ConfigFile cageFile = ConfigFile.getInstance(id >= 0 ? "glass" + (id + 1) : "Default",
						"plugins/TBedWars/cages");
				list = new ArrayList<String>();
				// 42 lines form a 3x3 column five blocks tall: full floor and roof of 9 blocks,
				// and three rings of 8 with the centre column left open.
				string = "-1.0, 0.0, -1.0, {id}, {data}\n-1.0, 0.0, 0.0, {id}, {data}\n-1.0, 0.0, 1.0, {id}, {data}\n0.0, 0.0, -1.0, {id}, {data}\n0.0, 0.0, 0.0, {id}, {data}\n0.0, 0.0, 1.0, {id}, {data}\n1.0, 0.0, -1.0, {id}, {data}\n1.0, 0.0, 0.0, {id}, {data}\n1.0, 0.0, 1.0, {id}, {data}\n-1.0, 1.0, -1.0, {id}, {data}\n-1.0, 1.0, 0.0, {id}, {data}\n-1.0, 1.0, 1.0, {id}, {data}\n0.0, 1.0, -1.0, {id}, {data}\n0.0, 1.0, 1.0, {id}, {data}\n1.0, 1.0, -1.0, {id}, {data}\n1.0, 1.0, 0.0, {id}, {data}\n1.0, 1.0, 1.0, {id}, {data}\n-1.0, 2.0, -1.0, {id}, {data}\n-1.0, 2.0, 0.0, {id}, {data}\n-1.0, 2.0, 1.0, {id}, {data}\n0.0, 2.0, -1.0, {id}, {data}\n0.0, 2.0, 1.0, {id}, {data}\n1.0, 2.0, -1.0, {id}, {data}\n1.0, 2.0, 0.0, {id}, {data}\n1.0, 2.0, 1.0, {id}, {data}\n-1.0, 3.0, -1.0, {id}, {data}\n-1.0, 3.0, 0.0, {id}, {data}\n-1.0, 3.0, 1.0, {id}, {data}\n0.0, 3.0, -1.0, {id}, {data}\n0.0, 3.0, 1.0, {id}, {data}\n1.0, 3.0, -1.0, {id}, {data}\n1.0, 3.0, 0.0, {id}, {data}\n1.0, 3.0, 1.0, {id}, {data}\n-1.0, 4.0, -1.0, {id}, {data}\n-1.0, 4.0, 0.0, {id}, {data}\n-1.0, 4.0, 1.0, {id}, {data}\n0.0, 4.0, -1.0, {id}, {data}\n0.0, 4.0, 0.0, {id}, {data}\n0.0, 4.0, 1.0, {id}, {data}\n1.0, 4.0, -1.0, {id}, {data}\n1.0, 4.0, 0.0, {id}, {data}\n1.0, 4.0, 1.0, {id}, {data}";
				if (id == -1) {
					string = "-1.0, 0.0, -1.0, {id}, {data}\n-1.0, 0.0, 0.0, {id}, {data}\n-1.0, 0.0, 1.0, {id}, {data}\n0.0, 0.0, -1.0, {id}, {data}\n0.0, 0.0, 0.0, {id}, {data}\n0.0, 0.0, 1.0, {id}, {data}\n1.0, 0.0, -1.0, {id}, {data}\n1.0, 0.0, 0.0, {id}, {data}\n1.0, 0.0, 1.0, {id}, {data}\n-1.0, 1.0, -1.0, {id}, {data}\n-1.0, 1.0, 0.0, {id}, {data}\n-1.0, 1.0, 1.0, {id}, {data}\n0.0, 1.0, -1.0, {id}, {data}\n0.0, 1.0, 1.0, {id}, {data}\n1.0, 1.0, -1.0, {id}, {data}\n1.0, 1.0, 0.0, {id}, {data}\n1.0, 1.0, 1.0, {id}, {data}\n-1.0, 2.0, -1.0, {id}, {data}\n-1.0, 2.0, 0.0, {id}, {data}\n-1.0, 2.0, 1.0, {id}, {data}\n0.0, 2.0, -1.0, {id}, {data}\n0.0, 2.0, 1.0, {id}, {data}\n1.0, 2.0, -1.0, {id}, {data}\n1.0, 2.0, 0.0, {id}, {data}\n1.0, 2.0, 1.0, {id}, {data}\n-1.0, 3.0, -1.0, {id}, {data}\n-1.0, 3.0, 0.0, {id}, {data}\n-1.0, 3.0, 1.0, {id}, {data}\n0.0, 3.0, -1.0, {id}, {data}\n0.0, 3.0, 1.0, {id}, {data}\n1.0, 3.0, -1.0, {id}, {data}\n1.0, 3.0, 0.0, {id}, {data}\n1.0, 3.0, 1.0, {id}, {data}\n-1.0, 4.0, -1.0, {id}, {data}\n-1.0, 4.0, 0.0, {id}, {data}\n-1.0, 4.0, 1.0, {id}, {data}\n0.0, 4.0, -1.0, {id}, {data}\n0.0, 4.0, 0.0, {id}, {data}\n0.0, 4.0, 1.0, {id}, {data}\n1.0, 4.0, -1.0, {id}, {data}\n1.0, 4.0, 0.0, {id}, {data}\n1.0, 4.0, 1.0, {id}, {data}";
				}
				// Default uses typeId 20 with data 0; glassN uses typeId 95 with data N-1, e.g.
				// glass5 gets data 4.
				string = string.replace("{id}", id == -1 ? "20" : "95");
				string = string.replace("{data}", id >= 0 ? String.valueOf(id) : "0");
				list.addAll(Arrays.asList(string.split("\n")));
				cageFile.set(id >= 0 ? "glass" + (id + 1) : "Default", list);
			}
		}
		// Read back from the file even right after it was written, so the default cage always
		// comes from disk.
		List<String> defaultParts = ConfigFile.getInstance("Default", "plugins/TBedWars/cages").getStringList("Default");
		Cage.defaultCage.parts = defaultParts.toArray(new String[defaultParts.size()]);
		ConfigFile config = ConfigFile.getPluginConfig("cages");
		// Each key names a layout file and the list inside it, e.g. key glass3 reads list "glass3"
		// from glass3 in the cages folder.
		Set<String> keys = config.getConfigurationSection("cages").getKeys(false);
		for (String key : keys) {
			string = config.getString("cages." + key + ".name");
			ItemStack icon = ItemUtil.parseItem(config.getString("cages." + key + ".icon"));
			ItemStack iconSelected = ItemUtil.parseItem(config.getString("cages." + key + ".icon_selected"));
			ItemStack iconUnlocked = ItemUtil.parseItem(config.getString("cages." + key + ".icon_unlocked"));
			List<String> parts = ConfigFile.getInstance(key, "plugins/TBedWars/cages").getStringList(key);
			// A cage whose layout is missing or empty is logged and skipped, so it gets no id and
			// is not registered.
			if (parts == null || parts.isEmpty()) {
				me.welmetec.bedwars.BedWars.LOGGER
						.log(Level.WARNING, "Could not load data for cage " + key + ": list not found");
				continue;
			}
			Cage.cages.put(string, new Cage(string, icon, iconSelected, iconUnlocked,
					parts.toArray(new String[parts.size()])));
		}
	}

	private static Cage findById(int id) {
		for (Cage cage : Cage.cages.values()) {
			if (cage.getId() == id) {
				return cage;
			}
		}
		return null;
	}

	/**
	 * "default" in any case returns the default cage; other names must match exactly.
	 */
	public static Cage getByName(String name) {
		if (name.equalsIgnoreCase("default")) {
			return defaultCage;
		}
		return cages.get(name);
	}

	/**
	 * Compares with the unlocked icon only, by ItemStack equality; the first match in load order
	 * wins.
	 */
	public static Cage findByIcon(ItemStack icon) {
		for (Cage cage : cages.values()) {
			if (cage.iconUnlocked.equals(icon)) {
				return cage;
			}
		}
		return null;
	}

	/**
	 * A copy, so later loads do not change a list already handed out.
	 */
	public static Collection<Cage> getAllCages() {
		return ImmutableList.copyOf(Cage.cages.values());
	}

	public boolean give(BukkitAccount account) {
		return false;
	}

	static {
		cages = new LinkedHashMap<String, Cage>();
		defaultCage = new Cage("Default");
	}
}
