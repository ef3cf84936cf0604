package me.welmetec.bedwars;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class PrefixedLogger extends Logger {

	private String prefix;

	public PrefixedLogger(String string) {
		// Wraps the name as "[name] " and attaches to the server logger.
		this(Bukkit.getLogger(), "[" + string + "] ");
	}

	private PrefixedLogger(Logger parant, String string) {
		// Level ALL leaves filtering to the parent's handlers.
		super(string, null);
		setParent(parant);
		setLevel(Level.ALL);
		prefix = string;
	}

	@Override
	public final void log(LogRecord record) {
		record.setMessage(prefix + record.getMessage());
		super.log(record);
	}
	
	public final PrefixedLogger subLogger(String string) {
		// Joins the prefixes and reuses the same parent, so "[A] " plus "B" gives "[A] [B] ",
		// applied once per record.
		String prefix = this.prefix + ("[" + string + "] ");
		return new PrefixedLogger(getParent(), prefix);
	}
}
