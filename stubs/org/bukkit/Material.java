// Stand-in for the Bukkit API: the items that the plug-in and the console use, with their ids.
package org.bukkit;

public enum Material {
	AIR(0), WOOD_SWORD(268), STONE_SWORD(272), BOW(261), ARROW(262), GOLDEN_APPLE(322), FISHING_ROD(346), SLIME_BALL(341),
	LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309);

	private final int id;

	Material(int id) { this.id = id; }

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		throw new IllegalArgumentException("no item " + id);
	}
}
