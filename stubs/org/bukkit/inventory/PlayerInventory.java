// Stand-in for the Bukkit API: 36 slots, the first one in the hand, and 4 armour slots (boots, leggings, chestplate, helmet).
package org.bukkit.inventory;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() { return contents.clone(); }

	public void setContents(ItemStack[] items) { contents = java.util.Arrays.copyOf(items, 36); }

	public ItemStack[] getArmorContents() { return armor.clone(); }

	public void setArmorContents(ItemStack[] items) { armor = java.util.Arrays.copyOf(items, 4); }

	/** Empties the 36 slots; the armour stays. */
	public void clear() { contents = new ItemStack[36]; }

	/** Puts each item into the first free slot; what doesn't fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}

	public ItemStack getItem(int slot) { return contents[slot]; }

	public void setItem(int slot, ItemStack item) { contents[slot] = item; }

	public ItemStack getBoots() { return armor[0]; }
	public ItemStack getLeggings() { return armor[1]; }
	public ItemStack getChestplate() { return armor[2]; }
	public ItemStack getHelmet() { return armor[3]; }
	public void setBoots(ItemStack item) { armor[0] = item; }
	public void setLeggings(ItemStack item) { armor[1] = item; }
	public void setChestplate(ItemStack item) { armor[2] = item; }
	public void setHelmet(ItemStack item) { armor[3] = item; }
}
