// Stand-in: Bukkit 1.8 Color (RGB).
package org.bukkit;

public final class Color {
    public static final Color RED = fromRGB(0xFF0000), MAROON = fromRGB(0x800000), GREEN = fromRGB(0x008000),
            BLUE = fromRGB(0x0000FF), ORANGE = fromRGB(0xFFA500);

    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255)
            throw new IllegalArgumentException("Colour out of range: " + red + "," + green + "," + blue);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }

    /**
     * Bits above the low 24 are dropped here, so 0x1FF0000 gives red; Bukkit throws
     * IllegalArgumentException when the top byte is set.
     */
    public static Color fromRGB(int rgb) { return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF); }

    public int asRGB() { return red << 16 | green << 8 | blue; }

    @Override
    public boolean equals(Object o) { return o instanceof Color && ((Color) o).asRGB() == asRGB(); }

    @Override
    public int hashCode() { return asRGB(); }

    @Override
    public String toString() { return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]"; }
}
