// Stand-in for the Bukkit API: a chunk of the in-memory world, always loaded.
package org.bukkit;

public class Chunk {
	public boolean load() { return true; }
}
