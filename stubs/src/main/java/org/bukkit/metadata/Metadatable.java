// Stand-in: Bukkit 1.8 Metadatable.
package org.bukkit.metadata;

public interface Metadatable {
}
