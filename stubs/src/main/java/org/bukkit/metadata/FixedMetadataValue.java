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

    public int asInt() { return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString()); }

    public long asLong() { return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString()); }

    public double asDouble() { return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString()); }

    public boolean asBoolean() { return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString()); }

    public String asString() { return value == null ? "" : value.toString(); }

    public Plugin getOwningPlugin() { return owner; }

    public void invalidate() {
    }

    @Override
    public String toString() { return asString(); }
}
