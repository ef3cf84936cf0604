/*
 * Holds the plugin's player-facing texts and a few numeric settings as public static fields, and
 * makeLanguage keeps them in step with the "messages" config. For each public, static, non-final
 * field, makeLanguage turns the field name into a dotted key. If the config has that key, its
 * value is color-formatted, literal backslash-n pairs become real newlines, and the result is
 * assigned to the field. If the key is missing, the Java default is converted to file form and
 * passed to a LanguageWriter, which rewrites the file only when at least one key was missing; the
 * config is then reloaded.
 */
package me.welmetec.bedwars;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * To add a message, declare another public static non-final field here: makeLanguage finds it by
 * reflection, with no registry to update. Its config key comes from the field name.
 */
public class Language {
	// ---------------------------------------------------------------- LANGUAGE STRINGS
	public static long scoreboards$scrollerupdate = 4;
	/**
	 * Fourteen title frames: the first eight move a single §6 letter across "BEDWARS" one position
	 * at a time, and the last six alternate the whole word between §f and §6 in pairs. Being a
	 * List, each String frame is converted on its own by makeLanguage.
	 */
	public static List<String> scoreboards$title = Arrays.asList("§f§lBEDWARS", "§6§lB§f§lEDWARS", "§f§lB§6§lE§f§lDWARS", "§f§lBE§6§lD§f§lWARS", "§f§lBED§6§lW§f§lARS", "§f§lBEDW§6§lA§f§lRS", "§f§lBEDWA§6§lR§f§lS", "§f§lBEDWAR§6§lS", "§f§lBEDWARS", "§f§lBEDWARS", "§6§lBEDWARS", "§6§lBEDWARS", "§f§lBEDWARS", "§f§lBEDWARS");
	/**
	 * Lobby sidebar lines, top to bottom. The empty strings are ordinary list items and go through
	 * the same per-item conversion as the others. Tokens in braces such as {wins} are not touched
	 * by makeLanguage.
	 */
	public static List<String> scoreboards$lobby = Arrays.asList("", "Vitórias: §a{wins}", "Partidas: §a{plays}", "Abates Finais: §a{eliminations}", "Abates Gerais: §a{kills}", "Assistências: §a{assists}", "Camas Destr.: §a{beds}", "Times Elim.: §a{elims}", "", "Coins: §a{coins}", "Cash: §a{cash}", "", "§ewww.playnet.example");
	/**
	 * {timereplace} is a plain token that makeLanguage leaves in place.
	 */
	public static List<String> scoreboards$waiting = Arrays.asList("", "Mapa: §a{map}", "Jogadores: §a{on}/{max}", "", "{timereplace}", "", "§ewww.playnet.example");
	public static List<String> scoreboards$ingame = Arrays.asList("", "Próx. Aprimoramento:", "§a{event}", "", "{teams}", "", "§ewww.playnet.example");
	/**
	 * Key mapping example: scoreboards$replaces$time_waiting is stored as
	 * "scoreboards.replaces.time-waiting", because each '$' becomes '.' and each '_' becomes '-'.
	 */
	public static String scoreboards$replaces$time_waiting = "Esperando...";
	public static String scoreboards$replaces$time_starting = "Iniciando em §a{time}s";

	// enums
	public static String enum$arenamode$solo = "Solo";
	/**
	 * Labels for arena modes and states, e.g. key "enum.arenastate.waiting" for the field below.
	 */
	public static String enum$arenamode$team = "Dupla";
	public static String enum$arenastate$waiting = "Esperando";
	public static String enum$arenastate$starting = "Iniciando";
	public static String enum$arenastate$ingame = "EmJogo";
	public static String enum$arenastate$ended = "Resetando";

	/**
	 * Display names for the two generator types.
	 */
	public static String enum$generatortype$diamond = "Diamante";
	public static String enum$generatortype$emerald = "Esmeralda";
	/**
	 * A '$' followed by a digit is still a legal Java identifier, so this maps to key
	 * "enum.generatorlevel.1-diamond". At each level the diamond value is half the emerald value,
	 * and both fall from level 1 to level 3 (30, 20, 10 against 60, 40, 20).
	 */
	public static int enum$generatorlevel$1_diamond = 30;
	public static int enum$generatorlevel$1_emerald = 60;
	public static int enum$generatorlevel$2_diamond = 20;
	public static int enum$generatorlevel$2_emerald = 40;
	public static int enum$generatorlevel$3_diamond = 10;
	public static int enum$generatorlevel$3_emerald = 20;

