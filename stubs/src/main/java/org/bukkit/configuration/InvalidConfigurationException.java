// Stand-in: Bukkit 1.8 InvalidConfigurationException.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Only this constructor exists here; Bukkit also has no-argument, message-only and cause-only
     * ones.
     */
    public InvalidConfigurationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
