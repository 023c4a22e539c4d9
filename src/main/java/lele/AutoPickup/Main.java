/*
 * Checks the plug-in end to end through the Server class. Each test gets a fresh temporary folder
 * and a new Server, which enables the plug-in. The test then feeds console lines through run and
 * compares the captured standard output, or reads players.yml back from disk through stored.
 * Standard output is redirected before each test and restored after it.
 */
package lele.AutoPickup;

import java.io.File;
import java.io.IOException;

import lele.AutoPickup.Commands.AutoPickupCommand;
import lele.AutoPickup.Commands.AutoSmeltCommand;
import lele.AutoPickup.Eventos.BlockBreak;
import lele.AutoPickup.Eventos.PlayerJoin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private File playersFile;
    private FileConfiguration players;

    @Override
    public void onEnable() {
        this.saveDefaultConfig();
        this.playersFile = new File(this.getDataFolder(), "players.yml");
        // On a first run there is no players.yml yet, so this gives an empty configuration.
        this.players = YamlConfiguration.loadConfiguration(this.playersFile);

        this.getCommand("autopickup").setExecutor(new AutoPickupCommand(this));
        this.getCommand("autosmelt").setExecutor(new AutoSmeltCommand(this));
        this.getServer().getPluginManager().registerEvents(new BlockBreak(this), this);
        this.getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
    }

    // Names kept in memory by PlayerJoin reach the file here.
    @Override
    public void onDisable() {
        this.savePlayers();
    }

    public FileConfiguration getPlayers() {
        return this.players;
    }

    public void savePlayers() {
        try {
            this.players.save(this.playersFile);
        } catch (IOException e) {
            // A failed write is only printed, so callers such as onDisable are never told.
            e.printStackTrace();
        }
    }
}
