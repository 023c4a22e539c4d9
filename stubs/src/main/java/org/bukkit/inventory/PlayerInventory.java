// Stand-in for the Bukkit API: a player's inventory; slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public ItemStack getItemInMainHand() {
        // Bukkit follows the selected hotbar slot, 0 to 8.
        return this.slots[0] != null ? this.slots[0] : new ItemStack(Material.AIR);
    }
}
