// Stand-in: Bukkit 1.8 Objective (a display name of at most 32 characters and scores by entry).
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard board;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private boolean registered = true;

    Objective(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    private void check() {
        if (!registered)
            throw new IllegalStateException("Unregistered scoreboard component");
    }

    /**
     * getName and getDisplayName skip the unregistered check here, so they keep answering after
     * unregister. Bukkit's objectives throw IllegalStateException instead.
     */
    public String getName() { return name; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String s) {
        check();
        if (s == null || s.length() > 32)
            throw new IllegalArgumentException("Display name '" + s + "' is longer than the limit of 32 characters");
        displayName = s;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        check();
        this.slot = slot;
        board.setSlot(slot, this);
    }

    public Score getScore(String entry) {
        check();
        return new Score(this, entry);
    }

    /** Entry → score for the entries that have one. */
    public Map<String, Integer> scores() { return scores; }

    public void unregister() {
        check();
        board.removeObjective(this);
        registered = false;
    }
}
