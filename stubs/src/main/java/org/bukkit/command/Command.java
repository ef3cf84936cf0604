// Stand-in: Bukkit 1.8 Command (name, aliases, label).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String label;
    private List<String> aliases = new ArrayList<>();
    private CommandMap map;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    /**
     * Description and usage are dropped here; Bukkit's Command keeps them for getDescription and
     * getUsage.
     */
    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public boolean setLabel(String label) {
        if (map != null)
            return false;
        this.label = label;
        return true;
    }

    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        if (map == null)
            this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public boolean register(CommandMap commandMap) {
        if (map != null && map != commandMap)
            return false;
        map = commandMap;
        return true;
    }

    @Override
    public String toString() { return getClass().getName() + "(" + name + ")"; }
}
