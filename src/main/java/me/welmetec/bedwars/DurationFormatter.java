/*
 * Turns spans of time into compact text such as "1d 2h 3m 4s" and computes calendar cut-off
 * instants as epoch milliseconds. Both formatters round up to whole seconds, peel off days, hours
 * and minutes by division and subtraction, skip any unit that comes to zero, trim the trailing
 * space and fall back to "Expired" when nothing was written. They differ only in input: one
 * measures from now to a target instant, the other takes the span directly.
 */
package me.welmetec.bedwars;

import java.util.Calendar;

public final class DurationFormatter
{

	/**
	 * Pins the date to the month's last day and sets hour 24, which the lenient calendar rolls
	 * into 00:00 on the first day of the next month.
	 */
	private static long getExpireMonth()
	{
		Calendar cooldown = Calendar.getInstance();
		cooldown.set(Calendar.DATE, cooldown.getActualMaximum(Calendar.DATE));
		cooldown.set(Calendar.HOUR_OF_DAY, 24);
		cooldown.set(Calendar.MINUTE, 0);
		cooldown.set(Calendar.SECOND, 0);
		return cooldown.getTimeInMillis();
	}

	/**
	 * Setting hour 24 rolls today forward to midnight at the start of tomorrow.
	 */
	public static long getExpireIn(int days)
	{
		Calendar cooldown = Calendar.getInstance();
		cooldown.set(Calendar.HOUR_OF_DAY, 24);
		cooldown.set(Calendar.MINUTE, 0);
		cooldown.set(Calendar.SECOND, 0);
		return cooldown.getTimeInMillis();
	}

	private static String getTimeUntil(long epoch)
	{
		// Rounding up means 1500 ms left reads "2s" rather than "1s"; a target already past gives
		// a non-positive count and so "Expired".
		long secondsLeft = (long) Math.ceil((epoch - System.currentTimeMillis()) / 1000.0);

		long Day = 86400, Hour = 3600, Minute = 60;
		StringBuilder cached = new StringBuilder(40);

		if(secondsLeft / Day  > 0)
		{
			long days = (secondsLeft / Day);
			cached.append(days + "d" + ' ');
			secondsLeft -= (days * Day);
		}
		if(secondsLeft / Hour > 0)
		{
			long hours = (secondsLeft / Hour);
			cached.append(hours + "h" + ' ');
			secondsLeft -= (hours * Hour);
		}
		if(secondsLeft / Minute > 0)
		{
			long minutes = (secondsLeft / Minute);
			cached.append(minutes + "m" + ' ');
			secondsLeft -= (minutes * Minute);
		}
		if(secondsLeft > 0)
		{
			cached.append(secondsLeft + "s" + ' ');
		}

		if(cached.length() > 1)
			cached.replace(cached.length() - 1, cached.length(), "");
		else  cached = new StringBuilder("Expired");

		return cached.toString();
	}

	public static String formatDuration(long ms)
	{
		long secondsLeft = (long) Math.ceil((ms) / 1000.0);
		long Day = 86400, Hour = 3600, Minute = 60;
		StringBuilder cached = new StringBuilder(40);

		// Example: 90061 seconds yields 1 day leaving 3661, then 1 hour leaving 61, then 1 minute
		// and 1 second, giving "1d 1h 1m 1s"; 3601 gives "1h 1s" because the zero minute is
		// skipped.
		if(secondsLeft / Day  > 0)
		{
			long days = (secondsLeft / Day);
			cached.append(days + "d" + ' ');
			secondsLeft -= (days * Day);
		}
		if(secondsLeft / Hour > 0)
		{
			long hours = (secondsLeft / Hour);
			cached.append(hours + "h" + ' ');
			secondsLeft -= (hours * Hour);
		}
		if(secondsLeft / Minute > 0)
		{
			long minutes = (secondsLeft / Minute);
			cached.append(minutes + "m" + ' ');
			secondsLeft -= (minutes * Minute);
		}
		if(secondsLeft > 0)
		{
			cached.append(secondsLeft + "s" + ' ');
		}
		if(cached.length() > 1)
			cached.replace(cached.length() - 1, cached.length(), "");
		else  cached = new StringBuilder("Expired");
		return cached.toString();
	}

	private DurationFormatter() {}

}
