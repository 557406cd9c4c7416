// Stand-in for the Bukkit API: a few effect types for the console.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, JUMP, REGENERATION, DAMAGE_RESISTANCE, INVISIBILITY }
