/*
 * Replaces the built-in display names and generator values of four enums with values from
 * Language.
 */
package me.welmetec.bedwars;

public final class Translations {

	public static void translateAll() {

		ArenaMode.translate();
		ArenaState.translate();
		GeneratorType.translate();
		GeneratorLevel.translate();

	}

}
