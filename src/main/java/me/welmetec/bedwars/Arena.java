/*
 * Runs one Bed Wars match on its own map: the constructor builds teams, shops and generators from
 * ArenaSettings and loads saved block data, then join, spectate and removePlayer move accounts in
 * and out while onPlayerDeath turns deaths into respawns or eliminations. Alive players and
 * spectators are kept as UUID lists, which getPlayers resolves to online Player objects for
 * broadcasts, titles and scoreboards. The state moves from WAITING to INGAME in start, to ENDED in
 * check or endGame, and reset then clears everything and queues the world for regeneration. The
 * timer field is shared with ArenaTimer through setTimer and getTimer, and it drives the lobby
 * countdown, the placeholders and the event display. A static map registers every loaded arena and
 * backs the matchmaking and counting helpers at the end.
 */
package me.welmetec.bedwars;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.commons.bukkit.achievement.Achievement;
import me.welmetec.commons.bukkit.groups.Group;
import me.welmetec.commons.bukkit.nms.NMS;
import me.welmetec.commons.bukkit.player.stats.StatsType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Suppresses deprecation warnings for calls such as the numeric block id and data calls used in
 * restoreBlock.
 */
@SuppressWarnings("deprecation")
public final class Arena {

    /**
     * Picks which of the two generator event labels getEvent shows. It is public so other code can
     * flip it between events, and reset puts it back to true.
     */
    public boolean diamondUpgradeNext = true;
    
    /**
     * Timer values at which events happen, kept in descending order because getNextEventTime
     * returns the first value the timer has not yet gone below. For example, a timer of 1000 skips
     * 1200 and returns 900.
     */
    private final static int[] eventTimes = new int[] { 1200, 900, 600, 300 };

    public static final PrefixedLogger LOGGER = BedWars.LOGGER.subLogger("Arena");
    /**
     * Seconds on the current countdown, set from outside through setTimer. The joins cut it to 10
     * once the arena fills, and broadcast substitutes it for {time}.
     */
    private int timer = 46;
    
    /**
     * Arena name, which is the file name stem given by loadArena, the key in the static arenas map
     * and the folder name under the maps directory.
     */
    private String name;

    /**
     * Created once the teams exist. start and endGame call runForState, and reset cancels it.
     */
    private ArenaTimer arenaTask;
    private ArenaSettings config;
    private ArenaState state;

    /**
     * UUIDs of participants still alive in the match. During a respawn a UUID sits in both this
     * list and spectators, which is why getPlayers skips spectators that are also listed here.
     */
    private List<UUID> players = new ArrayList<>();
    private List<UUID> spectators = new ArrayList<>();
    /**
     * Blocks placed during the match, looked up by isPlacedBlock and emptied by reset.
     */
    private List<Block> placedBlocks = new ArrayList<>();
    /**
     * List order matters: assignTeam fills teams in this order, and teamGenerators is paired with
     * this list by index.
     */
    private List<ArenaTeam> teams = new ArrayList<>();
    private List<ShopNpc> shops = new ArrayList<>();
    private List<ArenaGenerator> generators = new ArrayList<>();
    private List<TeamGenerator> teamGenerators = new ArrayList<>();

    /**
     * Original block id and data keyed by serialized location, read by restoreBlock when the map
     * is regenerated.
     */
    private Map<String, BlockIdData> blockData = new HashMap<>();

    /**
     * Reads the arena layout from ArenaSettings and loads the world before any team, shop or
     * generator is built, so those objects are created against a loaded world.
     */
    private Arena(String name, FinishCallback callback) throws BedWarsException {
        this.name = name;
        this.config = new ArenaSettings(name);

        this.config.loadWorld(new File("plugins/TBedWars/maps", name));

        for (String s : this.config.getSpawns()) {
            // A spawn entry holds the spawn and bed locations joined by " ,:, ". Each side must
            // have more than four comma-separated fields, otherwise the pair is skipped without a
            // message.
            String spawn = s.split(" ,:, ")[0];
            String bed = s.split(" ,:, ")[1];

            if (spawn.split(", ").length > 4 && bed.split(", ").length > 4) {
                this.teams.add(new ArenaTeam(this, spawn, bed));
            }
        }

        for (String s : this.config.getShops()) {
            // A shop entry needs at least seven fields, and the seventh (index 6) is the shop
            // type. Shorter entries are ignored.
            if (s.split(", ").length > 6) {
                String type = s.split(", ")[6];
                this.shops.add(new ShopNpc(type, s));
            }
        }
        
        for (String s : this.config.getGenerators()) {
            // As with shops, the seventh field names the generator type, resolved through
            // GeneratorType.fromName.
            if (s.split(", ").length > 6) {
                this.generators.add(new ArenaGenerator(GeneratorType.fromName(s.split(", ")[6]), s));
            }
        }

        for (String s : this.config.getTeamGenerators()) {
            // Team generators are bound to teams by position: the n-th entry goes to the n-th
            // loaded team, because the index is the number of team generators created so far.
            this.teamGenerators.add(new TeamGenerator(this.teams.get(this.teamGenerators.size()), s));
        }

        this.arenaTask = new ArenaTimer(this);

        // Per-arena data file under plugins/TBedWars/data. Its "data" list decides the start state
        // below.
        ConfigFile arenaData = ConfigFile.getInstance(name, "plugins/TBedWars/data");

        // Saved block data is what makes an arena playable. With it the arena starts WAITING.
        // Without it the arena stays ENDED, and ArenaRegenerator scans the map blocks and is handed
        // the callback.
        if (arenaData.contains("data")) {
            for (String blockdata : arenaData.getStringList("data")) {
                // Each entry reads "location : id, data", with the key in the same form
                // ItemUtil.serializeLocation gives, so restoreBlock can find it. A malformed number
                // throws NumberFormatException, which loadArena does not catch.
                this.blockData.put(blockdata.split(" : ")[0], new BlockIdData(Integer.parseInt(blockdata.split(" : ")[1].split(", ")[0]), Byte.valueOf(blockdata.split(" : ")[1].split(", ")[1])));
            }
            this.state = ArenaState.WAITING;
        } else {
            this.state = ArenaState.ENDED;

            ArenaRegenerator.scanArenaBlocks(this, arenaData, callback);
        }
    }

