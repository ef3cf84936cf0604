/*
 * Gives each player a sidebar, stored by UUID, whose lines come from configured templates filled
 * with arena or account statistics. Two main-thread repeating tasks drive the sidebars. reset()
 * runs every 20 ticks: it redraws lobby sidebars, updates deliveries and drops entries for offline
 * players or unknown accounts. The scroll task runs at the configured period and scrolls the
 * sidebars of players who are online. display, remove and refresh map onto createScoreboard and
 * removeScoreboard. A sidebar binds the arena its account had at creation, so moving between lobby
 * and arena needs a refresh to pick up the new state.
 */
package me.welmetec.bedwars;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.welmetec.bedwars.commons.player.Account;
import me.welmetec.bedwars.commons.player.ScoreboardManager;
import me.welmetec.cash.Cash;

import org.bukkit.Bukkit;

public final class SidebarScoreboards implements ScoreboardManager {

    /**
     * Entries are removed through iterators by both repeating tasks; a concurrent map's iterators
     * never throw ConcurrentModificationException when the map changes.
     */
    private Map<UUID, Sidebar> scoreboards;
    private final DecimalFormat format;

    public SidebarScoreboards() {
        scoreboards = new ConcurrentHashMap<>();
        // The pattern groups thousands, and every use then turns commas into dots: 1234567 becomes
        // "1,234,567" and then "1.234.567".
        format = new DecimalFormat("#,###");

        Bukkit.getScheduler().scheduleSyncRepeatingTask(BedWars.getInstance(), new Runnable() {

            @Override
            public void run() {
                reset();
            }
        }, 0L, 20L);

        Bukkit.getScheduler().scheduleSyncRepeatingTask(BedWars.getInstance(), new Runnable() {

            @Override
            public void run() {
                // Online players' sidebars scroll, while offline players' entries are dropped from
                // the map here without calling destroy().
                Iterator<Map.Entry<UUID, Sidebar>> itr = scoreboards.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<UUID, Sidebar> entry = itr.next();
                    UUID uuid = entry.getKey();
                    Sidebar scoreboard = entry.getValue();
                    if (Bukkit.getPlayer(uuid) != null) {
                        scoreboard.scroll();
                    } else itr.remove();
                }
            }

        }, 0L, Language.scoreboards$scrollerupdate);

    }

    /**
     * Inside an arena this fills the arena placeholders, and {kills} there means kills in the
     * current match. Outside an arena it fills account statistics, where unprefixed keys are solo
     * plus team totals. {timereplace} is replaced before {time}, so any {time} in the chosen text
     * is filled too. The waiting text is chosen when the timer equals exactly 46, and the starting
     * text otherwise.
     */
    private String replacePlaceholders(final BedwarsAccount account, final Arena arena, String toReplace) {
        if (arena != null) {
            return toReplace.replace("{map}", arena.getMapName())
                    .replace("{on}", "" + arena.getPlayerCount())
                    .replace("{max}", "" + arena.getMaxPlayers())
                    .replace("{timereplace}",
                            arena.getTimer() == 46
                                    ? Language.scoreboards$replaces$time_waiting
                                    : Language.scoreboards$replaces$time_starting
                    )
                    .replace("{time}", "" + arena.getTimer())
                    .replace("{event}", arena.getEvent())
                    .replace("{kit}",
                            arena.getMode() == ArenaMode.SOLO
                                    ? account.getSoloKit().getName()
                                    : account.getTeamKit().getName()
                    )
                    .replace("{kills}", "" + arena.getKills(account.getPlayer()));
        } else {
            // With the cash flag set, the balance is looked up and formatted; otherwise {cash}
            // gets a fixed word.
            if (BedWars.tcash) {
                toReplace = toReplace.replace("{cash}", format.format(Cash.getCash(account.getPlayer())).replace(",", "."));
            } else {
                toReplace = toReplace.replace("{cash}", "BREVE!");
            }
            // Totals are summed before formatting, so 12 solo kills plus 1300 team kills show as
            // "1.312".
            return toReplace
                    .replace("{kills}", format.format(account.getSoloKills()+account.getTeamKills()).replace(",", "."))
                    .replace("{eliminations}", format.format(account.getSoloFinalKills()+account.getTeamFinalKills()).replace(",", "."))
                    .replace("{wins}", format.format(account.getSoloWins()+account.getTeamWins()).replace(",", "."))
                    .replace("{beds}", format.format(account.getSoloBedsBroken()+account.getTeamBedsBroken()).replace(",", "."))
                    .replace("{elims}", format.format(account.getSoloTeamsEliminated()+account.getTeamTeamsEliminated()).replace(",", "."))
                    .replace("{assists}", format.format(account.getSoloAssists()+account.getTeamAssists()).replace(",", "."))
                    .replace("{plays}", format.format(account.getSoloGamesPlayed()+account.getTeamGamesPlayed()).replace(",", "."))
                    .replace("{lefts}", format.format(account.getSoloLosses()+account.getTeamLosses()).replace(",", "."))
                    .replace("{deaths}", format.format(account.getSoloFinalDeaths()+account.getTeamFinalDeaths()).replace(",", "."))
                    .replace("{solokills}", format.format(account.getSoloKills()).replace(",", "."))
                    .replace("{soloeliminations}", format.format(account.getSoloFinalKills()).replace(",", "."))
                    .replace("{solowins}", format.format(account.getSoloWins()).replace(",", "."))
                    .replace("{solobeds}", format.format(account.getSoloBedsBroken()).replace(",", "."))
                    .replace("{soloelims}", format.format(account.getSoloTeamsEliminated()).replace(",", "."))
                    .replace("{soloassists}", format.format(account.getSoloAssists()).replace(",", "."))
                    .replace("{soloplays}", format.format(account.getSoloGamesPlayed()).replace(",", "."))
                    .replace("{sololefts}", format.format(account.getSoloLosses()).replace(",", "."))
                    .replace("{solodeaths}", format.format(account.getSoloFinalDeaths()).replace(",", "."))
                    .replace("{teamkills}", format.format(account.getTeamKills()).replace(",", "."))
                    .replace("{teameliminations}", format.format(account.getTeamFinalKills()).replace(",", "."))
                    .replace("{teamwins}", format.format(account.getTeamWins()).replace(",", "."))
                    .replace("{teambeds}", format.format(account.getTeamBedsBroken()).replace(",", "."))
                    .replace("{teamelims}", format.format(account.getTeamTeamsEliminated()).replace(",", "."))
                    .replace("{teamassists}", format.format(account.getTeamAssists()).replace(",", "."))
                    .replace("{teamplays}", format.format(account.getTeamGamesPlayed()).replace(",", "."))
                    .replace("{teamlefts}", format.format(account.getTeamLosses()).replace(",", "."))
                    .replace("{teamdeaths}", format.format(account.getTeamFinalDeaths()).replace(",", "."))
                    .replace("{coins}", format.format(account.getCoins()).replace(",", "."));
        }
    }

    /**
     * The arena is read once and captured by the anonymous Sidebar, so update() keeps using it
     * until the sidebar is recreated.
     */
    private void createScoreboard(final BedwarsAccount account) {
        final Arena arena = account.getArena();
        Sidebar sidebar = new Sidebar() {

            @Override
            public void update() {
                // Clearing first keeps lines from a longer earlier layout from staying on screen.
                super.clearLines();
                if (arena != null) {
                    if (arena.getState() == ArenaState.WAITING) {
                        // Template line i goes to score 15 - i, at most 15 lines, so a three-line
                        // template fills scores 15, 14 and 13.
                        for (int i = 0; i < Math.min(15, Language.scoreboards$waiting.size()); i++)
                            setLine(15-i, replacePlaceholders(account, arena, Language.scoreboards$waiting.get(i)));
                    } else if (arena.getState() == ArenaState.STARTING) {
                        // The starting state uses fixed lines at scores 7 down to 1 rather than a
                        // template.
                        setLine(7, "")
                                .setLine(6, "Mapa: &a" + arena.getMapName())
                                .setLine(5, "Jogadores: &a" + arena.getPlayerCount() + "/" + arena.getMaxPlayers())
                                .blankLine(4)
                                .setLine(3, "Jaulas abrindo em &a" + arena.getTimer() + "s")
                                .blankLine(2)
                                .setLine(1, "&amcserver.example");
                    } else {
                        // add counts the team lines already written, so later template lines move
                        // down. With ["a", "{teams}", "b"] and four teams, a goes to score 15, the
                        // teams to 14 through 11, and b to 15 - (2 + 4) = 9.
                        int add = 0;
                        for (int i = 0; i < Math.min(15, Language.scoreboards$ingame.size()); i++) {
                            if (Language.scoreboards$ingame.get(i).equalsIgnoreCase("{teams}")) {
                                for (ArenaTeam team : arena.getTeams()) {
                                    setLine(15 - (i + add),
                                            Arena.formatTeamName(team, true) + " " + (!team.isBedDestroyed() ? "§f" : "§8") + StringUtil.stripColors(team.getName()) + (team.containsPlayer(account.getPlayer()) ? " §a*" : ""));
                                    add++;
                                }
                            } else {
                                setLine(15 - (i + add), replacePlaceholders(account, arena, Language.scoreboards$ingame.get(i)));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < Math.min(15, Language.scoreboards$lobby.size()); i++)
                        setLine(15-i, replacePlaceholders(account, arena, Language.scoreboards$lobby.get(i)));
                }
            }

        };
        // prepare() is called only for sidebars bound to an arena.
        if (arena != null)
            sidebar.prepare();
        sidebar.setPlayer(account.getPlayer())
                .setTitle(new ArenaController(Language.scoreboards$title))
                .addLine("")
                .show();
        // Drawing once right away fills the lines without waiting for a task, because reset()
        // redraws only sidebars whose account has no arena.
        account.setScoreboard(sidebar);
        sidebar.update();
        // put replaces any earlier entry for this UUID without destroying it, which is why refresh
        // removes first.
        scoreboards.put(account.getUniqueId(), sidebar);
    }

    /**
     * Destroys the stored sidebar if there is one, and always clears the account's reference, even
     * when nothing was stored.
     */
    private void removeScoreboard(final BedwarsAccount account) {
        Sidebar sidebar = scoreboards.remove(account.getUniqueId());
        if (sidebar != null) {
            sidebar.destroy();
        }
        account.setScoreboard(null);
    }

    /**
     * Removing before creating destroys the old sidebar before its replacement is shown.
     */
    private void refreshScoreboard(final BedwarsAccount account) {
        removeScoreboard(account);
        createScoreboard(account);
    }

    @Override
    public void reset() {
        Iterator<Map.Entry<UUID, Sidebar>> itr = scoreboards.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<UUID, Sidebar> entry = itr.next();
            UUID uuid = entry.getKey();
            Sidebar scoreboard = entry.getValue();
            if (Bukkit.getPlayer(uuid) != null) {
                BedwarsAccount account = ArenaController.getAccounts().findAccount(uuid);
                if (account != null) {
                    if (account.getArena() == null) {
                        scoreboard.update();
                    }
                    account.getBukkitAccount().getDeliveries().update(account.getPlayer());
                } else itr.remove();
            } else itr.remove();
        }
    }

    @Override
    public void display(Account account) {
        // The cast throws ClassCastException for any Account that is not a BedwarsAccount, and
        // remove and refresh do the same.
        this.createScoreboard((BedwarsAccount) account);
    }

    @Override
    public void remove(Account account) {
        this.removeScoreboard((BedwarsAccount) account);
    }

    @Override
    public void refresh(Account account) {
        BedwarsAccount bedwarsAccount = (BedwarsAccount) account;
        this.removeScoreboard(bedwarsAccount);
        this.createScoreboard(bedwarsAccount);
    }
}
