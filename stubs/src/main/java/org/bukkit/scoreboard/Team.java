// Stand-in: Bukkit 1.8 Team (prefix and suffix of at most 16 characters, entries).
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
    private final Scoreboard board;
    private final String name;
    private String prefix = "", suffix = "";
    private final Set<String> entries = new LinkedHashSet<>();
    private boolean registered = true;

    Team(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    private void check() {
        if (!registered)
            throw new IllegalStateException("Unregistered scoreboard component");
    }

    /**
     * These getters skip the unregistered check here, whereas Bukkit's teams throw
     * IllegalStateException after unregister.
     */
    public String getName() { return name; }

    public String getPrefix() { return prefix; }

    public void setPrefix(String s) {
        check();
        if (s == null || s.length() > 16)
            throw new IllegalArgumentException("Prefix '" + s + "' is longer than the limit of 16 characters");
        prefix = s;
    }

    public String getSuffix() { return suffix; }

    public void setSuffix(String s) {
        check();
        if (s == null || s.length() > 16)
            throw new IllegalArgumentException("Suffix '" + s + "' is longer than the limit of 16 characters");
        suffix = s;
    }

    /** An entry is in one team of a board at a time. */
    public void addEntry(String entry) {
        check();
        Team old = board.getEntryTeam(entry);
        if (old != null && old != this)
            old.entries.remove(entry);
        entries.add(entry);
    }

    public boolean hasEntry(String entry) { return entries.contains(entry); }

    public void unregister() {
        check();
        board.removeTeam(this);
        registered = false;
    }
}
