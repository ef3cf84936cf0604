// Stand-in: Bukkit 1.8 Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    void saveDefaultConfig();

    void reloadConfig();

    void saveResource(String path, boolean replace);

    InputStream getResource(String name);

    boolean isEnabled();

    Logger getLogger();

    Server getServer();

    void onLoad();

    void onEnable();

    void onDisable();
}
