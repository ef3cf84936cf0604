/*
 * Generator kinds, each with a display name and a colour-code prefix that getColoredName joins in
 * front of the name. translate swaps the names for Language strings, and fromName looks a type up
 * case-insensitively by display name or constant name.
 */
package me.welmetec.bedwars;

public enum GeneratorType {

	DIAMOND("Diamante", "§b"), EMERALD("Esmeralda", "§2");

	private String name, color;

	GeneratorType(String name, String color) {
		this.name = name;
		this.color = color;
	}

	private void localize() {
		if (this == DIAMOND) {
			this.name = Language.enum$generatortype$diamond;
		} else if (this == EMERALD) {
			this.name = Language.enum$generatortype$emerald;
		}
	}

	private String getName() {
		return this.name;
	}

	private String getColor() {
		return this.color;
	}

	/**
	 * Example: DIAMOND before translation gives "§bDiamante".
	 */
	public final String getColoredName() {
		return this.color + this.name;
	}

	public static void translate() {
		for (GeneratorType type : values()) {
			if (type == DIAMOND) {
				type.name = Language.enum$generatortype$diamond;
			} else if (type == EMERALD) {
				type.name = Language.enum$generatortype$emerald;
			}
		}
	}

	/**
	 * Unknown names return null; a null name throws NullPointerException.
	 */
	public static GeneratorType fromName(String name) {
		for (GeneratorType type : GeneratorType.values())
			if (type.name.toLowerCase().equals(name.toLowerCase()) || type.name().toLowerCase().equals(name.toLowerCase()))
				return type;
		return null;
	}

}
