/*
 * Handles the autopickup command, which either lists its subcommands or turns the sending player's
 * automatic pickup on or off. The flag is stored in the players file under
 * players.<uuid>.autopickup and read by the block-break listener. onCommand stores the sender in a
 * field before anything else, because send and set both read that field instead of taking it as an
 * argument. Every path returns true.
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

public class AutoPickupCommand implements CommandExecutor {
    private final Main plugin;
    /**
     * Holds the sender of the command being handled. It is overwritten on each call, so it is only
     * meaningful while onCommand runs.
     */
    CommandSender sender;

    public AutoPickupCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Prepends the configured prefix and a space, then turns &-codes into colors. For example,
     * prefix "&a[AP]" and message "&fDone" become a green "[AP]" followed by a white "Done".
     */
    public final void send(String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        FileConfiguration players = plugin.getPlayers();

        String noPerm = config.getString("config.messages.no permission");

        String enabled = config.getString("config.messages.autopickup.enabled");
        String alreadyEnabled = config.getString("config.messages.autopickup.already enabled");
        String disabled = config.getString("config.messages.autopickup.disabled");
        String alreadyDisabled = config.getString("config.messages.autopickup.already disabled");

        // Must come before the first send call, since send reads this field.
        this.sender = sender;
        if (cmd.getName().equalsIgnoreCase("autopickup")) {
            // No arguments counts as asking for help. The label is echoed so the listed usage
            // matches the alias the player typed.
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                send("&6List of commands");
                send("&f/mpap help");
                send("&f/" + label + " enable");
                send("&f/" + label + " disable");
            } else if (args[0].equalsIgnoreCase("enable")) {
                if (sender instanceof Player) {
                    String UUID = ((Player) sender).getUniqueId().toString();
                    if (sender.hasPermission("autopickup.autopickup")) {
                        // A missing key does not count as enabled, so a player with no stored
                        // value goes on to set(true).
                        if (players.contains("players." + UUID + ".autopickup") && players.getBoolean("players." + UUID + ".autopickup")) {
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
                    // Any sender that is not a player, such as the console or a command block,
                    // gets its reply sent to the server console.
                    this.sender = Bukkit.getConsoleSender();
                    send("&cYou cannot send that command from console");
                }
            } else if (args[0].equalsIgnoreCase("disable")) {
                if (sender instanceof Player) {
                    String UUID = ((Player) sender).getUniqueId().toString();
                    if (sender.hasPermission("autopickup.autopickup")) {
                        // A missing key does not count as disabled either, so false is written
                        // explicitly.
                        if (players.contains("players." + UUID + ".autopickup") && !players.getBoolean("players." + UUID + ".autopickup")) {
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
                send("&cUnknown command, try &e/" + label + " help");
            }
        }
        // Returning true stops Bukkit from also printing the command's usage text.
        return true;
    }

    /**
     * Requires the stored sender to be a Player, because of the cast. It writes the flag and
     * refreshes the stored name, then saves the players file right away.
     */
    public void set(boolean toSet) {
        FileConfiguration players = plugin.getPlayers();
        String UUID = ((Player) sender).getUniqueId().toString();

        players.set("players." + UUID + ".autopickup", toSet);
        players.set("players." + UUID + ".name", sender.getName());

        plugin.savePlayers();
    }
}
