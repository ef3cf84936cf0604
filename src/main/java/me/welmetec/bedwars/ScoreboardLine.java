/*
 * Draws one sidebar row using a scoreboard team. The row's entry is an invisible colour code that
 * is unique to its line number, and the visible text is split across the team's 16-character
 * prefix and suffix. setValue must be called before update, because update uses the entry, prefix
 * and suffix it computes. After destroy, the fields are null, so update fails. createCage is a
 * separate command helper that saves a scanned cage to a file.
 */
package me.welmetec.bedwars;

import me.welmetec.bedwars.commons.player.Cage;

import org.bukkit.ChatColor;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class ScoreboardLine {

    private Sidebar board;
    private String name;
    private String prefix;
    private String entry;
    private String suffix;
    private int line;

    protected ScoreboardLine(Sidebar board, String name, int line) {
        this.name = name;
        this.line = line;
        this.board = board;
    }

    public final void destroy() {
        // Removes the entry's score and the team with this name, then clears every field.
        if (board.getScoreboard() != null) {
            board.getScoreboard().resetScores(entry);
            Team t = board.getScoreboard().getTeam(name);
            if (t != null) {
                t.unregister();
            }
        }
        board = null;
        name = null;
        prefix = null;
        entry = null;
        suffix = null;
        line = -1;
    }

    public final void update() {
        // Reuses or registers the team named after this row, sets its text, and then gives the
        // entry a score equal to the line number, which decides where the row appears.
        Team t = board.getScoreboard().getTeam(name);
        if (t == null) {
            t = board.getScoreboard().registerNewTeam(name);
        }
        t.setPrefix(prefix);
        if (!t.hasEntry(entry)) {
            t.addEntry(entry);
        }
        t.setSuffix(suffix);

        board.getObjective().getScore(entry).setScore(line);
    }

    public final void setValue(String value) {
        // The 32-character limit is checked before colour translation, and the text is then split
        // as prefix(16) + suffix(16).
        if (value.length() <= 32) {
            value = StringUtil.translateAlternateColorCodes('&', value);
            this.entry = ChatColor.values()[line - 1].toString() + "§r";
            this.prefix = value.substring(0, Math.min(value.length(), 16));
            // A prefix ending in a lone § at position 16 would split a colour code. The § is
            // dropped, so the prefix is 15 characters and the remainder begins with the full code.
            if (prefix.endsWith("§") && prefix.length() == 16) {
                prefix = prefix.substring(0, prefix.length() - 1);
                value = value.substring(prefix.length());
            } else {
                value = value.substring(Math.min(value.length(), prefix.length()));
            }
            // The suffix starts with the prefix's last colours so that the colour carries over. It
            // is then cut to 16 characters, and a trailing § is removed for the same reason.
            suffix = ChatColor.getLastColors(prefix) + value;
            suffix = suffix.substring(0, Math.min(16, suffix.length()));
            if (suffix.endsWith("§")) {
                suffix = suffix.substring(0, suffix.length() - 1);
            }
        } else {
            throw new IllegalArgumentException("Value too Long! Max of 32 characteres, the value has " + value.length() + " !");
        }
    }

    public ScoreboardLine() {}

    /**
     * Needs a name. It scans the cage under the block the player stands on and saves it to a file
     * of that name in plugins/TBedWars/cages.
     */
    public static void createCage(Player p, String[] args) {
        if (args.length == 0) {
            p.sendMessage("§cUtilize /bw cage <nome>");
            return;
        }
        ConfigFile cageconfig = ConfigFile.getInstance(args[0], "plugins/TBedWars/cages");

        cageconfig.set(args[0], Cage.scanCage(p.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));

        p.sendMessage("§6[TBedWars] §aCage gerada com sucesso.");
    }
}