    /**
     * Lets a player watch a match that has left the lobby phase. Calling it again for the arena
     * the account is already in only sends the connecting message.
     */
    public final void spectate(BedwarsAccount account) {
        Player player = account.getPlayer();

        if (state == ArenaState.STARTING || state == ArenaState.WAITING) {
            player.sendMessage(Language.arena$spectate$not_ingame);
            return;
        }

        player.sendMessage(Language.arena$spectate$connecting);

        if (account.getArena() != null) {
            if (account.getArena().equals(this)) {
                return;
            }
            // Leaving the previous arena uses "-play" when the player was a spectator there, so
            // only the arena link is cleared. Otherwise the empty option runs the full leave,
            // including kill attribution if they were alive in-game.
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }

        account.setArena(this);

        // The spectator is registered before the visibility loop, because isSpectator is consulted
        // for every online player there.
        spectators.add(player.getUniqueId());
        player.teleport(config.getCuboid().getCenter());

        // Players in other worlds and this player are hidden from each other. In the same world
        // the spectator sees everyone, but only other spectators see the spectator.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getWorld().equals(player.getWorld())) {
                player.hidePlayer(online);
                online.hidePlayer(player);                
            } else {
                if (!isSpectator(online)) {
                    player.showPlayer(online);
                    online.hidePlayer(player);                    
                } else {
                    player.showPlayer(online);
                    online.showPlayer(player);
                }
            }
        }

        ArenaGenerator.setupPlayer(player, "-arenaspec");
        // Refreshes the name-tag teams on every participant's scoreboard so the new spectator is
        // included.
        updateScoreboards();
    }

    @SuppressWarnings("unused")
    private void joinGame(BedwarsAccount account) {
        Player player = account.getPlayer();
        if (player == null) {
            return;
        }

        // Rejects the join when the state does not allow joining or every slot (teams times mode
        // size) is taken.
        if (!state.isCanJoin() || players.size() >= getMaxPlayers()) {
            return;
        }

        if (account.getArena() != null && account.getArena().equals(this)) {
            return;
        }

        // assignDefaultTeam already adds the player to the team it returns. It runs before the old
        // arena is left, so a failed assignment leaves the player where they were.
        ArenaTeam team = assignDefaultTeam(player);
        if (team == null) {
            return;
        }

        if (account.getArena() != null) {
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }

        players.add(player.getUniqueId());
        account.setArena(this);

        // The selected cage is built at the team spawn before the teleport, so the player lands
        // inside it. removePlayer clears it again while the arena is still joinable.
        account.getSelectedCage().placeCage(team.getSpawnLocation(player));
        player.teleport(team.getSpawnLocation(player));

        // Shows the arena scoreboard before setupPlayer prepares the player for the waiting phase
        // ("-arenaw").
        ArenaController.getScoreboards().display(account);
        ArenaGenerator.setupPlayer(player, "-arenaw");

        // Players in other worlds and this player are hidden from each other. In the same world
        // the new player cannot see spectators, and everyone can see the new player.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getWorld().equals(player.getWorld())) {
                player.hidePlayer(online);
                online.hidePlayer(player);                
            } else {
                if (isSpectator(online)) {
                    player.hidePlayer(online);
                    online.showPlayer(player);
                } else {
                    player.showPlayer(online);
                    online.showPlayer(player);
                }
            }
        }

        updateScoreboards();
        broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$join));

        // Shortens the countdown when the last slot fills. For example, with 8 slots and 30
        // seconds left, the eighth join sets the timer to 10 and announces the fast countdown.
        if (timer > 10 && getPlayerCount() == getMaxPlayers()) {
            timer = 10;
            broadcast(Language.arena$broadcast$fast_countdown);
        }
    }
    
    @SuppressWarnings("unused")
    private void joinTeam(BedwarsAccount account, ArenaTeam team) {
        Player player = account.getPlayer();
        if (player == null) {
            return;
        }

        if (!state.isCanJoin() || players.size() >= getMaxPlayers()) {
            return;
        }

        if (account.getArena() != null) {
            if (account.getArena().equals(this)) {
                return;
            }
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }

        team.addPlayer(player);

        players.add(player.getUniqueId());
        account.setArena(this);

        account.getSelectedCage().placeCage(team.getSpawnLocation(player));
        player.teleport(team.getSpawnLocation(player));

        ArenaController.getScoreboards().display(account);
        ArenaGenerator.setupPlayer(player, "-arenaw");

        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getWorld().equals(player.getWorld())) {
                player.hidePlayer(online);
                online.hidePlayer(player);                
            } else {
                if (isSpectator(online)) {
                    player.hidePlayer(online);
                    online.showPlayer(player);
                } else {
                    player.showPlayer(online);
                    online.showPlayer(player);
                }
            }
        }

        updateScoreboards();
        broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$join));

        if (timer > 10 && getPlayerCount() == getMaxPlayers()) {
            timer = 10;
            broadcast(Language.arena$broadcast$fast_countdown);
        }
    }	

    /**
     * Entry point for queueing. A party owner brings the whole party, while a player without a
     * party joins alone like joinGame.
     */
    public final void joinParty(BedwarsAccount account) {
        Player player = account.getPlayer();
        if (player == null) {
            return;
        }
        
        if (!state.isCanJoin() || players.size() >= getMaxPlayers()) {
            return;
        }

        if (account.getArena() != null) {
            if (account.getArena().equals(this)) {
                return;
            }
        }
        
        Party party = null;
        ArenaTeam team = null;
        // Only the party owner may queue, and no other member may currently be in any arena.
        // Either failure sends a message and leaves everything unchanged.
        if ((party = Party.findByMember(player)) != null) {
            if (!party.isOwner(player)) {
                player.sendMessage("\u00a7cApenas o l\u00edder da party pode buscar por partidas.");
                return;
            }
            
            if (party.getMembersExceptOwner(false).stream().anyMatch(p -> ArenaController.getAccounts().getAccountByPlayer(p).getArena() != null)) {
                player.sendMessage("\u00a7cUm jogador da sua party n\u00e3o pode entrar em partidas no momento.");
                return;
            }

            // In solo every member needs a slot of their own, so the party size is checked against
            // the remaining slots up front.
            if (config.getMode() == ArenaMode.SOLO) {
                if (players.size() + party.getSize() > getMaxPlayers()) {
                    player.sendMessage("\u00a7cEsta sala n\u00e3o possui slots suficientes para sua party.");
                    return;
                }
            } else {
                // In team modes a party of two must get one team with two free slots, and larger
                // parties are refused. A party of size one falls through to the default
                // single-slot assignment.
                if (party.getSize() == 2) {
                    team = assignTeam(player, 2);
                    if (team == null) {
                        player.sendMessage("\u00a7cA sua party n\u00e3o pode entrar nesta sala no mesmo time.");
                        return;
                    }
                } else if (party.getSize() > 2) {
                    player.sendMessage("\u00a7cA sua party n\u00e3o pode entrar nesta sala no mesmo time.");
                    return;
                }
            }
        }

        // Used when there is no party, in solo, or for a one-member party in team modes.
        if (team == null) {
            team = assignDefaultTeam(player);
        }

        if (team == null) {
            return;
        }

        // The old arena is left only after a team was secured, so a refused join never pulls the
        // player out of their current arena.
        if (account.getArena() != null) {
            account.getArena().removePlayer(account, account.getArena().isSpectator(player) ? "-play" : "");
        }

        players.add(player.getUniqueId());
        account.setArena(this);

        account.getSelectedCage().placeCage(team.getSpawnLocation(player));
        player.teleport(team.getSpawnLocation(player));

        ArenaController.getScoreboards().display(account);
        ArenaGenerator.setupPlayer(player, "-arenaw");

        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getWorld().equals(player.getWorld())) {
                player.hidePlayer(online);
                online.hidePlayer(player);                
            } else {
                if (isSpectator(online)) {
                    player.hidePlayer(online);
                    online.showPlayer(player);
                } else {
                    player.showPlayer(online);
                    online.showPlayer(player);
                }
            }
        }

        updateScoreboards();
        broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$join));

        if (timer > 10 && getPlayerCount() == getMaxPlayers()) {
            timer = 10;
            broadcast(Language.arena$broadcast$fast_countdown);
        }
        
        // After the owner has joined, the other members follow. The player variable is reused for
        // each member, and a member who fails any check is skipped without a message.
        if (party != null) {
            if (config.getMode() == ArenaMode.SOLO) {
                // Solo: each member gets their own first free team, exactly as a single join
                // would.
                for (Player partyMember : party.getMembersExceptOwner(false)) {
                    BedwarsAccount member = ArenaController.getAccounts().getAccountByPlayer(partyMember);
                    player = member.getPlayer();
                    if (player == null) {
                        continue;
                    }
                    
                    if (!state.isCanJoin() || this.players.size() >= getMaxPlayers()) {
                        continue;
                    }
        
                    if (member.getArena() != null && member.getArena().equals(this)) {
                        continue;
                    }
        
                    // As in joinGame, the team is assigned before the member leaves their old
                    // arena.
                    team = assignDefaultTeam(player);
                    if (team == null) {
                        continue;
                    }

                    if (member.getArena() != null) {
                        member.getArena().removePlayer(member, member.getArena().isSpectator(player) ? "-play" : "");
                    }
        
                    this.players.add(player.getUniqueId());
                    member.setArena(this);
        
                    member.getSelectedCage().placeCage(team.getSpawnLocation(player));
                    player.teleport(team.getSpawnLocation(player));
        
                    ArenaController.getScoreboards().display(member);
                    ArenaGenerator.setupPlayer(player, "-arenaw");
        
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        if (!online.getWorld().equals(player.getWorld())) {
                            player.hidePlayer(online);
                            online.hidePlayer(player);                
                        } else {
                            if (isSpectator(online)) {
                                player.hidePlayer(online);
                                online.showPlayer(player);
                            } else {
                                player.showPlayer(online);
                                online.showPlayer(player);
                            }
                        }
                    }
        
                    updateScoreboards();
                    broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$join));
                    
                    if (timer > 10 && getPlayerCount() == getMaxPlayers()) {
                        timer = 10;
                        broadcast(Language.arena$broadcast$fast_countdown);
                    }
                }
            } else {
                // Team modes: every member goes into the owner's team. For a party of two,
                // assignTeam reserved room for this member.
                for (Player partyMember : party.getMembersExceptOwner(false)) {
                    BedwarsAccount member = ArenaController.getAccounts().getAccountByPlayer(partyMember);
                    player = member.getPlayer();
                    if (player == null) {
                        continue;
                    }
                    
                    if (!state.isCanJoin() || this.players.size() >= getMaxPlayers()) {
                        continue;
                    }
        
                    if (member.getArena() != null) {
                        if (member.getArena().equals(this)) {
                            continue;
                        }
                        member.getArena().removePlayer(member, member.getArena().isSpectator(player) ? "-play" : "");
                    }

                    // The member is added to the team before the player list, mirroring joinTeam.
                    team.addPlayer(player);
        
                    this.players.add(player.getUniqueId());
                    member.setArena(this);
        
                    member.getSelectedCage().placeCage(team.getSpawnLocation(player));
                    player.teleport(team.getSpawnLocation(player));
        
                    ArenaController.getScoreboards().display(member);
                    ArenaGenerator.setupPlayer(player, "-arenaw");
        
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        if (!online.getWorld().equals(player.getWorld())) {
                            player.hidePlayer(online);
                            online.hidePlayer(player);                
                        } else {
                            if (isSpectator(online)) {
                                player.hidePlayer(online);
                                online.showPlayer(player);
                            } else {
                                player.showPlayer(online);
                                online.showPlayer(player);
                            }
                        }
                    }
        
                    updateScoreboards();
                    broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$join));
                    
                    if (timer > 10 && getPlayerCount() == getMaxPlayers()) {
                        timer = 10;
                        broadcast(Language.arena$broadcast$fast_countdown);
                    }
                }
            }
        }
    }

    /**
     * Leaving by choice takes the full return-to-lobby path of removePlayer.
     */
    public final void leave(BedwarsAccount account) {
        removePlayer(account, "");
    }

    /**
     * Removes an account from this arena. The option "-quit" is for a disconnecting player,
     * "-play" for one moving straight to another arena, and anything else returns the player to
     * the lobby. Nothing happens unless the account's arena is this one.
     */
    public final void removePlayer(BedwarsAccount account, String options) {
        Player player = account.getPlayer();
        if (player == null || !account.getArena().equals(this)) {
            return;
        }

        ArenaTeam team = getTeamOf(player);
        if (team != null) {
            // Cages only exist before the match starts, so the spawn cage is cleared only while
            // the arena is still joinable.
            if (state.isCanJoin()) {
                Cage.clearCage(team.getSpawnLocation(player));
            }
            // The team is left before check() runs further down, so a team emptied by this
            // departure no longer counts as alive.
            team.removePlayer(player);
        }

        // Captured before the lists are changed. Only a player still alive when leaving an INGAME
        // arena is treated as killed.
        boolean alive = players.contains(player.getUniqueId());

        spectators.remove(player.getUniqueId());
        players.remove(player.getUniqueId());

        // "-quit" is matched exactly, while "-play" below ignores case.
        if (options.equals("-quit")) {
            if (state.isCanJoin()) {
                broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$quit));
            }
            if (alive) {
                if (state == ArenaState.INGAME) {
                    // The first recent attacker gets credit for the kill. Every other attacker who
                    // is still in this arena and not spectating earns an assist. For example,
                    // attackers [A, B, C] give A the final kill and B and C one assist each.
                    List<BedwarsAccount> attackers = account.getRecentAttackers();
                    BedwarsAccount killer = attackers.size() > 0 ? attackers.get(0) : null;
                    onPlayerKilled(player, killer == null ? null : killer.getPlayer());
                    for (BedwarsAccount ac : attackers) {
                        if (ac != null && !ac.equals(killer) && this.equals(ac.getArena()) && ac.getPlayer() != null && !isSpectator(ac.getPlayer())) {
                            if (config.getMode() == ArenaMode.SOLO) {
                                ac.addSoloAssist();
                            } else {
                                ac.addTeamAssist();
                            }
                            ac.getPlayer().sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$player$assist));                               
                        }
                    }
                }                	
            }
            // On a disconnect there is no lobby setup or scoreboard display, only the arena link
            // is cleared before the win check.
            account.setArena(null);
            check();
            return;
        }

        // Moving to another arena skips the lobby setup and the kill attribution, because the
        // caller is about to place the player elsewhere.
        if (options.equalsIgnoreCase("-play")) {
            account.setArena(null);
            updateScoreboards();
            check();
            return;
        }

        if (alive) {
            if (state == ArenaState.INGAME) {
                List<BedwarsAccount> attackers = account.getRecentAttackers();
                BedwarsAccount killer = attackers.size() > 0 ? attackers.get(0) : null;
                onPlayerKilled(player, killer == null ? null : killer.getPlayer());
                for (BedwarsAccount ac : attackers) {
                    if (ac != null && !ac.equals(killer) && this.equals(ac.getArena()) && ac.getPlayer() != null && !isSpectator(ac.getPlayer())) {
                        if (config.getMode() == ArenaMode.SOLO) {
                            ac.addSoloAssist();
                        } else {
                            ac.addTeamAssist();
                        }
                        ac.getPlayer().sendMessage(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$player$assist));
                    }
                }
            }
        }

        // The arena link is cleared first, so the scoreboard shown next is the one for a player
        // outside any arena.
        account.setArena(null);
        ArenaController.getScoreboards().display(account);

        // Reapplies the player's group, presumably restoring the name-tag styling set during the
        // match.
        Group.getGroup(player).apply(player);

        updateScoreboards();
        ArenaGenerator.setupPlayer(player, "-lobby");

        // Leave messages are only broadcast before the match starts, matching the join messages.
        if (state.isCanJoin()) {
            broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$quit));
        }
        check();
    }

    /**
     * Handles a player who leaves a running match: it counts as their final death and ends their
     * game, and the recent attacker, if any, is credited with a final kill.
     */
    private void onPlayerKilled(Player player, Player killer) {
        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);

        if (config.getMode() == ArenaMode.SOLO) {
            account.addSoloFinalDeath();
            // Solo adds to statistic 14 and team modes to statistic 15, each followed by an
            // achievement check for the same statistic.
            account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(14, 1);
            Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 14);
            account.addSoloGamePlayed();
        } else {                	
            account.addTeamFinalDeath();
            account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(15, 1);
            Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 15);
            account.addTeamGamePlayed();
        }

        // Dying to oneself is treated like dying with no killer, so no resources or kill credit
        // are transferred.
        if (killer != null && player.equals(killer)) {
            killer = null;
        }

        if (killer != null) {
            ArenaGenerator.transferResources(player, killer);
        }

        if (killer == null) {
            broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$ingamequit));
        } else {
            account = ArenaController.getAccounts().getAccountByPlayer(killer);
            // A killer without a loaded account is kicked, and the method returns before the
            // scoreboard refresh and the win check.
            if (account == null) {
                killer.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
                return;
            }

            recordKill(killer);

            if (config.getMode() == ArenaMode.SOLO) {
                account.addSoloFinalKill();
                account.addSoloKill();
            } else {
                account.addTeamFinalKill();
                account.addTeamKill();
            }

            // A final kill through leaving pays 15 coins times the killer's booster, truncated.
            // For example, a booster of 1.5 gives (int) 22.5 = 22.
            int amount = (int) (15 * account.getBooster());
            account.addCoins(amount);

            NMS.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
            broadcast(ArenaGenerator.replaceTwoPlayerPlaceholders(player, killer, Language.arena$broadcast$killed2));
        }

        updateScoreboards();
        // Runs after the lists and team were updated by removePlayer, so a team left with nobody
        // ends the match here.
        check();
    }

    /**
     * Resolves a death in one of three ways: a player not in the match or without a team is just
     * reset as a spectator, a player whose bed stands respawns, and a player whose bed is gone is
     * eliminated.
     */
    public final void onPlayerDeath(Player player, Player killer) {
        ArenaTeam team = getTeamOf(player);

        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
        if (account == null) {
            player.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
            return;
        }

        if (isInGame(player) && team != null) {
            if (killer != null && player.equals(killer)) {
                killer = null;
            }

            // The spawn location is read now, while the player still belongs to the team, and
            // reused by the delayed tasks.
            Location returns = team.getSpawnLocation(player);

            if (killer != null) {
                ArenaGenerator.transferResources(player, killer);
            }

            if (!team.isBedDestroyed()) {
                // Three ticks later the player is sent to spawn in respawn mode and listed as a
                // spectator while staying in players. After 100 more ticks, five seconds at 20
                // ticks per second, they are restored only if still online and still in this
                // arena.
                Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                    player.teleport(returns);
                    ArenaGenerator.setupPlayer(player, "-arenarespawn");

                    spectators.add(player.getUniqueId());

                    // Respawn titles hold two lines separated by a newline, which become the title
                    // and the subtitle.
                    String[] splitter = Language.arena$player$title$respawn.split("\n");
                    NMS.sendTitle(player, splitter[0], splitter[1], 20, 60, 20);

                    Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                        if (player.isOnline() && this.equals(account.getArena())) {
                            spectators.remove(player.getUniqueId());
                            ArenaGenerator.setupPlayer(player, "-arenag");
                            team.refreshPlayer(player);
                            team.applyUpgrades(player);

                            Location r = returns.clone();
                            // The final teleport uses the highest block in the spawn column, so
                            // the player lands on top of anything built over the spawn point.
                            r.setY(returns.getWorld().getHighestBlockYAt(returns));
                            player.teleport(r);
                        }
                    }, 100L);
                }, 3L);

                // A normal kill adds one to the killer's kill count and pays 10 coins times their
                // booster, truncated. A death with no killer only broadcasts the death message.
                if (killer == null) {
                    broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$die));
                } else {
                    BedwarsAccount killerAccount = ArenaController.getAccounts().getAccountByPlayer(killer);
                    if (killerAccount == null) {
                        killer.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
                        return;
                    }

                    recordKill(killer);

                    if (config.getMode() == ArenaMode.SOLO) {
                        killerAccount.addSoloKill();
                    } else {
                        killerAccount.addTeamKill();
                    }

                    int amount = (int) (10 * killerAccount.getBooster());
                    killerAccount.addCoins(amount);

                    NMS.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
                    broadcast(ArenaGenerator.replaceTwoPlayerPlaceholders(player, killer, Language.arena$broadcast$killed));
                }
                // A respawning player's death never triggers the win check, because the team still
                // has its bed.
                return;
            }

            // Elimination: the bed is gone, so this death ends the player's game.
            if (config.getMode() == ArenaMode.SOLO) {
                account.addSoloFinalDeath();
                account.addSoloGamePlayed();
            } else {                	
                account.addTeamFinalDeath();
                account.addTeamGamePlayed();
            }

            // Kills are read before the team handles the death, and the value is reused in the
            // delayed reward message so it reflects the count at elimination even if reset clears
            // the kill map before the task runs.
            int kills = getKills(player);
            team.onPlayerDeath(player, killer);

            // Moving the UUID from players to spectators is what makes getAliveTeams and check see
            // the elimination.
            players.remove(player.getUniqueId());
            spectators.add(player.getUniqueId());

            // Other spectators become visible to the eliminated player, and players still alive
            // stop seeing them.
            for (Player other : getPlayers(true)) {
                if (isSpectator(other)) {
                    player.showPlayer(other);
                } else {
                    other.hidePlayer(player);
                }
            }

            Player killerFinal = killer;
            Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                player.teleport(returns);
                ArenaGenerator.setupPlayer(player, "-arenaspec");

                String[] splitter = killerFinal != null ? ArenaGenerator.replacePlayerPlaceholders(killerFinal, Language.arena$player$title$killed).split("\n") : Language.arena$player$title$die.split("\n");
                NMS.sendTitle(player, splitter[0], splitter[1], 20, 60, 20);
                Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                    // The reward summary adds 15 times the booster if this player drew first
                    // blood, plus kills times 10 times the booster. For example, 3 kills, first
                    // blood and a booster of 1 report 45. Nothing is sent when the total is 0.
                    int firstBlood = (int) ((firstBloodPlayer.equals(player.getName()) ? 15 : 0) * account.getBooster());
                    int coinsPerKill = (int) (kills * 10 * account.getBooster());

                    int amount = firstBlood + coinsPerKill;

                    if (amount > 0) {
                        player.sendMessage(Language.arena$player$reward_init.replace("{coins}", amount + ""));
                        if (coinsPerKill > 0) {
                            player.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", kills + ""));
                        }
                        if (firstBlood > 0) {
                            player.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
                        }
                        player.sendMessage(Language.arena$player$reward_end.replace("{coins}", amount + ""));
                    }
                }, 20L);
            }, 3L);

            if (killer == null) {
                broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$die2));
            } else {
                BedwarsAccount killerAccount = ArenaController.getAccounts().getAccountByPlayer(killer);
                if (killerAccount == null) {
                    killer.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
                    return;
                }

                recordKill(killer);

                if (config.getMode() == ArenaMode.SOLO) {
                    killerAccount.addSoloFinalKill();
                    killerAccount.addSoloKill();
                } else {
                    killerAccount.addTeamFinalKill();
                    killerAccount.addTeamKill();
                }

                int amount = (int) (10 * killerAccount.getBooster());
                killerAccount.addCoins(amount);

                NMS.sendActionBar(killer, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));
                broadcast(ArenaGenerator.replaceTwoPlayerPlaceholders(player, killer, Language.arena$broadcast$killed2));
            }
            // Each elimination may leave a single team alive, so the win check follows.
            check();
            return;
        }

        // A death outside the match, for example by a spectator, only reapplies spectator setup.
        ArenaGenerator.setupPlayer(player, "-arenaspec");
    }

    public final void start() {
        // The state becomes INGAME before runForState, so the timer switches to the match phase.
        this.state = ArenaState.INGAME;
        arenaTask.runForState();

        broadcast(Language.arena$broadcast$start_warning);

        teams.forEach(t -> t.destroy());

        shops.forEach(s -> s.enable());
        generators.forEach(g -> g.enable());

        // Alive players only: each gets the arena scoreboard, in-game setup and 100 ticks of
        // Resistance at amplifier 255.
        for (Player player : getPlayers(false)) {
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
            if (account == null) {
                player.kickPlayer("\u00a7c\u00a7lBED WARS\n \n\u00a7cUnexpected error ocurred please re-enter in the server");
                continue;
            }

            ArenaController.getScoreboards().display(account);
            ArenaGenerator.setupPlayer(player, "-arenag");

            player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 255));
        }

        teams.forEach(team -> {
            team.refreshAll();
            team.getPlayers().forEach(player -> {
                BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
                if (account != null) {
                    // Solo players get their solo kit and ability, team modes the team ones.
                    if (config.getMode() == ArenaMode.SOLO) {
                        account.getSoloKit().giveItems(account);
                        account.getSoloAbility().apply(player);
                    } else {
                        account.getTeamKit().giveItems(account);
                        account.getTeamAbility().apply(player);
                    }

                    // A player whose active ability has skill id 1 gives their team one level of
                    // the protection upgrade, but only if the team does not already have it.
                    if ((config.getMode() == ArenaMode.SOLO ? account.getSoloAbility().getSkillId() : account.getTeamAbility().getSkillId()) == 1 && !team.hasUpgrade(UpgradeConfig.protectionUpgrade)) {
                        team.incrementUpgrade(UpgradeConfig.protectionUpgrade);
                    }
                }
            });

            // Team upgrades are applied to every member once kits and abilities are handed out,
            // with the option string "health;miner".
            team.applyUpgradesToAll("health;miner");
        });

        updateScoreboards();

        // Rebuilds the kill leaderboard, which is empty at this point unless killCounts carries
        // entries.
        updateKillLeaderboard();

        // If one or zero teams are alive at start, the match ends at once.
        check();
    }

    /**
     * Ends the match once at most one team is alive. With one team left, that team wins; with
     * none, endGame runs with no winner. It does nothing outside INGAME.
     */
    private void check() {
        if (state != ArenaState.INGAME) {
            return;
        }

        List<ArenaTeam> alive = getAliveTeams();
        if (alive.size() <= 1) {
            if (alive.size() > 0) {
                // The state is set to ENDED before any title or reward, so a further call to check
                // from this point returns early.
                this.state = ArenaState.ENDED;

                ArenaTeam winner = alive.get(0);

                String[] splitter;
                // Winners get the win title, everyone else the lose title. In solo the lose title
                // is filled with the first winner's placeholders, in team modes with the winner's
                // short team name.
                for (Player player : getPlayers(true)) {
                    if (!winner.getPlayers().contains(player)) {
                        if (config.getMode() == ArenaMode.SOLO) {
                            splitter = ArenaGenerator.replacePlayerPlaceholders(winner.getPlayers().get(0), Language.arena$player$title$lose).split("\n");
                        } else {
                            splitter = Language.arena$player$title$lose_team.replace("{team}", formatTeamName(winner, true)).split("\n");
                        }
                    } else {
                        if (config.getMode() == ArenaMode.SOLO) {
                            splitter = Language.arena$player$title$win.split("\n");
                        } else {
                            splitter = Language.arena$player$title$win_team.split("\n");
                        }
                    }
                    NMS.sendTitle(player, splitter[0], splitter[1], 20, 80, 20);
                    ArenaController.getAccounts().getAccountByPlayer(player).getScoreboard().update();
                }

                // endGame receives the winner list before the loop below moves the winners from
                // players to spectators.
                endGame(winner);

                for (Player player : winner.getPlayers()) {
                    if (isInGame(player)) {
                        players.remove(player.getUniqueId());
                        spectators.add(player.getUniqueId());

                        ArenaGenerator.setupPlayer(player, "-arenaspec");

                        BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(player);
                        if (account != null) {                        	
                            if (config.getMode() == ArenaMode.SOLO) {
                                // A winner adds to statistic 4 in solo or statistic 5 in team
                                // modes, with an achievement check for the same statistic.
                                account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(4, 1);
                                Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 4);
                                account.addSoloGamePlayed();
                            } else {                	
                                account.getBukkitAccount().getPlayerStatistics(StatsType.BEDWARS).add(5, 1);
                                Achievement.check(account.getBukkitAccount(), StatsType.BEDWARS, 5);
                                account.addTeamGamePlayed();
                            }

                            // A win pays 50 coins times the booster. The summary one second later
                            // adds first blood and kill coins. For example, a booster of 2 with 2
                            // kills and first blood reports 100 + 30 + 40 = 170.
                            int amount = (int) (50 * account.getBooster());
                            account.addCoins(amount);

                            NMS.sendActionBar(player, Language.arena$player$actionbar$coins.replace("{coins}", amount + ""));

                            Bukkit.getScheduler().scheduleSyncDelayedTask(BedWars.getInstance(), () -> {
                                int firstBlood = (int) ((firstBloodPlayer.equals(player.getName()) ? 15 : 0) * account.getBooster());
                                int coinsPerKill = (int) (getKills(player) * 10 * account.getBooster());

                                player.sendMessage(Language.arena$player$reward_init.replace("{coins}", amount + firstBlood + coinsPerKill + ""));
                                if (coinsPerKill > 0) {
                                    player.sendMessage(Language.arena$player$reward_kills.replace("{coins}", coinsPerKill + "").replace("{kills}", getKills(player) + ""));
                                }
                                player.sendMessage(Language.arena$player$reward_win.replace("{coins}", amount + ""));
                                if (firstBlood > 0) {
                                    player.sendMessage(Language.arena$player$reward_firstblood.replace("{coins}", firstBlood + ""));
                                }
                                player.sendMessage(Language.arena$player$reward_end.replace("{coins}", amount + firstBlood + coinsPerKill + ""));
                            }, 20L);
                        }
                    }
                }
                return;
            }
            endGame(null);
        }
    }

    /**
     * Sets ENDED, announces the result and lets the timer run its end phase, passing the winning
     * players when there are any.
     */
    public final void endGame(ArenaTeam winners) {
        this.state = ArenaState.ENDED;

        String message;
        if (winners != null) {
            message = config.getMode() == ArenaMode.SOLO ? ArenaGenerator.replacePlayerPlaceholders(winners.getPlayers().get(0), Language.arena$broadcast$win) : Language.arena$broadcast$win_team.replace("{team}", formatTeamName(winners, true));
        } else {
            // Without a winner, the player placeholders of the win message are filled with the
            // configured no-winner text in gray.
            String nobody = Language.options$win_null;
            message = Language.arena$broadcast$win.replace("{player}", nobody).replace("{playerdisplay}", "\u00a77" + nobody).replace("{coloredName}", "\u00a77" + nobody);
        }
        broadcast(message);

        if (winners == null) {
            arenaTask.runForState();
            return;
        }

        arenaTask.runForState(winners.getPlayers().toArray(new Player[winners.getPlayers().size()]));
    }

    /**
     * Returns the arena to an empty state: the timer is cancelled first, then kill data, player
     * lists and placed blocks are cleared, every team, shop and generator is reset, and dropped
     * items are removed before the world is queued for regeneration.
     */
    public final void reset() {
        firstBloodPlayer = "";

        diamondUpgradeNext = true;

        arenaTask.cancel();

        killCounts.clear();
        killLeaderboard.clear();
        players.clear();
        spectators.clear();
        placedBlocks.clear();
        teams.forEach(t -> t.reset());
        shops.forEach(s -> s.reset());
        generators.forEach(g -> g.reset());
        teamGenerators.forEach(tg -> tg.reset());

        for (Entity en : config.getWorld().getEntities()) {
            if (en instanceof Item) {
                en.remove();
            }
        }

        ArenaRegenerator.queueRegeneration(this);
    }

    /**
     * Puts one block back to its saved id and data. Locations without saved data become air, which
     * removes blocks added during the match. Saved bed blocks are left untouched.
     */
    public final void restoreBlock(Block block) {
        BlockIdData data;
        if ((data = blockData.get(ItemUtil.serializeLocation(block.getLocation()))) != null) {
            if (data.getId() == Material.BED_BLOCK.getId()) {
                return;
            }

            // The final true applies the change with physics.
            block.setTypeIdAndData(data.getId(), data.getData(), true);
            return;
        }

        block.setType(Material.AIR);
    }

    /**
     * Fills the countdown placeholders and sends the colored message to every online participant
     * and spectator. {s} becomes "s" only when the timer is above 1, so 5 gives "5 seconds" and 1
     * gives "1 second".
     */
    public final void broadcast(String message) {
        message = message.replace("{on}", getPlayerCount() + "");
        message = message.replace("{max}", getMaxPlayers() + "");
        message = message.replace("{time}", timer + "");
        message = message.replace("{s}", timer > 1 ? "s" : "");
        for (Player player : getPlayers(true)) {
            player.sendMessage(StringUtil.colorize(message));
        }
    }

    @SuppressWarnings("unused")
    private void broadcastTo(String message, boolean spectators) {
        message = message.replace("{on}", getPlayerCount() + "");
        message = message.replace("{max}", getMaxPlayers() + "");
        message = message.replace("{time}", timer + "");
        message = message.replace("{s}", timer > 1 ? "s" : "");
        for (Player player : getPlayers(true)) {
            player.sendMessage(StringUtil.colorize(message));
        }
    }

    /**
     * Gives each participant's scoreboard one team per other participant, so name tags carry the
     * right prefix. A team is named by the first 16 characters of the UUID with dashes removed.
     */
    private void updateScoreboards() {
        if (state == ArenaState.WAITING) {
            for (Player player : getPlayers(true)) {
                Scoreboard scoreboard = player.getScoreboard();
                for (Player other : getPlayers(true)) {
                    Team team = null;
                    if ((team = scoreboard.getTeam(other.getUniqueId().toString().replace("-", "").substring(0, 16))) == null) {
                        team = scoreboard.registerNewTeam(other.getUniqueId().toString().replace("-", "").substring(0, 16));
                    }
                    // While waiting, every name is green, and the prefix is set again on each
                    // call.
                    team.setPrefix("\u00a7a");
                    if (!team.hasEntry(other.getName())) {
                        team.addEntry(other.getName());                        
                    }
                }
            }
        } else {
            for (Player player : getPlayers(true)) {
                Scoreboard scoreboard = player.getScoreboard();
                for (Player other : getPlayers(true)) {
                    Team team = null;
                    // In-game, the prefix and entry are only set when the team is first created on
                    // that scoreboard, using the long team name of the player's arena team, or an
                    // empty prefix when the player has no team. An existing team is left as it is.
                    if ((team = scoreboard.getTeam(other.getUniqueId().toString().replace("-", "").substring(0, 16))) == null) {
                        team = scoreboard.registerNewTeam(other.getUniqueId().toString().replace("-", "").substring(0, 16));
                        ArenaTeam playerTeam = getTeamOf(other);
                        team.setPrefix(playerTeam == null ? "" : formatTeamName(playerTeam, false));
                        if (!team.hasEntry(other.getName())) {
                            team.addEntry(other.getName());                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Setup helper: adds a team and its team generator and saves both to the settings. The
     * generator is paired with the team at index teamGenerators.size(), which is the new team only
     * while both lists have the same length.
     */
    public final void addTeam(Location location, Location bed, Location generator) {
        this.teams.add(new ArenaTeam(this, ItemUtil.serializeLocation(location), ItemUtil.serializeLocation(bed)));
        this.config.addSpawn(location, bed);

        this.teamGenerators.add(new TeamGenerator(this.teams.get(this.teamGenerators.size()), ItemUtil.serializeLocation(generator)));
        this.config.addTeamGenerator(generator);
    }

    /**
     * Adds a generator to the running arena and saves it to the settings with its type.
     */
    public final void addGenerator(Location location, GeneratorType type) {
        generators.add(new ArenaGenerator(type, ItemUtil.serializeLocation(location)));
        config.addGenerator(location, type);
    }

    @SuppressWarnings("unused")
    private void addTeamGenerator(Location location) {
        teamGenerators.add(new TeamGenerator(this.teams.get(this.teamGenerators.size()), ItemUtil.serializeLocation(location)));
        config.addTeamGenerator(location);
    }

    /**
     * Adds a shop to the running arena and saves it to the settings with its type.
     */
    public final void addShop(Location location, String type) {
        this.shops.add(new ShopNpc(type, ItemUtil.serializeLocation(location)));
        this.config.addShop(location, type);
    }

    /**
     * Records a block placed during the match, so isPlacedBlock can tell it apart from map blocks.
     */
    public final void addPlacedBlock(Block block) {
        placedBlocks.add(block);
    }

    /**
     * Returns the first team containing the player, or null when no team does.
     */
    public final ArenaTeam getTeamOf(Player player) {
        for (ArenaTeam team : teams) {
            if (team.containsPlayer(player)) {
                return team;
            }
        }
        return null;
    }

    private ArenaTeam assignDefaultTeam(Player player) {
        return assignTeam(player, 1);
    }

    /**
     * Walks the teams in list order and adds the player to the first one with room for size
     * players. It returns null, with nothing changed, when every team is too full.
     */
    private ArenaTeam assignTeam(Player player, int size) {
        for (ArenaTeam team : teams) {
            if (team.hasRoomFor(size)) {
                team.addPlayer(player);
                return team;
            }
        }
        return null;
    }

    /**
     * True only for alive participants, not spectators.
     */
    private boolean isInGame(Player player) {
        return players.contains(player.getUniqueId());
    }

    public final boolean isSpectator(Player player) {
        return spectators.contains(player.getUniqueId());
    }

    public final void setState(ArenaState state) {
        this.state = state;
    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }
    
    /**
     * Builds the event line: the event label plus the time left until it, as mm:ss. For example, a
     * timer of 1000 selects 900 and shows 100 seconds as "01:40". When no event remains, the end
     * label is used instead.
     */
    public final String getEvent() {
        int eventTime = getNextEventTime(true);
        
        String actualEvent = eventTime == 0 ? Language.options$event_end : diamondUpgradeNext ? Language.options$event_gen : Language.options$event_gen2;

        SimpleDateFormat format = new SimpleDateFormat("mm:ss");

        return actualEvent + format.format((timer - eventTime) * 1000);
    }

    /**
     * With nextOf true the timer must be strictly above an event time to pick it, so at exactly
     * 900 it returns 600, while with nextOf false it returns 900. It returns 0 once the timer has
     * passed the last event.
     */
    public final int getNextEventTime(boolean nextOf) {
        for (Integer i : eventTimes) {
            if (timer >= (nextOf ? i + 1 : i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Entries read "coloredName : kills", sorted by kill count, highest first.
     */
    private List<String> killLeaderboard = new ArrayList<>();
    /**
     * Kill totals keyed by colored player name. An empty map means nobody has scored yet, which
     * recordKill uses to detect first blood.
     */
    private Map<String, Integer> killCounts  = new HashMap<>();

    private void updateKillLeaderboard() {
        killLeaderboard.clear();
        killCounts.entrySet().forEach(entry -> killLeaderboard.add(entry.getKey() + " : " + entry.getValue()));

        // The count is parsed back from the text after " : " for the comparison.
        killLeaderboard.sort((o1, o2) -> Integer.compare(Integer.parseInt(o2.split(" : ")[1]), Integer.parseInt(o1.split(" : ")[1])));
    }

    /**
     * Name of the first player to score a kill, or an empty string until then. It is compared by
     * name in the reward messages.
     */
    private String firstBloodPlayer = "";

    /**
     * Counts one kill for the player. The first kill of the match also records and announces first
     * blood.
     */
    private void recordKill(Player player) {
        if (killCounts.size() == 0) {
            firstBloodPlayer = player.getName();

            broadcast(ArenaGenerator.replacePlayerPlaceholders(player, Language.arena$broadcast$firstblood));
        }
        killCounts.put(ArenaGenerator.getColoredPlayerName(player), getKills(player) + 1);
        updateKillLeaderboard();
    }

    public final boolean isPlacedBlock(Block block) {
        return placedBlocks.contains(block);
    }

    /**
     * Returns 0 for a player with no recorded kills.
     */
    public final int getKills(Player player) {
        if (killCounts.get(ArenaGenerator.getColoredPlayerName(player)) != null) {
            return killCounts.get(ArenaGenerator.getColoredPlayerName(player));
        }
        return 0;
    }

    public final int getTimer() {
        return timer;
    }

    public final ArenaTimer getArenaTask() {
        return arenaTask;
    }

    @SuppressWarnings("unused")
    private int getCount() {
        // Counts alive players and spectators together. A UUID listed in both during a respawn is
        // counted twice.
        return players.size() + spectators.size();
    }

    public final int getPlayerCount() {
        return players.size();
    }

    public final int getMinPlayers() {
        return this.config.getMinPlayers();
    }

    /**
     * Slots equal teams times players per team. For example, 8 teams in a mode of size 2 give 16.
     */
    public final int getMaxPlayers() {
        return teams.size() * (config.getMode().getSize());
    }

    public final List<ArenaTeam> getTeams() {
        return this.teams;
    }

    public final List<ArenaGenerator> getGenerators() {
        return this.generators;
    }
    
    public final List<TeamGenerator> getTeamGenerators() {
        return this.teamGenerators;
    }

    /**
     * Teams for which ArenaTeam.isAlive is true, in list order.
     */
    public final List<ArenaTeam> getAliveTeams() {
        return teams.stream().filter(ArenaTeam::isAlive).collect(Collectors.toList());
    }

    public final ArenaTeam getTeamByName(String teamName) {
        for (ArenaTeam team : teams) {
            if (team.getName().equals(teamName)) {
                return team;
            }
        }
        return null;
    }

    /**
     * True when no team still has its bed, including when the arena has no teams.
     */
    public final boolean allBedsDestroyed() {
        if (teams.stream().filter(team -> {
            if (team.isBedDestroyed()) {
                return false;
            }
            return true;
        }).count() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resolves UUIDs to online players, leaving out anyone offline. Alive players come first, then
     * spectators not also listed as alive, so a respawning player appears once.
     */
    public final List<Player> getPlayers(boolean spectators) {
        List<Player> players = new ArrayList<>(spectators ? this.spectators.size() + this.players.size() : this.players.size());
        this.players.stream().filter(id -> {
            if (Bukkit.getPlayer(id) != null) {
                return true;
            }
            return false;
        }).forEach(id -> players.add(Bukkit.getPlayer(id)));
        if (spectators) {
            this.spectators.stream().filter(id -> {
                if (Bukkit.getPlayer(id) == null) {
                    return false;
                }
                if (this.players.contains(id)) {
                    return false;
                }
                return true;
            }).forEach(id -> players.add(Bukkit.getPlayer(id)));
        }
        return players;
    }

    public final String getTeamPrefix(ArenaTeam team) {
        return formatTeamName(team, false);
    }

    /**
     * Skips the first two characters of the team name. For a name "abRed", the short form is the
     * team color plus bold "R" and the long form is the team color plus "[Red] ". The short form
     * needs at least three characters.
     */
    public static String formatTeamName(ArenaTeam team, boolean shortForm) {
        if (shortForm) {
            return StringUtil.getTeamColor(team.getName()) + "\u00a7l" + team.getName().substring(2, 3);
        }
        return StringUtil.getTeamColor(team.getName()) + "[" + team.getName().substring(2) + "] ";
    }

    private String getName() {
        return name;
    }

    public final String getMapName() {
        return config.getMapName();
    }

    public final World getWorld() {
        return config.getWorld();
    }
    
    public final ArenaMode getMode() {
        return config.getMode();
    }

    public final ArenaState getState() {
        return this.state;
    }

    public final ArenaSettings getConfig() {
        return config;
    }

    public final Map<String, BlockIdData> getBlockData() {
        return this.blockData;
    }

    /**
     * All loaded arenas keyed by arena name. Loading an arena with the same name replaces the
     * entry.
     */
    private static Map<String, Arena> arenas = new HashMap<>();

    /**
     * Creates the arenas and maps folders when missing, then loads every file in the arenas folder
     * without a callback.
     */
    public static void loadArenas() {
        File ymlFolder = new File("plugins/TBedWars/arenas");
        File mapFolder = new File("plugins/TBedWars/maps");
        if (!ymlFolder.exists() || !mapFolder.exists()) {
            if (!ymlFolder.exists()) {
                ymlFolder.mkdirs();
            }
            if (!mapFolder.exists()) {
                mapFolder.mkdirs();
            }
        }
        for (File file : ymlFolder.listFiles()) {
            loadArena(file, null);
        }
    }

    /**
     * The arena name is the file name up to its first dot, so "castle.yml" loads the arena
     * "castle", whose world folder must exist under the maps directory.
     */
    public static void loadArena(File yamlFile, FinishCallback callback) {
        String arenaName = yamlFile.getName().split("\\.")[0];
        try {
            File backup;

            if (!(backup = new File("plugins/TBedWars/maps", arenaName)).exists() || !backup.isDirectory()) {
                // A BedWarsException, from here or from the constructor, is logged as a warning,
                // and the arena is not registered.
                throw new BedWarsException("Cannot find world dir for arena " + yamlFile.getName() + "!");
            }

            Arena arena = new Arena(arenaName, callback);

            // Dropped items left in the world are removed before the arena is registered.
            for (Entity en : arena.config.getWorld().getEntities()) {
                if (en instanceof Item) {
                    en.remove();
                }
            }
            arenas.put(arenaName, arena);
        } catch (BedWarsException e) {
            LOGGER.log(Level.WARNING, null, e);
        }
    }

    public static Arena getArena(String worldName) {
        return arenas.get(worldName);
    }

    /**
     * Returns a copy, so the helpers below iterate over a list that later changes to the map
     * cannot affect.
     */
    private static Collection<Arena> getArenas() {
        return ImmutableList.copyOf(arenas.values());
    }

    /**
     * Counts alive players waiting in joinable arenas of the given mode.
     */
    public static int countPlayersInLobby(ArenaMode mode) {
        int count = 0;
        for (Arena arena : getArenas()) {
            if (arena.config.getMode().equals(mode)) {
                if (arena.state.isCanJoin()) {
                    count += arena.getPlayerCount();
                }
            }
        }
        return count;
    }

    /**
     * Counts alive players plus spectators in arenas of the mode that can no longer be joined.
     */
    public static int countPlayersInGame(ArenaMode mode) {
        int count = 0;
        for (Arena arena : getArenas()) {
            if (arena.config.getMode().equals(mode)) {
                if (!arena.state.isCanJoin()) {
                    count += arena.players.size() + arena.spectators.size();
                }
            }
        }
        return count;
    }

    /**
     * Among joinable arenas of the mode with a free slot, picks the fullest so waiting lobbies
     * fill first. For example, counts [3, 0, 5] pick the arena with 5. If even the fullest is
     * empty, a random one is picked. It returns null when none qualify.
     */
    public static Arena findJoinableArena(ArenaMode mode) {
        List<Arena> arenas = getArenas().stream().filter(arena -> {
            if (arena.config.getMode() == mode) {
                if (arena.state.isCanJoin() && arena.getPlayerCount() < arena.getMaxPlayers()) {
                    return true;
                }
            }
            return false;
        }).collect(Collectors.toList());
        if (arenas.isEmpty()) {
            return null;
        }
        arenas.sort((arena1, arena2) -> Integer.compare(arena2.getPlayerCount(), arena1.getPlayerCount()));
        Arena arena;
        if ((arena = arenas.get(0)).getPlayerCount() == 0) {
            Collections.shuffle(arenas);
            arena = arenas.get(0);
        }
        arenas.clear();
        return arena;
    }

    /**
     * Groups the mode's arenas by map name. Every map of the mode gets a key, but its list holds
     * only arenas that can be joined and still have a free slot, so a map with none maps to an
     * empty list.
     */
    public static Map<String, List<Arena>> getArenaGroups(ArenaMode mode) {
        Map<String, List<Arena>> result = new HashMap<>();
        getArenas().stream().filter(arena -> {
            if (arena.config.getMode() == mode) {
                return true;
            }
            return false;
        }).forEach(arena -> {
            List<Arena> list;
            if ((list = result.get(arena.config.getMapName())) == null) {
                result.put(arena.config.getMapName(), list = new ArrayList<>());
            }
            if (arena.state.isCanJoin()) {
                if (arena.getPlayerCount() < arena.getMaxPlayers()) {
                    list.add(arena);
                }
            }
        });
        return result;
    }

}