	// leaderboard
	public static String leaderboard$kills = "§7{count} Abates";
	public static String leaderboard$wins = "§7{count} Vitórias";
	/**
	 * The '°' after {position} is part of the displayed text.
	 */
	public static String leaderboard$position = "§f§l{position}° Lugar";

	/**
	 * Lobby account messages. These keys all begin with "account.lobby.".
	 */
	public static String account$lobby$tell_disabled = "§cEste jogador desativou o recebimento de mensagens privadas.";
	public static String account$lobby$broadcast = "{playerdisplay} §6entrou neste lobby!";
	/**
	 * Three chat layouts that differ only in their prefix: none, {team}, and a "[G]" marker before
	 * {team}.
	 */
	public static String account$lobby$chat$format = "{playerdisplay}§a: §7{message}";
	public static String account$lobby$chat$format_2 = "{team}{playerdisplay}§a: §7{message}";
	public static String account$lobby$chat$format_g = "§6[G] {team}{playerdisplay}§a: §7{message}";
	public static String account$lobby$chat$spectator_prefix = "§7[ESPECTADOR] ";
	/**
	 * {time} is left for substitution, like every other brace token in this class.
	 */
	public static String account$lobby$chat$delay = "§cAguarde {time}s para utilizar o chat novamente.";
	public static String account$lobby$visibility$delay = "§cAguarde {time}s para alterar a visibilidade novamente.";
	public static String account$lobby$visibility$enabled = "§aVisibilidade de jogadores ativada.";
	public static String account$lobby$visibility$disabled = "§cVisibilidade de jogadores desativada.";

	public static String account$lobby$item$servers = "§aMinigames";
	/**
	 * Each lobby item name is paired with an int slot field. Int fields skip both string
	 * conversions, and a config integer is assigned to them as it is.
	 */
	public static int account$lobby$slot$servers = 1;

	public static String account$lobby$item$profile = "§aPerfil";
	public static int account$lobby$slot$profile = 2;

	public static String account$lobby$item$store = "§aLoja";
	public static int account$lobby$slot$store = 4;

	public static String account$lobby$item$cosmetics = "§aColecionáveis";
	public static int account$lobby$slot$cosmetics = 6;

	/**
	 * Two labels share the single slot below, one for each visibility state.
	 */
	public static String account$lobby$item$players_on = "§rJogadores: §aON";
	public static String account$lobby$item$players_off = "§rJogadores: §cOFF";
	public static int account$lobby$slot$players = 8;

	public static String account$lobby$item$lobbies = "§aLobbies";
	public static int account$lobby$slot$lobbies = 9;

	/**
	 * Name used when there is no winner.
	 */
	public static String options$win_null = "Ninguém";
	/**
	 * The three event labels end with a trailing space, so whatever is appended follows it
	 * directly.
	 */
	public static String options$event_gen = "G. de Diamantes ";
	public static String options$event_gen2 = "G. de Esmeraldas ";
	public static String options$event_end = "Fim ";
	/**
	 * The '\n' splits this into two lines. In the file it is stored as the two characters
	 * backslash and n, and it is turned back into a newline when read.
	 */
	public static String options$motd = "§b§lPlayNet.example §f- §b§lMinigames §7[1.8-1.12]\n§6Sky Wars§a, §6Bed Wars§a, §6The Bridge §ae muito mais!";

