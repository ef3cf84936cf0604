/*
 * Holds one shop vendor: its type and its serialized location. openShop opens the item shop for
 * "items" (any case) and the upgrades menu for any other type. enable spawns a protected Citizens
 * player NPC with a configured skin, tags its entity with this object as "NPC_SHOP" metadata, and
 * places a two-line hologram half a block above it. reset destroys both.
 */
package me.welmetec.bedwars;

import me.welmetec.commons.bukkit.holograms.Hologram;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.Skin;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class ShopNpc {

	private String type;
	private String serializedLocation;
	private Hologram hologram;
	private NPC npc;

	public ShopNpc(String type, String serialized) {
		this.type = type;
		this.serializedLocation = serialized;
	}

	public final void openShop(Player player, ArenaTeam team) {
		if (this.type.equalsIgnoreCase("items")) {
			new ShopItemsMenu(player, null);
			return;
		}
		new UpgradesMenu(player, team);
	}

	public final void enable() {
		Location location = ItemUtil.parseLocation(this.serializedLocation);
		this.npc = CitizensAPI.getNamedNPCRegistry("BedWars").createNPC(EntityType.PLAYER, "§8[NPC] ");
		this.npc.setProtected(true);
		this.npc.data().setPersistent("cached-skin-uuid-name", "[npc] ");
		this.npc.data().setPersistent("player-skin-use-latest", false);
		this.npc.data().setPersistent("player-skin-textures", Language.options$solo$skin_value);
		this.npc.data().setPersistent("player-skin-signature", Language.options$solo$skin_signature);
		this.npc.spawn(location);
		// The skin and metadata are applied only when the spawn produced an entity.
		if (this.npc.getEntity() != null) {
			Skin.get((SkinnableEntity) this.npc.getEntity()).applyAndRespawn((SkinnableEntity) this.npc.getEntity());
			this.npc.getEntity().setMetadata("NPC_SHOP", new FixedMetadataValue(BedWars.getInstance(), this));
		}
		if (this.type.equalsIgnoreCase("items"))
			this.hologram = HologramLibrary.createHologram(location.clone().add(0, 0.5, 0),
					"§b§lITENS", "§b§lLOJA DE");
		else
			this.hologram = HologramLibrary.createHologram(location.clone().add(0, 0.5, 0),
					"§b§lMELHORIAS", "§b§lLOJA DE");
	}

	public final void reset() {
		// Does nothing if enable has never run.
		if (this.npc == null)
			return;
		this.hologram.delete();
		this.hologram = null;
		this.npc.destroy();
		this.npc = null;
	}

	public ShopNpc() {}

	/**
	 * Starts the player's arena only when the player has an account, the account has an arena, and
	 * that arena is WAITING.
	 */
	public static void startWaitingArena(Player player) {
		BedwarsAccount account;
		if((account = ArenaController.getAccounts().getAccountByPlayer(player)) != null && account.getArena() != null && account.getArena().getState() == ArenaState.WAITING) {
			account.getArena().start();
		}
	}
}
