/*
 * On every join, makes sure the players file has a record for the player's UUID. A new UUID gets
 * its name and both flags set to false, which is saved at once. A known UUID gets its stored name
 * replaced when it differs from the current name, ignoring letter case.
 */
package lele.AutoPickup.Eventos;

import lele.AutoPickup.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    private final Main plugin;

    public PlayerJoin(Main plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        FileConfiguration players = this.plugin.getPlayers();
        Player player = event.getPlayer();
        String UUID = player.getUniqueId().toString();

        // Checks for the player's whole section, not its individual keys.
        if (!players.contains("players." + UUID)) {
            players.set("players." + UUID + ".name", player.getName());
            players.set("players." + UUID + ".autopickup", false);
            players.set("players." + UUID + ".autosmelt", false);
            this.plugin.savePlayers();
        } else {
            // Because the comparison ignores case, a change in letter case alone is not written.
            if (!players.getString("players." + UUID + ".name").equalsIgnoreCase(player.getName())) {
                players.set("players." + UUID + ".name", player.getName());
            }
        }
    }
}
