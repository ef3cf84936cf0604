/*
 * A single check for whether a server currently accepts players.
 */
package me.welmetec.bedwars;

public interface Joinable {

    boolean isJoinable();
}
