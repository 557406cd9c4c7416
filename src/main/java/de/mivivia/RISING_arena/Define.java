/*
 * Lets a player mark two corner points and then name a region from them with the define
 * subcommand. A point is set by right-clicking a block while holding a slime ball, which needs the
 * rising.arena.ss permission, or by the pos1 and pos2 subcommands at the player's own position.
 * Both input paths write to the same per-player locs1 and locs2 maps, so the latest point from
 * either one wins. define checks that both points exist and share a world and refuses an existing
 * name. It then adds a Region to the plugin's regions map and writes all regions to regions.yml.
 */
package de.mivivia.RISING_arena;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Define implements Listener, CommandExecutor{
	
	private RISING_arena plugin;
	
	public Define(RISING_arena instance){
		plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	
	/**
	 * Each player's slime ball clicks alternate his own point 1 and point 2.
	 */
	private HashMap<String, Boolean> first = new HashMap<String, Boolean>();
	/**
	 * Kept only in memory and never cleared here, so a point stays until it is overwritten.
	 */
	private HashMap<String, Location> locs1 = new HashMap<String, Location>();
	private HashMap<String, Location> locs2 = new HashMap<String, Location>();
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event){
		Player p = event.getPlayer();

		if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && (p.getItemInHand().getType() == Material.SLIME_BALL) && (p.hasPermission("rising.arena.ss"))) {
			// A missing entry counts like true, so a player's first click sets point 1. For
			// example, clicks one, two and three set point 1, point 2 and then point 1 again.
			if (!Boolean.FALSE.equals(this.first.get(p.getName()))) {
				p.sendMessage(plugin.tag + plugin.getConfig().getString("eng.point1"));
				// A clicked point is the block's location, while pos1 and pos2 take the player's
				// exact position.
				Location loc = event.getClickedBlock().getLocation();
				this.locs1.put(p.getName(), loc);
				this.first.put(p.getName(), false);
			} else {
				p.sendMessage(plugin.tag + plugin.getConfig().getString("eng.point2"));
				Location loc = event.getClickedBlock().getLocation();
				this.locs2.put(p.getName(), loc);
				this.first.put(p.getName(), true);
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(plugin.tag + "Only players can use this command");
			return true;
		}
		Player p = (Player) sender;
		Location loc = p.getLocation();
		
		// Words after pos1 or pos2 are ignored, and no arguments or an unknown first word end in
		// return false.
		if (args.length >= 1) {
			if(args[0].equalsIgnoreCase("pos1")){
				this.locs1.put(p.getName(), loc);
				p.sendMessage(plugin.tag + "pos1 set");
				return true;
			}
			if(args[0].equalsIgnoreCase("pos2")){
				this.locs2.put(p.getName(), loc);
				p.sendMessage(plugin.tag + "pos2 set");
				return true;
			}
			if(args[0].equalsIgnoreCase("define")){
				if(args.length == 2){
					Location loc1 = this.locs1.get(p.getName());
					Location loc2 = this.locs2.get(p.getName());
					if ((loc1 == null) || (loc2 == null)) {
						p.sendMessage(plugin.tag + "First put the two points");
						return true;
					} 
					// Compares the two World objects by reference.
					if (loc1.getWorld() != loc2.getWorld()) {
						p.sendMessage(plugin.tag + "The points are in different worlds");
						return true;
					}
					// Names are stored lowercase, and the join command looks the name up in
					// regions.yml lowercased.
					String name = args[1].toLowerCase();
					if (this.plugin.regions.containsKey(name)) {
						p.sendMessage(plugin.tag + "The region " + name + " already exists");
						return true;
					}
					this.plugin.regions.put(name, new Region(loc1, loc2));
					p.sendMessage(plugin.tag + "Arena created! " + name);
					
					File file = new File("plugins/RISING_arena", "regions.yml");
					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					// The file is first loaded from disk and each region in memory is then set
					// over it, so entries in the file that the map lacks are kept.
					for (String region : this.plugin.regions.keySet()) {
						cfg.set(region, this.plugin.regions.get(region).serialize());
					}
					try {
						cfg.save(file);
						this.plugin.log.info(this.plugin.logTag + "Saved" + this.plugin.regions.size() + " regions.");
					} catch (IOException e) {
						// A failed save only prints the stack trace; the region stays in memory
						// and the player has already been told it was created.
						e.printStackTrace();
					}
					return true;
				} else {
					// With no return here, control falls through to the final return false, so
					// Bukkit also shows the command's usage.
					p.sendMessage(plugin.tag + "/rc define [name]");
				}
			}
	    } 
		return false;
	}	
}