	/**
	 * The solo and team value/signature pairs hold identical default text. As String fields they
	 * run through the same color and newline conversions as every message.
	 */
	public static String options$solo$skin_value = "eyJ0aW1lc3RhbXAiOjE1NDg2NDE1MDU3ODUsInByb2ZpbGVJZCI6IjA0MWMyNTFlOTg5NDQzZjFiOGI5ODNmMDIxODBiM2FmIiwicHJvZmlsZU5hbWUiOiJBbWlnbyIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDRmNTEzZjllMmY3ZjEyZTliMDdjZDg4ODUxNjVjNThkOTBiOWEzYTc4MWJmMjgwMTdmODgxOGM0MWQ2NTAyIn0sIkNBUEUiOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9hMmU4ZDk3ZWM3OTEwMGU5MGE3NWQzNjlkMWIzYmE4MTI3M2M0ZjgyYmMxYjczN2U5MzRlZWQ0YTg1NGJlMWI2In19fQ==";
	public static String options$solo$skin_signature = "wCnB3NB0GKy76TNvfPBMRl1YSPSyMksXlnlqBqXhr++l5SpMtQUEejIzCao/34n/JeqNDUO7+P6JIUCdW5JCmIM2ImZ7756A7AIutDDfND2jMKNJZp0OG05tw67qQrRwSbHkdapa8+Ojd3LTZtcMoLhwnLIFTPfx031xHV4EvQc6A92wx0jXHEe48wranR8csz8ILxOwlGGZB0+9DgOZclrhRD6Rtt036SM5D+9g9UPCU2uTJs24Fpc4t3YUU13M4woHjRIRAimvnufVYrDWeIOFjaeIVuDhR3SeIav2J+he3q3SiczotZ62KyxurSlB3QL9jL8MCY6GAJKWjeJw37ep+2wdxfJJn1Bh6QdEK2HPmwYLpWW8i3HFRET8yQHksGQbvwHzoyic/Hu0Cby8Hj0mxS8z1dViR2EY0TyXxda4oxVKPl6hEEh1mA0rjwGFEKwJ5na5NAUq8qXPZcrCuGaa3SRWHTPCqVtCVj7RJHinLadt/IYqvNHerkPZzpuE2iPLpjJctpZ9Z4B0QYiLuoEDSqsyUgqDgELYBatrPCQqrBx+YIxmoaEEs36OIM8vlCWMd60HQSDMdYHUY6dZKZ66OVGSylUY9WcXsqt6jAFvEUhHxLkWG6zjzG+G6ZgJsEPvh1OVQb/7tIGpnatOIvdEsbFxRJJhj0q6dRBzr8c=";

	public static String options$team$skin_value = "eyJ0aW1lc3RhbXAiOjE1NDg2NDE1MDU3ODUsInByb2ZpbGVJZCI6IjA0MWMyNTFlOTg5NDQzZjFiOGI5ODNmMDIxODBiM2FmIiwicHJvZmlsZU5hbWUiOiJBbWlnbyIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDRmNTEzZjllMmY3ZjEyZTliMDdjZDg4ODUxNjVjNThkOTBiOWEzYTc4MWJmMjgwMTdmODgxOGM0MWQ2NTAyIn0sIkNBUEUiOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9hMmU4ZDk3ZWM3OTEwMGU5MGE3NWQzNjlkMWIzYmE4MTI3M2M0ZjgyYmMxYjczN2U5MzRlZWQ0YTg1NGJlMWI2In19fQ==";
	public static String options$team$skin_signature = "wCnB3NB0GKy76TNvfPBMRl1YSPSyMksXlnlqBqXhr++l5SpMtQUEejIzCao/34n/JeqNDUO7+P6JIUCdW5JCmIM2ImZ7756A7AIutDDfND2jMKNJZp0OG05tw67qQrRwSbHkdapa8+Ojd3LTZtcMoLhwnLIFTPfx031xHV4EvQc6A92wx0jXHEe48wranR8csz8ILxOwlGGZB0+9DgOZclrhRD6Rtt036SM5D+9g9UPCU2uTJs24Fpc4t3YUU13M4woHjRIRAimvnufVYrDWeIOFjaeIVuDhR3SeIav2J+he3q3SiczotZ62KyxurSlB3QL9jL8MCY6GAJKWjeJw37ep+2wdxfJJn1Bh6QdEK2HPmwYLpWW8i3HFRET8yQHksGQbvwHzoyic/Hu0Cby8Hj0mxS8z1dViR2EY0TyXxda4oxVKPl6hEEh1mA0rjwGFEKwJ5na5NAUq8qXPZcrCuGaa3SRWHTPCqVtCVj7RJHinLadt/IYqvNHerkPZzpuE2iPLpjJctpZ9Z4B0QYiLuoEDSqsyUgqDgELYBatrPCQqrBx+YIxmoaEEs36OIM8vlCWMd60HQSDMdYHUY6dZKZ66OVGSylUY9WcXsqt6jAFvEUhHxLkWG6zjzG+G6ZgJsEPvh1OVQb/7tIGpnatOIvdEsbFxRJJhj0q6dRBzr8c=";

