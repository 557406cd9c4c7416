// Stand-in for the Bukkit API: a dropped item on the ground.
package org.bukkit.entity;

public class Item {
	private boolean dead;

	public void remove() { dead = true; }

	public boolean isDead() { return dead; }
}
