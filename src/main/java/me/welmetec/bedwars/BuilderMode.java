/*
 * Keeps a shared static list of players in builder mode. toggleBuilder flips a player's membership
 * and tells them the new state, clear removes a player silently, and isBuilder checks membership
 * by Player equality.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class BuilderMode {
    private static List<Player> builders = new ArrayList<>();

    public static void toggleBuilder(Player player) {
        if (isBuilder(player)) {
            builders.remove(player);
            player.sendMessage("§6[TBedWars] §cVocê desativou o modo construtor.");
        } else {
            builders.add(player);
            player.sendMessage("§6[TBedWars] §aVocê ativou o modo construtor.");
        }

    }

    /**
     * Removes without sending a message, and does nothing if the player was not a builder.
     */
    public static void clear(Player player) {
        builders.remove(player);
    }

    public static boolean isBuilder(Player player) {
        return builders.contains(player);
    }
}
