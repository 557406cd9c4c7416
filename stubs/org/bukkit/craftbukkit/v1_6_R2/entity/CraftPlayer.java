// Stand-in for the server's player: every player that the stand-in server makes, and what he can do.
package org.bukkit.craftbukkit.v1_6_R2.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_6_R2.DataWatcher;
import net.minecraft.server.v1_6_R2.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
	private final Server server;
	private final String name;
	private final EntityPlayer handle = new EntityPlayer();
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op;
	private Player killer;
	/** Every message he was sent, oldest first. */
	public final List<String> messages = new ArrayList<String>();

	public CraftPlayer(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public EntityPlayer getHandle() { return handle; }

	public String getName() { return name; }

	public Player getPlayer() { return this; }

	public Player getKiller() { return killer; }

	public PlayerInventory getInventory() { return inventory; }

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public Location getLocation() { return location; }

	public GameMode getGameMode() { return gameMode; }

	public void setGameMode(GameMode mode) { gameMode = mode; }

	public void setOp(boolean op) { this.op = op; }

	/** An op has every permission, other players none. */
	public boolean hasPermission(String permission) { return op; }

	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

	public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** Moves him only when no listener cancels the teleport. */
	public boolean teleport(Location to) {
		if (call(new PlayerTeleportEvent(this)).isCancelled()) return false;
		location = to;
		return true;
	}

	/** Runs the command without the preprocess event. */
	public boolean performCommand(String command) { return server.dispatch(this, command); }

	/** A line typed in chat; a command runs unless the preprocess event is cancelled. */
	public void chat(String line) {
		if (line.startsWith("/") && !call(new PlayerCommandPreprocessEvent(this, line)).isCancelled()) {
			server.dispatch(this, line.substring(1));
		}
	}

	/** A right-click on a block of his world with what he holds. */
	public void click(int x, int y, int z) {
		call(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, new Block(new Location(location.getWorld(), x, y, z))));
	}

	/** Drops what he holds; it stays in his hand when the drop is cancelled. */
	public Item drop() {
		Item item = new Item();
		if (!call(new PlayerDropItemEvent(this, item)).isCancelled()) inventory.setItem(0, null);
		return item;
	}

	/** Shoots the victim dead: an arrow more in his body, the death with his items as drops, then the respawn. */
	public PlayerDeathEvent kill(CraftPlayer victim) {
		DataWatcher watcher = victim.handle.getDataWatcher();
		watcher.watch(9, (byte) ((Byte) watcher.get(9) + 1));
		victim.killer = this;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack[] items : new ItemStack[][] { victim.inventory.getContents(), victim.inventory.getArmorContents() }) {
			for (ItemStack item : items) {
				if (item != null && item.getType() != Material.AIR) drops.add(item);
			}
		}
		PlayerDeathEvent death = call(new PlayerDeathEvent(victim, drops));
		victim.inventory.clear();
		victim.inventory.setArmorContents(new ItemStack[4]);
		victim.location = call(new PlayerRespawnEvent(victim, server.getSpawn())).getRespawnLocation();
		return death;
	}

	private <T extends PlayerEvent> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}
}
