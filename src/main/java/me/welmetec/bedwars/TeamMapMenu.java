/*
 * Builds a paged chest menu listing team-mode map groups, where a left click joins a map, a right
 * click toggles it as favorite, and slot 50 joins a random favorite. The constructor sets slots
 * and the join limit, then calls update and open in that order. update refreshes map from
 * Arena.getArenaGroups for the team mode and redraws each page. joinMap uses that map to put the
 * account into the first arena that accepts players and has room. cancel nulls map and account.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.welmetec.bedwars.commons.player.Menu;
import me.welmetec.bedwars.commons.player.UpdatablePlayerPagedMenu;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public final class TeamMapMenu extends UpdatablePlayerPagedMenu {

    public TeamMapMenu(BedwarsAccount account) {
        super(account.getPlayer(), Language.playteam$menumaps, 6);
        // Content occupies three rows of seven slots, from 10 to 34, skipping the border columns;
        // 18 and 26 are the page arrows.
        this.onlySlots(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
        this.nextPage = 26;
        this.previousPage = 18;
        String restrict = Language.playteam$maps$limit;
        // The infinite permission bypasses the limit; otherwise, if the daily reset is not due,
        // the info item shows the rate limit and joinEnabled turns false for good.
        if (this.player.hasPermission("talonbedwars.selectmap.infinite")) {
            restrict = Language.playteam$maps$infinite;
        } else if (!account.isDailyResetDue()) {
            restrict = Language.playteam$maps$rate_limit;
            this.joinEnabled = false;
        }

        this.removeSlotsWith(ItemUtil.createItem(Language.playteam$maps$item$info.replace("{limit}", restrict)), 48);
        this.removeSlotsWith(ItemUtil.createItem(me.welmetec.commons.bukkit.Language.options$back_item), 49);

        // Assigned before update, whose first check would otherwise cancel the menu.
        this.account = account;
        this.register(20L);
        this.update();
        this.open();
    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent evt) {
        // Any click on this menu's inventory is cancelled, whoever makes it; actions need the
        // menu's own player.
        if (evt.getInventory().equals(this.getCurrentInventory())) {
            evt.setCancelled(true);
            if (evt.getWhoClicked() instanceof Player && evt.getWhoClicked().equals(this.player)) {
                BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(this.player);
                // A player with no account is kicked, since no action can proceed.
                if (account == null) {
                    this.player.closeInventory();
                    this.player.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
                    return;
                }
                ItemStack item = evt.getCurrentItem();
                // Acts only on non-empty items in the top inventory; each branch returns right
                // after handling.
                if (evt.getClickedInventory() != null && evt.getClickedInventory().equals(evt.getInventory())) {
                    if (item != null && item.getType() != Material.AIR) {
                        if (evt.getSlot() == this.previousPage) {
                            this.openPrevious();
                            return;
                        } else if(evt.getSlot() == this.nextPage) {
                            this.openNext();
                            return;
                        } else if (evt.getSlot() == 49) {
                            LobbyMenus.openTeamMenu(this.player);
                            return;
                        } else if (evt.getSlot() == 50) {
                            // joins a random favorite map
                            if (this.joinEnabled && account.getFavoriteMaps().size() > 0) joinMap(account, account.getFavoriteMaps().get(new Random().nextInt(account.getFavoriteMaps().size())));
                            return;
                        } else if (evt.getSlot() != 48) {
                            // Items are matched by display name, so one without it does nothing.
                            if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
                            if (evt.isRightClick()) {
                                // The stripped display name acts as the map key for the favorite
                                // toggle, which shows in the order after the next update.
                                if (account.hasFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName()))) {
                                    account.removeFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
                                } else {
                                    account.addFavoriteMap(StringUtil.stripColors(item.getItemMeta().getDisplayName()));
                                }
                                return;
                            } else {
                                // The display name still has its colors. joinMap strips them.
                                if (this.joinEnabled) joinMap(account, item.getItemMeta().getDisplayName());
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.map = null;
        this.account = null;
    }

    /**
     * Latest team groups, map name to arenas, written by update and read when joining.
     */
    private Map<String, List<Arena>> map = new HashMap<>();
    private BedwarsAccount account;

    private void joinMap(BedwarsAccount account, String key) {

        Player jogador = account.getPlayer();

        if (jogador == null) {
            return;
        }

        // Strips colors so a display name and a stored favorite name resolve to the same key; a
        // missing key gives an empty list and no join.
        key = StringUtil.stripColors(key);

        // joins the first arena of the map that accepts players and is not full
        for (Arena arena : this.map.getOrDefault(key, new ArrayList<>())) {
            if (arena.getState().isCanJoin()) {
                // Needs a joinable state and fewer players than the maximum, e.g. 3 of 4 joins
                // while 4 of 4 is skipped.
                if (arena.getPlayerCount() < arena.getMaxPlayers()) {

                    jogador.closeInventory();

                    jogador.sendMessage(Language.playteam$found);
                    // Reached only on a found arena, so a failed search does not touch the daily
                    // reset.
                    account.setDailyReset();
                    arena.joinParty(account);
                    break;
                }
            }
        }
    }

    /**
     * Cleared only in the constructor, under the daily limit.
     */
    private boolean joinEnabled = true;

    @Override
    public final void update() {
        // Stops the menu once the account, its server account or its bed wars statistics are gone.
        if (this.account == null) {
            this.cancel();
            return;
        }
        if (this.account.getBukkitAccount() == null) {
            this.cancel();
            return;
        }
        if (this.account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS) == null) {
            this.cancel();
            return;
        }
        List<ItemStack> stacks = new ArrayList<>();
        List<ItemStack> other = new ArrayList<>();
        this.map = Arena.getArenaGroups(ArenaMode.TEAM);
        for (Map.Entry<String, List<Arena>> entry : this.map.entrySet()) {
            // Empty groups are red and others green; {rooms} receives the arena count, e.g. 2
            // arenas give 2.
            String color = entry.getValue().isEmpty() ? "&c" : "&a";
            String name = this.account.hasFavoriteMap(entry.getKey()) ? Language.playteam$maps$item$map_favorite : Language.playteam$maps$item$map;
            name = name.replace("{color}", color).replace("{map}", entry.getKey()).replace("{rooms}", entry.getValue().size() + "").replace("{click}", this.joinEnabled ? Language.playteam$maps$item$click : Language.playteam$maps$item$replace_click);
            if (this.account.hasFavoriteMap(entry.getKey())) {
                stacks.add(ItemUtil.createItem(name));
            } else {
                other.add(ItemUtil.createItem(name));
            }
        }
        // favorite maps are listed first
        stacks.addAll(other);
        // Favorites go first, then the others, before setItems paginates them.
        this.setItems(stacks);
        stacks.clear();
        other.clear();
        // Each page gets slot 50: the empty-favorites item when there are none, else the random
        // button with a click text that follows joinEnabled.
        for (Menu menu : this.menus) {
            if (this.account.getFavoriteMaps().isEmpty()) {
                menu.setItem(50, ItemUtil.createItem(Language.playteam$maps$item$favorites_empty));
                continue;
            }
            menu.setItem(50, ItemUtil.createItem(Language.playteam$maps$item$favorites.replace("{click}", this.joinEnabled ? Language.playteam$maps$item$click_favorite : Language.playteam$maps$item$replace_click)));
        }
    }
}
