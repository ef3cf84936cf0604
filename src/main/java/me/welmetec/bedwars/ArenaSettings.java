/*
 * Loads one arena's settings from a config file: its name, mode, bounding region, minimum player
 * count, and serialized spawn, shop, generator and team-generator entries. It also manages the
 * arena's working copy of the world. In multi-arena mode the config comes from the arenas folder
 * and the world is set only once loadWorld runs; otherwise the plugin config is read and the
 * server's first world is used. Each add method appends a formatted entry to its list and writes
 * the whole list back under the key the constructor reads. reloadWorld unloads the world, then
 * copies it again through loadWorld and returns the arena to WAITING.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaSettings {
  private String name;
  private World world;
  private Cuboid cuboid;
  private int minPlayers;
  private ArenaMode mode;
  private List<String> spawns;
  private List<String> shops;
  private List<String> generators;
  private List<String> teamGenerators;
  private ConfigFile config;
  private String path;
  
  public ArenaSettings(String path) throws BedWarsException {
	  this.path = path;
	  this.spawns = new ArrayList<String>();
	  this.shops = new ArrayList<String>();
	  this.generators = new ArrayList<String>();
	  this.teamGenerators = new ArrayList<String>();
	  // The server type decides both where the config is read and whether the world is known at
	  // construction time.
	  if(BedWars.getServerType() == ServerType.MULTIARENA) {
		  this.config = ConfigFile.getInstance(path, "plugins/TBedWars/arenas");
	  }else {
		  this.config = ConfigFile.getPluginConfig(path);
		  this.world = Bukkit.getWorlds().get(0);
	  }
      this.name = this.config.getString("name");
      // The mode text is upper-cased before lookup, so "solo" and "SOLO" resolve alike; an unknown
      // name makes byName return null, which is rejected below.
      this.mode = ArenaMode.byName(this.config.getString("mode").toUpperCase());
      if(this.mode == null) {
    	  throw new BedWarsException(this.config.getString("mode")+" is not an ArenaMode (arena="+path+")");
      }
      try {
    	  // Any parse failure of the "cuboId" key becomes a BedWarsException.
    	  this.cuboid = new Cuboid(this.config.getString("cuboId"));
      } catch (Exception e) {
    	  throw new BedWarsException("Invalid cuboId in arena "+path+"!");
      }
      // When the key is absent, two players are required.
      this.minPlayers = this.config.getInt("min-players", 2);
      // Entries are copied into this object's own lists, so later add calls change these lists and
      // then write them back to the config.
      this.spawns.addAll(this.config.getStringList("spawns"));
      this.shops.addAll(this.config.getStringList("shops"));
      this.generators.addAll(this.config.getStringList("generators"));
      this.teamGenerators.addAll(this.config.getStringList("teamgenerators"));
  }
  
  /**
   * Recarrega o mundo no qual a arena se localiza
   * 
   * @param arena A arena que possui esta configuração
   */
  private void reloadWorld(Arena arena) {
	  // The map source folder is named by the same path as the arena config.
	  File worldFile = new File("plugins/TBedWars/maps/"+this.path);
	  // The world is unloaded without saving, so block changes made during the match are thrown
	  // away.
	  Bukkit.unloadWorld(this.world, false);
	  // The asynchronous task only schedules a synchronous one, so the world load and the arena
	  // updates run on the main server thread.
	  new BukkitRunnable() {
		  public final void run() {
			  Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
				try {
					loadWorld(worldFile);
					// The world is loaded first; only then is the arena set to WAITING with a
					// timer of 46, its task reset, and dropped items cleared from the fresh world.
					arena.setState(ArenaState.WAITING);
					arena.setTimer(46);
					arena.getArenaTask().reset();
					// The world field here is the one loadWorld has just assigned.
					for(Entity entity : world.getEntities()) {
						if(entity instanceof Item) {
							entity.remove();
						}
					}
				} catch (BedWarsException e) {
					Arena.LOGGER.log(Level.SEVERE, "Unexpected error ocurred reloading world "+worldFile.getName()+": ", e);
				}
			});
		  }
	  }.runTaskAsynchronously(BedWars.getInstance());
  }
  
  /**
   * Carrega o mundo da arena
   * 
   * @param file A pasta do mundo
   * @throws BedWarsException
   */
  public final void loadWorld(File file) throws BedWarsException {
      // A world already loaded under the folder's name is unloaded without saving, so its folder
      // can be replaced.
      if((this.world = Bukkit.getWorld(file.getName())) != null) {
    	   Bukkit.unloadWorld(this.world, false);
      }
      // The working copy lives in the server directory under the folder's name, e.g. maps/castle
      // goes to ./castle. It is deleted and copied again, so every load starts from the untouched
      // map.
      ArenaFiles.delete(new File(file.getName()));
      ArenaFiles.copy(file, new File(file.getName()));
      WorldCreator wc;
      (wc = WorldCreator.name(file.getName())).generateStructures(false);
      this.world = wc.createWorld();
      this.world.setTime(0L);
      this.world.setStorm(false);
      this.world.setThundering(false);
      // Autosave is off, so the working copy is never written back. Spawn limits of zero and the
      // game rules keep mobs out, fix the time at 0 and stop mob griefing.
      this.world.setAutoSave(false);
      this.world.setAnimalSpawnLimit(0);
      this.world.setWaterAnimalSpawnLimit(0);
      this.world.setKeepSpawnInMemory(false);
      this.world.setGameRuleValue("doMobSpawning", "false");
      this.world.setGameRuleValue("doDaylightCycle", "false");
      this.world.setGameRuleValue("mobGriefing", "false");
  }
  
  /**
   * Adiciona o spawn para um novo time
   * 
   * @param spawn Localização de spawn
   * @param bedlocation Localização da cama
   */
  public final void addSpawn(Location spawn, Location bedlocation) {
	  // A spawn entry holds the spawn location and the bed location joined by " ,:, ".
	  this.spawns.add(ItemUtil.formatLocation(spawn)+" ,:, "+ItemUtil.formatLocation(bedlocation));
	  this.config.set("spawns", this.spawns);
  }
  
  /**
   * Adiciona um novo gerador
   * 
   * @param location Localização do gerador
   * @param type Tipo do gerador a adicionar
   */
  public final void addGenerator(Location location, GeneratorType type) {
      // A generator entry is the location followed by ", " and the GeneratorType constant name.
      this.generators.add(ItemUtil.formatLocation(location)+", "+type.name());
      this.config.set("generators", this.generators);
  }
  
  /**
   * Adiciona um gerador de times
   * 
   * @param location Localização do gerador de time
   */
  public final void addTeamGenerator(Location location) {
      this.teamGenerators.add(ItemUtil.formatLocation(location));
      this.config.set("teamgenerators", this.teamGenerators);
  }
  
  /**
   * Adiciona um shop de vendedor
   * 
   * @param location Localização do vendedor
   * @param type Tipo do vendedor a adicionar
   */
  public final void addShop(Location location, String type) {
      this.shops.add(ItemUtil.formatLocation(location)+", "+type);
      this.config.set("shops", this.shops);
  }
  
  public final int getMinPlayers() {
	  return this.minPlayers;
  }
  
  public final Cuboid getCuboid() {
	  return this.cuboid;
  }
  
  public final World getWorld() {
	  return this.world;
  }
  
  public final String getMapName() {
	  return this.name;
  }
  public final ArenaMode getMode() {
	  return this.mode;
  }
  public final List<String> getSpawns() {
	  return this.spawns;
  }
  public final List<String> getShops() {
	  return this.shops;
  }
  public final List<String> getGenerators() {
	  return this.generators;
  }
  
  public final List<String> getTeamGenerators() {
	  return this.teamGenerators;
  }
  
  public ArenaSettings() {}

/**
 * Adds a vendor at the player's position. It needs an argument of "items" or "upgrades" (any case)
 * and an arena whose name matches the player's current world.
 */
public static void handleShopCommand(Player player, String[] args) {
	if(args.length == 0) {
		player.sendMessage("§cUtilize /bw shop <items/upgrades>");
		return;
	}
	Arena arena;
	if((arena = Arena.getArena(player.getWorld().getName())) == null) {
		player.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
		return;
	}
	String type;
	if(!(type = args[0]).equalsIgnoreCase("items") && !type.equalsIgnoreCase("upgrades")) {
		player.sendMessage("§cUtilize /bw shop <items/upgrades>");
		return;
	}
	Location location;
	(location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5)).setYaw(player.getLocation().getYaw());
	location.setPitch(player.getLocation().getPitch());
	// The type is stored as the player typed it, so its case can vary.
	arena.addShop(location, type);
	player.sendMessage("§6[TBedWars] §aO vendedor foi adicionado.");
}
}
