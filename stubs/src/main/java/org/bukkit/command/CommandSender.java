// Stand-in: Bukkit 1.8 CommandSender (with the Permissible members).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    Server getServer();

    boolean hasPermission(String node);

    boolean isOp();

    void setOp(boolean op);
}
