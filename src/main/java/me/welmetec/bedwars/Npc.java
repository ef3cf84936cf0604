package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.commons.bukkit.holograms.Hologram;
import me.welmetec.commons.bukkit.holograms.HologramLibrary;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.Skin;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Lobby "play" NPC of one arena mode: a Citizens NPC of the "BedWars" registry with a hologram of
 * how many play that mode. Clicking it opens the mode's play menu (NPC_GAMER metadata, read by
 * GameListener). Kept by id here and in the "gamers" list of the npc config as
 * "<location>, id, MODE".
 */
public class Npc {

	private static Map<String, Npc> npcs = new LinkedHashMap<>();

	private String id;
	private ArenaMode mode;
	private Location location;
	private NPC npc;
	private Hologram hologram;

	/**
	 * Spawns the NPC and its hologram and keeps it by id; the config is not touched.
	 */
	public Npc(String id, ArenaMode mode, Location location) {
		this.id = id;
		this.mode = mode;
		this.location = location;
		this.npc = CitizensAPI.getNamedNPCRegistry("BedWars").createNPC(EntityType.PLAYER, "§8[NPC] ");
		this.npc.setProtected(true);
		// Skin data is set as persistent NPC data before spawning, so the spawned entity uses it.
		this.npc.data().setPersistent("cached-skin-uuid-name", "[npc] ");
		this.npc.data().setPersistent("player-skin-use-latest", false);
		this.npc.data().setPersistent("player-skin-textures", mode == ArenaMode.SOLO ? Language.options$solo$skin_value : Language.options$team$skin_value);
		this.npc.data().setPersistent("player-skin-signature", mode == ArenaMode.SOLO ? Language.options$solo$skin_signature : Language.options$team$skin_signature);
		this.npc.spawn(location);
		if (this.npc.getEntity() != null) {
			Skin.get((SkinnableEntity) this.npc.getEntity()).applyAndRespawn((SkinnableEntity) this.npc.getEntity());
		}
		this.npc.getEntity().setMetadata("NPC_GAMER", new FixedMetadataValue(BedWars.getInstance(), mode));
		// Lines go bottom up: the count under the title.
		this.hologram = HologramLibrary.createHologram(location.clone().add(0, 0.5, 0),
				this.countLine(), mode == ArenaMode.SOLO ? Language.playsolo$hologram_title : Language.playteam$hologram_title);
		npcs.put(id, this);
	}

	private String countLine() {
		// Everyone in this mode's arenas, waiting or playing.
		int players = Arena.countPlayersInLobby(this.mode) + Arena.countPlayersInGame(this.mode);
		return (this.mode == ArenaMode.SOLO ? Language.playsolo$hologram_count : Language.playteam$hologram_count).replace("{players}", String.valueOf(players));
	}

	/**
	 * Refreshes the player count; runs every second.
	 */
	public final void update() {
		this.hologram.updateLine(1, this.countLine());
	}

	/**
	 * Removes the NPC and its hologram from the world; the entry stays in the config.
	 */
	public final void destroy() {
		if (this.npc == null)
			return;
		this.hologram.delete();
		this.hologram = null;
		this.npc.destroy();
		this.npc = null;
	}

	public static void create(String id, ArenaMode mode, Location location) {
		new Npc(id, mode, location);
		ConfigFile config = ConfigFile.getPluginConfig("npc");
		List<String> list;
		(list = config.getStringList("gamers")).add(ItemUtil.formatLocation(location) + ", " + id + ", " + mode.name());
		config.set("gamers", list);
	}

	public static void remove(Npc npc) {
		npcs.remove(npc.id);
		ConfigFile config = ConfigFile.getPluginConfig("npc");
		List<String> list = config.getStringList("gamers");
		// The id is the seventh field, after the location's six.
		list.removeIf(entry -> entry.split(", ").length > 6 && entry.split(", ")[6].equals(npc.id));
		config.set("gamers", list);
		npc.destroy();
	}

	public static Npc getById(String id) {
		return npcs.get(id);
	}

	/**
	 * A copy, so callers may destroy or remove while going through it.
	 */
	public static List<Npc> getAll() {
		return ImmutableList.copyOf(npcs.values());
	}
}
