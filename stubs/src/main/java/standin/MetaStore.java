// Stand-in server: the metadata held by one entity or block (one value per key and plug-in).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public final class MetaStore {
    private final Map<String, List<MetadataValue>> values = new LinkedHashMap<>();

    public void set(String key, MetadataValue value) {
        List<MetadataValue> list = values.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    public List<MetadataValue> get(String key) {
        List<MetadataValue> list = values.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public boolean has(String key) {
        List<MetadataValue> list = values.get(key);
        return list != null && !list.isEmpty();
    }

    public void remove(String key, Plugin owner) {
        List<MetadataValue> list = values.get(key);
        if (list != null) {
            list.removeIf(v -> v.getOwningPlugin() == owner);
            if (list.isEmpty())
                values.remove(key);
        }
    }

    public Set<String> keys() { return values.keySet(); }

    public boolean isEmpty() { return values.isEmpty(); }
}
