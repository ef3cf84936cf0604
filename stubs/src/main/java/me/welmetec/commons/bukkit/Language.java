// Stand-in for TCommons: its messages, menu titles and item strings ("MATERIAL[:data] : amount : key=value").
package me.welmetec.commons.bukkit;

public final class Language {

	private Language() {
	}

	public static String minigames$menu = "Minigames";
	public static String boosters$menu = "Multiplicadores";
	public static String boosters$item$zerobooster = "BARRIER : 1 : display=§cNenhum multiplicador ativo";
	public static String boosters$item$shop = "EMERALD : 1 : display=§aLoja de multiplicadores";
	public static String boosters$item$info = "PAPER : 1 : display=§aSeus multiplicadores : lore=§fGrupo {groupname}§f: §7{group}x\n§fTotal: §7{total}x ({multiply}%)";
	public static String boosters$indevelopment = "§cEm desenvolvimento.";
	public static String options$back_item = "ARROW : 1 : display=§cVoltar";
	public static String account$lobby$protect = "§eVocê está em uma partida. Use /lobby novamente para sair.";
	public static String profile$menu = "Perfil";
	public static String deliveries$available = "§aVocê tem {count} entrega(s) disponível(is)!";
	public static String achievement$unlocked = "§6Conquista desbloqueada: §e{name}";
}
