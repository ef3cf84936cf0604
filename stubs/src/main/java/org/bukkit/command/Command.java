// Stand-in: Bukkit 1.8 Command (name, aliases, label, permission).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String label, description = "", usageMessage, permission, permissionMessage;
    private List<String> aliases = new ArrayList<>();
    private CommandMap map;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() { return name; }

    public String getLabel() { return label; }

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

    public String getDescription() { return description; }

    public Command setDescription(String d) { description = d == null ? "" : d; return this; }

    public String getUsage() { return usageMessage; }

    public Command setUsage(String u) { usageMessage = u == null ? "" : u; return this; }

    public String getPermission() { return permission; }

    public void setPermission(String p) { permission = p; }

    public String getPermissionMessage() { return permissionMessage; }

    public Command setPermissionMessage(String m) { permissionMessage = m; return this; }

    public boolean testPermissionSilent(CommandSender target) {
        if (permission == null || permission.isEmpty())
            return true;
        for (String p : permission.split(";"))
            if (target.hasPermission(p))
                return true;
        return false;
    }

    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target))
            return true;
        if (permissionMessage == null)
            target.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        else if (!permissionMessage.isEmpty())
            for (String line : permissionMessage.replace("<permission>", permission).split("\n"))
                target.sendMessage(line);
        return false;
    }

    public boolean register(CommandMap commandMap) {
        if (map != null && map != commandMap)
            return false;
        map = commandMap;
        return true;
    }

    public boolean isRegistered() { return map != null; }

    @Override
    public String toString() { return getClass().getName() + "(" + name + ")"; }
}
