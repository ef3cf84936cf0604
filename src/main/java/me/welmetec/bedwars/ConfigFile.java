/*
 * Loads and caches YAML configuration files, one object per folder-and-name key, and passes reads
 * and writes through to Bukkit's YamlConfiguration. The first request for a key creates the
 * object. The constructor makes sure the .yml file exists, copying a bundled default when there is
 * one, and then parses it as UTF-8. Every set call writes the whole tree back to disk at once, and
 * reload re-parses the file into a fresh tree.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.InputStreamReader;

public final class ConfigFile {
    
    private static PrefixedLogger LOGGER = BedWars.LOGGER.subLogger("ConfigUtils");
    /**
     * Cache keyed by dataFolder + "/" + name, e.g. "plugins/TBedWars/upgrades"; the same key
     * always gets the same ConfigFile.
     */
    private static Map<String, ConfigFile> instances = new HashMap<>();
    
    public static ConfigFile getPluginConfig(String name) {
        // The folder is relative to the server's working directory, so name "upgrades" resolves to
        // plugins/TBedWars/upgrades.yml.
        return getInstance(name, "plugins/TBedWars");
    }
    
    
    /**
     * Builds the key three times; the put happens only on the first call, so later callers share
     * state and see each other's unsaved in-memory changes.
     */
    public static ConfigFile getInstance(String name, String dataFolder) {
        if (!instances.containsKey(dataFolder + "/" + name)) {
            instances.put(dataFolder + "/" + name, new ConfigFile(dataFolder, name));
        }
        
        return instances.get(dataFolder + "/" + name);
    }
    
    private File file;
	private YamlConfiguration config;
	
    private ConfigFile(String dataFolder, String name) {
        this.file = new File(dataFolder + "/" + name + ".yml");
        
        if (!this.file.exists()) {
            // Parent folders must exist before either the copy or createNewFile can write the
            // file.
            this.file.getParentFile().mkdirs();
            // Copy the bundled default if the plugin jar has one, otherwise start empty
            InputStream stream = BedWars.getInstance().getResource(name + ".yml");
            if (stream != null) {
                ArenaFiles.copyToFile(stream, file);
            } else {
                try {
                    this.file.createNewFile();
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Unexpected error ocurred creating file " + this.file.getName() + ": ", e);
                }
            }
        }
        
        // If the stream cannot be opened, the error is logged and config stays null.
        try {
            this.config = YamlConfiguration.loadConfiguration(new InputStreamReader(new FileInputStream(this.file), "UTF-8"));
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unexpected error ocurred creating config " + this.file.getName() + ": ", e);
        }
    }
    
    private boolean createSectionAndSave(String key) {
    	config.createSection(key);
    	return save();
    }
    
    /**
     * Saves right after each change; the return value is save's result, so false means memory and
     * disk now differ.
     */
    public final boolean set(String key, Object object) {
        this.config.set(key, object);
        return save();
    }
    
    public final boolean contains(String key) {
        return this.config.contains(key);
    }
    
    public final Object get(String key) {
        return this.config.get(key);
    }
    
    public final int getInt(String key) {
        return this.config.getInt(key);
    }
    
    public final int getInt(String key, int defaultValue) {
        return this.config.getInt(key, defaultValue);
    }
    
    public final String getString(String key) {
        return this.config.getString(key);
    }
    
    private boolean getBoolean(String key) {
    	return this.config.getBoolean(key);
	}
    
    public final List<String> getStringList(String key) {
        return this.config.getStringList(key);
    }
    
    public final Set<String> getKeys(boolean deep) {
        return this.config.getKeys(deep);
    }
    
    public final ConfigurationSection getConfigurationSection(String key) {
        return this.config.getConfigurationSection(key);
    }
    
    /**
     * loadConfiguration returns a new object, so ConfigurationSection instances fetched earlier
     * still point at the old tree.
     */
    public final void reload() {
        try {
            this.config = YamlConfiguration.loadConfiguration(new InputStreamReader(new FileInputStream(this.file), "UTF-8"));
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unexpected error ocurred creating config " + this.file.getName() + ": ", e);
        }
    }
    
    /**
     * Returns true only when the write succeeded; an IOException is logged and turned into false.
     */
    private boolean save() {
        try {
        	config.save(file);
			return true;
		} catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Unexpected error ocurred saving file " + this.file.getName() + ": ", e);
		}
        
        return false;
    }
    
    public final File getFile() {
        return this.file;
    }
    
    public final YamlConfiguration getConfig() {
        return this.config;
    }
}
