// Stand-in: Bukkit 1.8 ChatColor (section-sign codes).
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private final char code;

    ChatColor(char code) { this.code = code; }

    public boolean isFormat() { return code >= 'k' && code <= 'o'; }

    public boolean isColor() { return !isFormat() && this != RESET; }

    @Override
    public String toString() { return new String(new char[] { COLOR_CHAR, code }); }

    /**
     * Lower-cases the character first, so 'A' finds AQUA; Bukkit looks the character up as given,
     * so an upper-case code gives null there.
     */
    public static ChatColor getByChar(char c) {
        for (ChatColor cc : values())
            if (cc.code == Character.toLowerCase(c))
                return cc;
        return null;
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == alt && CODES.indexOf(b[i + 1]) >= 0) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    /** The colour and formats in force at the end of the text. */
    public static String getLastColors(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = text.length() - 2; i >= 0; i--) {
            if (text.charAt(i) == COLOR_CHAR) {
                ChatColor cc = getByChar(text.charAt(i + 1));
                if (cc != null) {
                    result.insert(0, cc);
                    if (cc.isColor() || cc == RESET)
                        break;
                }
            }
        }
        return result.toString();
    }
}