	/**
	 * Whole numbers with no conversion applied. The scan figure is five times the block figure.
	 */
	public static int options$arena$regen$scanpertick = 50000;
	public static int options$arena$regen$blockpertick = 10000;

	// ---------------------------------------------------------------- SHOP LANG
	public static String shop$menu = "Loja - BedWars";

	/**
	 * Item specs: parts separated by " : " — material (sometimes with ":number"), amount, then
	 * key=value entries such as flags, display and lore. Inside lore, '\n' separates lines. These
	 * defaults use '&' codes, while most plain messages use '§'.
	 */
	public static String shop$item$kitsolo = "STONE_SWORD : 1 : flags=all : display=&aKits &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
	public static String shop$item$kitteam = "IRON_SWORD : 1 : flags=all : display=&aKits &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
	public static String shop$item$abilitiessolo = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
	public static String shop$item$abilitiesteam = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
	/**
	 * The number after "POTION:" belongs to the spec string and is kept as written.
	 */
	public static String shop$item$booster = "POTION:8194 : 1 : flags=all : display=&aBoosters de Coins : lore=&7Adquira um Booster de Coins e receba\n&7mais coins durante as partidas.\n \n&eClique para comprar ou ativar um booster.";
	public static String shop$item$cages = "IRON_FENCE : 1 : display=&aJaulas &f(Todos os modos) : lore=&7Jaulas são as estruturas que prendem\n&7os jogadores antes da partida iniciar.\n \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para selecionar sua jaula!";
	public static String shop$item$animations = "PAINTING : 1 : display=&aAnimações &f(Todos os modos) : lore= \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para comprar ou\n&eselecionar uma animação!";
	public static String shop$item$win = "DRAGON_EGG : 1 : display=&aComemorações de Vitória &f(Todos os modos) : lore= \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para comprar ou\n&eselecionar uma comemoração!";
	/**
	 * Kit shop menu titles and purchase messages. {kit} and {level} are placeholders.
	 */
	public static String kitsshop$solo = "Kits (Modo Solo)";
	public static String kitsshop$team = "Kits (Modo Time)";
	public static String kitsshop$confirm = "Confirmar Compra";
	public static String kitsshop$select_type = "Selecionar Cobrança";
	public static String kitsshop$leveling = "Upar {kit}";
	public static String kitsshop$buy = "§aVocê comprou '{kit}'!";
	public static String kitsshop$buy_level = "§aVocê comprou a evolução '{level}' do kit '{kit}'!";
	/**
	 * Confirm and cancel buttons differ only in wool number and display text. The same pair is
	 * repeated for the abilities shop below.
	 */
	public static String kitsshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
	public static String kitsshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
	public static String kitsshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
	public static String kitsshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
	/**
	 * The "_0" variant replaces the cost lore with "Não disponível"; the abilities shop below also
	 * has a coins_0 variant.
	 */
	public static String kitsshop$item$cash_0 = "GOLD_INGOT : 1 : display=&bCash : lore=&cNão disponível";

	public static String abilitiesshop$solo = "Habilidades (Modo Solo)";
	public static String abilitiesshop$team = "Habilidades (Modo Time)";
	public static String abilitiesshop$confirm = "Confirmação da Compra";
	public static String abilitiesshop$select_type = "Forma de Pagamento";
	public static String abilitiesshop$buy = "§aVocê comprou '{ability}'!";
	public static String abilitiesshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
	public static String abilitiesshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
	public static String abilitiesshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
	public static String abilitiesshop$item$coins_0 = "IRON_INGOT : 1 : display=&eCoins : lore=&cNão disponível";
	public static String abilitiesshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
	public static String abilitiesshop$item$cash_0 = "GOLD_INGOT : 1 : display=&bCash : lore=&cNão disponível";

