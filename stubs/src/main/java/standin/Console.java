// Stand-in server: start/stop and the console (one command a line, verbs in shared/host.md).
// Programmatic use (tests):  Console c = Console.start(serverRoot, printStream); c.run("join alice");
// ... c.stop();  everything a player receives is printed to the stream as "[<player>] <text>".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class Console {
    /** The companion stand-ins, loaded first by class name when present (system property standin.without leaves some out). */
    private static final String[][] COMPANIONS = { { "me.welmetec.commons.bukkit.TCommonsPlugin", "TCommons" },
            { "me.welmetec.cash.TCashPlugin", "TCash" }, { "me.welmetec.collectibles.TCollectiblesPlugin", "TCollectibles" },
            { "net.citizensnpcs.CitizensPlugin", "Citizens" } };

    private final File root;
    private final Server server;
    private final PingServer ping;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private boolean stopped;

    private Console(File root, Server server) {
        this.root = root;
        this.server = server;
        this.ping = new PingServer(server);
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts a server in that folder, printing to out: world "world", companions, plug-ins, ping. */
    public static Console start(File serverRoot, PrintStream out) {
        Out.setStream(out);
        serverRoot.mkdirs();
        Properties props = properties(serverRoot);
        Server server = new Server(serverRoot, props);
        Bukkit.setServer(server);
        Console c = new Console(serverRoot, server);
        Out.server("Starting stand-in server " + server.getVersion() + " in " + serverRoot.getAbsolutePath());
        server.createWorld(new WorldCreator("world"));
        c.loadPlugins();
        for (JavaPlugin p : c.plugins) {
            try {
                p.onLoad();
            } catch (Throwable t) {
                Out.error("Error occurred while loading " + p.getDescription().getFullName(), t);
            }
        }
        for (JavaPlugin p : c.plugins)
            server.getPluginManager().enablePlugin(p);
        c.ping.start();
        Out.server("Done");
        return c;
    }

    private static Properties properties(File root) {
        Properties p = new Properties();
        File f = new File(root, "server.properties");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                Out.error("Could not read " + f, e);
            }
        } else {
            // A missing file is written with only these four keys. The real server writes its full
            // default set and leaves server-ip empty.
            p.setProperty("server-ip", "127.0.0.1");
            p.setProperty("server-port", "25565");
            p.setProperty("motd", "A Minecraft Server");
            p.setProperty("max-players", "20");
            try (OutputStream o = new FileOutputStream(f)) {
                p.store(o, "Minecraft server properties (stand-in)");
            } catch (IOException e) {
                Out.error("Could not write " + f, e);
            }
        }
        return p;
    }

    private void loadPlugins() {
        Set<String> without = new HashSet<>();
        for (String s : System.getProperty("standin.without", "").split(","))
            if (!s.trim().isEmpty())
                without.add(s.trim());
        for (String[] c : COMPANIONS) {
            if (without.contains(c[1]))
                continue;
            Class<?> cls;
            try {
                cls = Class.forName(c[0], true, Console.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            add(cls, new PluginDescriptionFile(c[1], "1.0", c[0]), null);
        }
        // plug-in jars of plugins/, then plugin.yml found on the classpath (tests); softdepend order
        Map<String, Object[]> found = new LinkedHashMap<>();
        File[] jars = new File(root, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try (JarFile jf = new JarFile(jar)) {
                    ZipEntry e = jf.getEntry("plugin.yml");
                    if (e == null)
                        continue;
                    PluginDescriptionFile d;
                    try (InputStream in = jf.getInputStream(e)) {
                        d = new PluginDescriptionFile(in);
                    }
                    if (!without.contains(d.getName()) && !found.containsKey(d.getName()))
                        found.put(d.getName(), new Object[] { d, jar, null });
                } catch (Exception e) {
                    Out.error("Could not load '" + jar + "' in folder 'plugins'", e);
                }
            }
        }
        // Unlike the real server, plugin.yml files on the classpath also count here, and a name
        // already found in plugins/ keeps its jar.
        try {
            Enumeration<URL> urls = ClassLoader.getSystemResources("plugin.yml");
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                try (InputStream in = u.openStream()) {
                    PluginDescriptionFile d = new PluginDescriptionFile(in);
                    if (!without.contains(d.getName()) && !found.containsKey(d.getName()))
                        found.put(d.getName(), new Object[] { d, sourceOf(u), ClassLoader.getSystemClassLoader() });
                } catch (Exception e) {
                    Out.error("Could not read " + u, e);
                }
            }
        } catch (IOException e) {
            Out.error("Could not look for plugin.yml on the classpath", e);
        }
        List<String> order = new ArrayList<>();
        Set<String> names = found.keySet();
        while (order.size() < names.size()) {
            boolean progress = false;
            for (String n : names) {
                if (order.contains(n))
                    continue;
                PluginDescriptionFile d = (PluginDescriptionFile) found.get(n)[0];
                boolean ready = true;
                for (String dep : concat(d.getDepend(), d.getSoftDepend()))
                    if (names.contains(dep) && !order.contains(dep))
                        ready = false;
                if (ready) {
                    order.add(n);
                    progress = true;
                }
            }
            // Plug-ins left in a dependency cycle are loaded anyway in found order, where the real
            // server reports the circular dependency instead.
            if (!progress)
                for (String n : names)
                    if (!order.contains(n))
                        order.add(n);
        }
        for (String n : order) {
            Object[] f = found.get(n);
            PluginDescriptionFile d = (PluginDescriptionFile) f[0];
            File file = (File) f[1];
            try {
                ClassLoader loader = f[2] != null ? (ClassLoader) f[2]
                        : new URLClassLoader(new URL[] { file.toURI().toURL() }, Console.class.getClassLoader());
                add(Class.forName(d.getMain(), true, loader), d, file);
            } catch (Throwable e) {
                Out.error("Could not load plugin " + d.getName() + " (main " + d.getMain() + ")", e);
            }
        }
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }

    /** The jar or folder a classpath resource lives in. */
    private static File sourceOf(URL u) {
        try {
            String s = u.toString();
            if (s.startsWith("jar:"))
                return new File(new URL(s.substring(4, s.indexOf("!/"))).toURI());
            return new File(u.toURI()).getParentFile();
        } catch (Exception e) {
            return null;
        }
    }

    private void add(Class<?> cls, PluginDescriptionFile d, File file) {
        try {
            JavaPlugin p = (JavaPlugin) cls.getDeclaredConstructor().newInstance();
            p.init(d, new File(root, "plugins/" + d.getName()), file);
            server.getPluginManager().addPlugin(p);
            plugins.add(p);
            Out.server("Loading " + d.getFullName());
        } catch (Throwable t) {
            Out.error("Could not load plugin " + d.getName(), t);
        }
    }

    /** Disables the plug-ins (reverse order), saves the worlds that save, lets the players go. */
    public synchronized void stop() {
        if (stopped)
            return;
        stopped = true;
        Out.server("Stopping server");
        server.getPluginManager().disablePlugins();
        for (Player p : server.getOnlinePlayers()) {
            Out.to(p, "kicked: Server closed");
            p.setOnline(false);
        }
        for (World w : server.getWorlds())
            if (w.isAutoSave())
                w.save();
        server.getScheduler().shutdown();
        ping.stop();
        Out.server("Stopped");
    }

    /** Reads the console from standard input in the current folder; "stop" or end of input stops. */
    public static void main(String[] args) throws IOException {
        Console c = start(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!c.stopped && (line = in.readLine()) != null)
            c.run(line);
        c.stop();
        System.out.flush();
        System.exit(0);
    }

    // ---------------------------------------------------------------- console verbs

    /** Runs one console line; errors are printed, never thrown. */
    public synchronized void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
            return;
        Out.stream().println("> " + line);
        String[] a = line.split("\\s+");
        try {
            exec(a[0].toLowerCase(Locale.ROOT), a, line);
        } catch (Usage u) {
            Out.server("usage: " + u.getMessage());
        } catch (Throwable t) {
            Out.error("console line '" + line + "' failed", t);
        }
        Out.stream().flush();
    }

    private static final class Usage extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Usage(String m) {
            super(m);
        }
    }

    private void need(String[] a, int n, String usage) {
        if (a.length < n)
            throw new Usage(usage);
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null)
            throw new Usage("no player " + name + " online");
        return p;
    }

    private World world(String name) {
        World w = server.getWorld(name);
        if (w == null)
            throw new Usage("no world " + name + " loaded");
        return w;
    }

    private static String rest(String line, int words) {
        String s = line.trim();
        for (int i = 0; i < words; i++) {
            int sp = s.indexOf(' ');
            if (sp < 0)
                return "";
            s = s.substring(sp + 1).trim();
        }
        return s;
    }

    /** "MATERIAL[:data]" (names or numeric ids). */
    private static int[] material(String s) {
        String[] p = s.split(":");
        Material m = Material.matchMaterial(p[0]);
        if (m == null)
            throw new Usage("unknown material " + p[0]);
        return new int[] { m.getId(), p.length > 1 ? Integer.parseInt(p[1]) : 0 };
    }

    private void exec(String verb, String[] a, String line) throws Exception {
        switch (verb) {
        case "join": need(a, 2, "join <player>"); join(a[1]); break;
        case "quit": need(a, 2, "quit <player>"); server.quit(player(a[1]), "\u00A7e" + a[1] + " left the game."); break;
        case "kick": need(a, 2, "kick <player> [reason]");
            server.kick(player(a[1]), a.length > 2 ? rest(line, 2) : "Kicked by an operator."); break;
        case "op": need(a, 2, "op <player>"); player(a[1]).setOp(true); Out.server("Opped " + a[1]); break;
        case "perm": need(a, 3, "perm <player> <node>"); player(a[1]).addPermission(a[2]);
            Out.server(a[1] + " has permission " + a[2]); break;
        case "cmd": need(a, 3, "cmd <player> </command args>");
            String c = rest(line, 2);
            command(player(a[1]), c.startsWith("/") ? c : "/" + c); break;
        case "console": need(a, 2, "console <command args>"); server.dispatchCommand(server.getConsoleSender(), rest(line, 1)); break;
        case "chat": need(a, 3, "chat <player> <text>"); server.chat(player(a[1]), rest(line, 2)); break;
        case "slot": need(a, 3, "slot <player> <0-8>"); player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2])); break;
        case "give": need(a, 3, "give <player> <MATERIAL[:data]> [amount]"); give(player(a[1]), a); break;
        case "use": need(a, 3, "use <player> <left|right> [x y z]"); use(player(a[1]), a); break;
        case "click": need(a, 3, "click <player> <raw slot> [left|right|shift] [hotbar key]"); click(player(a[1]), a); break;
        case "close": need(a, 2, "close <player>"); player(a[1]).closeInventory(); break;
        case "drop": need(a, 2, "drop <player>"); drop(player(a[1])); break;
        case "interact": need(a, 3, "interact <player> <entity id>"); interact(player(a[1]), Integer.parseInt(a[2])); break;
        case "tp": need(a, 6, "tp <player> <world> <x> <y> <z> [yaw pitch]"); tp(player(a[1]), a); break;
        case "place": need(a, 6, "place <player> <x> <y> <z> <MATERIAL[:data]>"); place(player(a[1]), a); break;
        case "break": need(a, 5, "break <player> <x> <y> <z>"); breakBlock(player(a[1]), a); break;
        case "setblock": need(a, 6, "setblock <world> <x> <y> <z> <MATERIAL[:data]>");
            int[] m = material(a[5]);
            world(a[1]).setBlock(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), m[0], m[1]); break;
        case "fill": need(a, 9, "fill <world> <x1 y1 z1> <x2 y2 z2> <MATERIAL[:data]>"); fill(a); break;
        case "mkworld": need(a, 2, "mkworld <name>"); new File(root, a[1]).mkdirs(); Out.server("world folder " + a[1] + " made"); break;
        case "worlds": worlds(); break;
        case "hit": need(a, 4, "hit <attacker> <victim> <damage> [arrow]"); hit(a); break;
        case "damage": need(a, 4, "damage <player> <cause> <amount>"); damage(a); break;
        case "inv": need(a, 2, "inv <player>"); inv(player(a[1])); break;
        case "board": need(a, 2, "board <player>"); board(player(a[1])); break;
        case "entities": need(a, 2, "entities <world>"); entities(world(a[1])); break;
        case "block": need(a, 5, "block <world> <x> <y> <z>"); block(a); break;
        case "tick": int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
            for (int i = 0; i < n; i++)
                Ticker.tick(server);
            Out.server("tick " + server.getScheduler().getCurrentTick()); break;
        case "sleep": need(a, 2, "sleep <ms>"); Thread.sleep(Long.parseLong(a[1])); break;
        case "stop": stop(); break;
        default: Out.server("unknown console verb: " + verb);
        }
    }

    // ---- players ----
    private void join(String name) throws IOException {
        if (server.getPlayerExact(name) != null)
            throw new Usage(name + " is already online");
        World w = server.getWorlds().get(0);
        // Every join starts at the first world's spawn, while the game puts a returning player
        // back where they left.
        Player p = new Player(name, w.getSpawnLocation(), true);
        PlayerLoginEvent login = new PlayerLoginEvent(p);
        if (server.getOnlinePlayers().size() >= server.getMaxPlayers())
            login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
        // Only PlayerLoginEvent and PlayerJoinEvent are fired here. The pre-login events of the
        // real server never are.
        server.getPluginManager().callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            p.setOnline(false);
            Out.server(name + " was refused (" + login.getResult() + "): " + login.getKickMessage());
            return;
        }
        server.addOnline(p);
        w.addEntity(p);
        Out.server(name + " joined the game");
        PlayerJoinEvent join = new PlayerJoinEvent(p, "\u00A7e" + name + " joined the game.");
        server.getPluginManager().callEvent(join);
        if (join.getJoinMessage() != null && !join.getJoinMessage().isEmpty() && p.isOnline())
            server.broadcastMessage(join.getJoinMessage());
    }

    /** A player's command line ("/label args"): PlayerCommandPreprocessEvent, then the command map. */
    public static void command(Player p, String line) {
        PlayerCommandPreprocessEvent evt = new PlayerCommandPreprocessEvent(p, line);
        Bukkit.getPluginManager().callEvent(evt);
        if (evt.isCancelled())
            return;
        Out.server(evt.getPlayer().getName() + " issued server command: " + evt.getMessage());
        evt.getPlayer().getServer().dispatchCommand(evt.getPlayer(), evt.getMessage().substring(1));
    }

    private void give(Player p, String[] a) {
        int[] m = material(a[2]);
        int amount = a.length > 3 ? Integer.parseInt(a[3]) : 1;
        Map<Integer, ItemStack> left = p.getInventory().addItem(new ItemStack(m[0], amount, (short) m[1]));
        Out.server("gave " + Material.getMaterial(m[0]) + " x " + amount + " to " + p.getName() + (left.isEmpty() ? "" : " (no room)"));
    }

    private void use(Player p, String[] a) {
        boolean right = a[2].equalsIgnoreCase("right");
        Block b = null;
        if (a.length >= 6)
            b = p.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
        Action action = b == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR)
                : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
        ItemStack item = p.getItemInHand().getType() == Material.AIR ? null : p.getItemInHand();
        if (action == Action.RIGHT_CLICK_AIR && item == null) {
            Out.server(p.getName() + " right-clicks the air with an empty hand: nothing is sent");
            return;
        }
        PlayerInteractEvent evt = new PlayerInteractEvent(p, action, b);
        server.getPluginManager().callEvent(evt);
        Out.server(p.getName() + " " + action + (evt.isCancelled() ? " (cancelled)" : ""));
        if (b != null && right && item != null && item.getType() == Material.FLINT_AND_STEEL
                && evt.useItemInHand() != org.bukkit.event.Event.Result.DENY) {
            // Lighting fire here does not wear down the flint and steel, as the game does outside
            // creative.
            Block up = b.getRelative(BlockFace.UP);
            if (up.getType() == Material.AIR) {
                BlockIgniteEvent ig = new BlockIgniteEvent(up);
                server.getPluginManager().callEvent(ig);
                if (!ig.isCancelled())
                    up.setType(Material.FIRE);
            }
        }
    }

    private void click(Player p, String[] a) {
        InventoryView view = p.getOpenInventory();
        int raw = Integer.parseInt(a[2]);
        String how = a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left";
        int key = -1;
        ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        if (a.length > 4 || how.matches("\\d")) {
            key = Integer.parseInt(a.length > 4 ? a[4] : how);
            type = ClickType.NUMBER_KEY;
        }
        InventoryType.SlotType slotType = raw == -999 ? InventoryType.SlotType.OUTSIDE : view.getSlotType(raw);
        ItemStack current = raw == -999 ? null : view.getItem(raw);
        ItemStack cursor = p.getItemOnCursor().getType() == Material.AIR ? null : p.getItemOnCursor();
        InventoryAction action;
        if (raw == -999)
            action = cursor == null ? InventoryAction.NOTHING : InventoryAction.DROP_ALL_CURSOR;
        else if (type == ClickType.NUMBER_KEY)
            action = InventoryAction.HOTBAR_SWAP;
        else if (type == ClickType.SHIFT_LEFT)
            action = current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        else if (cursor == null)
            action = current == null ? InventoryAction.NOTHING : type == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        else if (current == null)
            action = type == ClickType.RIGHT ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
        else
            action = current.isSimilar(cursor) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent evt = new InventoryClickEvent(view, slotType, raw, type, key);
        server.getPluginManager().callEvent(evt);
        Out.server(p.getName() + " clicked slot " + raw + " " + type + (evt.isCancelled() ? " (cancelled)" : ""));
        if (evt.isCancelled() || action == InventoryAction.NOTHING)
            return;
        Inventory clicked = view.getInventory(raw);
        int slot = raw == -999 ? -1 : view.convertSlot(raw);
        switch (action) {
        case DROP_ALL_CURSOR:
            p.setItemOnCursor(null);
            dropStack(p, cursor);
            break;
        case HOTBAR_SWAP: {
            ItemStack hot = p.getInventory().getItem(key);
            p.getInventory().setItem(key, current);
            clicked.setItem(slot, hot);
            break;
        }
        case MOVE_TO_OTHER_INVENTORY: {
            Inventory target = clicked == view.getTopInventory() || view.getType() == InventoryType.CRAFTING
                    ? view.getBottomInventory() : view.getTopInventory();
            clicked.setItem(slot, null);
            Map<Integer, ItemStack> left = target.addItem(current);
            if (!left.isEmpty())
                clicked.setItem(slot, left.get(0));
            break;
        }
        case PICKUP_ALL:
            p.setItemOnCursor(current);
            clicked.setItem(slot, null);
            break;
        case PICKUP_HALF: {
            int half = (current.getAmount() + 1) / 2;
            ItemStack taken = current.clone();
            taken.setAmount(half);
            p.setItemOnCursor(taken);
            if (current.getAmount() - half <= 0)
                clicked.setItem(slot, null);
            else
                current.setAmount(current.getAmount() - half);
            break;
        }
        case PLACE_ONE: {
            ItemStack one = cursor.clone();
            one.setAmount(1);
            clicked.setItem(slot, one);
            if (cursor.getAmount() <= 1)
                p.setItemOnCursor(null);
            else
                cursor.setAmount(cursor.getAmount() - 1);
            break;
        }
        case PLACE_ALL:
            if (current == null) {
                clicked.setItem(slot, cursor);
                p.setItemOnCursor(null);
            } else {
                int put = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                current.setAmount(current.getAmount() + put);
                if (cursor.getAmount() - put <= 0)
                    p.setItemOnCursor(null);
                else
                    cursor.setAmount(cursor.getAmount() - put);
            }
            break;
        case SWAP_WITH_CURSOR:
            clicked.setItem(slot, cursor);
            p.setItemOnCursor(current);
            break;
        default:
        }
    }

    /** The held stack is thrown: PlayerDropItemEvent (cancelled: it goes back). */
    private void drop(Player p) {
        ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        if (held == null)
            throw new Usage(p.getName() + " holds nothing");
        p.setItemInHand(null);
        dropStack(p, held);
    }

    private void dropStack(Player p, ItemStack stack) {
        Item item = p.getWorld().dropItem(p.getEyeLocation(), stack);
        item.setPickupDelay(40);
        PlayerDropItemEvent evt = new PlayerDropItemEvent(p, item);
        server.getPluginManager().callEvent(evt);
        if (evt.isCancelled()) {
            item.remove();
            p.getInventory().addItem(item.getItemStack());
        }
        Out.server(p.getName() + " dropped " + stack.getType() + " x " + stack.getAmount() + (evt.isCancelled() ? " (cancelled)" : ""));
    }

    private Entity entity(int id) {
        for (World w : server.getWorlds()) {
            Entity e = w.getEntityById(id);
            if (e != null)
                return e;
        }
        throw new Usage("no entity " + id);
    }

    private void interact(Player p, int id) {
        Entity e = entity(id);
        PlayerInteractAtEntityEvent at = new PlayerInteractAtEntityEvent(p, e);
        server.getPluginManager().callEvent(at);
        PlayerInteractEntityEvent evt = new PlayerInteractEntityEvent(p, e);
        server.getPluginManager().callEvent(evt);
        Out.server(p.getName() + " interacted with " + e.getType() + " " + id + (at.isCancelled() || evt.isCancelled() ? " (cancelled)" : ""));
    }

    private void tp(Player p, String[] a) {
        World w = world(a[2]);
        Location to = new Location(w, Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]),
                a.length > 6 ? Float.parseFloat(a[6]) : p.getLocation().getYaw(), a.length > 7 ? Float.parseFloat(a[7]) : p.getLocation().getPitch());
        if (w == p.getWorld()) {
            PlayerMoveEvent evt = new PlayerMoveEvent(p, p.getLocation(), to);
            server.getPluginManager().callEvent(evt);
            if (evt.isCancelled()) {
                Out.server(p.getName() + " move cancelled");
                return;
            }
            to = evt.getTo();
        }
        p.teleport(to);
        Location l = p.getLocation();
        Out.server(p.getName() + " is at " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
    }

    private void place(Player p, String[] a) {
        Block b = p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        int[] m = material(a[5]);
        int oldId = b.getTypeId();
        byte oldData = b.getData();
        ItemStack hand = p.getItemInHand().getType() == Material.AIR ? null : p.getItemInHand();
        // Any material is placed whatever the hand holds, while the game places only the block
        // that the held item makes.
        b.setTypeIdAndData(m[0], (byte) m[1], false);
        BlockPlaceEvent evt = new BlockPlaceEvent(b, p, true);
        server.getPluginManager().callEvent(evt);
        if (evt.isCancelled() || !evt.canBuild()) {
            if (b.getTypeId() == m[0])
                b.setTypeIdAndData(oldId, oldData, false);
            Out.server(p.getName() + " place cancelled");
            return;
        }
        if (hand != null && hand.getTypeId() == m[0] && p.getGameMode() != org.bukkit.GameMode.CREATIVE) {
            if (hand.getAmount() <= 1)
                p.setItemInHand(null);
            else
                hand.setAmount(hand.getAmount() - 1);
        }
        Out.server(p.getName() + " placed " + Material.getMaterial(m[0]) + ":" + m[1] + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
    }

    private void breakBlock(Player p, String[] a) {
        Block b = p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        BlockBreakEvent evt = new BlockBreakEvent(b, p);
        server.getPluginManager().callEvent(evt);
        if (evt.isCancelled()) {
            Out.server(p.getName() + " break cancelled");
            return;
        }
        Material was = b.getType();
        // The broken block drops no items here, unlike breaking in survival in the game.
        b.setTypeId(0);
        Out.server(p.getName() + " broke " + was + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
        Ticker.decayAround(b);
    }

    private void fill(String[] a) {
        World w = world(a[1]);
        int[] c = new int[6];
        for (int i = 0; i < 6; i++)
            c[i] = Integer.parseInt(a[2 + i]);
        int[] m = material(a[8]);
        int n = 0;
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                    w.setBlock(x, y, z, m[0], m[1]);
                    n++;
                }
        Out.server("filled " + n + " blocks");
    }

    private void worlds() {
        for (World w : server.getWorlds())
            Out.server("world " + w.getName() + ": " + w.getPlayers().size() + " players, " + w.getEntities().size() + " entities, "
                    + w.blockMap().size() + " blocks");
    }

    private LivingEntity living(String s) {
        Player p = server.getPlayerExact(s);
        if (p != null)
            return p;
        try {
            Entity e = entity(Integer.parseInt(s));
            if (e instanceof LivingEntity)
                return (LivingEntity) e;
        } catch (NumberFormatException ignored) {
        }
        throw new Usage("no player or living entity " + s);
    }

    private void hit(String[] a) {
        Player attacker = player(a[1]);
        LivingEntity victim = living(a[2]);
        double dmg = Double.parseDouble(a[3]);
        boolean done;
        if (a.length > 4 && a[4].equalsIgnoreCase("arrow")) {
            Arrow arrow = attacker.getWorld().spawn(victim.getEyeLocation(), Arrow.class);
            arrow.setShooter(attacker);
            arrow.setVelocity(victim.getLocation().toVector().subtract(attacker.getLocation().toVector()).normalize().multiply(3));
            done = Combat.damage(victim, arrow, EntityDamageEvent.DamageCause.PROJECTILE, dmg);
            arrow.remove();
        } else
            done = Combat.damage(victim, attacker, EntityDamageEvent.DamageCause.ENTITY_ATTACK, dmg);
        Out.server(a[1] + " hit " + a[2] + (done ? "" : " (cancelled)") + ", health " + victim.getHealth());
    }

    private void damage(String[] a) {
        Player p = player(a[1]);
        EntityDamageEvent.DamageCause cause = EntityDamageEvent.DamageCause.valueOf(a[2].toUpperCase(Locale.ROOT));
        boolean done = Combat.damage(p, null, cause, Double.parseDouble(a[3]));
        Out.server(a[1] + " damaged by " + cause + (done ? "" : " (cancelled)") + ", health " + p.getHealth());
    }

    // ---- views ----
    /** "MATERIAL:data x amount "name" [lore | lore] {ENCH:level} (glowing)". */
    public static String describe(ItemStack i) {
        if (i == null)
            return "empty";
        StringBuilder sb = new StringBuilder().append(i.getType()).append(':').append(i.getDurability()).append(" x ").append(i.getAmount());
        if (i.hasItemMeta()) {
            ItemMeta m = i.getItemMeta();
            if (m.hasDisplayName())
                sb.append(" \"").append(m.getDisplayName()).append('"');
            if (m.hasLore())
                sb.append(" [").append(String.join(" | ", m.getLore())).append(']');
            if (m.hasEnchants()) {
                List<String> es = new ArrayList<>();
                m.getEnchants().forEach((e, l) -> es.add(e.getName() + ":" + l));
                sb.append(" {").append(String.join(", ", es)).append('}');
            }
            if (m.hasGlint())
                sb.append(" (glowing)");
            if (m instanceof org.bukkit.inventory.meta.SkullMeta && ((org.bukkit.inventory.meta.SkullMeta) m).hasOwner())
                sb.append(" owner=").append(((org.bukkit.inventory.meta.SkullMeta) m).getOwner());
            if (m instanceof org.bukkit.inventory.meta.LeatherArmorMeta)
                sb.append(" colour=").append(((org.bukkit.inventory.meta.LeatherArmorMeta) m).getColor());
        }
        return sb.toString();
    }

    private void inv(Player p) {
        PlayerInventory pi = p.getInventory();
        Out.server("inv " + p.getName() + ": held slot " + pi.getHeldItemSlot() + ", health " + p.getHealth() + "/" + p.getMaxHealth()
                + ", food " + p.getFoodLevel() + ", level " + p.getLevel() + ", " + p.getGameMode()
                + ", at " + p.getWorld().getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
        for (int i = 0; i < 9; i++)
            if (pi.getItem(i) != null)
                Out.server("  hotbar " + i + ": " + describe(pi.getItem(i)));
        for (int i = 9; i < 36; i++)
            if (pi.getItem(i) != null)
                Out.server("  inventory " + i + ": " + describe(pi.getItem(i)));
        String[] names = { "boots", "leggings", "chestplate", "helmet" };
        for (int i = 0; i < 4; i++)
            if (pi.getItem(36 + i) != null)
                Out.server("  armour " + names[i] + ": " + describe(pi.getItem(36 + i)));
        if (p.getItemOnCursor().getType() != Material.AIR)
            Out.server("  cursor: " + describe(p.getItemOnCursor()));
        if (p.hasOpenView()) {
            InventoryView v = p.getOpenInventory();
            Out.server("  view \"" + v.getTitle() + "\" (" + v.getTopInventory().getSize() + " slots)");
            for (int i = 0; i < v.getTopInventory().getSize(); i++)
                if (v.getTopInventory().getItem(i) != null)
                    Out.server("    slot " + i + ": " + describe(v.getTopInventory().getItem(i)));
        } else
            Out.server("  no open view");
    }

    private void board(Player p) {
        Scoreboard s = p.getScoreboard();
        Objective o = s == null ? null : s.getObjective(DisplaySlot.SIDEBAR);
        if (o == null) {
            Out.server("board " + p.getName() + ": no sidebar");
            return;
        }
        Out.server("board " + p.getName() + ": " + o.getDisplayName());
        TreeMap<Integer, List<String>> byScore = new TreeMap<>(Collections.reverseOrder());
        for (Map.Entry<String, Integer> e : o.scores().entrySet()) {
            Team t = s.getEntryTeam(e.getKey());
            String text = t == null ? e.getKey() : t.getPrefix() + e.getKey() + t.getSuffix();
            byScore.computeIfAbsent(e.getValue(), k -> new ArrayList<>()).add(text);
        }
        // Every entry is printed here, while the game's sidebar shows at most 15.
        for (Map.Entry<Integer, List<String>> e : byScore.entrySet())
            for (String text : e.getValue())
                Out.server("  " + e.getKey() + ": " + text);
    }

    private void entities(World w) {
        for (Entity e : w.getEntities()) {
            StringBuilder sb = new StringBuilder("entity ").append(e.getEntityId()).append(' ').append(e.getType());
            if (e instanceof Player)
                sb.append(" name=").append(((Player) e).getName());
            if (e.getCustomName() != null)
                sb.append(" customname=\"").append(e.getCustomName()).append('"');
            if (e instanceof Item)
                sb.append(" item=").append(describe(((Item) e).getItemStack()));
            Location l = e.getLocation();
            sb.append(String.format(Locale.ROOT, " at %.2f %.2f %.2f", l.getX(), l.getY(), l.getZ()));
            if (!e.metaStore().isEmpty())
                sb.append(" meta=").append(e.metaStore().keys());
            if (e instanceof org.bukkit.entity.ArmorStand && !((org.bukkit.entity.ArmorStand) e).isVisible() && e.isCustomNameVisible())
                sb.append(" hologram: ").append(e.getCustomName());
            Out.server(sb.toString());
        }
    }

    private void block(String[] a) {
        World w = world(a[1]);
        Block b = w.getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        MetaStore ms = w.blockMeta(b.getX(), b.getY(), b.getZ(), false);
        Out.server("block " + w.getName() + " " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType() + ":" + b.getData()
                + (ms == null || ms.isEmpty() ? "" : " meta=" + ms.keys()));
    }
}
