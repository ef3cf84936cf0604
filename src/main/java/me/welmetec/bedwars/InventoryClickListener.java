/*
 * Handles each inventory click made by a player. It first looks up the player's BedwarsAccount and
 * kicks the player if there is none. It then allows or blocks the click depending on whether that
 * account is in an arena. Next it compares the open inventory's title with the menu titles from
 * Language and runs the matching menu action. Both stages act on the same event, so a matched menu
 * cancels the click whatever the first stage decided. Menu actions open other menus, join arenas,
 * send the player to another server or spend emeralds on tracking.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.commons.bukkit.groups.Group;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InventoryClickListener implements Listener {
	
	/**
	 * Bukkit passes every InventoryClickEvent here, and cancelling the event is what keeps an item
	 * where it was.
	 */
	@EventHandler
	private static void onInventoryClick(InventoryClickEvent evt) {
		if(evt.getWhoClicked() instanceof Player) {
			Player player = (Player)evt.getWhoClicked();
			ItemStack item = evt.getCurrentItem();
			Inventory inv = evt.getInventory();
			BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
			// Nothing below works without an account, so the inventory is closed and the player is
			// kicked instead of letting the click go through.
			if(account == null) {
				player.closeInventory();
				player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
				return;
			}
			// With no arena the player is in the lobby, and clicks are blocked unless BuilderMode
			// reports the player as a builder.
			if(account.getArena() == null) {
				evt.setCancelled(! BuilderMode.isBuilder(player));
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(player.getInventory()) && item != null && item.getType() != Material.AIR) {
					for(int slot : new int[] {Language.account$lobby$slot$servers, Language.account$lobby$slot$profile, Language.account$lobby$slot$store, Language.account$lobby$slot$cosmetics, Language.account$lobby$slot$players, Language.account$lobby$slot$lobbies}) {
						// getSlot is zero based and the configured Language slots are one based,
						// so a configured slot 1 matches getSlot 0, the first hotbar slot.
						if(evt.getSlot() + 1 == slot) {
							// An item without a display name does nothing, but the loop still
							// stops because the slot already matched.
							if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
								String display = item.getItemMeta().getDisplayName();
								GameListener.handleLobbyItem(player, account, display, evt);
							}
							break;
						}
					}
				}
			}else {
				// Inside an arena, clicks are allowed only while the state is INGAME and the
				// player is not a spectator.
				evt.setCancelled(account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player));
				if(! evt.isCancelled()) {
					Material mat = Material.AIR;
					if(item != null) {
						mat = item.getType();
					}
					// tools, weapons and armor may not be moved into chests
					boolean cantDrop = mat.name().contains("_SWORD") || mat.name().contains("BOW") || mat.name().contains("_PICKAXE") || mat.name().contains("_AXE") || mat.name().contains("SHEARS") || mat.name().contains("COMPASS");
					// Armor pieces are always blocked in game by the else branch, while other
					// items are checked only when a chest is involved.
					if(! mat.name().contains("_CHESTPLATE") && ! mat.name().contains("_BOOTS") && ! mat.name().contains("_LEGGINGS") && ! mat.name().contains("_HELMET")) {
						// A chest counts as involved when the top view's type name or the clicked
						// inventory's type name contains CHEST; otherwise the earlier decision
						// stands.
						if(player.getOpenInventory().getTopInventory().getType().name().contains("CHEST") || (evt.getClickedInventory() != null && evt.getClickedInventory().getType().name().contains("CHEST"))) {
							// Blocks tools and weapons only, so a DIAMOND_SWORD clicked with a
							// chest open is cancelled and WOOL is not.
							evt.setCancelled(cantDrop);
							// A number-key swap moves the hotbar item rather than the clicked one,
							// so the decision is made again from that item, and armor is blocked
							// here as well.
							if(evt.getHotbarButton() != -1) {
								mat = Material.AIR;
								ItemStack itemMoved = player.getInventory().getItem(evt.getHotbarButton());
								if(itemMoved != null) {
									mat = itemMoved.getType();
								}
								evt.setCancelled(mat.name().contains("_SWORD") || mat.name().contains("BOW") || mat.name().contains("_PICKAXE") || mat.name().contains("_AXE") || mat.name().contains("SHEARS") || mat.name().contains("COMPASS") || mat.name().contains("_CHESTPLATE") || mat.name().contains("_BOOTS") || mat.name().contains("_LEGGINGS") || mat.name().contains("_HELMET"));
							}
						}
					}else {
						evt.setCancelled(true);
					}
				}
			}
			// Menus are recognised by exact title equality, so changing a Language title changes
			// which branch runs. Each menu cancels the click so its icons can't be taken, and acts
			// only on non-empty slots of the menu itself, not of the player's inventory below it.
			if(inv.getTitle().equals(me.welmetec.commons.bukkit.Language.minigames$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					// Only categories with at least one server are used, and select() picks the
					// target. Both accounts are saved before connect so their data is stored
					// before the player moves.
					LobbyCategory category = LobbyCategory.getCategoryBySlot(evt.getSlot());
					if(category != null && category.getServers().getList().size() > 0) {
						LobbyServer server = category.getServers().select();
						if(server != null) {
							player.sendMessage("§aConectando...");
							account.save();
							account.getBukkitAccount().save();
							server.connect(player);
						}
					}
				}
			}else if(inv.getTitle().equals(Language.lobbies$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					LobbyServer lobby = LobbyServer.lobbies.get(evt.getSlot());
					// A lobby is joined only when its icon has durability 8 and the lobby has
					// room, so 40 online of 40 max does nothing.
					if(item.getDurability() == 8 && lobby != null) {
						if(lobby.getOnlineCount() < lobby.getMaxPlayers()) {
							Sound.ITEM_PICKUP.play(player, 1.0F, 1.0F);
							player.closeInventory();
							account.save();
							account.getBukkitAccount().save();
							lobby.connect(player);
						}
					}
				}
			}else if(inv.getTitle().equals(Language.shop$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					// Slots 12 and 14 open the kit shop and slots 21 and 23 the ability shop, each
					// pair differing only in the boolean passed.
					if(evt.getSlot() == 12) {
						new KitShopMenu(account, false);
					}else if(evt.getSlot() == 14) {
						new KitShopMenu(account, true);
					}else if(evt.getSlot() == 21) {
						new AbilityShopMenu(account, false);
					}else if(evt.getSlot() == 23) {
						new AbilityShopMenu(account, true);
					}else if(evt.getSlot() == 41) {
						// Builds a 54-slot booster menu on the fly. In the info item, {group} and
						// {total} both get the group's booster and {multiply} gets ten times it
						// truncated, so 1.5 gives 15.
						Inventory shop = Bukkit.createInventory(null, 9*6, me.welmetec.commons.bukkit.Language.boosters$menu);
						shop.setItem(22, ItemUtil.createItem(me.welmetec.commons.bukkit.Language.boosters$item$zerobooster));
						shop.setItem(48, ItemUtil.createItem(me.welmetec.commons.bukkit.Language.options$back_item));
						shop.setItem(49, ItemUtil.createItem(me.welmetec.commons.bukkit.Language.boosters$item$shop));
						Group group = Group.getGroup(player);
						double booster = group.getBooster();
						shop.setItem(50, ItemUtil.createItem(me.welmetec.commons.bukkit.Language.boosters$item$info.replace("{group}", group.getBooster() + "").replace("{groupname}", group.getColoredName()).replace("{total}", booster + "").replace("{multiply}", (int)(booster * 10) + "")));
						player.openInventory(shop);
					}else if(evt.getSlot() == 39) {
						// The cage menu needs the Account from BedWars.getAccounts, a different
						// registry from the BedwarsAccount above, and the player is kicked when it
						// is missing.
						Account playerAccount = BedWars.getAccounts().getAccountByPlayer(player);
						if(playerAccount != null) {
							new CageMenu(playerAccount);
						}else {
							player.kickPlayer("§c§lBED WARS\n \n§cUnexpected error ocurred please re-enter in the server");
						}
					}
				}
			}else if(inv.getTitle().equals(me.welmetec.commons.bukkit.Language.boosters$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					// Slot 48 goes back through PlayerLoadout.openShop, and slot 49 only plays a
					// sound and sends a message.
					if(evt.getSlot() == 48) {
						PlayerLoadout.openShop(player);
					}else if(evt.getSlot() == 49) {
						Sound.ENDERMAN_TELEPORT.play(player, 1.0F, 1.0F);
						player.sendMessage(me.welmetec.commons.bukkit.Language.boosters$indevelopment);
					}
				}
			}else if(inv.getTitle().equals(Language.playsolo$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					if(evt.getSlot() == 12) {
						player.sendMessage(Language.playsolo$finding);
						// The arena found is checked again for a joinable state and free room
						// before joinParty. If none qualifies, the player gets only the finding
						// message.
						Arena arena = Arena.findJoinableArena(ArenaMode.SOLO);
						if(arena != null && arena.getState().isCanJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
							player.sendMessage(Language.playsolo$found);
							arena.joinParty(account);
						}
					}else if(evt.getSlot() == 14) {
						new SoloMapMenu(account);
					}
				}
			}else if(inv.getTitle().equals(Language.playteam$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					if(evt.getSlot() == 12) {
						player.sendMessage(Language.playteam$finding);
						// Same flow as the solo menu, searching TEAM arenas.
						Arena arena = Arena.findJoinableArena(ArenaMode.TEAM);
						if(arena != null && arena.getState().isCanJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
							player.sendMessage(Language.playteam$found);
							arena.joinParty(account);
						}
					}else if(evt.getSlot() == 14) {
						new TeamMapMenu(account);
					}
				}
			}else if(inv.getTitle().equals(Language.tracker$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					// Only slot 13 reacts, opening the tracker shop for the account.
					if(evt.getSlot() == 13) {
						LobbyMenus.openTrackerShop(account);
					}
				}
			}else if(inv.getTitle().equals(Language.trackershop$menu)) {
				evt.setCancelled(true);
				if(evt.getClickedInventory() != null && evt.getClickedInventory().equals(inv)) {
					if(item == null || item.getType() == Material.AIR) return;
					if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
						// The clicked icon's display name is used as the team name to track.
						String teamName = item.getItemMeta().getDisplayName();
						Arena arena = account.getArena();
						if(arena != null) {
							ArenaTeam playerTeam = arena.getTeamOf(player);
							ArenaTeam team = null;
							int emeralds = 0;
							// Tracking is bought only when the player has a team, the name matches
							// a team, all beds are destroyed and the player holds at least 2
							// emeralds. Because of short-circuiting, team and emeralds are set
							// only as far as the checks got, and any failure returns silently.
							if(playerTeam != null && (team = arena.getTeamByName(teamName)) != null && arena.allBedsDestroyed() && (emeralds = ItemUtil.countItems(player.getInventory(), Material.EMERALD)) >= 2) {
								// Exactly 2 emeralds are taken before the loadout records the
								// tracked team by name.
								ItemUtil.removeItems(player.getInventory(), Material.EMERALD, 2);
								player.closeInventory();
								playerTeam.getLoadout(player.getUniqueId()).setTrackedTeam(team.getName());
								player.sendMessage(Language.trackershop$update.replace("{team}", team.getName()));
							}
						}
					}
				}
			}
		}
	}
	
}
