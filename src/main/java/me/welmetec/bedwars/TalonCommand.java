/*
 * Base for the plugin's commands: building any subclass registers it right away under its name and
 * aliases with the "talonbedwars" label. makeCommands creates each command once and registers the
 * two arena-setup listeners with the plugin instance.
 */
package me.welmetec.bedwars;

import java.util.Arrays;
import java.util.List;

import me.welmetec.commons.bukkit.nms.NMS;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class TalonCommand extends Command {

    public TalonCommand(String name, String... aliases) {
        // Turns the varargs aliases into a list for the main constructor, so a command with no
        // aliases gets an empty list.
        this(name, Arrays.asList(aliases));
    }

    public TalonCommand(String name, List<String> aliases) {
        super(name);
        setAliases(aliases);
        // Registration happens during construction, before any subclass constructor body runs.
        NMS.registerCommand(name, "talonbedwars", this);
    }

    public static void makeCommands() {
        // each command registers itself from its constructor
        new FlyCommand();
        new TellCommand();
        new PartyCommand();
        new BedWarsCommand();
        new SpectateCommand();
        new DarCoinsCommand();
        new GiveFragmentsCommand();
        // ArenaSetupCommand is registered as an event listener here, while BedWarsCommand calls
        // its static create method directly.
        Bukkit.getPluginManager().registerEvents(new ArenaSetupCommand(), BedWars.getInstance());
        Bukkit.getPluginManager().registerEvents(new ArenaSetupListener(), BedWars.getInstance());
    }
}
