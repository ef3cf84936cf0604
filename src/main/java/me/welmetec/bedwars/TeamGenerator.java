package me.welmetec.bedwars;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class TeamGenerator {
	private ArenaTeam team;
	private int ironTimer;
	private int goldTimer;
	private String serializedLocation;
	
	public TeamGenerator(ArenaTeam team, String serializedLocation) {
		this.team = team;
		this.ironTimer = 3;
		this.goldTimer = 9;
		this.serializedLocation = serializedLocation;
	}
	
	/**
	 * Called once per tick of the team generator. When a timer reaches 0 (or below, once a big bonus
	 * reloads it negative) it drops and reloads, so the interval is one more than the reload value:
	 * with bonus 0 iron drops every 4th call and gold every 10th, with bonus 1 every 3rd and 9th, and
	 * a bonus of 3 or more drops iron every call.
	 */
	public final void update() {
		if(!this.team.isAlive())
			return;
		
		// Deserialized on every call and lifted one block so drops spawn above the stored point.
		Location loc = ItemUtil.parseLocation(serializedLocation).add(0.0d, 1.0d, 0.0d);
		if(ironTimer <= 0) {
			ironTimer = 3 - this.team.getUpgradeBonus();
			// Stack size follows team size, so bigger teams get more per drop.
			Item item = loc.getWorld().dropItem(loc, new ItemStack(Material.IRON_INGOT, this.team.getSize()));
			item.setPickupDelay(0);
			item.setVelocity(new Vector());
		} else {
			ironTimer--;
		}
		
		if(goldTimer <= 0) {
			goldTimer = 9 - this.team.getUpgradeBonus();
			Item item = loc.getWorld().dropItem(loc, new ItemStack(Material.GOLD_INGOT, this.team.getSize()));
			item.setPickupDelay(0);
			item.setVelocity(new Vector());
		} else {
			goldTimer--;
		}
	}
	
	public final void reset() {
		this.ironTimer = 3;
		this.goldTimer = 9;
	}
	
	public TeamGenerator() {}
	
	public static void unloadWorld(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage("");
			p.sendMessage("§6/bw uw <mundo> §f- §7Descarregar um mundo.");
			p.sendMessage("");
			return;
		}
		
		World world = Bukkit.getWorld(args[0]);
		if(world != null) {
			try {
				// Saves the world's chunks before unloading.
				if (Bukkit.unloadWorld(world, true)) {
					p.sendMessage("§6[TBedWars] §aO mundo §7" + args[0] + " foi descarregado.");
				} else {
					p.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não pôde ser descarregado.");
				}
			} catch (Exception ex) {
				BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + args[0] + ": ", ex);
				p.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto descarregava: " + ex.getMessage() + " (veja o console)");
			}
		} else {
			p.sendMessage("§6[TBedWars] §cO mundo " + args[0] + " não foi encontrado.");
		}
	}
}
