// Stand-in server: where everything is printed. What a player receives is "[<player>] <text>" (one
// line each), the server's own lines "[Server] <text>", the console sender's "[CONSOLE] <text>".
//
// Hooks for the companion stand-ins (TCommons' NMS and Sound): title, actionBar, tabList, sound,
// glow (an item with the enchantment glint, compared by ItemMeta.equals).
package standin;

import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Out {
    private static volatile PrintStream out = System.out;

    private Out() {
    }

    public static void setStream(PrintStream stream) { out = stream; }

    public static PrintStream stream() { return out; }

    /** Prints what an online player receives, line by line. */
    public static void to(Player player, String text) {
        if (!player.isOnline())
            return;
        synchronized (Out.class) {
            for (String line : text.split("\n", -1))
                out.println("[" + player.getName() + "] " + line);
            out.flush();
        }
    }

    public static void server(String text) {
        synchronized (Out.class) {
            out.println("[Server] " + text);
            out.flush();
        }
    }

    public static void error(String text, Throwable t) {
        synchronized (Out.class) {
            out.println("[Server] ERROR " + text);
            if (t != null)
                t.printStackTrace(out);
            out.flush();
        }
    }

    /** A logger whose records are printed as "[Server] [<name>] <message>". */
    public static Logger logger(String name) {
        Logger l = Logger.getLogger("standin." + name);
        l.setUseParentHandlers(false);
        for (Handler h : l.getHandlers())
            l.removeHandler(h);
        l.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String msg = r.getMessage();
                if (r.getParameters() != null)
                    msg = java.text.MessageFormat.format(msg, r.getParameters());
                String lvl = r.getLevel() == Level.INFO ? "" : r.getLevel() + " ";
                if (r.getThrown() != null)
                    error("[" + name + "] " + lvl + msg, r.getThrown());
                else
                    server("[" + name + "] " + lvl + msg);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return l;
    }

    // ---- hooks for TCommons' NMS / Sound stand-ins ----

    /** A title and subtitle (either may be null): "[p] title: <title> | subtitle: <subtitle>". */
    public static void title(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        StringBuilder sb = new StringBuilder();
        if (title != null)
            sb.append("title: ").append(title);
        if (subtitle != null)
            sb.append(sb.length() > 0 ? " | " : "").append("subtitle: ").append(subtitle);
        to(player, sb.toString());
    }

    /** "[p] actionbar: <text>". */
    public static void actionBar(Player player, String text) { to(player, "actionbar: " + text); }

    /** "[p] tab header: <header> | footer: <footer>". */
    public static void tabList(Player player, String header, String footer) {
        to(player, "tab header: " + header + " | footer: " + footer);
    }

    /** "[p] sound: <name> <volume> <pitch>". */
    public static void sound(Player player, String sound, float volume, float pitch) {
        to(player, "sound: " + sound + " " + volume + " " + pitch);
    }

    /** Gives the item the enchantment glint (no enchantment); returns the same stack. */
    public static ItemStack glow(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setGlint(true);
            item.setItemMeta(meta);
        }
        return item;
    }
}
