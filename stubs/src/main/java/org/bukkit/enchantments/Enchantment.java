// Stand-in for the Bukkit API: only the enchantments that the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment {
    SILK_TOUCH, LOOT_BONUS_BLOCKS
}
