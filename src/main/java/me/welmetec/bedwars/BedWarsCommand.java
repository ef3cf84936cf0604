/*
 * Handles the /bedwars admin command, also reachable as /bw, for players only. The first argument
 * picks a subcommand without regard to case, and the remaining arguments are passed on as that
 * subcommand's own parameters. Each branch checks its own talonbedwars.cmd.* permission, so a
 * known subcommand typed without its permission gets the same help listing as an unknown one. The
 * shop and gen branches find the arena from the world the player is standing in. The placement
 * branches snap the player's position to the middle of the current block and keep the player's
 * facing.
 */
package me.welmetec.bedwars;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.welmetec.bedwars.commons.player.Cage;
import me.welmetec.commons.Commons;
import me.welmetec.commons.bukkit.items.CommonItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Built once by TalonCommand.makeCommands; the super call in its constructor registers it under
 * the name bedwars with the alias bw.
 */
public final class BedWarsCommand extends TalonCommand {

    public BedWarsCommand() {
        super("bedwars", "bw");
    }

    /**
     * Returns false only for non-player senders; every player path returns true, including usage
     * errors, which are reported with their own chat messages.
     */
    @Override
    public final boolean execute(CommandSender sender, String lbl, String[] parameters) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player pGiver = (Player) sender;
        if (parameters.length == 0) {
            sendHelp(pGiver);
            return true;
        }
        // Lower-casing here makes "Shop" and "SHOP" match the same branch, but the arguments after
        // it keep their original case.
        String subArg = parameters[0].toLowerCase();
        List<String> args = new ArrayList<>();
        // Copies the parameters into a mutable list and drops the subcommand, so for "/bw gen
        // diamond" the args hold just ["diamond"].
        args.addAll(Arrays.asList(parameters));
        args.remove(0);
        Arena arena;
        // Permission is part of each condition rather than checked afterwards, so a matching name
        // without permission falls to the final else and shows help.
        if (subArg.equals("create") && pGiver.hasPermission("talonbedwars.cmd.create")) {
            ArenaSetupCommand.create(pGiver, args.toArray(new String[args.size()]));
        } else if (subArg.equals("shop") && pGiver.hasPermission("talonbedwars.cmd.shop")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("§cUtilize /bw shop <items/upgrades>");
                return true;
            }
            // Arenas are looked up by the name of the player's current world, so the command must
            // be run inside the arena world.
            arena = Arena.getArena(pGiver.getWorld().getName());
            if (arena == null) {
                pGiver.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
                return true;
            }
            String type = parsed[0];
            // Only items and upgrades are accepted, in any case, and the type string is passed to
            // addShop exactly as typed.
            if (!type.equalsIgnoreCase("items") && !type.equalsIgnoreCase("upgrades")) {
                pGiver.sendMessage("§cUtilize /bw shop <items/upgrades>");
                return true;
            }
            // Block.getLocation floors the coordinates and has zero yaw and pitch, so adding 0.5
            // on X and Z centres the shop (x 10.7 becomes 10.5), and the next two lines restore
            // the player's facing.
            Location location = pGiver.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
            location.setYaw(pGiver.getLocation().getYaw());
            location.setPitch(pGiver.getLocation().getPitch());
            arena.addShop(location, type);
            pGiver.sendMessage("§6[TBedWars] §aO vendedor foi adicionado.");
        } else if (subArg.equals("gen") && pGiver.hasPermission("talonbedwars.cmd.generator")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("§cUtilize /bw gen <diamond/emerald>");
                return true;
            }
            arena = Arena.getArena(pGiver.getWorld().getName());
            if (arena == null) {
                pGiver.sendMessage("§6[TBedWars] §cNão existe uma arena neste mundo.");
                return true;
            }
            // A null return from fromName is treated as an unknown name, which triggers the usage
            // message.
            GeneratorType type = GeneratorType.fromName(parsed[0]);
            if (type == null) {
                pGiver.sendMessage("§cUtilize /bw gen <diamond/emerald>");
                return true;
            }
            Location location = pGiver.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
            location.setYaw(pGiver.getLocation().getYaw());
            location.setPitch(pGiver.getLocation().getPitch());
            arena.addGenerator(location, type);
            pGiver.sendMessage("§6[TBedWars] §aO gerador foi adicionado.");
        } else if (subArg.equals("spawn") && pGiver.hasPermission("talonbedwars.cmd.spawn")) {
            // Spawn setup is handed off to ArenaSetupListener, which is registered as an event
            // listener in TalonCommand.makeCommands; no arena lookup happens here.
            ArenaSetupListener.startSetup(pGiver);
        } else if (subArg.equals("start") && pGiver.hasPermission("talonbedwars.cmd.start")) {
            BedwarsAccount account = ArenaController.getAccounts().getAccountByPlayer(pGiver);
            // Starts only an arena the player belongs to that is still WAITING; in every other
            // case nothing is sent back to the player.
            if (account != null && account.getArena() != null && account.getArena().getState() == ArenaState.WAITING) {
                account.getArena().start();
            }
        } else if (subArg.equals("cage") && pGiver.hasPermission("talonbedwars.cmd.cage")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("§cUtilize /bw cage <nome>");
                return true;
            }
            // The cage name serves both as the config file name under plugins/TBedWars/cages and
            // as the key for the scanned data.
            ConfigFile file = ConfigFile.getInstance(parsed[0], "plugins/TBedWars/cages");
            // Scanning begins at the block under the player's feet, so the player should stand on
            // the cage's base block.
            file.set(parsed[0], Cage.scanCage(pGiver.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()));
            pGiver.sendMessage("§6[TBedWars] §aCage gerada com sucesso.");
        } else if (subArg.equals("upload") && pGiver.hasPermission("talonbedwars.cmd.upload")) {
            pGiver.sendMessage("§aEnviando para o Banco de Dados...");
            List<CommonItem> commonItems = new ArrayList<>();
            // Only cages are gathered for upload, under the "BEDWARS" category.
            commonItems.addAll(Cage.getAllCages());
            Commons.getItemsManager().uploadMinigames("BEDWARS", commonItems);
            pGiver.sendMessage("§aOs dados foram enviados com sucesso!");
        } else if (subArg.equals("lw") && pGiver.hasPermission("talonbedwars.cmd.world")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw lw <mundo> §f- §7Carregar um mundo.");
                pGiver.sendMessage("");
                return true;
            }
            // The path is resolved against the process working directory and must be an existing
            // directory before a world is created from it.
            File f = new File(parsed[0]);
            if (!f.exists() || !f.isDirectory()) {
                pGiver.sendMessage("§6[TBedWars] §cO mundo " + parsed[0] + " não foi encontrado.");
                return true;
            }
            // Stops a second load of a world that is already loaded under the same name.
            if (Bukkit.getWorld(parsed[0]) != null) {
                pGiver.sendMessage("§6[TBedWars] §cO mundo " + parsed[0] + " já existe.");
                return true;
            }
            try {
                WorldCreator worldCreator = WorldCreator.name(parsed[0]);
                worldCreator.generateStructures(false);
                // createWorld loads the existing folder rather than generating a new one, because
                // the folder was checked above; generateStructures only matters for chunks that
                // have not been generated yet.
                World creatorWorld = worldCreator.createWorld();
                creatorWorld.setTime(0);
                creatorWorld.setStorm(false);
                creatorWorld.setThundering(false);
                // Auto-save is turned off and the mob, weather and daylight rules are frozen, so
                // the loaded map stays as it was built.
                creatorWorld.setAutoSave(false);
                creatorWorld.setAnimalSpawnLimit(0);
                creatorWorld.setWaterAnimalSpawnLimit(0);
                creatorWorld.setKeepSpawnInMemory(false);
                creatorWorld.setGameRuleValue("doMobSpawning", "false");
                creatorWorld.setGameRuleValue("doDaylightCycle", "false");
                creatorWorld.setGameRuleValue("mobGriefing", "false");
                pGiver.sendMessage("§6[TBedWars] §aO mundo §7" + parsed[0] + " §afoi carregado.");
            } catch (Exception exception) {
                BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world " + parsed[0] + ": ", exception);
                pGiver.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto carregava: " + exception.getMessage() + " (veja o console)");
            }
        } else if (subArg.equals("wtp") && pGiver.hasPermission("talonbedwars.cmd.world")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw wtp <mundo> §f- §7Teleporta-se até um mundo.");
                pGiver.sendMessage("");
                return true;
            }
            World world = Bukkit.getWorld(parsed[0]);
            if (world == null) {
                pGiver.sendMessage("§6[TBedWars] §cO mundo " + parsed[0] + " não foi encontrado.");
                return true;
            }
            pGiver.sendMessage("§6[TBedWars] §aTeleportando...");
            pGiver.teleport(world.getSpawnLocation());
        } else if (subArg.equals("uw") && pGiver.hasPermission("talonbedwars.cmd.world")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw uw <mundo> §f- §7Descarregar um mundo.");
                pGiver.sendMessage("");
                return true;
            }
            World world = Bukkit.getWorld(parsed[0]);
            if (world == null) {
                pGiver.sendMessage("§6[TBedWars] §cO mundo " + parsed[0] + " não foi encontrado.");
                return true;
            }
            try {
                // Passing true saves the world's chunks while unloading; a false result means the
                // server refused to unload it, which is reported instead of thrown.
                if (Bukkit.unloadWorld(world, true)) {
                    pGiver.sendMessage("§6[TBedWars] §aO mundo §7" + parsed[0] + " foi descarregado.");
                } else {
                    pGiver.sendMessage("§6[TBedWars] §cO mundo " + parsed[0] + " não pôde ser descarregado.");
                }
            } catch (Exception exception) {
                BedWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred unloading world " + parsed[0] + ": ", exception);
                pGiver.sendMessage("§6[TBedWars] §cOcorreu um erro inesperado enquanto descarregava: " + exception.getMessage() + " (veja o console)");
            }
        } else if (subArg.equals("ng") && pGiver.hasPermission("talonbedwars.cmd.npc")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw ng add <solo/team> <id> §f- §7Adicionar um NPC de Jogar.");
                pGiver.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
                pGiver.sendMessage("");
                return true;
            }
            String sub = parsed[0];
            // Removal needs only the id in parsed[1]; the mode argument applies only to add.
            if (sub.equalsIgnoreCase("remove")) {
                if (parsed.length == 1) {
                    pGiver.sendMessage("§cUse: /bw ng remove <id>");
                    return true;
                }
                Npc npc = Npc.getById(parsed[1]);
                if (npc == null) {
                    pGiver.sendMessage("§6[TBedWars] §cNão foi encontrado nenhum NPC com o id " + parsed[1] + ".");
                    return true;
                }
                Npc.remove(npc);
                pGiver.sendMessage("§6[TBedWars] §aVocê removeu o NPC com o id " + parsed[1] + ".");
            } else if (sub.equalsIgnoreCase("add")) {
                // Add needs three tokens: add, mode and id; "/bw ng add solo" has length 2 and
                // gets the usage message.
                if (parsed.length <= 2) {
                    pGiver.sendMessage("§cUse: /bw ng add <solo/team> <id> ");
                    return true;
                }
                ArenaMode arenaMode = ArenaMode.byName(parsed[1]);
                if (arenaMode == null) {
                    pGiver.sendMessage("§6[TBedWars] §cO modo \"" + parsed[1] + "\" não foi encontrado.");
                    return true;
                }
                // Ids must be unique, so an existing NPC with the same id blocks creation.
                Npc npc = Npc.getById(parsed[2]);
                if (npc != null) {
                    pGiver.sendMessage("§6[TBedWars] §cJá existe um NPC com o id " + parsed[2] + ".");
                    return true;
                }
                // centered on the block horizontally, but keeps the player's exact height
                Location location = pGiver.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
                // Y is reset to the player's exact height, so a player on a half slab at 64.5
                // places the NPC at 64.5 rather than at the floored 64.
                location.setY(pGiver.getLocation().getY());
                location.setYaw(pGiver.getLocation().getYaw());
                location.setPitch(pGiver.getLocation().getPitch());
                Npc.create(parsed[2], arenaMode, location);
                pGiver.sendMessage("§6[TBedWars] §aVocê adicionou um NPC para Jogar.");
            } else {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw ng add <id> §f- §7Adicionar um NPC de Jogar.");
                pGiver.sendMessage("§6/bw ng remove <id> §f- §7Remover um NPC de Jogar.");
                pGiver.sendMessage("");
            }
        } else if (subArg.equals("lb") && pGiver.hasPermission("talonbedwars.cmd.npc")) {
            String[] parsed = args.toArray(new String[args.size()]);
            if (parsed.length == 0) {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                pGiver.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
                pGiver.sendMessage("");
                return true;
            }
            String sub = parsed[0];
            if (sub.equalsIgnoreCase("remove")) {
                if (parsed.length == 1) {
                    pGiver.sendMessage("§cUse: /bw lb remove <id>");
                    return true;
                }
                LeaderBoard leaderBoard = LeaderBoard.findById(parsed[1]);
                if (leaderBoard == null) {
                    pGiver.sendMessage("§6[TBedWars] §cNão foi encontrado nenhuma LeaderBoard com o id " + parsed[1] + ".");
                    return true;
                }
                LeaderBoard.remove(leaderBoard);
                pGiver.sendMessage("§6[TBedWars] §aVocê removeu a LeaderBoard com o id " + parsed[1] + ".");
            } else if (sub.equalsIgnoreCase("add")) {
                // Add needs four tokens (add, id, position, type), so anything up to length 3 gets
                // the usage message.
                if (parsed.length <= 3) {
                    pGiver.sendMessage("§cUse: /bw lb add <id> <posição> <tipo>");
                    return true;
                }
                LeaderBoard leaderBoard = LeaderBoard.findById(parsed[1]);
                if (leaderBoard != null) {
                    pGiver.sendMessage("§6[TBedWars] §cJá existe uma LeaderBoard com o id " + parsed[1] + ".");
                    return true;
                }
                int pos;
                try {
                    // A leading minus is turned into a parse failure, so negative input shares the
                    // single range message.
                    if (parsed[2].startsWith("-")) {
                        throw new NumberFormatException();
                    }
                    pos = Integer.parseInt(parsed[2]);
                    // Only positions 1 to 5 are accepted: "0" and "6" are rejected and "3" passes;
                    // input too large for an int fails inside parseInt and reaches the same catch.
                    if (pos <= 0 || pos > 5) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException exception) {
                    pGiver.sendMessage("§6[TBedWars] §cVocê precisa escolher um número de 1 a 5 para criar uma LeaderBoard.");
                    return true;
                }
                // The type must be kills or wins in any case; the original text goes to create,
                // and only the confirmation message lower-cases it.
                if (!(parsed[3].equalsIgnoreCase("kills") || parsed[3].equalsIgnoreCase("wins"))) {
                    pGiver.sendMessage("§6[TBedWars] §cTipos de LeaderBoards disponíveis: Kills, Wins.");
                    return true;
                }
                Location location = pGiver.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0.5);
                location.setY(pGiver.getLocation().getY());
                location.setYaw(pGiver.getLocation().getYaw());
                location.setPitch(pGiver.getLocation().getPitch());
                // The checked position number is passed to create, and the confirmation shows it
                // as, for example, "3° Lugar".
                LeaderBoard.create(location, parsed[1], pos, parsed[3]);
                pGiver.sendMessage("§6[TBedWars] §aVocê adicionou uma LeaderBoard com tipo §7" + parsed[3].toLowerCase() + " §apara a posição §f§l" + pos + "° Lugar§a.");
            } else {
                pGiver.sendMessage("");
                pGiver.sendMessage("§6/bw lb add <id> <posição> <tipo> §f- §7Adicionar um LeaderBoard.");
                pGiver.sendMessage("§6/bw lb remove <id> §f- §7Remover um LeaderBoard.");
                pGiver.sendMessage("");
            }
        } else if (subArg.equals("build") && pGiver.hasPermission("talonbedwars.cmd.build")) {
            BuilderMode.toggleBuilder(pGiver);
        } else if (subArg.equals("setlobby") && pGiver.hasPermission("talonbedwars.cmd.setlobby")) {
            // Only X is moved to the block centre here, while Z stays on the block's floored edge;
            // the facing is copied as in the other placement branches.
            Location location = pGiver.getLocation().getBlock().getLocation().clone().add(0.5, 0, 0);
            location.setYaw(pGiver.getLocation().getYaw());
            location.setPitch(pGiver.getLocation().getPitch());
            // The lobby location is stored through ArenaController and is not tied to any arena.
            ArenaController.setLobby(location);
            pGiver.sendMessage("§6[TBedWars] §aO lobby foi setado na sua localização.");
        } else {
            // Reached for unknown subcommands and for known ones the player lacks permission for.
            sendHelp(pGiver);
        }
        return true;
    }

    private static void sendHelp(Player pGiver) {
        // The same eleven permissions as the branches; a player holding none of them gets one
        // refusal line instead of an empty listing.
        if (!pGiver.hasPermission("talonbedwars.cmd.create")
                && !pGiver.hasPermission("talonbedwars.cmd.shop")
                && !pGiver.hasPermission("talonbedwars.cmd.generator")
                && !pGiver.hasPermission("talonbedwars.cmd.spawn")
                && !pGiver.hasPermission("talonbedwars.cmd.start")
                && !pGiver.hasPermission("talonbedwars.cmd.cage")
                && !pGiver.hasPermission("talonbedwars.cmd.upload")
                && !pGiver.hasPermission("talonbedwars.cmd.world")
                && !pGiver.hasPermission("talonbedwars.cmd.npc")
                && !pGiver.hasPermission("talonbedwars.cmd.build")
                && !pGiver.hasPermission("talonbedwars.cmd.setlobby")) {
            pGiver.sendMessage("§cVocê não possui permissão para usar este plugin");
            return;
        }
        // Blank lines around the listing set it apart in chat; lines are sent only for the
        // permissions the player holds.
        pGiver.sendMessage("");
        if (pGiver.hasPermission("talonbedwars.cmd.create")) {
            pGiver.sendMessage("§6/bw create §f- §7Criar arenas.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.shop")) {
            pGiver.sendMessage("§6/bw shop §f- §7Criar vendedores.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.generator")) {
            pGiver.sendMessage("§6/bw gen §f- §7Criar geradores.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.spawn")) {
            pGiver.sendMessage("§6/bw spawn §f- §7Adicionar spawns na arena.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.start")) {
            pGiver.sendMessage("§6/bw start §f- §7Iniciar sua sala.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.cage")) {
            pGiver.sendMessage("§6/bw cage §f- §7Salvar uma cage.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.upload")) {
            pGiver.sendMessage("§6/bw upload §f- §7Enviar kits/habilidades & cages para as Caixas Misteriosas.");
        }
        pGiver.sendMessage("");
        // The world permission covers lw, uw and wtp together, and the npc permission covers both
        // ng and lb, matching the branch checks.
        if (pGiver.hasPermission("talonbedwars.cmd.world")) {
            pGiver.sendMessage("§6/bw lw §f- §7Carregar um mundo.");
            pGiver.sendMessage("§6/bw uw §f- §7Descarregar um mundo.");
            pGiver.sendMessage("§6/bw wtp §f- §7Teleporta-se até um mundo.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.npc")) {
            pGiver.sendMessage("§6/bw ng §f- §7Adicionar/remover NPC de Jogar.");
            pGiver.sendMessage("§6/bw lb §f- §7Adicionar/remover LeaderBoards.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.build")) {
            pGiver.sendMessage("§6/bw build §f- §7Ativar o modo de construção.");
        }
        if (pGiver.hasPermission("talonbedwars.cmd.setlobby")) {
            pGiver.sendMessage("§6/bw setlobby §f- §7Setar a localização do lobby.");
        }
        pGiver.sendMessage("");
    }
}
