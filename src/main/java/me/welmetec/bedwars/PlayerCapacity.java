/*
 * The player count and capacity that server selectors compare.
 */
package me.welmetec.bedwars;

public interface PlayerCapacity {

    int getPlayerCount();

    int getCapacity();
}
