// Stand-in: Bukkit 1.8 CommandSender (with the Permissible members).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);
}
