// Stand-in for the Bukkit API: a block, with a small drop table.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Material type;
    private final World world;
    private final Location location = new Location();

    public Block(Material type, World world) {
        this.type = type;
        this.world = world;
    }

    public Material getType() {
        return this.type;
    }

    public World getWorld() {
        return this.world;
    }

    public Location getLocation() {
        return this.location;
    }

    // The tool is not looked at: every block drops the same with any tool.
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // On Bukkit the tool counts, so STONE mined by hand gives no drops there.
        Material drop = switch (this.type) {
            case STONE -> Material.COBBLESTONE;
            case DIAMOND_ORE -> Material.DIAMOND;
            case COAL_ORE -> Material.COAL;
            default -> this.type;
        };
        return new ArrayList<>(List.of(new ItemStack(drop)));
    }
}
