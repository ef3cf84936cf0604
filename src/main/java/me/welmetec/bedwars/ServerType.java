/*
 * Server modes that the plugin runs in. MULTIARENA is the only mode.
 */
package me.welmetec.bedwars;

public enum ServerType {
    MULTIARENA(0);

    ServerType(int i) {

    }
}
