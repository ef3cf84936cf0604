// Stand-in: Bukkit 1.8 YamlConfiguration, on snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setIndent(2);
        d.setAllowUnicode(true);
        d.setWidth(Integer.MAX_VALUE);
        LoaderOptions l = new LoaderOptions();
        l.setMaxAliasesForCollections(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(l), new Representer(d), d, l);
    }

    @Override
    public String saveToString() {
        // No header comment is written here, and loadFromString keeps none; Bukkit puts its header
        // above the dump and reads one back from loaded text.
        Map<String, Object> m = toMap();
        if (m.isEmpty())
            return "";
        return yaml().dump(m);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object o;
        try {
            o = yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        map.clear();
        if (o == null)
            return;
        if (!(o instanceof Map))
            throw new InvalidConfigurationException("Top level is not a Map.", null);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
            set(String.valueOf(e.getKey()), e.getValue());
    }

    /**
     * A null file is only logged here, where Bukkit throws IllegalArgumentException.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(file);
        } catch (java.io.FileNotFoundException e) {
            // a missing file is an empty configuration
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(reader);
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return c;
    }
}
