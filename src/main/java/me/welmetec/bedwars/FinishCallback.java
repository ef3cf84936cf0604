/*
 * Callback that scanArenaBlocks runs after the scan has finished.
 */
package me.welmetec.bedwars;

public interface FinishCallback {

	public void finish();

}
