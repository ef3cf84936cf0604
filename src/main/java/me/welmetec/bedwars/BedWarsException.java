/*
 * Checked exception that carries only a message.
 */
package me.welmetec.bedwars;

public final class BedWarsException extends Exception {

	private static final long serialVersionUID = -7094406232829727852L;

	public BedWarsException(String msg) {
		super(msg);
	}

}
