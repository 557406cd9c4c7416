// Stand-in for the Bukkit API: the bow enchantments.
package org.bukkit.enchantments;

public enum Enchantment { ARROW_DAMAGE, ARROW_FIRE, ARROW_INFINITE }
