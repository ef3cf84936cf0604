/*
 * Runs an arena's once-per-second countdown and game loop as Bukkit repeating tasks, keeping at
 * most one task in the task field. The reset method schedules the lobby countdown. It holds the
 * timer at 46 while too few players are present, broadcasts at set seconds and calls arena.start
 * at zero. The runForState method swaps that task for one that fits the arena state. In game it
 * runs a 1500-second clock that upgrades generators at event times, repairs gear, refreshes
 * scoreboards and updates compass readouts. After the game it launches fireworks over the winners
 * for ten seconds, then sends everyone in the world to the lobby and resets the arena.
 */
package me.welmetec.bedwars;

import java.text.DecimalFormat;
import java.util.Random;

import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ArenaTimer {
	private Arena arena;
	private BukkitTask task;
	
	/**
	 * The constructor starts the countdown task right away, because it calls reset.
	 */
	public ArenaTimer(Arena arena) {
		this.arena = arena;
		this.reset();
	}
	
	public final void cancel() {
		if(task != null) {
			task.cancel();
			this.task = null;
		}
	}
	
	/**
	 * The old task is cancelled first. Otherwise two tasks would decrement the same arena timer
	 * and the countdown would run twice as fast.
	 */
	public final void reset() {
		if(task != null) {
			task.cancel();
			this.task = null;
		}
		
		this.task = new BukkitRunnable() {
			@Override
			public void run() {
				// With an empty arena the timer is frozen, not decremented.
				if(arena.getPlayerCount() <= 0) {
					return;
				}
				
				// Zero is checked before the minimum-player test, so start is called at zero even
				// if players left on that tick.
				if(arena.getTimer() == 0) {
					arena.start();
					return;
				}
				
				if(arena.getPlayerCount() < arena.getMinPlayers()) {
					// 46 is the hold value. The reset message is broadcast only on the tick the
					// count first drops below the minimum, not every second.
					if(arena.getTimer() != 46) {
						arena.setTimer(46); // 46 = cancelled
						arena.broadcast(Language.arena$broadcast$reset_countdown);
					}
					
					arena.getPlayers(true).forEach(player -> ArenaController.getAccounts().getAccountByPlayer(player).getScoreboard().update());
					return;
				}
				
				// When play resumes from the hold, this step and the final decrement together go
				// from 46 to 44. Scoreboards show 45 on that tick, so the countdown is effectively
				// 45 seconds.
				if(arena.getTimer() == 46) {
					arena.setTimer(arena.getTimer() - 1);
				}
				
				// Broadcasts happen at 30, 15 and each of 5 down to 1.
				if(arena.getTimer() == 30 || arena.getTimer() == 15 || (arena.getTimer() <= 5 && arena.getTimer() > 0)) {
					arena.broadcast(Language.arena$broadcast$starting);
				}
				
				arena.getPlayers(true).forEach(player -> ArenaController.getAccounts().getAccountByPlayer(player).getScoreboard().update());
				
				arena.setTimer(arena.getTimer() - 1);
			}
		}.runTaskTimer(BedWars.getInstance(), 0L, 20L);
	}
	
	/**
	 * The winners are used only in the ENDED branch and may be empty. In any other state the old
	 * task is cancelled and none replaces it.
	 */
	public final void runForState(final Player... winners) {
		if(task != null) {
			task.cancel();
			this.task = null;
		}
		
		if(arena.getState() == ArenaState.INGAME) {
			// With a 20-tick period, 1500 counts is about 25 minutes.
			arena.setTimer(1500);
			
			task = new BukkitRunnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					int eventTime = arena.getNextEventTime(false);
					if(arena.getTimer() == eventTime) {
						// Reaching an event time of 0 ends the game with a null winner instead of
						// upgrading.
						if(arena.getTimer() == 0) {
							arena.endGame(null);
							return;
						}
						
						// alternates between diamond and emerald upgrades
						if(arena.diamondUpgradeNext) {
							arena.diamondUpgradeNext = false;	
							arena.getGenerators().stream()
								.filter(generator -> generator.getType() == GeneratorType.DIAMOND ? true : false)
								.forEach(generator -> generator.levelUp());						
							arena.broadcast(Language.arena$broadcast$diamond);
						} else {
							arena.diamondUpgradeNext = true;		
							arena.getGenerators().stream()
								.filter(generator -> generator.getType() == GeneratorType.EMERALD ? true : false)
								.forEach(generator -> generator.levelUp());							
							arena.broadcast(Language.arena$broadcast$emerald);
						}
					}
					
					// generators updates
					arena.getGenerators().forEach(generator -> generator.update());
					arena.getTeamGenerators().forEach(generator -> generator.update());
					
					// players updates
					for(Player player : arena.getPlayers(true)) {
						// The changed flag tracks whether any durability was reset, so the
						// inventory is resent only when needed.
						boolean changed = false;
						
						// repair armor
						for(ItemStack item : player.getInventory().getArmorContents()) {
							if(item != null && item.getDurability() != 0) {
								item.setDurability((short) 0);
								changed = true;
							}
						}
						
						// repair weapons and tools
						for(ItemStack item : player.getInventory().getContents()) {
							if(item != null) {
								// A separate "_PICKAXE" test is needed because "DIAMOND_PICKAXE"
								// does not contain "_AXE".
								if(item.getType().name().contains("_SWORD") || item.getType().name().contains("_PICKAXE") || item.getType().name().contains("_AXE") || item.getType().name().contains("SHEARS") || item.getType().name().contains("BOW")) {
									if(item.getDurability() != 0) {
										item.setDurability((short) 0);
										changed = true;
									}
								}
							}
						}
					
						if(changed) {
							player.updateInventory(); // update player inv
						}
						
						// players score updates
						ArenaController.getAccounts().getAccountByPlayer(player).getScoreboard().update();
						
						// compass check
						ItemStack item = player.getItemInHand();
						if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
							if(item.getItemMeta().getDisplayName().equals(Language.arena$player$item$compass)) {
								ArenaTeam team = arena.getTeamOf(player);
								// If the player has no team, targetTeam is null and the
								// compass_null message is shown.
								ArenaTeam targetTeam = team != null ? arena.getTeamByName(team.getLoadout(player.getUniqueId()).getTrackedTeam()) : null;
								if(targetTeam != null && targetTeam.getPlayers().size() > 0) {
									Player target = ItemUtil.randomPlayer(player, targetTeam.getPlayers());										
									player.setCompassTarget(target.getLocation()); 
									
									// The "###.#" pattern shows at most one decimal, so 12.34
									// blocks becomes "12.3" and 7.0 becomes "7".
									NMS.sendActionBar(player, Language.arena$player$compass_player
											.replace(
													"{block}", new DecimalFormat("###.#").format(player.getLocation().distance(target.getLocation())))
											.replace(
													"{target}", StringUtil.getTeamColor(targetTeam.getName()) + target.getName()));
								} else {
									NMS.sendActionBar(player, Language.arena$player$compass_null);
								}
							}
						}
					}
					
					// The decrement comes last, so the event-time comparison above sees this
					// tick's value.
					arena.setTimer(arena.getTimer() - 1);
				}
			}.runTaskTimer(BedWars.getInstance(), 0L, 20L);
		} else if(arena.getState() == ArenaState.ENDED) {
			arena.setTimer(10); // 10 sec to teleport all players
			
			task = new BukkitRunnable() {
				@Override
				public void run() {
					// This loops over every player in the arena world, not only arena players.
					// Players without an account are kicked, not moved to the lobby.
					if(arena.getTimer() <= 0) {
						for(Player player : arena.getConfig().getWorld().getPlayers()) {
							BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
							if(account == null) {
								player.kickPlayer("§c§lSKY WARS\n \n§cUnexpected error ocurred please re-enter in the server");
								continue;
							}
							
							account.setArena(null);
							
							ArenaController.getScoreboards().display(account);
							
							Group.getGroup(player).apply(player);
							
							ArenaGenerator.setupPlayer(player, "-lobby");
						}
						
						arena.reset();
						return;
					}

					for(Player player : winners) {
						// Winners who have left the arena world get no firework.
						if(player.getWorld().equals(arena.getConfig().getWorld())) {
							Firework f = (Firework) player.getWorld().spawnEntity(player.getLocation(), EntityType.FIREWORK);
				        	FireworkMeta data = f.getFireworkMeta();
				        	Color color;
				        	
				        	// The value lies in 1 to 5, so each of the five colours is equally
				        	// likely.
				        	int s = new Random().nextInt(5) + 1;
				        	if(s == 1) {
				        		color = Color.BLUE;
				        	} else if (s == 2) {
				        		color = Color.RED;
				        	} else if (s == 3) {
				        		color = Color.GREEN;
				        	} else if (s == 4) {
				        		color = Color.MAROON;
				        	} else {
				        		color = Color.ORANGE;
				        	}
				        	
				        	data.addEffect(FireworkEffect.builder().withColor(color).with(FireworkEffect.Type.STAR).build());
				        	data.setPower(1);
				        	f.setFireworkMeta(data);
						}
					}
					
					arena.setTimer(arena.getTimer() - 1);
				}
			}.runTaskTimer(BedWars.getInstance(), 0L, 20L);
		}
	}
	
	/**
	 * Leaves arena null and schedules no task.
	 */
	public ArenaTimer() {}
	
	/**
	 * Only args[0] is read as the world name. Extra arguments are ignored, and an unknown name
	 * gets a not-found message instead of a teleport.
	 */
	public static void teleportToWorld(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage("");
			p.sendMessage("§6/bw wtp <mundo> §f- §7Teleporta-se até um mundo.");
			p.sendMessage("");
			return;
		}
		
		World world = Bukkit.getWorld(args[0]);
		if(world != null) {
			p.sendMessage("§6[TBedWars] §aTeleportando...");
			p.teleport(world.getSpawnLocation());
		} else {
			p.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não foi encontrado.");
		}
	}
}
