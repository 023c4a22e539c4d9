// Stand-in for the Bukkit API: whoever sends a command; the console has every permission.
package org.bukkit.command;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + this.name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}
