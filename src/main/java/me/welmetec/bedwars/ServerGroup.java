/*
 * Abstract base for a set of joinable servers. serversById maps ids to servers, and serverList is
 * a snapshot rebuilt on each change, which selectors iterate. Subclasses provide select() and the
 * total player count.
 */
package me.welmetec.bedwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ServerGroup<T extends Joinable> implements ServerSelector<T> {

    private Map<String, T> serversById;
    protected List<T> serverList;

    public ServerGroup() {
        this.serversById = new HashMap<>();
        this.serverList = new ArrayList<>();
    }

    /**
     * Inside a constructor serversById is still null, so the null check here only guards the call.
     */
    private ServerGroup(Map<String, T> newMap) {
        if (this.serversById != null) {
            this.serversById.clear();
        }
        this.serversById = newMap;
        this.update();
    }

    public final void put(String id, T sv) {
        // Putting an id that already exists replaces that server.
        this.serversById.put(id, sv);
        this.update();
    }

    private T get(String id) {
        return this.serversById.get(id);
    }

    private void remove(String id) {
        this.serversById.remove(id);
        this.update();
    }

    private void replaceMap(Map<String, T> newMap) {
        if (this.serversById != null) {
            this.serversById.clear();
        }
        this.serversById = newMap;
        this.update();
    }

    public final List<T> getList() {
        return this.serverList;
    }

    /**
     * Clears the old list before building a new one, so a list that getList returned earlier
     * becomes empty after the next change. The new list follows HashMap order, not insertion
     * order.
     */
    private void update() {
        if (this.serverList != null) {
            this.serverList.clear();
        }
        this.serverList = new ArrayList<>();
        this.serverList.addAll(this.serversById.values());
    }

    public abstract int getTotalPlayers();
}
