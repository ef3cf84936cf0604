// Stand-in: Bukkit 1.8 WorldCreator; createWorld() loads (or makes) the world of that folder.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) { this.name = name; }

    public static WorldCreator name(String name) { return new WorldCreator(name); }

    public String name() { return name; }

    public WorldCreator generateStructures(boolean b) { return this; }

    public World createWorld() { return Bukkit.getServer().createWorld(this); }
}
