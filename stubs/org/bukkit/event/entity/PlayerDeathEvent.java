// Stand-in for the Bukkit API: a player's death, with the items he drops.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends PlayerEvent {
	private final List<ItemStack> drops;
	private boolean keepLevel;

	public PlayerDeathEvent(Player player, List<ItemStack> drops) {
		super(player);
		this.drops = drops;
	}

	public Player getEntity() { return getPlayer(); }

	public List<ItemStack> getDrops() { return drops; }

	public boolean getKeepLevel() { return keepLevel; }

	public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }
}
