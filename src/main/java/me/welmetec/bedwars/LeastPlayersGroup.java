/*
 * Picks the joinable server that has the fewest players, which spreads players across servers.
 */
package me.welmetec.bedwars;

public final class LeastPlayersGroup<T extends Joinable & PlayerCapacity> extends ServerGroup<T> {

    @Override
    public final T select() {
        T selected = null;
        if (serverList != null && !serverList.isEmpty()) {
            for (T sv : this.serverList) {
                if (!sv.isJoinable()) {
                    continue;
                }
                if (selected == null) {
                    selected = sv;
                    continue;
                }
                // Because of >=, a tie moves the choice to the later server: with counts [5, 3,
                // 3], the third one is chosen. Returns null when no server is joinable.
                if (selected.getPlayerCount() >= sv.getPlayerCount()) {
                    selected = sv;
                }
            }
        }
        return selected;
    }

    @Override
    public final int getTotalPlayers() {
        // Adds up the players on every server, including full ones.
        int totalp = 0;
        for (T sv : this.serverList) {
            totalp += sv.getPlayerCount();
        }
        return totalp;
    }
}
