// Stand-in: Bukkit 1.8 SkullMeta (the owner's name).
package org.bukkit.inventory.meta;

import java.util.Objects;

public class SkullMeta extends ItemMeta {
    private String owner;

    public boolean hasOwner() { return owner != null; }

    public String getOwner() { return owner; }

    public boolean setOwner(String owner) {
        // Bukkit returns false, leaving the owner unchanged, for names over 16 characters.
        this.owner = owner;
        return true;
    }

    @Override
    public boolean isEmpty() { return super.isEmpty() && owner == null; }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((SkullMeta) o).owner); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(owner); }
}
