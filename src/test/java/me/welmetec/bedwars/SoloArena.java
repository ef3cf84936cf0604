package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

/**
 * Console lines that build a solo arena "arena1" through the /bw setup items: a stone floor, four
 * teams along x (spawn at x,70,5 above the floor, bed at x,61,12-13, generator at x,61,3), an item
 * shop (entity 9), an upgrades shop (entity 12), a diamond and an emerald generator, and a solo
 * play NPC (entity 2) in the lobby world. Players join through that NPC.
 */
final class SoloArena {

    static final int[] TEAM_X = { 5, 15, 25, 35 };

    static String[] build() {
        List<String> l = new ArrayList<>(List.of("mkworld arena1", "join Admin", "op Admin", "cmd Admin /bw lw arena1",
                "cmd Admin /bw wtp arena1", "fill arena1 0 60 0 40 60 40 STONE"));
        for (int x : TEAM_X) {
            l.add("setblock arena1 " + x + " 61 12 BED_BLOCK:0");
            l.add("setblock arena1 " + x + " 61 13 BED_BLOCK:8");
        }
        l.addAll(List.of("cmd Admin /bw create solo Teste", "slot Admin 0", "use Admin left 0 60 0",
                "use Admin right 40 80 40", "slot Admin 7", "use Admin right", "tick 70", "cmd Admin /bw spawn"));
        for (int x : TEAM_X) {
            l.addAll(List.of("slot Admin 0", "use Admin right " + x + " 70 5", "slot Admin 1", "use Admin right " + x + " 61 12",
                    "slot Admin 2", "use Admin right " + x + " 61 3", "slot Admin 7", "use Admin right"));
        }
        l.addAll(List.of("slot Admin 8", "use Admin right", "tp Admin arena1 20 61 20", "cmd Admin /bw shop items",
                "tp Admin arena1 22 61 20", "cmd Admin /bw shop upgrades", "tp Admin arena1 20 61 30",
                "cmd Admin /bw gen diamond", "tp Admin arena1 30 61 30", "cmd Admin /bw gen emerald",
                "tp Admin world 0 100 0", "cmd Admin /bw ng add solo 1"));
        return l.toArray(new String[0]);
    }

    /** Each player joins the server (if asked) and the arena through the play NPC. */
    static String[] join(boolean login, String... players) {
        List<String> l = new ArrayList<>();
        for (String p : players) {
            if (login)
                l.add("join " + p);
            l.add("interact " + p + " 2");
            l.add("click " + p + " 12");
        }
        return l.toArray(new String[0]);
    }

    private SoloArena() {
    }
}
