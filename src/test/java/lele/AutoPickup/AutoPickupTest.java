package lele.AutoPickup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in server with console lines and reads what it prints.
class AutoPickupTest {
    /**
     * stored reads players.<ID>.<key>, so only tests that join with this UUID can check the file.
     * A join without a UUID gets the name-based offline UUID instead.
     */
    static final String ID = "11111111-2222-3333-4444-555555555555";

    /**
     * JUnit gives each test its own folder, so config.yml and players.yml never carry over between
     * tests.
     */
    @TempDir
    File folder;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream console = System.out;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // This stream and run's toString both use UTF-8, so the § colour sign survives into the
        // compared strings.
        System.setOut(new PrintStream(this.out, true, StandardCharsets.UTF_8));
        this.server = new Server(this.folder);
    }

    @AfterEach
    void restore() {
        System.setOut(this.console);
    }

    String run(String... lines) {
        // Clearing first keeps earlier output, such as that of join lines, out of this call's
        // result.
        this.out.reset();
        for (String line : lines) {
            this.server.run(line);
        }
        // trim drops the final newline, so several printed lines compare as one string joined by
        // line breaks.
        return this.out.toString(StandardCharsets.UTF_8).trim();
    }

    static String says(String name, String message) {
        // Mirrors CommandSender.sendMessage: the sender's name in brackets, then the plug-in's
        // coloured prefix.
        return "[" + name + "] §8[§bAutoPickup§8] " + message;
    }

    String stored(String key) {
        // Reads the file afresh rather than the plug-in's memory, so it shows only what has been
        // saved. A boolean comes back as "true" or "false", and a missing key as null.
        return YamlConfiguration.loadConfiguration(new File(this.folder, "plugins/AutoPickup/players.yml")).getString("players." + ID + "." + key);
    }

    @Test
    void enablingWritesConfigAndJoinsStorePlayers() {
        assertTrue(new File(this.folder, "plugins/AutoPickup/config.yml").exists());
        this.run("join Steve " + ID);
        assertEquals("Steve false false", this.stored("name") + " " + this.stored("autopickup") + " " + this.stored("autosmelt"));
        this.run("join Stevie " + ID);
        // The rename is checked only after stop, which runs onDisable and so savePlayers.
        this.server.stop();
        assertEquals("Stevie", this.stored("name"));
    }

    @Test
    void autopickupTogglesAreStoredAndAnswered() {
        this.run("join Steve " + ID, "op Steve");
        assertEquals(says("Steve", "§aAuto pickup enabled."), this.run("as Steve autopickup enable"));
        assertEquals("true", this.stored("autopickup"));
        assertEquals(says("Steve", "§eAuto pickup is already enabled."), this.run("as Steve autopickup enable"));
        assertEquals(says("Steve", "§aAuto pickup disabled."), this.run("as Steve autopickup disable"));
        assertEquals("false", this.stored("autopickup"));
        assertEquals(says("Steve", "§eAuto pickup is already disabled."), this.run("as Steve autopickup disable"));
    }

    @Test
    void autosmeltTogglesAreStoredAndAnswered() {
        this.run("join Steve " + ID);
        assertEquals(says("Steve", "§cYou do not have permission to do that."), this.run("as Steve autosmelt enable"));
        this.run("op Steve");
        assertEquals(says("Steve", "§aAuto smelt enabled."), this.run("as Steve autosmelt enable"));
        assertEquals("true", this.stored("autosmelt"));
        assertEquals(says("Steve", "§eAuto smelt is already enabled."), this.run("as Steve autosmelt enable"));
        assertEquals(says("Steve", "§aAuto smelt disabled."), this.run("as Steve autosmelt disable"));
        assertEquals(says("Steve", "§eAuto smelt is already disabled."), this.run("as Steve autosmelt disable"));
    }

    @Test
    void refusalsHelpAndUnknownWords() {
        this.run("join Steve " + ID);
        assertEquals(says("Steve", "§cYou do not have permission to do that."), this.run("as Steve autopickup enable"));
        assertEquals("false", this.stored("autopickup"));
        // Without "as", the line goes to the console sender, which holds every permission, so this
        // refusal comes from the command itself.
        assertEquals(says("Console", "§cYou cannot send that command from console"), this.run("autopickup disable"));
        assertEquals(says("Steve", "§cUnknown command, try §e/autopickup help"), this.run("as Steve autopickup fly"));
        // The Server's command map holds only plugin.yml names and aliases, and only autopickup
        // and autosmelt get executors, so mpap must be an alias of one of them.
        assertEquals(says("Steve", "§6List of commands\n") + says("Steve", "§f/mpap help\n") + says("Steve", "§f/mpap enable\n")
                + says("Steve", "§f/mpap disable"), this.run("as Steve mpap help"));
    }

    @Test
    void autoPickupPutsDropsInTheInventoryOrElseTheyFall() throws Exception {
        this.run("join Alex", "op Alex");
        // With auto pickup off, the drop is left to the server, which prints it through
        // World.dropItem.
        assertEquals("dropped COBBLESTONE x1", this.run("break Alex STONE"));
        this.run("as Alex autopickup enable");
        assertEquals("slot 0: COBBLESTONE x1", this.run("break Alex STONE", "inv Alex"));
        // 2304 DIRT is 36 stacks of 64, which fills every slot.
        this.run("join Bob", "op Bob", "as Bob autopickup enable", "give Bob DIRT 2304");
        String full = says("Bob", "§cYour inventory is full, the items fell to the ground.");
        assertEquals("dropped COBBLESTONE x1\n" + full, this.run("break Bob STONE"));
        // Two diamonds, room for one
        Path config = this.folder.toPath().resolve("plugins/AutoPickup/config.yml");
        Files.writeString(config, Files.readString(config).replace("1-%level%", "2-2"));
        this.server = new Server(this.folder);
        // No command re-enables Bob's toggle, so it must come back from players.yml under his
        // name-based UUID. Slot 0 holds the pickaxe, and 63 diamonds leave room for exactly 1 in
        // slot 1. 2176 DIRT is 34 stacks, which fill slots 2 to 35.
        this.run("join Bob", "give Bob DIAMOND_PICKAXE", "enchant Bob LOOT_BONUS_BLOCKS 1", "give Bob DIAMOND 63", "give Bob DIRT 2176");
        assertEquals("dropped DIAMOND x1\n" + full, this.run("break Bob DIAMOND_ORE"));
    }

    @Test
    void fortuneGivesTheConfiguredAmountOnListedBlocks() {
        this.run("join Alex", "op Alex", "as Alex autopickup enable", "give Alex DIAMOND_PICKAXE", "enchant Alex LOOT_BONUS_BLOCKS 3");
        Set<Integer> amounts = new HashSet<>();
        int total = 0;
        // 20 breaks at up to 3 each come to at most 60, so every diamond stays in slot 1. Its
        // amount is therefore a running total, and each difference is one break's yield.
        for (int i = 0; i < 20; i++) {
            this.run("break Alex DIAMOND_ORE");
            int now = this.server.getPlayer("Alex").getInventory().getItem(1).getAmount();
            amounts.add(now - total);
            total = now;
        }
        // More than one distinct yield shows that the amount varies; every yield must lie between
        // 1 and the fortune level 3.
        assertTrue(amounts.size() > 1 && Set.of(1, 2, 3).containsAll(amounts), amounts.toString());
        // STONE gives a single COBBLESTONE, which lands in slot 2 because slot 1 holds the
        // diamonds.
        assertTrue(this.run("break Alex STONE", "inv Alex").endsWith("slot 2: COBBLESTONE x1"));
    }

    @Test
    void silkTouchGivesTheMappedItem() {
        this.run("join Alex", "op Alex", "as Alex autopickup enable", "give Alex DIAMOND_PICKAXE", "enchant Alex SILK_TOUCH 1");
        // The mapped item is the ore itself, though Block's table would give DIAMOND.
        assertEquals("slot 0: DIAMOND_PICKAXE x1 {SILK_TOUCH=1}\nslot 1: DIAMOND_ORE x1", this.run("break Alex DIAMOND_ORE", "inv Alex"));
        // With slots 2 to 35 full of DIRT, the second ore still merges into slot 1, so nothing
        // falls and nothing is printed.
        assertEquals("", this.run("give Alex DIRT 2176", "break Alex DIAMOND_ORE"));
    }

    @Test
    void autoSmeltSmeltsIntoTheInventoryOrOntoTheGround() {
        this.run("join Alex", "op Alex", "as Alex autosmelt enable");
        // Smelting alone turns the IRON_ORE drop into IRON_INGOT but leaves it on the ground, and
        // the empty inventory prints nothing.
        assertEquals("dropped IRON_INGOT x1", this.run("break Alex IRON_ORE", "inv Alex"));
        this.run("as Alex autopickup enable");
        assertEquals("slot 0: IRON_INGOT x1", this.run("break Alex IRON_ORE", "inv Alex"));
    }

    @Test
    void creativeAndCancelledBreaksAreLeftAlone() {
        this.run("join Alex", "op Alex", "as Alex autopickup enable", "gamemode creative Alex");
        assertEquals("", this.run("break Alex STONE", "inv Alex"));
        // PluginManager ignores the plugin argument, so null is enough here.
        this.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(BlockBreakEvent event) {
                event.setCancelled(true);
            }
        }, null);
        assertEquals("", this.run("gamemode survival Alex", "break Alex STONE", "inv Alex"));
    }
}
