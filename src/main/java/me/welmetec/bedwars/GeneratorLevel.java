/*
 * Three generator levels, each holding a diamond and an emerald value. translate overwrites the
 * built-in numbers with values from Language, and fromLevel maps an integer level to its constant.
 */
package me.welmetec.bedwars;

public enum GeneratorLevel {

	I(30, 60), II(20, 40), III(10, 20);

	private int diamonds, emeralds;

	private GeneratorLevel(int diamond, int emerald) {
		this.diamonds = diamond;
		this.emeralds = emerald;
	}

	public final int getDiamonds() {
		return diamonds;
	}

	public final int getEmeralds() {
		return emeralds;
	}

	public static void translate() {
		I.diamonds = Language.enum$generatorlevel$1_diamond;
		I.emeralds = Language.enum$generatorlevel$1_emerald;
		II.diamonds = Language.enum$generatorlevel$2_diamond;
		II.emeralds = Language.enum$generatorlevel$2_emerald;
		III.diamonds = Language.enum$generatorlevel$3_diamond;
		III.emeralds = Language.enum$generatorlevel$3_emerald;
	}

	// the constant names are roman numerals, so level n matches n repeated "I"s
	public static GeneratorLevel fromLevel(int level) {
		// Example: fromLevel(2) builds "II" and returns II; fromLevel(4) builds "IIII", which
		// matches no constant, so null is returned.
		for (GeneratorLevel generatorLevel : GeneratorLevel.values())
			if (generatorLevel.name().equals(StringUtil.repeat("I", level)))
				return generatorLevel;
		return null;
	}

}
