/*
 * Applies the Bed Wars rules to server events by routing each one through the player's
 * BedwarsAccount and, when there is one, the Arena that account is in. Login and quit handlers
 * load, unload, save and destroy accounts through ArenaController. Gameplay handlers mostly cancel
 * an event unless the player is in an arena in the INGAME state and is not a spectator. The
 * cooldown maps are keyed by player name, or by UUID for the lobby confirmation, and every one of
 * them is cleared on quit or kick. Damage handlers record attackers with markAttacker, and
 * onPlayerDeath reads them back through getRecentAttackers to pick the killer and hand out
 * assists.
 */
package me.welmetec.bedwars;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.welmetec.commons.bukkit.compatibility.Sound;
import me.welmetec.commons.bukkit.nms.NMS;
import me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent;
import me.welmetec.commons.bukkit.utilities.InventoryUtils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Listener for the lobby, the arenas and world protection; most handlers are static, but the quit,
 * kick, command and entity-damage handlers are instance methods because they use or clear the
 * per-instance lobbyProtectCooldowns map.
 */
public final class GameListener implements Listener {

    @EventHandler
    private static void onServerListPing(ServerListPingEvent evt) {
        // Replaces the server list MOTD with the configured text on every ping.
        evt.setMotd(Language.options$motd);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    private static void onPlayerLogin(PlayerLoginEvent evt) {
        // Runs at NORMAL priority so the profile is requested while the login can still be
        // refused; any exception turns into a KICK_OTHER disallow with a generic message instead
        // of letting the player in without an account.
        try {
            ArenaController.getAccounts().getOnlineAccount(evt.getPlayer());
        } catch(Exception e) {
            BedWars.LOGGER.log(Level.WARNING,
                    "An error ocurred while loading profile for " + evt.getPlayer().getName() + ":", e);
            evt.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§c§lBED WARS\n \n§cUnexpected error ocurred loading your profile!");
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private static void onPlayerLoginMonitor(PlayerLoginEvent evt) {
        // At MONITOR the result is final, so if this plugin or any other denied the login,
        // whatever account was registered for the UUID is unloaded and destroyed; unloadAccount
        // may return null when nothing was loaded, hence the check.
        if(evt.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            BedwarsAccount account = ArenaController.getAccounts().unloadAccount(evt.getPlayer().getUniqueId());
            if(account != null) {
                account.destroy();
            }
        }
    }

    @EventHandler
    private static void onPlayerJoin(PlayerJoinEvent evt) {
        // Null suppresses the vanilla join broadcast.
        evt.setJoinMessage(null);
        Player player = evt.getPlayer();
        // Empty title and subtitle with fade-in 0, stay 5 and fade-out 0 clear any title the
        // client still shows.
        NMS.sendTitle(player, "", "", 0, 5, 0); // reset title
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        // Lobby setup runs before the scoreboard and deliveries are refreshed, so both reflect the
        // player's lobby state.
        ArenaGenerator.setupPlayer(player, "-lobbyf");
        ArenaController.getScoreboards().display(account);
        account.updateDeliveries();
        NMS.sendTabList(player, Language.format$tab_header, Language.format$tab_footer); // apply tablist
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent evt) {
        // Quit and kick run the same cleanup; the arena removal comes first so the arena still
        // sees a loaded account, then the account is unloaded, saved and destroyed in that order.
        evt.setQuitMessage(null);

        Player player = evt.getPlayer();

        BedwarsAccount account = ArenaController.getAccounts().findAccount(player.getUniqueId());
        if (account != null) {

            if (account.getArena() != null) {
                account.getArena().removePlayer(account, "-quit");
            }

            account = ArenaController.getAccounts().unloadAccount(player.getUniqueId());
            account.save();
            account.destroy();
        }

        // Party membership and builder state are keyed on the Player, so they are cleared whether
        // or not an account was found.
        Party party = Party.findByMember(player);

        if (party != null) {
            party.leave(player);
        }

        BuilderMode.clear(player);
        // Cooldowns are dropped here so the maps do not grow with players who have left; chat and
        // click entries use the name, the lobby confirmation uses the UUID.
        chatCooldowns.remove(player.getName());
        clickCooldowns.remove(player.getName());
        visibilityCooldowns.remove(player.getName());
        lobbyProtectCooldowns.remove(player.getUniqueId());
    }

    /**
     * HIGHEST priority with an early return on cancellation, so a kick that another listener
     * cancels does not tear down the account of a player who stays online.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerKick(PlayerKickEvent evt) {
        if(evt.isCancelled()) return;

        Player player = evt.getPlayer();

        BedwarsAccount account = ArenaController.getAccounts().findAccount(player.getUniqueId());
        if (account != null) {

            if (account.getArena() != null) {
                account.getArena().removePlayer(account, "-quit");
            }

            account = ArenaController.getAccounts().unloadAccount(player.getUniqueId());
            account.save();
            account.destroy();
        }

        Party party = Party.findByMember(player);
        
        if (party != null) {
            party.leave(player);
        }

        BuilderMode.clear(player);
        chatCooldowns.remove(player.getName());
        clickCooldowns.remove(player.getName());
        visibilityCooldowns.remove(player.getName());
        lobbyProtectCooldowns.remove(player.getUniqueId());
    }

    @EventHandler
    private static void onPlayerDeath(PlayerDeathEvent evt) {
        Player player = evt.getEntity();
        evt.setDeathMessage(null);

        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) return;

        evt.getDrops().clear();

        Arena arena = account.getArena();
        // Outside an arena the player is only sent back to the lobby; the 3-tick delay moves the
        // setup out of the death event itself.
        if (arena == null) {
            evt.setDroppedExp(0);
            player.setHealth(20.0);
            Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                ArenaGenerator.setupPlayer(player, "-lobby");
            }, 3L);
            return;
        }

        evt.setDroppedExp(0);
        player.setHealth(20.0);

        // The first entry of the recent attackers is taken as the killer; for example, with
        // attackers [A, B, C], A gets the kill through arena.onPlayerDeath and B and C are checked
        // for an assist.
        List<BedwarsAccount> attackers = account.getRecentAttackers();
        BedwarsAccount killer = (attackers.size() > 0 ? attackers.get(0) : null);
        arena.onPlayerDeath(player, killer == null ? null : killer.getPlayer());
        // An attacker earns an assist only if it is not the killer, is still in this same arena,
        // is online and is not spectating; solo arenas count a solo assist, every other mode a
        // team assist.
        for (BedwarsAccount ac : attackers) {
            if (ac == null) continue;
            if (killer != null && ac.equals(killer)) continue;
            if (ac.getArena() == null || !ac.getArena().equals(arena)) continue;
            if (ac.getPlayer() == null) continue;
            if (arena.isSpectator(ac.getPlayer())) continue;

            if (arena.getMode() == ArenaMode.SOLO) ac.addSoloAssist();
            else ac.addTeamAssist();
            ac.getPlayer().sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$player$assist));
        }
    }

    /**
     * Time in milliseconds until the next item click is accepted, keyed by player name; a click
     * sets it 500 ms ahead, and lobby and arena items share it.
     */
    private static Map<String, Long> clickCooldowns = new HashMap<>();
    /**
     * Concurrent because onPlayerChat runs on the async chat thread, while quit and kick remove
     * entries on the main thread.
     */
    private static Map<String, Long> chatCooldowns = new ConcurrentHashMap<>();
    /**
     * Time until player visibility may be toggled again, set 5000 ms ahead on each toggle.
     */
    private static Map<String, Long> visibilityCooldowns = new HashMap<>();

    /**
     * Dispatches a right-clicked lobby item by comparing its display name with the configured
     * names; a click inside the 500 ms click window is ignored entirely, and items with other
     * names still use up that window without the event being cancelled.
     */
    public static void handleLobbyItem(Player player, BedwarsAccount account, String display, Cancellable evt) {
        long clickUntil = (clickCooldowns.containsKey(player.getName()) ?
                clickCooldowns.get(player.getName()) : 0L);
        if (clickUntil > System.currentTimeMillis()) {
            return;
        }
        clickCooldowns.put(player.getName(), System.currentTimeMillis() + 500L);
        if (display.equals(Language.account$lobby$item$servers)) {
            evt.setCancelled(true);
            LobbyMenus.openMinigames(player);
        } else if (display.equals(Language.account$lobby$item$profile)) {
            evt.setCancelled(true);
            InventoryUtils.openProfile(player);
        } else if (display.equals(Language.account$lobby$item$store)) {
            evt.setCancelled(true);
            PlayerLoadout.openShop(player);
        } else if (display.equals(Language.account$lobby$item$cosmetics)) {
            evt.setCancelled(true);
            // The cosmetics item is always cancelled, but the menu opens only when
            // BedWars.tcollectibles is set.
            if (BedWars.tcollectibles) {
                me.welmetec.collectibles.utilities.InventoryUtils.openCosmetics(player);
            }
        } else if (display.equals(Language.account$lobby$item$players_on) || display.equals(Language.account$lobby$item$players_off)) {
            evt.setCancelled(true);
            long toggleUntil = (visibilityCooldowns.containsKey(player.getName()) ?
                    visibilityCooldowns.get(player.getName()) : 0L);
            // While the 5 s visibility window is open, the remaining time is reported and the
            // toggle is refused; if 0.1 s or less is left, the toggle goes through.
            if (toggleUntil > System.currentTimeMillis()) {
                double time = (toggleUntil - System.currentTimeMillis()) / 1000.0;
                if (time > 0.1) {
                    // For example, 3.5 s left formats as "3.5"; the comma replacement covers
                    // locales whose decimal separator is a comma.
                    String timeString = timeFormat.format(time).replace(",", ".");
                    if (timeString.endsWith("0")) {
                        timeString = timeString.substring(0, timeString.lastIndexOf("."));
                    }
                    player.sendMessage(Language.account$lobby$visibility$delay.replace("{time}", timeString));
                    return;
                }
            }
            visibilityCooldowns.put(player.getName(), System.currentTimeMillis() + 5000L);
            // Flips the stored visibility flag first, so canSeePlayers in the next line already
            // reports the new state used for the message and for updateVisibility.
            account.getBukkitAccount().setCanSeePlayer(!account.canSeePlayers());
            player.sendMessage(account.canSeePlayers() ? Language.account$lobby$visibility$enabled : Language.account$lobby$visibility$disabled);
            ArenaGenerator.updateVisibility(account);
        } else if (display.equals(Language.account$lobby$item$lobbies)) {
            evt.setCancelled(true);
            LobbyMenus.openLobbies(player);
        }
        // Resends the inventory so the client does not keep a stale view of the clicked item after
        // the cancellation.
        player.updateInventory();
    }

    @EventHandler
    private static void onVisibilityChange(VisibilityChangeEvent evt) {
        // Recomputes which players this player can see whenever the visibility setting changes
        // outside the lobby item.
        ArenaGenerator.updateVisibility(BedWars.getAccounts().getAccountByPlayer(evt.getPlayer()));
    }

    @EventHandler
    private static void onPlayerMove(PlayerMoveEvent evt) {
        Player player = evt.getPlayer();
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) return;
        // Hologram viewing applies only outside an arena.
        if (account.isInArena()) return;

        // Only a change of position closes the viewer holograms; turning the head changes yaw and
        // pitch but not x, y or z.
        if ((evt.getTo().getX() != evt.getFrom().getX()) || (evt.getTo().getY() != evt.getFrom().getY()) ||
                (evt.getTo().getZ() != evt.getFrom().getZ())) {
            account.closeViewerHolograms();
        }

        Player looking = null;
        // Takes the block at most 2 blocks along the line of sight and looks for another player
        // standing within 2 blocks of it; only entities in that block's chunk are scanned, and the
        // first match wins.
        Block targetBlock = player.getTargetBlock(null, 2);
        for (Entity entity : targetBlock.getChunk().getEntities()) {
            if ((entity instanceof Player) && entity != player) {
                if (entity.getLocation().distance(targetBlock.getLocation()) < 2) {
                    looking = (Player) entity;
                    break;
                }
            }
        }

        if (looking != null) {
            BedwarsAccount target = ArenaController.getAccounts().getAccountByPlayer(looking);
            // A hologram is shown only for an idle target that is not already being viewed, so
            // standing still and looking at the same player does not rebuild it on every move.
            if (target != null && target.isIdle()) {
                if (!account.isViewing(target)) {
                    account.showHologram(target);
                }
            }
        } else {
            // When nobody is in sight, an open view is cleared by passing null.
            if (account.hasViewTarget()) {
                account.showHologram(null);
            }
        }
    }

    @EventHandler
    private static void onPlayerInteract(PlayerInteractEvent evt) {
        Player player = evt.getPlayer();

        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) return;

        ItemStack item = player.getItemInHand();
        if (account.getArena() == null) {
            // In the lobby every interaction is cancelled unless the player is in builder mode;
            // items are handled only for RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK, the actions whose
            // names contain RIGHT.
            evt.setCancelled(!BuilderMode.isBuilder(player));

            if (evt.getAction().name().contains("RIGHT")) {
                if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                    String display = item.getItemMeta().getDisplayName();
                    handleLobbyItem(player, account, display, evt);
                }
            }
        } else {
            Arena arena = account.getArena();
            // In an arena, interaction is allowed only for non-spectators while the arena is
            // INGAME; later branches may still cancel it, as the compass does.
            evt.setCancelled((arena.isSpectator(player) || arena.getState() != ArenaState.INGAME));

            // PHYSICAL actions, such as stepping on pressure plates, skip all item handling.
            if (evt.getAction() != Action.PHYSICAL) {
                if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                    String display = item.getItemMeta().getDisplayName();
                    // Named items go through the same 500 ms click window as the lobby items, then
                    // by arena state: WAITING offers kits, abilities and leave, later states offer
                    // leave and play to spectators, and fireball or compass handling to players.
                    long clickUntil = (clickCooldowns.containsKey(player.getName()) ?
                            clickCooldowns.get(player.getName()) : 0L);
                    if (clickUntil > System.currentTimeMillis()) {
                        return;
                    }
                    clickCooldowns.put(player.getName(), System.currentTimeMillis() + 500L);
                    if (arena.getState() == ArenaState.WAITING) {
                        if (display.equals(Language.arena$player$item$kits)) {
                            // The second argument is true only in TEAM mode, so the menu shows
                            // team selections there and solo selections otherwise.
                            new KitSelectMenu(account, arena.getMode() == ArenaMode.TEAM);
                        } else if (display.equals(Language.arena$player$item$abilities)) {
                            new AbilitySelectMenu(account, arena.getMode() == ArenaMode.TEAM);
                        } else if (display.equals(Language.arena$player$item$leave)) {
                            arena.leave(account);
                        }
                    } else {
                        if (arena.isSpectator(player)) {
                            if (display.equals(Language.arena$player$item$leave)) {
                                arena.leave(account);
                            } else if (display.equals(Language.arena$player$item$play)) {
                                if (arena.getMode() == ArenaMode.SOLO) {
                                    LobbyMenus.openSoloMenu(player);
                                } else {
                                    LobbyMenus.openTeamMenu(player);
                                }
                            }
                        } else {
                            // The fireball is checked by material before its name, so a named
                            // fireball is thrown just like an unnamed one, and one fireball is
                            // taken from the inventory per throw.
                            if (item.getType() == Material.FIREBALL) {
                                player.launchProjectile(Fireball.class);
                                Sound.GHAST_CHARGE.play(player, 1.0f, 1.0f);
                                ItemUtil.removeItems(player.getInventory(), Material.FIREBALL, 1);
                            } else if (display.equals(Language.arena$player$item$compass)) {
                                evt.setCancelled(true);
                                // open the tracker menu
                                Player viewer = account.getPlayer();
                                // A 27-slot, three-row menu with the update item in slot 13, the
                                // centre of the middle row.
                                Inventory inventory = Bukkit.createInventory(null, 27, Language.tracker$menu);
                                inventory.setItem(13, ItemUtil.createItem(Language.tracker$item$update));
                                viewer.openInventory(inventory);
                            }
                        }
                    }
                    player.updateInventory();
                    // Returns so the unnamed-item fireball check below never runs a second time
                    // for a named item.
                    return;
                }

                // Unnamed fireballs are thrown only while INGAME and only by non-spectators,
                // because the cancellation above does not stop this code from running.
                if (arena.getState() == ArenaState.INGAME && !arena.isSpectator(player) && item.getType() == Material.FIREBALL) {
                    player.launchProjectile(Fireball.class);
                    Sound.GHAST_CHARGE.play(player, 1.0f, 1.0f);
                    ItemUtil.removeItems(player.getInventory(), Material.FIREBALL, 1);
                }
            }
        }
    }

    @EventHandler
    private static void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent evt) {
        Player player = evt.getPlayer();

        // Entities are recognised by metadata keys: BW_ARMOR entities cannot be used at all,
        // NPC_GAMER holds an ArenaMode and NPC_SHOP holds a ShopNpc.
        if (evt.getRightClicked().hasMetadata("BW_ARMOR")) {
            evt.setCancelled(true);
            return;
        }

        if (evt.getRightClicked().hasMetadata("NPC_GAMER")) {
            ArenaMode mode = (ArenaMode) evt.getRightClicked().getMetadata("NPC_GAMER").get(0).value();
            // Only SOLO opens the solo menu; every other mode opens the team menu.
            if (mode == ArenaMode.SOLO) {
                LobbyMenus.openSoloMenu(player);
            } else {
                LobbyMenus.openTeamMenu(player);
            }
            return;
        }

        if (evt.getRightClicked().hasMetadata("NPC_SHOP")) {
            ShopNpc shop = (ShopNpc) evt.getRightClicked().getMetadata("NPC_SHOP").get(0).value();
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
            // The shop opens only for a player who is in an arena, has a team and is not
            // spectating, since the shop needs the team to open.
            if (account != null && account.isInArena()) {
                ArenaTeam team = account.getArena().getTeamOf(player);
                if (team == null || account.getArena().isSpectator(player)) return;
                shop.openShop(player, team);
            }
        }
    }

    @EventHandler
    private static void onPlayerChat(AsyncPlayerChatEvent evt) {
        Player player = evt.getPlayer();

        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) return;

        // A player who has chat turned off can neither receive nor send; the message is cancelled
        // and its recipients removed.
        if (!account.canReceiveChat()) {
            evt.getRecipients().clear();
            evt.setCancelled(true);
            return;
        }

        // Players without the delay bypass permission may send one message per 3 s; a message
        // inside the window is cancelled and the remaining time is shown, formatted the same way
        // as the visibility delay.
        if (!player.hasPermission("talonbedwars.chat.delay")) {
            long chatUntil = (chatCooldowns.containsKey(player.getName()) ?
                    chatCooldowns.get(player.getName()) : 0L);
            if (chatUntil > System.currentTimeMillis()) {
                double time = (chatUntil - System.currentTimeMillis()) / 1000.0;
                if (time > 0.1) {
                    String timeString = new DecimalFormat("###.#").format(time).replace(",", ".");
                    if (timeString.endsWith("0")) {
                        timeString = timeString.substring(0, timeString.lastIndexOf("."));
                    }
                    player.sendMessage(Language.account$lobby$chat$delay.replace("{time}", timeString));
                    evt.setCancelled(true);
                    return;
                }
            }
            chatCooldowns.put(player.getName(), System.currentTimeMillis() + 3000L);
        }

        if (player.hasPermission("talonbedwars.chat.color")) {
            // Players with the colour permission may use & colour codes, which become section-sign
            // codes.
            evt.setMessage(evt.getMessage().replace("&", "§"));
        }
        // The message is written directly into the chat format below, which Bukkit fills with
        // String.format, so a stray percent sign would break the format.
        evt.setMessage(evt.getMessage().replace("%", ""));

        // Recipients are rebuilt from players in the sender's world whose accounts accept chat,
        // ignoring the default recipient set.
        evt.getRecipients().clear();
        for (Player worldPlayer : player.getWorld().getPlayers()) {
            BedwarsAccount acc = ArenaController.getAccounts().getAccountByPlayer(worldPlayer);
            if (acc != null && acc.canReceiveChat()) {
                evt.getRecipients().add(worldPlayer);
            }
        }

        if (account.getArena() != null) {
            ArenaTeam team = account.getArena().getTeamOf(player);

            // Spectator messages are hidden from the players that arena.getPlayers(false) returns;
            // a playing member's message reaches only their own team.
            if (account.getArena().isSpectator(player)) {
                evt.getRecipients().removeAll(account.getArena().getPlayers(false));
            } else {
                evt.getRecipients().clear();
                evt.getRecipients().addAll(team.getPlayers());
            }

            // Spectators get the spectator prefix, and the team placeholder is filled in only when
            // the sender has a team.
            evt.setFormat((account.getArena().isSpectator(player) ? Language.account$lobby$chat$spectator_prefix : "")
                    + ArenaGenerator.replacePlayerPlaceholders(player, Language.account$lobby$chat$format_2
                    .replace("{team}", team == null ? "" : account.getArena().formatTeamName(team, false))
                    .replace("{message}", evt.getMessage())));
        } else {
            evt.setFormat(ArenaGenerator.replacePlayerPlaceholders(player, Language.account$lobby$chat$format
                    .replace("{message}", evt.getMessage())));
        }
    }

    /**
     * Deadline by UUID for confirming /lobby; a second /lobby within 3000 ms of the warning leaves
     * the arena.
     */
    private Map<UUID, Long> lobbyProtectCooldowns = new HashMap<>();

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerCommand(PlayerCommandPreprocessEvent evt) {
        Player player = evt.getPlayer();
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) return;

        // Only the first word counts, lowercased and with slashes removed, so "/LOBBY now" is read
        // as "lobby"; the two commands are handled only while the player is in an arena.
        String command = evt.getMessage().toLowerCase().replace("/", "").split(" ")[0];
        Arena arena = account.getArena();
        if (arena == null) return;
        if (command.equals("lobby")) {
            evt.setCancelled(true);
            // With lobby protection on, the first /lobby only warns; for example, a warning at t=0
            // sets the deadline to 3000, a repeat at t=1200 leaves, and a repeat at t=4000 warns
            // again.
            if (account.getBukkitAccount().isProtectLobby()) {
                if (lobbyProtectCooldowns.containsKey(evt.getPlayer().getUniqueId()) &&
                        lobbyProtectCooldowns.get(evt.getPlayer().getUniqueId()) > System.currentTimeMillis()) {
                    lobbyProtectCooldowns.remove(player.getUniqueId());
                    arena.leave(account);
                    return;
                }
                lobbyProtectCooldowns.put(player.getUniqueId(), System.currentTimeMillis() + 3000L);
                player.sendMessage(me.welmetec.commons.bukkit.Language.account$lobby$protect);
                return;
            }
            arena.leave(account);
        } else if (command.equals("g")) {
            evt.setCancelled(true);
            if (arena.isSpectator(player)) {
                player.sendMessage("§cVocê não pode utilizar este comando enquanto é um espectador.");
                return;
            }

            // Removes the command word and keeps the rest, so "/g hello" yields " hello" with its
            // leading space, and only a bare "/g" counts as empty.
            String message = evt.getMessage().replace(evt.getMessage().split(" ")[0], "");
            if (message.isEmpty()) {
                player.sendMessage("§cUtilize /g <mensagem>");
                return;
            }

            ArenaTeam team = account.getArena().getTeamOf(player);
            // /g is broadcast to the whole arena, unlike normal chat, which stays within the team.
            arena.broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.account$lobby$chat$format_g.replace("{team}", (team == null ? "" : account.getArena().formatTeamName(team, false)))
                    .replace("{message}", message)));
        }
    }

    @EventHandler
    private static void onPlayerDropItem(PlayerDropItemEvent evt) {
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(evt.getPlayer());
        // Outside an arena nothing can be dropped; inside one only INGAME non-spectators may drop,
        // and even then not the listed gear.
        if (account == null || account.getArena() == null) {
            evt.setCancelled(true);
            return;
        }
        evt.setCancelled((account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer())));
        if (!evt.isCancelled()) {
            ItemStack item = evt.getItemDrop().getItemStack();
            // Substring match on the material name, so every material of a listed kind is blocked,
            // such as all swords or all pickaxes.
            boolean cantDrop = (item.getType().name().contains("_SWORD") || item.getType().name().contains("_HELMET") ||
                    item.getType().name().contains("_CHESTPLATE") || item.getType().name().contains("_LEGGINGS") ||
                    item.getType().name().contains("_BOOTS") || item.getType().name().contains("BOW") ||
                    item.getType().name().contains("_PICKAXE") || item.getType().name().contains("_AXE") ||
                    item.getType().name().contains("SHEARS") || item.getType().name().contains("COMPASS"));
            evt.setCancelled(cantDrop);
        }
    }

    @EventHandler
    private static void onPlayerPickupItem(PlayerPickupItemEvent evt) {
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(evt.getPlayer());
        if (account == null || account.getArena() == null) {
            evt.setCancelled(true);
            return;
        }
        // Pickup follows the same arena and state rule as dropping, with no exception for any item
        // type.
        evt.setCancelled((account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer())));
    }

    @EventHandler
    private static void onBlockBreak(BlockBreakEvent evt) {
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(evt.getPlayer());
        if (account == null || account.getArena() == null) {
            // Outside an arena only builders may break blocks.
            evt.setCancelled(!BuilderMode.isBuilder(evt.getPlayer()));
            return;
        }
        Arena arena = account.getArena();
        evt.setCancelled((arena.getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer())));
        if (evt.isCancelled()) return;

        Block block = evt.getBlock();
        // Bed halves are matched against the beds of teams still alive; an enemy's bed is
        // destroyed through the team, the breaker's own bed cannot be broken, and the loop stops
        // at the first matching team.
        if (block.getType() == Material.BED_BLOCK) {
            for (ArenaTeam team : arena.getAliveTeams()) {
                if (team.isBedBlock(block)) {
                    if (!team.containsPlayer(evt.getPlayer())) {
                        team.destroyBed(evt.getPlayer(), false);
                    } else {
                        evt.setCancelled(true);
                        evt.getPlayer().sendMessage("§cVocê não pode quebrar a cama do seu próprio time.");
                    }
                    break;
                }

            }
            return;
        }

        // Map blocks are protected, so only blocks recorded by onBlockPlace can be broken.
        evt.setCancelled(!arena.isPlacedBlock(block)); // player can only break player's placed blocks

        if(!evt.isCancelled()) {
            // A placed block tagged RESSARCIMENTO survives the first break attempt, which removes
            // the tag, so the second attempt breaks it.
            if (block.hasMetadata("RESSARCIMENTO")) {
                block.removeMetadata("RESSARCIMENTO", BedWars.getInstance());
                evt.setCancelled(true);
            }
        }
    }

    @EventHandler
    private static void onBlockPlace(BlockPlaceEvent evt) {
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(evt.getPlayer());
        if (account == null || account.getArena() == null) {
            evt.setCancelled(!BuilderMode.isBuilder(evt.getPlayer()));
            return;
        }
        evt.setCancelled((account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(evt.getPlayer())));
        if (!evt.isCancelled()) {
            Block block = evt.getBlock();
            // Placed TNT becomes primed TNT at once, so it is never added to the placed-block
            // list.
            if (block.getType() == Material.TNT) {
                block.setType(Material.AIR);
                block.getWorld().spawn(block.getLocation(), TNTPrimed.class);
            } else {
                // Recording the block is what later lets it be broken, burned or destroyed by
                // explosions.
                account.getArena().addPlacedBlock(evt.getBlock()); // add the new block to block location list
                // SOLO uses the solo ability, other modes the team ability.
                int skillId = (account.getArena().getMode() == ArenaMode.SOLO ?
                        account.getSoloAbility().getSkillId() : account.getTeamAbility().getSkillId());
                // With ability skill id 2, nextInt(100) returns 0 to 99 and values 0 to 17 pass,
                // an 18 in 100 chance to tag the block with RESSARCIMENTO.
                if (skillId == 2) {
                    if (new Random().nextInt(100) <= 17) {
                        evt.getBlock().setMetadata("RESSARCIMENTO", new FixedMetadataValue(BedWars.getInstance(), true));
                    }
                }
            }
        }
    }

    @EventHandler
    private static void onBlockIgnite(BlockIgniteEvent evt) {
        // The arena is found by world name; fire is refused in worlds without an arena or outside
        // INGAME.
        Arena arena = Arena.getArena(evt.getBlock().getWorld().getName());
        if (arena == null || arena.getState() != ArenaState.INGAME) {
            evt.setCancelled(true);
            return;
        }
        evt.setCancelled(!arena.isPlacedBlock(evt.getBlock())); // fire can only burn placed blocks
    }

    @EventHandler
    private static void onBlockBurn(BlockBurnEvent evt) {
        Arena arena = Arena.getArena(evt.getBlock().getWorld().getName());
        if (arena == null || arena.getState() != ArenaState.INGAME) {
            evt.setCancelled(true);
            return;
        }
        evt.setCancelled(!arena.isPlacedBlock(evt.getBlock())); // fire can only burn placed blocks
    }

    /**
     * Leaves never decay on this server.
     */
    @EventHandler
    private static void onLeavesDecay(LeavesDecayEvent evt) {
        evt.setCancelled(true);
    }

    @EventHandler
    private static void onEntityExplode(EntityExplodeEvent evt) {
        Arena arena = Arena.getArena(evt.getEntity().getWorld().getName());
        evt.setCancelled(arena == null || arena.getState() != ArenaState.INGAME);
        if (!evt.isCancelled()) {
            // Iterates over a copy because blocks are removed from the live list; only placed
            // blocks that are not stained glass are kept, so explosions never damage the map or
            // stained glass.
            for (Block block : new ArrayList<>(evt.blockList())) {
                if (arena.isPlacedBlock(block) && block.getType() != Material.STAINED_GLASS) continue;

                evt.blockList().remove(block);
            }
        }
    }

    @EventHandler
    private static void onItemSpawn(ItemSpawnEvent evt) {
        Arena arena = Arena.getArena(evt.getEntity().getWorld().getName());
        // Item spawns happen only in INGAME arena worlds, and dropped beds are suppressed there as
        // well.
        evt.setCancelled(arena == null || arena.getState() != ArenaState.INGAME);
        if (!evt.isCancelled()) { // remove player beds
            if (evt.getEntity().getItemStack().getType() == Material.BED) {
                evt.setCancelled(true);
            }
        }
    }

    /**
     * Shared by the visibility delay and the arrow health message; it keeps at most one decimal,
     * so 13.5 health prints "13.5".
     */
    private static final DecimalFormat timeFormat = new DecimalFormat("###.#");

    /**
     * Entity damage also reaches onEntityDamage at NORMAL priority first, which cancels it outside
     * a running arena; this HIGH handler then returns on cancellation and adds the
     * player-versus-player rules.
     */
    @EventHandler(priority = EventPriority.HIGH)
    private void onEntityDamageByEntity(EntityDamageByEntityEvent evt) {
        if(evt.isCancelled()) return;

        if (evt.getEntity() instanceof Player) {
            Player player = (Player) evt.getEntity();
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
            evt.setCancelled((account.getArena() == null || account.getArena().getState() != ArenaState.INGAME || account.getArena().isSpectator(player)));
            if (evt.isCancelled()) return;

            Arena arena = account.getArena();
            ArenaTeam team = arena.getTeamOf(player);

            Player damager = null;
            BedwarsAccount damagerAccount;
            if (evt.getDamager() instanceof Player) {
                damager = (Player) evt.getDamager();
                // Melee damage is refused unless the attacker is in the same arena, is not
                // spectating, is not on the victim's team and is not the victim.
                if ((damagerAccount = ArenaController.getAccounts().getAccountByPlayer(damager)).getArena() == null
                        || !damagerAccount.getArena().equals(arena) || arena.isSpectator(damager) ||
                        (team != null && team.containsPlayer(damager)) || damager.equals(player)) {
                    evt.setCancelled(true);
                    return;
                }

                // Each side sees the redstone block-break effect only if their own blood setting
                // allows it.
                if (account.canSeeBlood()) {
                    player.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
                }
                if (damagerAccount.canSeeBlood()) {
                    damager.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
                }
            }

            if (evt.getDamager() instanceof Projectile) {
                Projectile proj = (Projectile) evt.getDamager();

                // Projectiles go through the same checks using their shooter; projectiles without
                // a player shooter are not filtered here.
                if (proj.getShooter() instanceof Player) {
                    damager = (Player) proj.getShooter();
                    if ((damagerAccount = ArenaController.getAccounts().getAccountByPlayer(damager)).getArena() == null
                            || !damagerAccount.getArena().equals(arena) || arena.isSpectator(damager) ||
                            (team != null && team.containsPlayer(damager)) || damager.equals(player)) {
                        evt.setCancelled(true);
                        return;
                    }

                    if (proj instanceof Arrow) {
                        final Player shooter = damager;
                        int skillId = (arena.getMode() == ArenaMode.SOLO ?
                                damagerAccount.getSoloAbility().getSkillId() : damagerAccount.getTeamAbility().getSkillId());
                        // When the shooter's ability has skill id 0, a headshot deals 1.5 times
                        // the damage, for example 6 becomes 9.
                        if (skillId == 0) {
                            if (ItemUtil.isHeadshot(player, ((Arrow) proj))) {
                                evt.setDamage(evt.getDamage() * 1.5);
                                damager.sendMessage(Language.arena$player$arrow_headshot);
                            }
                        }
                        // The health report waits 8 ticks so it shows the victim's health after
                        // the hit, and it is skipped if the victim has died, left the arena or
                        // become a spectator.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), new Runnable() {
                            @Override
                            public final void run() {
                                if (player.getHealth() > 0.0 && account.getArena() != null && !account.getArena().isSpectator(player)) {
                                    String healthString = timeFormat.format(player.getHealth()).replace(",", ".");
                                    shooter.sendMessage(ArenaGenerator.replacePlayerPlaceholders(player,
                                            Language.arena$player$arrow_hit.replace("{health}", healthString)));
                                }
                            }
                        }, 8L);
                    }

                    if (account.canSeeBlood()) {
                        player.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
                    }
                    if (damagerAccount.canSeeBlood()) {
                        damager.playEffect(player.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
                    }
                }
            }

            if(damager != null) {
                // The attacker is recorded for onPlayerDeath to use as killer or assist.
                account.markAttacker(damager.getUniqueId());
            }
        }
    }

    @EventHandler
    private static void onEntityDamage(EntityDamageEvent evt) {
        // Every entity damage starts cancelled; only non-spectating players in an INGAME arena
        // take damage.
        evt.setCancelled(true);

        if (evt.getEntity() instanceof Player) {
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer((Player) evt.getEntity());
            if (account != null) {
                if (account.getArena() != null) {
                    evt.setCancelled((account.getArena().getState() != ArenaState.INGAME ||
                            account.getArena().isSpectator((Player) evt.getEntity())));
                    if(!evt.isCancelled()) {
                        if (evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
                            // Falling into the void deals the victim's full maximum health, so
                            // they die at once.
                            evt.setDamage(((Player) evt.getEntity()).getMaxHealth());
                        }
                    }
                } else {
                    if (evt.getCause() == EntityDamageEvent.DamageCause.VOID) {
                        // In the lobby, void damage stays cancelled and the player is sent back
                        // through the lobby setup.
                        ArenaGenerator.setupPlayer(((Player) evt.getEntity()), "-lobby");
                    }
                }
            }
        }
    }

    @EventHandler
    private static void onFoodLevelChange(FoodLevelChangeEvent evt) {
        // Hunger never changes.
        evt.setCancelled(true);
    }

    @EventHandler
    private static void onCreatureSpawn(CreatureSpawnEvent evt) {
        // Only spawns with the CUSTOM reason, which plugin code uses, are allowed.
        evt.setCancelled(evt.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    @EventHandler
    private static void onWeatherChange(WeatherChangeEvent evt) {
        // toWeatherState is true when rain would start, so rain is refused and a change to clear
        // weather is allowed.
        evt.setCancelled(evt.toWeatherState());
    }
}
