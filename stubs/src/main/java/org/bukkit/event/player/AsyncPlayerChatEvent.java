// Stand-in: Bukkit 1.8 AsyncPlayerChatEvent (format with %1$s the display name, %2$s the message).
package org.bukkit.event.player;

import java.util.IllegalFormatException;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private String message, format = "<%1$s> %2$s";
    private final Set<Player> recipients;
    private boolean cancel;

    /**
     * No async flag here, unlike Bukkit's constructor, which takes whether the event fires off the
     * main thread.
     */
    public AsyncPlayerChatEvent(Player who, String message, Set<Player> players) {
        super(who);
        this.message = message;
        this.recipients = players;
    }

    public String getMessage() { return message; }
    public void setMessage(String m) { message = m; }
    public String getFormat() { return format; }

    public void setFormat(String f) throws IllegalFormatException {
        String.format(f, player.getDisplayName(), message);
        format = f;
    }

    public Set<Player> getRecipients() { return recipients; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }
}