	/**
	 * Kit and ability selection menus. The quoted name in the select messages is escaped with \".
	 */
	public static String kits$menusolo = "Kits (Modo Solo)";
	public static String kits$menuteam = "Kits (Modo Time)";
	public static String kits$select = "§aVocê selecionou \"{kit}\"!";

	public static String abilities$menusolo = "Habilidades (Modo Solo)";
	public static String abilities$menuteam = "Habilidades (Modo Time)";
	public static String abilities$select = "§aVocê selecionou \"{ability}\"!";

	/**
	 * Cage menu, reset button and feedback messages.
	 */
	public static String cages$menu = "Jaulas - BedWars";
	public static String cages$item$clearcage = "GLASS : 1 : display=&6Limpar jaula! : lore=&7Clique para voltar\n&7à jaula padrão.";
	public static String cages$restore_default = "§aVocê restaurou a sua jaula para a padrão.";
	public static String cages$select = "§aVocê selecionou a Jaula '{cage}'.";

	public static String shopitems$menu = "Favoritos";
	public static String shopitems$buy = "§aVocê comprou '{buy}'";
	public static String shopitems$favorite = " §e(Favorito)";
	/**
	 * The "§a" / "§c" placed right after '{item}' restores the message color after the item name.
	 */
	public static String shopitems$favorite_add = "§aVocê adicionou '{item}§a' aos favoritos.";
	public static String shopitems$favorite_remove = "§cVocê removeu '{item}§c' dos favoritos.";
	public static String shopitems$item$favorites_empty = "BARRIER : 1 : display=&cVocê não possui favoritos";

	/**
	 * Team upgrade shop title and purchase message.
	 */
	public static String shopupgrades$menu = "Loja de Melhorias";
	public static String shopupgrades$buy = "§aVocê comprou '{buy}'";

	public static String tracker$menu = "Rastreador";
	public static String tracker$item$update = "COMPASS : 1 : display=&aAtualização de Rastreamento : lore=&7Ao comprar uma atualização de rastreamento,\n&7sua bússola irá acompanhar cada jogador de\n&7uma equipe especifica até você morrer.\n \n&eClique para comprar.";
	public static String trackershop$menu = "Atualização de Rastreamento";
	public static String trackershop$update = "§aAgora você está rastreando o time {team}§a.";
	/**
	 * The disabled and enabled tracker items share the "WOOL:{id}" spec and differ in lore. In
	 * "§22" the code §2 is followed by the digit 2.
	 */
	public static String trackershop$item$disabled = "WOOL:{id} : 1 : display={name} : lore=&7O rastreador irá acompanhar esta\n&7equipe até você morrer.\n \n §c* Desbloqueado quando todas as\n §ccamas forem quebradas.\n \n§cValor: §22 esmeraldas";
	public static String trackershop$item$enabled = "WOOL:{id} : 1 : display={name} : lore=&7O rastreador irá acompanhar esta\n&7equipe até você morrer.\n \n{color}Valor: §22 esmeraldas\n{color}Clique para atualizar.";

	public static String lobbies$menu = "Lobbies";

	/**
	 * Solo matchmaking texts. The play item's lore counts (8 islands, 8 players) are fixed text,
	 * not placeholders.
	 */
	public static String playsolo$menu = "BedWars Solo";
	public static String playsolo$menumaps = "Mapas - BedWars Solo";
	public static String playsolo$hologram_title = "§eModo Solo";
	public static String playsolo$hologram_count = "§b{players} jogando!";
	public static String playsolo$finding = "§aBuscando partida de BedWars Solo.";
	public static String playsolo$found = "§aConectando...";
	public static String playsolo$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
	public static String playsolo$item$play = "ENDER_PEARL : 1 : display=&aBedWars Solo : lore=&78 ilhas, 8 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";

	/**
	 * The same "0/1" limit and "1 seleção" text appear as fixed strings here and in the team
	 * block.
	 */
	public static String playsolo$maps$limit = "§fLimite diário de seleções: §70/1";
	public static String playsolo$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
	public static String playsolo$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";

