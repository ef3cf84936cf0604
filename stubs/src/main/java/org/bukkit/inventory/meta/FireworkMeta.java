// Stand-in: Bukkit 1.8 FireworkMeta (effects and power).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    /**
     * Bukkit's addEffect throws IllegalArgumentException for a null effect; this stub adds it.
     */
    public void addEffect(FireworkEffect e) { effects.add(e); }

    public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }

    public int getPower() { return power; }

    public void setPower(int power) {
        if (power < 0 || power > 128)
            throw new IllegalArgumentException("Power is not within 0 and 128");
        this.power = power;
    }

    @Override
    public boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }

    @Override
    public FireworkMeta clone() {
        FireworkMeta m = (FireworkMeta) super.clone();
        m.effects = new ArrayList<>(effects);
        return m;
    }
}
