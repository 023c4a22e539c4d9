/*
 * Handles the autosmelt command, which either shows help or turns the sending player's automatic
 * smelting on or off. The flag is stored under players.<uuid>.autosmelt in the players file, which
 * the block-break listener reads. The sender is kept in a field that onCommand assigns first, so
 * that send and set can reach it. Permission is checked before the player's UUID is read, and
 * every outcome returns true.
 */
package lele.AutoPickup.Commands;

import lele.AutoPickup.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class AutoSmeltCommand implements CommandExecutor {
    private final Main plugin;
    /**
     * Shared by send and set. It is replaced at the start of every onCommand call.
     */
    CommandSender sender;

    public AutoSmeltCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Each message becomes the config prefix, a space and then the text, with & color codes
     * translated. A null prefix shows up as the text "null".
     */
    public final void send(String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        FileConfiguration players = plugin.getPlayers();

        String noPerm = config.getString("config.messages.no permission");

        String enabled = config.getString("config.messages.autosmelt.enabled");
        String alreadyEnabled = config.getString("config.messages.autosmelt.already enabled");
        String disabled = config.getString("config.messages.autosmelt.disabled");
        String alreadyDisabled = config.getString("config.messages.autosmelt.already disabled");

        // Assigned before any branch, because the help and error replies all go through send.
        this.sender = sender;

        if (cmd.getName().equalsIgnoreCase("autosmelt")) {
            // An empty argument array is checked first, so args[0] is never read when it would be
            // out of bounds.
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                send("&6List of commands");
                send("&f/mpap help");
                send("&f/" + label + " enable");
                send("&f/" + label + " disable");
            } else if (args[0].equalsIgnoreCase("enable")) {
                if (sender instanceof Player) {
                    if (sender.hasPermission("autopickup.autosmelt")) {
                        String UUID = ((Player) sender).getUniqueId().toString();
                        // Counts as already enabled only when the key exists and holds true.
                        // Otherwise set(true) runs.
                        if (players.contains("players." + UUID + ".autosmelt") && players.getBoolean("players." + UUID + ".autosmelt")) {
                            send(alreadyEnabled);
                        } else {
                            set(true);
                            send(enabled);
                        }
                    } else {
                        send(noPerm);
                        return true;
                    }
                } else {
                    // Replies to a sender that is not a player are redirected to the server
                    // console sender.
                    this.sender = Bukkit.getConsoleSender();
                    send("&cYou cannot send that command from console");
                }
            } else if (args[0].equalsIgnoreCase("disable")) {
                if (sender instanceof Player) {
                    if (sender.hasPermission("autopickup.autosmelt")) {
                        String UUID = ((Player) sender).getUniqueId().toString();
                        // A player with no stored value is treated as not yet disabled, and false
                        // is written.
                        if (players.contains("players." + UUID + ".autosmelt") && !players.getBoolean("players." + UUID + ".autosmelt")) {
                            send(alreadyDisabled);
                        } else {
                            set(false);
                            send(disabled);
                        }
                    } else {
                        send(noPerm);
                        return true;
                    }
                } else {
                    this.sender = Bukkit.getConsoleSender();
                    send("&cYou cannot send that command from console");
                }
            } else {
                // Any other first argument, in any letter case, falls through to here.
                send("&cUnknown command, try &e/" + label + " help");
            }
        }

        return true;
    }

    /**
     * Assumes the stored sender is a Player. It writes the autosmelt flag and the current name
     * under the player's UUID, then saves the players file at once.
     */
    public void set(boolean toSet) {
        FileConfiguration players = plugin.getPlayers();
        String UUID = ((Player) sender).getUniqueId().toString();

        players.set("players." + UUID + ".autosmelt", toSet);
        players.set("players." + UUID + ".name", sender.getName());

        plugin.savePlayers();
    }
}
