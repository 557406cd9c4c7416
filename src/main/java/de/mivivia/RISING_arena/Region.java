/*
 * Holds a box of whole blocks in one world, with its corners kept as per-axis minimum and maximum.
 * It turns the box into an ordered map of the world name and six block coordinates, ready to be
 * written under a region's name.
 */
package de.mivivia.RISING_arena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public class Region {

	private Location min;
	private Location max;

	public Region(Location loc1, Location loc2){
		// The corners may come in either order; min and max are taken per axis, in whole blocks.
		min = new Location(loc1.getWorld(), Math.min(loc1.getBlockX(), loc2.getBlockX()), Math.min(loc1.getBlockY(), loc2.getBlockY()), Math.min(loc1.getBlockZ(), loc2.getBlockZ()));
		max = new Location(loc1.getWorld(), Math.max(loc1.getBlockX(), loc2.getBlockX()), Math.max(loc1.getBlockY(), loc2.getBlockY()), Math.max(loc1.getBlockZ(), loc2.getBlockZ()));
	}

	/**
	 * The world name comes from min, which the constructor built with loc1's world.
	 */
	public Map<String, Object> serialize(){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("world", min.getWorld().getName());
		map.put("minX", min.getBlockX());
		map.put("minY", min.getBlockY());
		map.put("minZ", min.getBlockZ());
		map.put("maxX", max.getBlockX());
		map.put("maxY", max.getBlockY());
		map.put("maxZ", max.getBlockZ());
		return map;
	}
}
