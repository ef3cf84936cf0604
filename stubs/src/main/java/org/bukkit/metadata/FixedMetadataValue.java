// Stand-in: Bukkit 1.8 FixedMetadataValue (a value held for its owning plug-in).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owner;
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public Object value() { return value; }

    public String asString() { return value == null ? "" : value.toString(); }

    public Plugin getOwningPlugin() { return owner; }

    @Override
    public String toString() { return asString(); }
}
