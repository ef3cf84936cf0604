/*
 * Logger that puts a bracketed tag in front of each message and forwards it to a parent, Bukkit's
 * logger by default. Tags stack: "[A] " then subLogger("B") gives "[A] [B] ". Each sub-logger
 * keeps the same parent and carries the full joined prefix. The level is set to ALL, so filtering
 * is left to the parent's handlers.
 */
package me.welmetec.bedwars;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class PrefixedLogger extends Logger {

	private String prefix;

	public PrefixedLogger(String name) {
		this(Bukkit.getLogger(), "[" + name + "] ");
	}

	private PrefixedLogger(Logger parent, String fullPrefix) {
		super(fullPrefix, null);
		setParent(parent);
		setLevel(Level.ALL);
		prefix = fullPrefix;
	}

	@Override
	public final void log(LogRecord record) {
		// Changes the record itself, so handlers further up see the prefixed text.
		record.setMessage(prefix + record.getMessage());
		super.log(record);
	}
	
	public final PrefixedLogger subLogger(String name) {
		String prefix = this.prefix + ("[" + name + "] ");
		return new PrefixedLogger(getParent(), prefix);
	}
}