	public static String playsolo$maps$item$click = "§eClique com o botão esquerdo para jogar!";
	/**
	 * The map item and its favorite variant differ in material, the favorite line and the
	 * right-click hint. Both end with the {click} token.
	 */
	public static String playsolo$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
	public static String playsolo$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
	public static String playsolo$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
	public static String playsolo$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.playnet.example";
	public static String playsolo$maps$item$click_favorite = "§eClique para jogar!";
	public static String playsolo$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
	public static String playsolo$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";

	/**
	 * Team ("Dupla") counterparts of the solo block, with matching field names under playteam.
	 */
	public static String playteam$menu = "BedWars Dupla";
	public static String playteam$menumaps = "Mapas - BedWars Dupla";
	public static String playteam$hologram_title = "§eModo Dupla";
	public static String playteam$hologram_count = "§b{players} jogando!";
	public static String playteam$finding = "§aBuscando partida de BedWars Dupla.";
	public static String playteam$found = "§aConectando...";
	public static String playteam$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
	/**
	 * Team play item, with fixed lore text of 8 islands and 16 players.
	 */
	public static String playteam$item$play = "ENDER_PEARL : 1 : display=&aBedWars Dupla : lore=&78 ilhas, 16 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";

	public static String playteam$maps$limit = "§fLimite diário de seleções: §70/1";
	public static String playteam$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
	public static String playteam$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";

	public static String playteam$maps$item$click = "§eClique com o botão esquerdo para jogar!";
	public static String playteam$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
	public static String playteam$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
	public static String playteam$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
	public static String playteam$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.playnet.example";
	public static String playteam$maps$item$click_favorite = "§eClique para jogar!";
	public static String playteam$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
	public static String playteam$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";

	/**
	 * Arena spectate messages and broadcasts. {coloredName}, {on}, {max} and {team} are
	 * placeholders.
	 */
	public static String arena$spectate$not_ingame = "§6[Assistir] §cVocê não pode assistir uma partida que não está em jogo.";
	public static String arena$spectate$connecting = "§6[Assistir] §aConectando...";
	/**
	 * The "{s}" token sits directly after "segundo", so it can supply a plural ending.
	 */
	public static String arena$broadcast$starting = "§eO jogo começa em §f{time} §esegundo{s}.";
	public static String arena$broadcast$fast_countdown = "§6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!";
	public static String arena$broadcast$reset_countdown = "§6O temporizador foi cancelado porque não há jogadores suficientes.";
	public static String arena$broadcast$join = "{coloredName} §aentrou na partida! ({on}/{max})";
	public static String arena$broadcast$quit = "{coloredName} §asaiu da partida! §a({on}/{max})";
	/**
	 * Begins and ends with a line that holds only a space, which frames the warning in chat.
	 */
	public static String arena$broadcast$start_warning = " \n §f§lAviso Importante!\n §7Aliar-se a outras equipes ou jogadores resulta em punição. Denuncie utilizando /reportar.\n ";
	public static String arena$broadcast$ingamequit = "{coloredName} §cdesistiu da partida!";
	public static String arena$broadcast$die = "{coloredName} §amorreu sozinho!";
	/**
	 * The "2" variants below use the eliminated wording instead of the killed/died wording.
	 */
	public static String arena$broadcast$killed = "{coloredName} §afoi morto por {coloredName2}";
	public static String arena$broadcast$die2 = "{coloredName} §ase eliminou!";
	public static String arena$broadcast$killed2 = "{coloredName} §afoi eliminado por {coloredName2}";
	public static String arena$broadcast$firstblood = "{coloredName} §6eliminou a primeira vítima!";
	public static String arena$broadcast$team_bed = " \n§aA cama do time {team} foi destruída por {coloredName}§a!\n ";
	public static String arena$broadcast$team_bed_none = " \n§aA cama do time {team} foi destruída!\n ";
	/**
	 * These win and generator broadcasts use '&' codes. If their keys are missing from the file,
	 * the fields keep this '&' text, because the missing-key branch never assigns the field.
	 */
	public static String arena$broadcast$win = " \n{coloredName} &avenceu a partida!\n";
	public static String arena$broadcast$win_team = " \n&aA equipe {team} venceu a partida!\n";
	public static String arena$broadcast$diamond = " \n &b&lGeradores de Diamantes aprimorados!\n &7Agora os geradores produzem mais diamantes!\n ";
	public static String arena$broadcast$emerald = " \n &2&lGeradores de Esmeraldas aprimorados!\n &7Agora os geradores produzem mais esmeraldas!\n ";

