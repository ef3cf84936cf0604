package me.welmetec.bedwars;

import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One player's sidebar on a scoreboard of its own. Rows are ScoreboardLine objects keyed by their
 * score (1 to 15, the highest on top); the title cycles through the frames of an ArenaController.
 */
public class Sidebar {

	private Player player;
	private ArenaController title;
	private Scoreboard scoreboard;
	private Objective objective;
	private TreeMap<Integer, ScoreboardLine> lines = new TreeMap<>();

	/**
	 * Builds the scoreboard and its sidebar objective; show() does it too when this did not run.
	 */
	public final Sidebar prepare() {
		if (this.scoreboard == null) {
			this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
			this.objective = this.scoreboard.registerNewObjective("bedwars", "dummy");
			this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			this.objective.setDisplayName(this.title != null ? this.title.next() : "");
		}
		return this;
	}

	public final Sidebar setPlayer(Player player) {
		this.player = player;
		return this;
	}

	public final Sidebar setTitle(ArenaController title) {
		this.title = title;
		if (this.objective != null)
			this.objective.setDisplayName(title.next());
		return this;
	}

	/**
	 * Adds a row under a score one above the highest so far.
	 */
	public final Sidebar addLine(String text) {
		return this.setLine(this.lines.isEmpty() ? 1 : this.lines.lastKey() + 1, text);
	}

	/**
	 * Sets the row of that score; it is drawn at once when the scoreboard exists, otherwise by
	 * show(). Text over 32 characters throws, as ScoreboardLine.setValue does.
	 */
	public final Sidebar setLine(int score, String text) {
		ScoreboardLine line;
		if ((line = this.lines.get(score)) == null)
			this.lines.put(score, line = new ScoreboardLine(this, "line" + score, score));
		line.setValue(text);
		if (this.scoreboard != null)
			line.update();
		return this;
	}

	public final Sidebar blankLine(int score) {
		return this.setLine(score, "");
	}

	public final void clearLines() {
		// destroy() needs the scoreboard only when there is one; rows never drawn just go.
		this.lines.values().forEach(ScoreboardLine::destroy);
		this.lines.clear();
	}

	/**
	 * Puts the sidebar on the player with every row drawn.
	 */
	public final void show() {
		this.prepare();
		this.lines.values().forEach(ScoreboardLine::update);
		this.player.setScoreboard(this.scoreboard);
	}

	/**
	 * Redraws the rows as they are; SidebarScoreboards overrides it to rebuild them.
	 */
	public void update() {
		if (this.scoreboard != null)
			this.lines.values().forEach(ScoreboardLine::update);
	}

	/**
	 * Shows the next title frame.
	 */
	public final void scroll() {
		if (this.objective != null && this.title != null)
			this.objective.setDisplayName(this.title.next());
	}

	/**
	 * Removes the rows and the objective; the player goes back to the main scoreboard.
	 */
	public final void destroy() {
		if (this.scoreboard == null)
			return;
		this.clearLines();
		this.objective.unregister();
		if (this.player != null && this.player.isOnline())
			this.player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		this.objective = null;
		this.scoreboard = null;
	}

	public final Scoreboard getScoreboard() {
		return this.scoreboard;
	}

	public final Objective getObjective() {
		return this.objective;
	}
}
