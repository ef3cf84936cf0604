/*
 * Holds one shop item bundle: its name, a lost flag, an icon text, the price stack, the content
 * stacks and a list of removal strings. The class also hosts the static handler for the
 * leaderboard admin subcommand. That handler reads the action from the first argument and checks
 * the rest, then calls LeaderBoard.findById, remove or create and tells the player the result.
 */
package me.welmetec.bedwars;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemSet {
	
	/**
	 * Lombok makes the getters for name and remove private, so only code inside this class can
	 * read them.
	 */
	@Getter(value = AccessLevel.PRIVATE) private String name;
	@Getter private boolean lost;
    @Getter private String icon;
    @Getter private ItemStack price;
    @Getter private List<ItemStack> content;
    @Getter(value = AccessLevel.PRIVATE)
    private List<String> remove;

    /**
     * The content and remove lists are stored as given, not copied, so later changes made through
     * the caller's references show up here too.
     */
    public ItemSet(String name, boolean lost, String icon, ItemStack price, List<ItemStack> content, List<String> remove) {
        this.name = name;
        this.lost = lost;
        this.icon = icon;
        this.price = price;
        this.content = content;
        this.remove = remove;
    }

    /**
     * The no-argument constructor leaves every reference field null and lost false.
     */
    public ItemSet() {}

    /**
     * args[0] is the action and the later entries are its operands; an empty array prints the
     * usage block.
     */
    public static void leaderBoardCommand(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
            player.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
            player.sendMessage("");
            return;
        }
        String action = args[0];
        if (action.equalsIgnoreCase("remove")) {
            // With only the action there is no id to look up, so a usage hint is sent instead of
            // indexing args[1].
            if (args.length == 1) {
                player.sendMessage("§cUse: /bw lb remove <id>");
                return;
            }
            LeaderBoard board;
            if ((board = LeaderBoard.findById(args[1])) == null) {
                player.sendMessage("§6[TBedWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + args[1] + ".");
                return;
            }
            LeaderBoard.remove(board);
            player.sendMessage("§6[TBedWars] §aVocê removeu a LeaderBoard com o id " + args[1] + ".");
            return;
        }
        if (action.equalsIgnoreCase("add")) {
            // Add needs four tokens (action, id, position, type); "add top1 1" has length 3 and
            // gets the usage hint.
            if (args.length <= 3) {
                player.sendMessage("§cUse: /bw lb add <id> <posição> <tipo>");
                return;
            }
            // Ids must be unique, so an existing id is refused before the position is even parsed.
            if (LeaderBoard.findById(args[1]) != null) {
                player.sendMessage("§6[TBedWars] §cJá existe uma LeaderBoard com o id " + args[1] + ".");
                return;
            }
            int position;
            try {
                // A leading minus is rejected outright and the range check then rejects 0 and
                // anything above 5; "3" passes, while "0", "6" and "abc" all reach the catch and
                // get the same 1-to-5 message.
                if (args[2].startsWith("-")) {
                    throw new NumberFormatException();
                }
                if ((position = Integer.parseInt(args[2])) <= 0 || position > 5) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException ex) {
                player.sendMessage("§6[TBedWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
                return;
            }
            // The type is matched ignoring case; the original spelling is passed to create and
            // only lowercased in the reply.
            if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("wins")) {
                player.sendMessage("§6[TBedWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
                return;
            }
            // centraliza no bloco, mantendo a altura e a direção do jogador
            Location location = player.getLocation().getBlock().getLocation().clone().add(0.5, 0.0, 0.5);
            // Only X and Z are snapped to the block centre, e.g. x=10.7 gives block 10 and then
            // 10.5, and x=-3.2 gives block -4 and then -3.5; Y, yaw and pitch are copied back from
            // the player.
            location.setY(player.getLocation().getY());
            location.setYaw(player.getLocation().getYaw());
            location.setPitch(player.getLocation().getPitch());
            LeaderBoard.create(location, args[1], position, args[3]);
            player.sendMessage("§6[TBedWars] §aVocê adicionou uma LeaderBoard com tipo §7" + args[3].toLowerCase()
                    + " §apara a posição §f§l" + position + "° Lugar§a.");
            return;
        }
        // Any action other than add or remove falls through to the same usage block as empty
        // input.
        player.sendMessage("");
        player.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
        player.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
        player.sendMessage("");
    }
	
}