	/**
	 * Player-only arena messages.
	 */
	public static String arena$player$assist = "§aVocê conseguiu uma assistência por ajudar a matar {coloredName}§a.";
	/**
	 * The reward lines start with runs of spaces that indent them under the header line.
	 */
	public static String arena$player$reward_init = " \n   §a{coins} Coins ganhos nesta partida!\n ";
	public static String arena$player$reward_kills = "           §a+{coins} §fpor §7{kills} §fabates";
	public static String arena$player$reward_win = "           §a+{coins} §fpor vencer o jogo";
	public static String arena$player$reward_firstblood = "           §a+{coins} §fpor dar First Blood";
	public static String arena$player$reward_end = " \n";
	public static String arena$player$compass_null = "§aRastreando: §cNinguém";
	public static String arena$player$compass_player = "§aRastreando: {target} §7({block} Blocos)";
	public static String arena$player$actionbar$coins = "§6+{coins} Coins";
	/**
	 * Titles carry two lines split by '\n'. After the '§'→'&' and newline replacements, this
	 * default is stored as "&cVOCE MORREU", a literal backslash-n, then "&7Respawnando em 5
	 * segundos!".
	 */
	public static String arena$player$title$respawn = "§cVOCE MORREU\n§7Respawnando em 5 segundos!";
	public static String arena$player$title$die = "§cELIMINADO\n§7Agora você está espectando!";
	public static String arena$player$title$killed = "§cELIMINADO\n§7por {coloredName}";
	public static String arena$player$title$win = "§a§lVITÓRIA\n§fvocê venceu!";
	public static String arena$player$title$win_team = "§a§lVITÓRIA\n§fsua equipe venceu!";
	public static String arena$player$title$lose = "§c§lFIM DE JOGO\n§7vencedor: {coloredName}";
	public static String arena$player$title$lose_team = "§c§lFIM DE JOGO\n§7equipe vencedora: {team}";
	public static String arena$player$arrow_hit = "§aO jogador {coloredName} §aestá com §c{health} §ade HP!";
	public static String arena$player$arrow_headshot = "§aVocê acertou um headshot!";
	public static String arena$player$item$kits = "§6Kits";
	public static String arena$player$item$abilities = "§6Habilidades";
	public static String arena$player$item$play = "§bJogar Novamente";
	public static String arena$player$item$leave = "§6Voltar ao Lobby";
	public static String arena$player$item$compass = "§aRastreador";
	/**
	 * Arena hotbar slots; leave and leavespec are two separate settings.
	 */
	public static int arena$player$slot$kits = 1;
	public static int arena$player$slot$abilities = 2;
	public static int arena$player$slot$leave = 9;
	public static int arena$player$slot$leavespec = 6;
	public static int arena$player$slot$play = 4;

	/**
	 * Tab list header and footer. Their leading and trailing space lines add padding.
	 */
	public static String format$tab_header = " \n§b§lPLAYNET\n   §fplaynet.example\n ";
	public static String format$tab_footer = " \n \n§bForúm: §fplaynet.example/forum\n§bTeam Speak 3: §fts.playnet.example\n§bTwitter: §f@PlayNetServers\n§bFacebook: §ffb.com/PlayNetServers\n \n                                          §aAdquira VIP e Cash acessando: §floja.playnet.example                                          \n ";

	/**
	 * Command name and aliases. The aliases are a List, so each entry is converted on its own.
	 */
	public static String commands$spectate = "assistir";
	public static List<String> commands$spectate_aliases = Arrays.asList("spectate");

	// ---------------------------------------------------------------- DATA
	public final static PrefixedLogger LOGGER = BedWars.LOGGER.subLogger("Language");
	/**
	 * Both statics are set up at class initialization. LOGGER calls subLogger on BedWars.LOGGER,
	 * so that field must be non-null before Language is first used. Because LOGGER is final and
	 * CONFIG is private, makeLanguage skips both.
	 */
	private static final ConfigFile CONFIG = ConfigFile.getPluginConfig("messages");

