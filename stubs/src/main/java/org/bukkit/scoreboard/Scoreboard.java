// Stand-in: Bukkit 1.8 Scoreboard (teams, objectives, display slots).
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);

    public Team registerNewTeam(String name) {
        if (name == null || name.length() > 16)
            throw new IllegalArgumentException("Team name '" + name + "' is longer than the limit of 16 characters");
        if (teams.containsKey(name))
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team t = new Team(this, name);
        teams.put(name, t);
        return t;
    }

    /**
     * A null name gives null here, while Bukkit throws IllegalArgumentException.
     */
    public Team getTeam(String name) { return teams.get(name); }

    void removeTeam(Team t) { teams.remove(t.getName()); }

    /** The team holding that entry. */
    public Team getEntryTeam(String entry) {
        for (Team t : teams.values())
            if (t.hasEntry(entry))
                return t;
        return null;
    }

    /**
     * The criteria argument is ignored here: it is neither null-checked nor stored, unlike Bukkit.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (name == null || name.length() > 16)
            throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
        if (objectives.containsKey(name))
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective o = new Objective(this, name);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(DisplaySlot slot) { return slots.get(slot); }

    void setSlot(DisplaySlot slot, Objective o) {
        slots.values().remove(o);
        if (slot != null)
            slots.put(slot, o);
    }

    void removeObjective(Objective o) {
        objectives.remove(o.getName());
        slots.values().remove(o);
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values())
            o.scores().remove(entry);
    }
}
