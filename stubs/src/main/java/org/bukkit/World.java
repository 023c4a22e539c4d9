// Stand-in for the Bukkit API: a world; dropped items are printed on standard output.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItem(Location location, ItemStack item) {
        // Bukkit's dropItem returns the spawned Item; here it returns nothing and prints.
        System.out.println("dropped " + item);
    }
}
