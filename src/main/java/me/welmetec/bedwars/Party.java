/*
 * Keeps groups of players led by an owner, together with timed invites, in a static registry of
 * live parties. create builds a party, adds it to the registry and starts one shared timer on the
 * first call; every 20 ticks that timer calls clear on each party to drop invites that expired or
 * whose player went offline. Membership changes go through join, leave and kick, while delete and
 * an emptied leave both reach unregister, which takes the party out of the registry and wipes its
 * state. After that the instance must not be used. findByMember and getParties read the registry.
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class Party {

    /**
     * Size cap chosen once from the owner's permissions when the party is built, and set to -1
     * once the party is destroyed.
     */
    private int maxSize;
    private Player owner;
    /**
     * Members in join order, owner included; index 0 becomes the new owner when the owner leaves.
     */
    private List<Player> members;
    /**
     * Invited player mapped to an expiry time in epoch milliseconds; the ConcurrentHashMap
     * iterator supports the removals that clear performs.
     */
    private Map<Player, Long> invites;

    private Party(Player owner) {
        this.owner = owner;
        this.members = new ArrayList<>();
        this.members.add(owner);
        this.invites = new ConcurrentHashMap<>();
        // The slot5 permission is checked first: an owner with both permissions gets 5, one with
        // only slot4 gets 4, anyone else gets 3.
        this.maxSize = owner.hasPermission("talonbedwars.party.slot5") ? 5 : owner.hasPermission("talonbedwars.party.slot4") ? 4 : 3;
    }

    // drops invites of offline players and expired invites
    public final void clear() {
        Iterator<Map.Entry<Player, Long>> itr = invites.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Player, Long> entry = itr.next();
            if (!entry.getKey().isOnline()) {
                itr.remove();
            } else if (entry.getValue() < System.currentTimeMillis()) {
                itr.remove();
            }
        }
    }

    /**
     * The owner is removed before the broadcast, so only the remaining members receive the
     * deletion notice; unregister then destroys the party.
     */
    public final void delete() {
        this.members.remove(this.owner);
        this.broadcast(ArenaGenerator.replacePlayerPlaceholders(this.owner, "§d[Party] §aO jogador {coloredName} §adeletou a party!"));
        unregister(this);
    }

    /**
     * Clears and nulls the lists and the owner, so any later member call on this instance throws a
     * NullPointerException.
     */
    private void destroy() {
        this.members.clear();
        this.members = null;
        this.invites.clear();
        this.invites = null;
        this.owner = null;
        this.maxSize = -1;
    }

    public final void decline(Player player) {
        this.invites.remove(player);
        this.owner.sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, "§d[Party] §aO jogador {coloredName} §arecusou o seu pedido de party!"));
    }

    public final void join(Player player) {
        // The broadcast runs before the player is added, so the newcomer is not among the
        // recipients; removing the invite makes hasInvite return false for them.
        this.broadcast(ArenaGenerator.replacePlayerPlaceholders(player, "§d[Party] {coloredName} §aentrou na party!"));
        this.members.add(player);
        this.invites.remove(player);
    }

    public final void leave(Player player) {
        // The player is removed before the broadcast, so the leaver is not told; if the owner
        // left, the first remaining member becomes owner, and a party left empty is unregistered
        // instead.
        this.members.remove(player);
        if (this.members.size() > 0) {
            this.broadcast(ArenaGenerator.replacePlayerPlaceholders(player, "§d[Party] {coloredName} §csaiu da party!"));
            if (this.owner.equals(player)) {
                this.owner = this.members.get(0);
                this.broadcast(ArenaGenerator.replacePlayerPlaceholders(this.owner, "§d[Party] §aO jogador {coloredName} §aé o novo líder da Party!"));
            }
        } else {
            unregister(this);
        }
    }

    public final void kick(Player member) {
        this.members.remove(member);
        // Only the kicked player is messaged, and the message names the owner.
        member.sendMessage(ArenaGenerator.replacePlayerPlaceholders(this.owner, "§d[Party] §cVocê foi expulso da party pelo {coloredName}§c."));
    }

    public final void invite(Player player) {
        // invite expires after 20 seconds
        this.invites.put(player, System.currentTimeMillis() + 20000L);
        // The whole invite is built as one chained message: the accept and refuse buttons run the
        // party accept and decline commands with the owner's name, and every piece hangs as an
        // extra on the last component of the header.
        BaseComponent[] init = TextComponent.fromLegacyText(ArenaGenerator.replacePlayerPlaceholders(this.owner, " \n{coloredName} §do convidou para a sua party!\n"));
        BaseComponent[] click = TextComponent.fromLegacyText(ArenaGenerator.replacePlayerPlaceholders(this.owner, "§dClique para "));
        TextComponent accept;
        (accept = new TextComponent("§a§lAceitar ")).setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party aceitar " + this.owner.getName()));
        click[click.length - 1].addExtra(accept);
        for (BaseComponent component : TextComponent.fromLegacyText(ArenaGenerator.replacePlayerPlaceholders(this.owner, "§dou para"))) {
            click[click.length - 1].addExtra(component);
        }
        TextComponent refuse;
        (refuse = new TextComponent("§c§l Negar")).setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party negar " + this.owner.getName()));
        click[click.length - 1].addExtra(refuse);
        for (BaseComponent end : TextComponent.fromLegacyText("§d!\n ")) {
            click[click.length - 1].addExtra(end);
        }
        for (BaseComponent cl : click) {
            init[init.length - 1].addExtra(cl);
        }
        player.spigot().sendMessage(init);
    }

    public final void broadcast(String message) {
        this.members.forEach(member -> {
            member.sendMessage(message);
        });
    }

    public final boolean hasInvite(Player player) {
        return this.invites.containsKey(player);
    }

    private boolean isMember(Player player) {
        return this.members.contains(player);
    }

    public final boolean isOwner(Player player) {
        return this.owner.equals(player);
    }

    /**
     * True when any member other than the owner has an account with an arena set; the owner's own
     * arena is not looked at.
     */
    public final boolean isBusy() {
        for (Player member : getMembersExceptOwner(false)) {
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(member);
            if (account.getArena() != null) {
                return true;
            }
        }
        return false;
    }

    public final int getSize() {
        return this.members.size();
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final Player getOwner() {
        return this.owner;
    }

    public final List<Player> getMembersExceptOwner(boolean bypass) {
        // A new list is built on each call, so callers can change it without touching members.
        List<Player> list = new ArrayList<>(this.members.size());
        for (Player player : this.members) {
            if (!this.isOwner(player)) {
                list.add(player);
            }
        }
        return list;
    }

    /**
     * Colored names of the non-owner members, in join order.
     */
    public final List<String> getMemberNames(boolean bypass) {
        List<String> list = new ArrayList<>(this.members.size());
        for (Player player : this.members) {
            if (!this.isOwner(player)) {
                list.add(ArenaGenerator.getColoredPlayerName(player));
            }
        }
        return list;
    }

    /**
     * Registry of live parties; create adds to it and unregister removes from it.
     */
    private static List<Party> parties = new ArrayList<>();

    public static Party create(Player owner) {
        Party party = new Party(owner);
        parties.add(party);
        // The timer starts on the first create and stays in the static field from then on, running
        // every 20 ticks from tick 0, so a stale invite disappears within about one second at
        // normal tick rate.
        if (clearTask == null) {
            clearTask = new BukkitRunnable() {
                public final void run() {
                    Party.getParties().forEach(party -> {
                        party.clear();
                    });
                }
            }.runTaskTimer(BedWars.getInstance(), 0L, 20L);
        }
        return party;
    }

    /**
     * Removal from the registry comes before destroy, so findByMember no longer returns the party
     * once it is emptied.
     */
    private static void unregister(Party party) {
        parties.remove(party);
        party.destroy();
    }

    /**
     * Null until the first party is created.
     */
    private static BukkitTask clearTask;

    /**
     * Linear scan that returns the first party containing the player, or null when none does.
     */
    public static Party findByMember(Player player) {
        for (Party party : parties) {
            if (party.isMember(player)) {
                return party;
            }
        }
        return null;
    }

    /**
     * Returns a snapshot, so the timer and other callers iterate without seeing later create or
     * unregister calls.
     */
    public static List<Party> getParties() {
        return ImmutableList.copyOf(parties);
    }
}
