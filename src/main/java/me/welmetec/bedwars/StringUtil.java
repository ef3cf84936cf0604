package me.welmetec.bedwars;

import java.util.Collection;

/**
 * Text helpers: joining, repeating and the "§" colour codes.
 */
public final class StringUtil {

	/** The characters that may follow "§" in a colour or format code. */
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	/**
	 * Joins the elements from index from on, with sep between them.
	 */
	public static String join(Object[] array, int from, String sep) {
		StringBuilder builder = new StringBuilder();
		for (int i = from; i < array.length; i++) {
			if (i > from)
				builder.append(sep);
			builder.append(array[i]);
		}
		return builder.toString();
	}

	public static String join(Object[] array, String sep) { return join(array, 0, sep); }

	public static String join(Collection<?> collection, String sep) { return join(collection.toArray(), 0, sep); }

	public static String repeat(String text, int times) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < times; i++)
			builder.append(text);
		return builder.toString();
	}

	/**
	 * Drops every "§" code, e.g. "§aRed §lX" gives "Red X".
	 */
	public static String stripColors(String text) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '§' && i + 1 < text.length() && CODES.indexOf(text.charAt(i + 1)) >= 0) {
				i++;
				continue;
			}
			builder.append(text.charAt(i));
		}
		return builder.toString();
	}

	/**
	 * altChar followed by a code character becomes "§" with that character; other uses of altChar
	 * stay.
	 */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String colorize(String text) { return translateAlternateColorCodes('&', text); }

	public static String formatColors(String text) { return translateAlternateColorCodes('&', text); }

	/**
	 * The reverse of colorize: "§" codes go back to "&".
	 */
	public static String deformatColors(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == '§' && CODES.indexOf(chars[i + 1]) >= 0)
				chars[i] = '&';
		}
		return new String(chars);
	}

	/**
	 * The codes that lead a name, e.g. "§c§lRed" gives "§c§l" and a name without codes gives "".
	 */
	public static String getTeamColor(String name) {
		int end = 0;
		while (end + 1 < name.length() && name.charAt(end) == '§')
			end += 2;
		return name.substring(0, end);
	}

	public static String getColorPrefix(String name) { return getTeamColor(name); }
}
