/*
 * Reads the five team upgrades from upgrades.yml when the class is first initialised and keeps
 * them in static final fields. Each section (generator, miner, sharpness, protection, health)
 * needs an "icon", an "icon_maxed" and a "levels" map. Each entry in that map becomes an
 * UpgradeLevel with its price parsed from "levels.<key>.price". A single working list is filled
 * for each section, copied into the Upgrade and then cleared.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public final class UpgradeConfig {
	
	public static String glassName;
	
	public final static Upgrade generatorUpgrade;
	public final static Upgrade minerUpgrade;
	public final static Upgrade sharpnessUpgrade;
	public final static Upgrade protectionUpgrade;
	public final static Upgrade healthUpgrade;
	
	static {
		// If a section or its "levels" map is absent, getConfigurationSection returns null and the
		// dereference throws, so the class fails to initialise and later uses of it fail.
		ConfigFile file = ConfigFile.getPluginConfig("upgrades");
		ConfigurationSection section = file.getConfigurationSection("generator");
		ConfigurationSection levels;
		
		List<UpgradeLevel> upgradeLevels = new ArrayList<>();
		
		levels = section.getConfigurationSection("levels");
		// Levels are numbered by position starting at 1 in the order the section returns its keys,
		// which for Bukkit YAML is file order: keys "I", "II" and "III" become 1, 2 and 3.
		for(String key : levels.getKeys(false)) {
			upgradeLevels.add(new UpgradeLevel(key, 
					upgradeLevels.size()+1, 
					ItemUtil.parseItem(
							section.getString("levels."+key+".price")
					)
			));
		}
		
		generatorUpgrade = new Upgrade(
				section.getString("icon"),
				section.getString("icon_maxed"),
				new ArrayList<>(upgradeLevels));
		upgradeLevels.clear();
		
		section = file.getConfigurationSection("miner");
		levels = section.getConfigurationSection("levels");
		for(String key : levels.getKeys(false)) {
			upgradeLevels.add(new UpgradeLevel(key, 
					upgradeLevels.size()+1, 
					ItemUtil.parseItem(
							section.getString("levels."+key+".price")
					)
			));
		}
		
		minerUpgrade = new Upgrade(
				section.getString("icon"),
				section.getString("icon_maxed"),
				new ArrayList<>(upgradeLevels));
		upgradeLevels.clear();
		
		section = file.getConfigurationSection("sharpness");
		levels = section.getConfigurationSection("levels");
		for(String key : levels.getKeys(false)) {
			upgradeLevels.add(new UpgradeLevel(key, 
					upgradeLevels.size()+1, 
					ItemUtil.parseItem(
							section.getString("levels."+key+".price")
					)
			));
		}
		
		sharpnessUpgrade = new Upgrade(
				section.getString("icon"),
				section.getString("icon_maxed"),
				new ArrayList<>(upgradeLevels));
		upgradeLevels.clear();
		
		section = file.getConfigurationSection("protection");
		levels = section.getConfigurationSection("levels");
		for(String key : levels.getKeys(false)) {
			upgradeLevels.add(new UpgradeLevel(key, 
					upgradeLevels.size()+1, 
					ItemUtil.parseItem(
							section.getString("levels."+key+".price")
					)
			));
		}
		
		protectionUpgrade = new Upgrade(
				section.getString("icon"),
				section.getString("icon_maxed"),
				new ArrayList<>(upgradeLevels));
		upgradeLevels.clear();
		
		section = file.getConfigurationSection("health");
		levels = section.getConfigurationSection("levels");
		for(String key : levels.getKeys(false)) {
			upgradeLevels.add(new UpgradeLevel(key, 
					upgradeLevels.size()+1, 
					ItemUtil.parseItem(
							section.getString("levels."+key+".price")
					)
			));
		}
		
		healthUpgrade = new Upgrade(
				section.getString("icon"),
				section.getString("icon_maxed"),
				new ArrayList<>(upgradeLevels));
	}
	
	/**
	 * glassName stays null until this is called. Calling it also triggers the static block above,
	 * so the upgrade sections must load first.
	 */
	public static void loadGlass() {
		glassName = ConfigFile.getPluginConfig("upgrades")
				.getString("glass");
	}
}
