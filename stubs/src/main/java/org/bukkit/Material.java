// Stand-in for the Bukkit API: only the materials that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, COAL_ORE, COAL, IRON_ORE, IRON_INGOT, GOLD_ORE, GOLD_INGOT, DIAMOND_ORE, DIAMOND, DIAMOND_PICKAXE
}
