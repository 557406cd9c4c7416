// Stand-in for the Bukkit API: the members of a player that the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Extends only CommandSender here; Bukkit's Player also extends HumanEntity and OfflinePlayer.
 */
public interface Player extends CommandSender {
	String getName();
	Player getPlayer();
	Player getKiller();
	PlayerInventory getInventory();
	ItemStack getItemInHand();
	Location getLocation();
	boolean teleport(Location location);
	boolean performCommand(String command);
	boolean hasPermission(String permission);
	Collection<PotionEffect> getActivePotionEffects();
	void removePotionEffect(PotionEffectType type);
	GameMode getGameMode();
	void setGameMode(GameMode mode);
}
