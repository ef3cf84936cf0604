/*
 * Picks the joinable server with the most players, which fills servers one at a time.
 */
package me.welmetec.bedwars;

public final class MostPlayersGroup<T extends Joinable & PlayerCapacity> extends ServerGroup<T> {

    @Override
    public final T select() {
        T selected = null;
        if (this.serverList != null && !this.serverList.isEmpty()) {
            for (T sv : this.serverList) {
                if (!sv.isJoinable()) {
                    continue;
                }
                if (selected == null) {
                    selected = sv;
                    continue;
                }
                // A strict < keeps the earlier server on a tie: with [5, 7, 7], the second is
                // chosen. Returns null if none is joinable.
                if (selected.getPlayerCount() < sv.getPlayerCount()) {
                    selected = sv;
                }
            }
        }
        return selected;
    }

    @Override
    public final int getTotalPlayers() {
        // Counts players on every server, joinable or not.
        int totalp = 0;
        for (T sv : this.serverList) {
            totalp += sv.getPlayerCount();
        }
        return totalp;
    }
}
