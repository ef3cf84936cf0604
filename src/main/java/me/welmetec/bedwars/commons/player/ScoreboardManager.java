/*
 * Contract for per-account scoreboard handling, typed to Account subtypes; reset alone takes no
 * account.
 */
package me.welmetec.bedwars.commons.player;

public interface ScoreboardManager<T extends Account> {

    void display(T account);

    void remove(T account);

    void refresh(T account);

    void reset();
}
