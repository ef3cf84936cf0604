/*
 * Pairs an integer block id with a data byte exposed through getters, and offers a static hook
 * that calls translate on four types in order.
 */
package me.welmetec.bedwars;

public class BlockIdData
{

	private int id;
	private byte data;

	public BlockIdData(int id, byte data)
	{
		this.id = id;
		this.data = data;
	}

	public final int getId()
	{
		return id;
	}

	public final byte getData()
	{
		return data;
	}

	public BlockIdData()
	{

	}

	public static void loadTranslations()
	{
		ArenaMode.translate();
		ArenaState.translate();
		GeneratorType.translate();
		GeneratorLevel.translate();
	}

}
