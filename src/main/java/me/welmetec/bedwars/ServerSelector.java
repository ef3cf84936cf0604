/*
 * Chooses one server from a group, or null if none fits.
 */
package me.welmetec.bedwars;

public interface ServerSelector<T extends Joinable> {

    T select();
}
