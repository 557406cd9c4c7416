// Stand-in for the Bukkit API: a flat world, ground (id 1) from y 0 to 64, air above; single blocks can be set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
	private final String name;
	private final Map<String, Integer> blocks = new HashMap<String, Integer>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Chunk getChunkAt(Location location) { return new Chunk(); }

	public int getBlockTypeIdAt(int x, int y, int z) {
		Integer id = blocks.get(x + " " + y + " " + z);
		if (id != null) return id;
		return (y >= 0 && y <= 64) ? 1 : 0;
	}

	public void setBlockTypeIdAt(int x, int y, int z, int id) {
		blocks.put(x + " " + y + " " + z, id);
	}
}
