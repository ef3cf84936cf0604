// Stand-in: Bukkit 1.8 FireworkEffect with its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Type type;
    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;

    private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
        this.fadeColors = fadeColors;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() { return type + colors.toString(); }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();

        public Builder with(Type type) { this.type = type; return this; }
        public Builder withColor(Color... c) { colors.addAll(Arrays.asList(c)); return this; }

        public FireworkEffect build() {
            if (colors.isEmpty())
                throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(type, flicker, trail, new ArrayList<>(colors), new ArrayList<>(fades));
        }
    }
}