	/**
	 * Walks every eligible field once. It loads values that are in the config and collects
	 * defaults that are not, then writes and reloads the file only if something was missing.
	 * Calling it again after the file is complete reassigns the fields from the config and writes
	 * nothing.
	 */
	public static void makeLanguage() {
		// Set only in the missing-key branch, so a file that already has every key is never
		// rewritten.
		boolean save = false;
		// The writer receives every visited key, present or missing, so a rewritten file contains
		// all of them, not only the new ones.
		final LanguageWriter writer = new LanguageWriter(CONFIG.getFile());
		// getDeclaredFields also returns private and final fields, which is why they are filtered
		// below. The reflection API does not promise any particular order for this array.
		for (Field field : Language.class.getDeclaredFields()) {
			// Example: "options$arena$regen$scanpertick" passes the filter and becomes key
			// "options.arena.regen.scanpertick".
			if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				// config key: '$' separates sections, '_' becomes '-'
				final String nativeName = field.getName().replace("$", ".").replace("_", "-");
				// Each field is handled in its own try, so a reflective failure on one field logs
				// a warning and the loop moves on to the next.
				try {
					// Found branch: the config value replaces the Java default.
					if (CONFIG.contains(nativeName)) {
						Object value;
						// For strings, colors are formatted first, then each two-character
						// sequence backslash-n becomes a real newline. A file value "A\nB" thus
						// turns into two lines.
						if ((value = CONFIG.get(nativeName)) instanceof String) {
							value = StringUtil.formatColors((String) value).replace("\\n", "\n");
						} else if (value instanceof List<?>) {
							// Lists are rebuilt item by item. Non-String items such as numbers are
							// copied unchanged, and an empty list stays empty.
							final List<?> items = (List<?>) value;
							final List<Object> list = new ArrayList<>(items.size());
							for (Object item : items) {
								if (item instanceof String)
									list.add(StringUtil.formatColors((String) item).replace("\\n", "\n"));
								else
									list.add(item);
							}
							value = list;
						}
						// The null receiver works because the field is static. Field.set unwraps a
						// boxed number and widens it, so a config Integer fits the long
						// scrollerupdate field. A value of the wrong type raises
						// IllegalArgumentException, which the catch below does not handle.
						field.set(null, value);
						// The raw config value is written back, not the formatted one, so the file
						// keeps its own '&' codes and backslash-n text.
						writer.set(nativeName, CONFIG.get(nativeName));
					} else {
						Object value;
						// Missing branch: the default is read from the field and converted to file
						// form, reversing the found branch. It is colors deformatted, '§' changed
						// to '&', and newlines escaped as backslash-n.
						if ((value = field.get(null)) instanceof String) {
							value = StringUtil.deformatColors((String) value).replace("§", "&").replace("\n", "\\n");
						} else if (value instanceof List<?>) {
							final List<?> items = (List<?>) value;
							final List<Object> list = new ArrayList<>(items.size());
							for (Object item : items) {
								// As in the found branch, only String items are converted and the
								// others are copied unchanged.
								if (item instanceof String)
									list.add(StringUtil.deformatColors((String) item).replace("§", "&").replace("\n", "\\n"));
								else
									list.add(item);
							}
							value = list;
						}
						// The field itself is never assigned here, so it keeps its in-memory
						// default with '§' or '&' exactly as declared.
						save = true;
						writer.set(nativeName, value);
					}
				} catch (ReflectiveOperationException e) {
					// Only ReflectiveOperationException, such as IllegalAccessException from get
					// or set, is caught and logged. Other runtime exceptions leave makeLanguage.
					LOGGER.log(Level.WARNING, "Unexpected error on language file: ", e);
				}
			}
		}
		// The file is written once after the loop, not once per missing key.
		if (save) {
			writer.write();
			LOGGER.info("Arquivo messages.yml modificado para adicoes e/ou correcoes.");
			// The reload happens after the write, so CONFIG reflects the completed file. The
			// fields of keys that were just added already hold their defaults from the missing-key
			// branch.
			CONFIG.reload();
		}
	}
}
