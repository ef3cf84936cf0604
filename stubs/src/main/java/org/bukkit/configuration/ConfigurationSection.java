// Stand-in: Bukkit 1.8 ConfigurationSection; a concrete class here (ordered keys, dotted paths).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection parent;
    private final String name;

    /** A root section. */
    protected ConfigurationSection() {
        this(null, "");
    }

    protected ConfigurationSection(ConfigurationSection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getCurrentPath() {
        if (parent == null)
            return "";
        String p = parent.getCurrentPath();
        return p.isEmpty() ? name : p + "." + name;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection)
                for (String k : ((ConfigurationSection) e.getValue()).getKeys(true))
                    keys.add(e.getKey() + "." + k);
        }
        return keys;
    }

    public boolean contains(String path) { return get(path) != null; }

    /**
     * A missing path gives null here; Bukkit's one-argument getters fall back to the root's
     * default section first.
     */
    public Object get(String path) { return get(path, null); }

    public Object get(String path, Object def) {
        if (path.isEmpty())
            return this;
        // Paths always split on '.'; Bukkit reads the separator from the root's options, so
        // another separator is not possible here.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object v = map.get(path);
            return v == null ? def : v;
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1), def) : def;
    }

    /** Sets a value (null removes it); maps become sections; missing parents are created. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            Object child = map.get(head);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null)
                    return;
                child = createSection(head);
            }
            ((ConfigurationSection) child).set(path.substring(dot + 1), value);
            return;
        }
        if (value == null)
            map.remove(path);
        else if (value instanceof Map)
            createSection(path, (Map<?, ?>) value);
        else
            map.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            Object child = map.get(head);
            if (!(child instanceof ConfigurationSection))
                child = createSection(head);
            return ((ConfigurationSection) child).createSection(path.substring(dot + 1));
        }
        ConfigurationSection s = new ConfigurationSection(this, path);
        map.put(path, s);
        return s;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection s = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet())
            s.set(String.valueOf(e.getKey()), e.getValue());
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v != null && !(v instanceof ConfigurationSection) ? v.toString() : def;
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public List<?> getList(String path) { return getList(path, null); }

    public List<?> getList(String path, List<?> def) {
        Object v = get(path);
        return v instanceof List ? (List<?>) v : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null)
            for (Object o : l)
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character)
                    out.add(String.valueOf(o));
        return out;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null)
            for (Object o : l) {
                // Characters are skipped here; Bukkit's getIntegerList turns them into their char
                // code.
                if (o instanceof Number)
                    out.add(((Number) o).intValue());
                else if (o instanceof String)
                    try {
                        out.add(Integer.valueOf(((String) o).trim()));
                    } catch (NumberFormatException ignored) {
                    }
            }
        return out;
    }

    /** The plain nested maps of this section (for writing). */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet())
            out.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
        return out;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[path='" + getCurrentPath() + "']"; }
}
