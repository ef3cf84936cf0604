// Stand-in: Bukkit 1.8 FireworkEffect with its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, STAR, CREEPER }

    private final Type type;
    private final List<Color> colors;

    private FireworkEffect(Type type, List<Color> colors) {
        this.type = type;
        this.colors = colors;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() { return type + colors.toString(); }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();

        public Builder with(Type type) { this.type = type; return this; }
        public Builder withColor(Color... c) { colors.addAll(Arrays.asList(c)); return this; }

        public FireworkEffect build() {
            // Throws IllegalStateException here; Bukkit rejects a colourless effect with
            // IllegalArgumentException.
            if (colors.isEmpty())
                throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(type, new ArrayList<>(colors));
        }
    }
}
