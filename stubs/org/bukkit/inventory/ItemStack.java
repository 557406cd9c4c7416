// Stand-in for the Bukkit API: a stack of one item type, with its enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(int id, int amount) { this(Material.getMaterial(id), amount); }

	public ItemStack(int id) { this(id, 1); }

	public Material getType() { return type; }

	/**
	 * Takes any enchantment or level; Bukkit throws for unfit ones.
	 */
	public void addEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

	/**
	 * Live map; Bukkit's is unmodifiable.
	 */
	public Map<Enchantment, Integer> getEnchantments() { return enchantments; }

	@Override
	public String toString() {
		return type + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
