// Stand-in: Bukkit 1.8 PluginDescriptionFile (what plugin.yml says).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> depend, softDepend;

    public PluginDescriptionFile(String name, String version, String main) {
        this(name, version, main, new ArrayList<>(), new ArrayList<>());
    }

    private PluginDescriptionFile(String name, String version, String main, List<String> depend, List<String> softDepend) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.depend = depend;
        this.softDepend = softDepend;
    }

    /** Reads plugin.yml. */
    public PluginDescriptionFile(InputStream in) {
        YamlConfiguration y = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        this.name = y.getString("name");
        this.main = y.getString("main");
        // Bukkit rejects a plugin.yml without a version; this stub uses an empty one.
        this.version = y.getString("version", "");
        this.depend = y.getStringList("depend");
        this.softDepend = y.getStringList("softdepend");
        // Bukkit throws InvalidDescriptionException here instead.
        if (name == null || main == null)
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public String getFullName() { return name + " v" + version; }
}
