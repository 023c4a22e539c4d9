// Stand-in for the Bukkit API: the static entry point.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    public static CommandSender getConsoleSender() {
        return new CommandSender("Console");
    }
}
