// Stand-in for the Bukkit API: a stack of items with its enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private Material type;
    private int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return this.type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A copy, so that a caller may remove enchantments while walking it.
    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<>(this.enchantments);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return this.enchantments.getOrDefault(enchantment, 0);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        this.enchantments.put(enchantment, level);
    }

    /**
     * Bukkit's removeEnchantment returns the removed level; this returns nothing.
     */
    public void removeEnchantment(Enchantment enchantment) {
        this.enchantments.remove(enchantment);
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && this.type == other.type && this.enchantments.equals(other.enchantments);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(this.type, this.amount);
        copy.enchantments.putAll(this.enchantments);
        return copy;
    }

    @Override
    public String toString() {
        // Bukkit's ItemStack prints in another form; this form is what the console lines show.
        return this.type + " x" + this.amount + (this.enchantments.isEmpty() ? "" : " " + this.enchantments);
    }
}
