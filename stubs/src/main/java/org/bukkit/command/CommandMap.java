// Stand-in: the server's command map (Bukkit 1.8 SimpleCommandMap's part): names, aliases and
// "prefix:name" labels; a name taken first stays with its first owner.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Out;

/**
 * An interface in Bukkit; a class here.
 */
public class CommandMap {
    private final Map<String, Command> known = new LinkedHashMap<>();

    public boolean register(String label, String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ENGLISH).trim();
        boolean ok = registerLabel(label.toLowerCase(Locale.ENGLISH).trim(), prefix, command, false);
        List<String> aliases = new ArrayList<>();
        for (String a : command.getAliases())
            if (registerLabel(a.toLowerCase(Locale.ENGLISH).trim(), prefix, command, true))
                aliases.add(a);
        if (!ok)
            command.setLabel(prefix + ":" + label);
        command.register(this);
        return ok;
    }

    private boolean registerLabel(String label, String prefix, Command command, boolean alias) {
        known.put(prefix + ":" + label, command);
        if (known.containsKey(label) && (alias || known.get(label) != command))
            return false;
        known.put(label, command);
        return true;
    }

    /** Runs "label args..." for the sender; false when no command has that label. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        if (parts.length == 0 || parts[0].isEmpty())
            return false;
        String label = parts[0].toLowerCase(Locale.ENGLISH);
        Command cmd = known.get(label);
        if (cmd == null)
            return false;
        // Bukkit's SimpleCommandMap rethrows this as CommandException; here it is logged, the
        // sender is told, and true is returned.
        try {
            cmd.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            Out.error("Unhandled exception executing '" + line + "' in " + cmd, t);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }
}
