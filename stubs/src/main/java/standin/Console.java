// Stand-in server: the console (placeholder until the verbs land).
package standin;

import org.bukkit.entity.Player;

public final class Console {
    private Console() {
    }

    /** A player's command line ("/label args"): PlayerCommandPreprocessEvent, then the command map. */
    public static void command(Player p, String line) {
        org.bukkit.event.player.PlayerCommandPreprocessEvent evt = new org.bukkit.event.player.PlayerCommandPreprocessEvent(p, line);
        org.bukkit.Bukkit.getPluginManager().callEvent(evt);
        if (evt.isCancelled())
            return;
        evt.getPlayer().getServer().dispatchCommand(evt.getPlayer(), evt.getMessage().substring(1));
    }

    public static void main(String[] args) {
    }
}
