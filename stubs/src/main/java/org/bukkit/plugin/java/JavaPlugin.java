// Stand-in: Bukkit 1.8 JavaPlugin (data folder plugins/<name>, config.yml, resources of its jar).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    /** The jar or classes folder the plug-in came from (null: resources from its class loader). */
    private File file;
    private boolean enabled;
    private FileConfiguration config;
    private Logger logger;

    public JavaPlugin() {
    }

    /** Called by the stand-in server's loader before onLoad. */
    public final void init(PluginDescriptionFile description, File dataFolder, File file) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.logger = standin.Out.logger(description.getName());
    }

    public final String getName() { return description.getName(); }

    public final PluginDescriptionFile getDescription() { return description; }

    public final File getDataFolder() { return dataFolder; }

    public final boolean isEnabled() { return enabled; }

    /** Enables (onEnable) or disables (onDisable, listeners and tasks dropped) the plug-in. */
    protected final void setEnabled(boolean enabled) {
        // Bukkit's setEnabled only flips the flag and runs onEnable or onDisable; here it goes
        // through the plugin manager, which on disable also drops tasks, listeners and outgoing
        // channels.
        if (enabled)
            Bukkit.getPluginManager().enablePlugin(this);
        else
            Bukkit.getPluginManager().disablePlugin(this);
    }

    /** The flag alone (the plugin manager's use). */
    public final void markEnabled(boolean enabled) { this.enabled = enabled; }

    public final Logger getLogger() { return logger; }

    public InputStream getResource(String name) {
        try {
            URL url;
            if (file != null && file.isFile())
                url = new URL("jar:" + file.toURI() + "!/" + name);
            else if (file != null && file.isDirectory())
                url = new File(file, name).isFile() ? new File(file, name).toURI().toURL() : null;
            else
                url = getClass().getClassLoader().getResource(name);
            if (url == null)
                return null;
            URLConnection c = url.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String path, boolean replace) {
        path = path.replace('\\', '/');
        File out = new File(dataFolder, path);
        // Bukkit logs a warning for an existing file, and throws first if the embedded resource is
        // absent.
        if (out.exists() && !replace)
            return;
        try (InputStream in = getResource(path)) {
            if (in == null)
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
            out.getParentFile().mkdirs();
            try (OutputStream o = new FileOutputStream(out)) {
                in.transferTo(o);
            }
        } catch (IOException e) {
            logger.severe("Could not save " + out.getName() + " to " + out + ": " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /** Reads config.yml of the data folder; without one, the config.yml of the jar. */
    public void reloadConfig() {
        // Bukkit always loads this file, empty when absent, with the jar's config.yml as defaults;
        // here the jar's file becomes the config only when this one is absent.
        File f = new File(dataFolder, "config.yml");
        if (f.exists()) {
            config = YamlConfiguration.loadConfiguration(f);
            return;
        }
        InputStream in = getResource("config.yml");
        config = in == null ? new YamlConfiguration() : YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config to " + new File(dataFolder, "config.yml") + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists())
            saveResource("config.yml", false);
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String toString() { return description == null ? getClass().getName() : description.getFullName(); }
}
