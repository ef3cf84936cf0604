/*
 * Holds one kit level's data as read from config. Kit.getDisplayIcon uses desc for the icon's
 * {items} text, and Kit.giveItems hands the items list to the player.
 */
package me.welmetec.bedwars.commons.player;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class KitLevel {
	private int price;
	/**
	 * Set to 0 by Kit.loadKits when the level has no cash entry.
	 */
	private int cash;
	private String name, desc, descBuy;
	private List<ItemStack> items;

	public KitLevel(int price, int cash, String name, String desc, String desc_buy, List<ItemStack> items) {
		this.price = price;
		this.cash = cash;
		this.name = name;
		this.desc = desc;
		this.descBuy = desc_buy;
		// Kept as the list passed in; Kit.loadKits builds a new list for each level.
		this.items = items;
	}

	public final int getPrice() {
		return this.price;
	}

	public final int getCash() {
		return this.cash;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDesc() {
		return this.desc;
	}

	public final String getDescBuy() {
		return this.descBuy;
	}

	public final List<ItemStack> getItems() {
		return this.items;
	}
}
