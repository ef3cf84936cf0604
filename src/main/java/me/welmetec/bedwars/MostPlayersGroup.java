package me.welmetec.bedwars;

public final class MostPlayersGroup<T extends Joinable & PlayerCapacity> extends ServerGroup<T> {

    @Override
    public final T select() {
        T t = null;
        if (this.serverList != null && !this.serverList.isEmpty()) {
            for (T sv : this.serverList) {
                if (!sv.isJoinable()) {
                    continue;
                }
                if (t == null) {
                    t = sv;
                    continue;
                }
                // Strict "<" keeps the earlier server on ties. For counts 5, 8, 8 the second
                // server wins.
                if (t.getPlayerCount() < sv.getPlayerCount()) {
                    t = sv;
                }
            }
        }
        return t;
    }

    @Override
    public final int getTotalPlayers() {
        int totalp = 0;
        for (T sv : this.serverList) {
            totalp += sv.getPlayerCount();
        }
        return totalp;
    }
}
