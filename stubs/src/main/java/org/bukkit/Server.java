// Stand-in for a Bukkit server: loads the plug-in named by plugin.yml on the class path, enables it
// and runs console lines (players join, run commands, break blocks) until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this class also parses console lines.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final World world = new World();
    private final JavaPlugin plugin;

    // The plug-in's data folder is plugins/<name>/ under the given folder.
    @SuppressWarnings("unchecked")
    public Server(File folder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (String name : declared.keySet()) {
            PluginCommand command = new PluginCommand(name);
            this.commands.put(name, command);
            for (String alias : (List<String>) declared.get(name).getOrDefault("aliases", List.of())) {
                this.commands.put(alias, command);
            }
        }
        this.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        this.plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        this.plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return this.commands.get(name);
    }

    /**
     * Exact names only; Bukkit's getPlayer also matches a case-insensitive name prefix.
     */
    public Player getPlayer(String name) {
        return this.players.get(name);
    }

    public void stop() {
        this.plugin.onDisable();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> this.join(words[1], words.length > 2 ? UUID.fromString(words[2])
                    : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
            case "op", "deop" -> this.getPlayer(words[1]).setOp(words[0].equals("op"));
            case "gamemode" -> this.getPlayer(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
            case "give" -> this.getPlayer(words[1]).getInventory().addItem(
                    new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "enchant" -> this.getPlayer(words[1]).getInventory().getItemInMainHand()
                    .addUnsafeEnchantment(Enchantment.valueOf(words[2]), Integer.parseInt(words[3]));
            case "inv" -> {
                Inventory inventory = this.getPlayer(words[1]).getInventory();
                for (int i = 0; i < 36; i++) {
                    if (inventory.getItem(i) != null) {
                        System.out.println("slot " + i + ": " + inventory.getItem(i));
                    }
                }
            }
            case "break" -> this.breakBlock(this.getPlayer(words[1]), Material.valueOf(words[2]));
            case "as" -> this.dispatch(this.getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
            default -> this.dispatch(Bukkit.getConsoleSender(), words);
        }
    }

    private void join(String name, UUID uuid) {
        Player player = new Player(name, uuid);
        this.players.put(name, player);
        this.pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    // As on a server: the block's drops fall into the world unless the event was cancelled, its
    // drops were turned off or the player is not in survival.
    private void breakBlock(Player player, Material type) {
        Block block = new Block(type, this.world);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        this.pluginManager.callEvent(event);
        if (!event.isCancelled() && event.isDropItems() && player.getGameMode() == GameMode.SURVIVAL) {
            for (ItemStack drop : block.getDrops(player.getInventory().getItemInMainHand())) {
                this.world.dropItem(block.getLocation(), drop);
            }
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = this.commands.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.stop();
    }
}
