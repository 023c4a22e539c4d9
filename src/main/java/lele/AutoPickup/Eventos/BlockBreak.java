/*
 * Listens at HIGHEST priority for survival-mode block breaks and replaces the normal drops
 * according to each player's stored flags. With autopickup on, it computes the drops, optionally
 * swaps them for a silk-touch item or applies a fortune amount and smelting, then pushes them into
 * the inventory and drops whatever does not fit. With only autosmelt on, it drops smelted items at
 * the block instead. onBlockBreak refreshes the shared config, sender and event fields first, and
 * the helpers read those fields, so they only work during an event.
 */
package lele.AutoPickup.Eventos;

import java.util.Collection;
import java.util.Random;

import lele.AutoPickup.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BlockBreak implements Listener {
    private final Main plugin;

    /**
     * A single generator reused for every fortune roll.
     */
    final Random r;
    /**
     * Set by onBlockBreak on each event. The silk-touch, fortune, smelting and inventory helpers
     * all read it.
     */
    FileConfiguration config;
    BlockBreakEvent event;
    CommandSender sender;

    public BlockBreak(Main plugin) {
        this.plugin = plugin;
        this.r = new Random();
    }

    /**
     * Both ends are inclusive. For example, random(2, 5) adds 2 to nextInt(4), which is 0 to 3,
     * giving 2 to 5. Requires max >= min.
     */
    public int random(int min, int max) {
        return r.nextInt((max - min) + 1) + min;
    }

    public void send(String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg));
    }

    /**
     * Drops are computed for an unenchanted tool of the same type, so silk touch and fortune come
     * only from the plugin's config rules.
     */
    public ItemStack getInHandWithoutEnchants(Player player) {
        // Work on a copy so the player's actual tool keeps its enchantments
        ItemStack inHand = player.getInventory().getItemInMainHand().clone();

        inHand.getEnchantments().keySet().forEach(inHand::removeEnchantment);

        return inHand;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        // Fields are filled before the cancellation check, so they already belong to this event
        // when the helpers run.
        config = plugin.getConfig();
        sender = player;
        this.event = event;
        // At HIGHEST priority, cancellations made by lower-priority listeners are already visible
        // here.
        if (event.isCancelled()) {
            return;
        }

        // Creative, adventure and spectator breaks keep their normal behaviour.
        if (!player.getGameMode().equals(GameMode.SURVIVAL))
        {
            return;
        }

        // Autopickup takes precedence, and smelting is applied inside autoPickup when both flags
        // are on. Natural drops are turned off in both branches, so items are not duplicated.
        if (this.autoPickupEnabled(player)) {
            event.setDropItems(false);
            this.autoPickup(player, block);
        } else if (this.autoSmeltEnabled(player)) {
            event.setDropItems(false);
            for (ItemStack itm : block.getDrops(getInHandWithoutEnchants(player))) {
                this.drop(block, this.autoSmelt(itm));
            }
        }
    }

    // PICKUP SECTION

    public boolean autoPickupEnabled(Player player) {
        // A player with no stored key reads as false.
        return this.plugin.getPlayers().getBoolean("players." + player.getUniqueId().toString() + ".autopickup");
    }

    public void autoPickup(Player player, Block block) {
        if (this.canSilkTouch(player, block)) {
            // One item of the material that the config maps to this block type.
            ItemStack item = new ItemStack(getSilktouch(block), 1);

            // The block's normal drops are still computed but turned to AIR, which addToInv skips.
            // Only the configured silk-touch item is handed over.
            Collection<ItemStack> items = block.getDrops(new ItemStack(Material.DIAMOND_PICKAXE));

            for (ItemStack itemStack : items) {
                itemStack.setType(Material.AIR);
            }
            items.add(item);

            this.addToInv(player, items, block);
        } else {
            Collection<ItemStack> items = block.getDrops(getInHandWithoutEnchants(player));

            if (this.canFortune(player, block)) {
                for (ItemStack item : items) {
                    // Replaces each drop's amount with the fortune roll rather than adding to it.
                    item.setAmount(this.getFortune(player));
                }
            }

            if (this.autoSmeltEnabled(player)) {
                for (ItemStack item : items) {
                    item.setType(this.autoSmelt(item).getType());
                }
            }

            this.addToInv(player, items, block);
        }
    }

    // AUTOSMELT SECTION

    public boolean autoSmeltEnabled(Player player) {
        return this.plugin.getPlayers().getBoolean("players." + player.getUniqueId().toString() + ".autosmelt");
    }

    /**
     * Looks up config.autosmelt.items.<MATERIAL> and changes the given stack's type to the mapped
     * material. If the feature is off, the entry is absent, or the name is not a valid Material
     * (valueOf throws, and the exception is swallowed), the stack is returned unchanged.
     */
    public ItemStack autoSmelt(ItemStack item) {
        try {
            if (config.getBoolean("config.autosmelt.enabled"))
                if (config.contains("config.autosmelt.items." + item.getType().toString()))
                    item.setType(Material.valueOf(config.getString("config.autosmelt.items." + item.getType().toString())));
            return item;
        } catch (Exception ignored) {
        }
        return item;
    }

    // SILKTOUCH SECTION

    public boolean canSilkTouch(Player player, Block block) {
        ItemStack inMainHand = player.getInventory().getItemInMainHand();
        // Needs a silk-touch tool in the main hand, the feature turned on, and an entry for this
        // block type.
        if (inMainHand.getEnchantments().containsKey(Enchantment.SILK_TOUCH) && config.getBoolean("config.silk touch.enabled")) {
            return config.contains("config.silk touch.blocks." + block.getType().toString());
        }
        return false;
    }

    public Material getSilktouch(Block block) {
        return Material.valueOf(config.getString("config.silk touch.blocks." + block.getType().toString()));
    }

    // FORTUNE SECTION

    public boolean canFortune(Player player, Block block) {
        ItemStack inMainHand = player.getInventory().getItemInMainHand();
        if (inMainHand.getEnchantments().containsKey(Enchantment.LOOT_BONUS_BLOCKS) && this.config.getBoolean("config.fortune.enabled")) {
            // The list holds block material names, such as the names Material.toString() returns.
            return this.config.getStringList("config.fortune.items").contains(block.getType().toString());
        }
        return false;
    }

    public int getFortune(Player player) {
        ItemStack inMainHand = player.getInventory().getItemInMainHand();

        // For example, an amount of "1-%level%" with Fortune III becomes "1-3", and the roll is
        // between 1 and 3.
        String[] minMax = this.config.getString("config.fortune.amount").replace("%level%",
                String.valueOf(inMainHand.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS))).split("-");

        return random(Integer.parseInt(minMax[0]), Integer.parseInt(minMax[1]));
    }

    public boolean hasAvailableSlot(Inventory inv, ItemStack item) {
        // An empty slot is enough. Otherwise the 36 main slots are scanned for a matching stack
        // below 64.
        if (inv.firstEmpty() != -1)
            return true;
        for (int slot = 0; slot <= 35; slot++)
            if (inv.getItem(slot).isSimilar(item) && inv.getItem(slot).getAmount() < 64)
                return true;
        return false;
    }

    public void drop(Block block, ItemStack items) {
        block.getWorld().dropItem(block.getLocation(), items);
    }

    public void addToInv(Player player, Collection<ItemStack> items, Block block) {
        String fullInv = config.getString("config.messages.full inv");

        // Tracks whether anything reached the ground, so the full-inventory message is sent at
        // most once per break.
        boolean send = false;
        for (ItemStack item : items) {
            // The AIR left by silk touch is no item: it is neither given nor dropped.
            if (item.getType() == Material.AIR)
                continue;
            if (this.hasAvailableSlot(player.getInventory(), item))
                // What the inventory has no room for falls to the ground too.
                for (ItemStack left : player.getInventory().addItem(item).values()) {
                    send = true;
                    this.drop(block, left);
                }
            else {
                send = true;
                this.drop(block, item);
            }
        }
        if (send)
            this.send(fullInv);
    }
}
