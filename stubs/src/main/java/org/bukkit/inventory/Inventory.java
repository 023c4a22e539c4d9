// Stand-in for the Bukkit API: 36 storage slots, an empty one is null; stacks hold up to 64.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    protected final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItem(int index) {
        return this.slots[index];
    }

    public int firstEmpty() {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    // Fills similar stacks first, then empty slots; returns what finds no room, by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack item = items[index];
            int left = item.getType() == Material.AIR ? 0 : item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < this.slots.length && left > 0; i++) {
                    if (pass == 1 && this.slots[i] == null) {
                        this.slots[i] = item.clone();
                        this.slots[i].setAmount(0);
                    }
                    if (item.isSimilar(this.slots[i])) {
                        // Every material stacks to 64 here; Bukkit uses the item's own maximum, so
                        // pickaxes never stack there.
                        int added = Math.min(left, 64 - this.slots[i].getAmount());
                        this.slots[i].setAmount(this.slots[i].getAmount() + added);
                        left -= added;
                    }
                }
            }
            if (left > 0) {
                leftover.put(index, item.clone());
                leftover.get(index).setAmount(left);
            }
        }
        return leftover;
    }
}
