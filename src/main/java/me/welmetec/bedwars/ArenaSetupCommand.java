/*
 * Runs an in-world arena setup session for a player. create checks the arguments and the current
 * world, stores a four-slot array in pendingSetups and gives the player the setup items.
 * onPlayerInteract recognises those items by display name: it records the two clicked corners, and
 * on confirm it writes the arena yaml, copies the world folder into the maps directory after a
 * delay, then saves and loads the arena. Quitting, a kick that goes through, or a world change
 * removes the pending entry; cancelling or changing world also gives back the lobby items.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public final class ArenaSetupCommand implements Listener {
	
	/* Player is pending for a setup */
	static final Map<Player, String[]> pendingSetups = new HashMap<Player, String[]>();
	
	@EventHandler(priority = EventPriority.HIGHEST)
	private void onPlayerInteract(PlayerInteractEvent evt) {
		
		/* Variables */
		final Player player = evt.getPlayer();
		ItemStack item;
		String name;
		
		// Only players with a pending entry who hold an item with a display name get past this
		// check, and physical actions such as pressure plates are excluded; the item is assigned
		// inside the condition.
		if(pendingSetups.containsKey(player) && evt.getAction() != Action.PHYSICAL && (item = player.getItemInHand()).hasItemMeta()
				&& item.getItemMeta().hasDisplayName()) { 
			
			name = item.getItemMeta().getDisplayName();
			
			if(name.equals("§aBorda §8(Clique direito/esquerdo)") && evt.getClickedBlock() != null) {
				
				evt.setCancelled(true);
				// A left click on a block fills slot 2; any other click that hit a block fills
				// slot 3. Clicking again overwrites the earlier corner.
				pendingSetups.get(player)[evt.getAction() == Action.LEFT_CLICK_BLOCK ? 2 : 3] 
						= ItemUtil.serializeLocation(evt.getClickedBlock().getLocation());
				
				player.sendMessage("§6[TBedWars] §aVocê selecionou a "+(evt.getAction() == Action.LEFT_CLICK_BLOCK ? "§f§l1° §a" : "§f§l2° §a")+"parte da borda.");
				
			} else if(name.equals("§aConfirmar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
				
				evt.setCancelled(true);
				
				/* Borda */
				String[] values;
				// Both corners are required; returning here keeps the session pending, so the
				// player can still click the missing corner.
				if((values = pendingSetups.get(player))[2] == null) {
					player.sendMessage("§6[TBedWars] §cÉ necessário setar a §f§l1° §cborda.");
					return;
				}
				
				if(values[3] == null) {
					player.sendMessage("§6[TBedWars] §cÉ necessário setar a §f§l2° §cborda.");
					return;
				}
				
				final World world = player.getWorld();
				
                /* Yaml config */
                final File file;
				// The yaml is named after the world, so each world holds at most one arena; if
				// creating it fails, the session stays pending.
				if(!(file = new File("plugins/TBedWars/arenas/"+world.getName()+".yml")).exists()) {
                    try {
                        file.createNewFile();
                    } catch(IOException e) {
                    	
                        Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred creating yaml for "+world.getName()+": "+e.getMessage());
                        player.sendMessage("§6[TBedWars] §cUm erro inesperado ocorreu ao criar yaml: "+e.getMessage()+" (Veja o console)");
                        
                        return;
                    }
                }
				
				/* Edit Player */
				player.getInventory().clear();
				// Clears the armor slots with an array of four empty entries.
				player.getInventory().setArmorContents(new ItemStack[4]);
				player.updateInventory();
				
				/* Remove from pendings */
				pendingSetups.remove(player);
				
				/* Create */
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                
    			/* Cuboid */
    			Cuboid cuboId = new Cuboid(ItemUtil.deserializeLocation(values[2]), ItemUtil.deserializeLocation(values[3]));
                
                /* Empty list */
                List<String> empty = new ArrayList<String>();
                
				/* Set */
				config.set("name", values[0]);
				config.set("mode", values[1]);
				config.set("min-players", 4);
				// The cuboid is stored in its string form, built from the two deserialized
				// corners.
				config.set("cuboId", cuboId.toString());
				// The same empty list instance is set under all four list keys.
				config.set("spawns", empty);
				config.set("shops", empty);
				config.set("generators", empty);
				config.set("teamgenerators", empty);
                
                /* Save */
                world.save();
				
				/* Scheduler */
				Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), new Runnable() {
					// Runs 60 ticks later on the main thread, after world.save(). It copies the
					// world folder into maps, and that folder is what create checks to refuse a
					// second arena here. The yaml is only written inside this task, so until then
					// the file exists but is empty.
					public final void run() {
						
						/* Copy */
						ArenaFiles.copyDirectory(new File(world.getName()), new File("plugins/TBedWars/maps/"+world.getName()));
						
						/* Message */
						if(player.isOnline()) {
							player.sendMessage("");
							player.sendMessage("§aArena criada com sucesso!");
							player.sendMessage(" §d* §fNome: §7"+values[0]);
							player.sendMessage(" §d* §fModo: §7"+values[1]);
						}
						
						/* Save */
						try {
							
							/* Save config */
							config.save(file);
							
							player.sendMessage("§6[TBedWars] §aAdicionando na lista de Arenas ativas...");
							
							/* Load arena */
							Arena.loadArena(file, new FinishCallback() {
								public final void finish() {
									if(player.isOnline())
										player.sendMessage("§6[TBedWars] §aArena adicionada!");
								}
							});
							
						} catch (IOException e) {
							
							// If saving fails, the arena is not loaded, but the map copy has
							// already been made.
							Arena.LOGGER.log(Level.WARNING, "Unexpected error ocurred saving yaml for arena "+world.getName()+": ", e);
							
							if(player.isOnline())
								player.sendMessage(" §c* Um erro ocorreu inesperadamente ao salvar a config da arena (veja o console)");
						
						}
						
						if(player.isOnline()) player.sendMessage("");
						
					}
				}, 60);
				
			} else if(name.equals("§cCancelar §8(Clique direito)") && evt.getAction().name().contains("RIGHT")) {
				// Cancelling drops the session and gives back the lobby items.
				evt.setCancelled(true);
				pendingSetups.remove(player);
				ArenaGenerator.setupPlayer(player, "-lobby");
			}
			
		}
		
	}
	
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent evt) {
		pendingSetups.remove(evt.getPlayer());
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	private static void onPlayerKick(PlayerKickEvent evt) {
		// MONITOR priority sees the final cancelled state, so only a kick that actually goes
		// through ends the session.
		if(evt.isCancelled()) return;
		pendingSetups.remove(evt.getPlayer());
	}
	
	@EventHandler
	private static void onPlayerChangedWorld(PlayerChangedWorldEvent evt) {
		Player player = evt.getPlayer();
		// Leaving the world ends the session, because the corners and the yaml name belong to the
		// world where setup started.
		if(pendingSetups.containsKey(player)) {
			pendingSetups.remove(player);
			ArenaGenerator.setupPlayer(player, "-lobby");
		}
	}

	
	/* Command */
	public static void create(Player player, final String[] args) {
		
		/* Check */
		if(args.length <= 1) {
			// The usage message is shown when there is no mode plus at least one name word.
			player.sendMessage("");
			player.sendMessage("§6/bw create <solo/team> <nome> §f- §7Criar uma arena");
			player.sendMessage("");
			return;
		}
		
		/* Vars */
		String name = StringUtil.join(args, 1, " ");
		
		/* Invalid world */
		if(new File("plugins/TBedWars/maps/"+player.getWorld().getName()).exists() 
				|| Arena.getArena(player.getWorld().getName()) != null) {
			// The command is refused if the world was already copied into maps or an arena is
			// loaded for it.
			player.sendMessage("§6[TBedWars] §cJá existe uma arena neste mundo.");
			return;
		}
		
		/* Mode */
		ArenaMode mode;
		// args[0] is the mode; the name is built from the arguments starting at index 1.
		if((mode = ArenaMode.byName(args[0])) == null) {
			player.sendMessage("§6[TBedWars] §c\""+args[0]+"\" não é um modo valido.");
			return;
		}
		
		/* Remove any other setup session */
		if(ArenaSetupListener.setupSessions.containsKey(player)) ArenaSetupListener.setupSessions.remove(player);
		
		/* Adding pending */
		pendingSetups.put(player, new String[4]);
		
		/* Adding details */
		pendingSetups.get(player)[0] = name;
		// The canonical mode name is stored, not the typed text. put replaces any earlier pending
		// array for this player, so both corners start null again.
		pendingSetups.get(player)[1] = mode.getName();
		
		/* Give items */
		ArenaGenerator.setupPlayer(player, "-setup");
		
	}
	
}
