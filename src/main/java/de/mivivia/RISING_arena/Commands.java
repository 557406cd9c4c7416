/*
 * Handles the /arena command for players. No arguments joins arena "1", "leave" takes the player
 * out, and any other single word joins the region of that name. Joining saves the player's items
 * and position, clears inventory and effects, forces survival mode and teleports to the region
 * spawn. Leaving reverses this from the saved data. The plugin's isArena, playerArena and
 * beforarena maps, keyed by player name, carry this state between join, leave and the event
 * listeners.
 */
package de.mivivia.RISING_arena;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Commands implements CommandExecutor{

	private RISING_arena plugin;

	public Commands(RISING_arena instance){
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage(plugin.tag + "Only players can use this command");
			return true;
		}
		Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("arena")){
			if(args.length == 0){
				// Runs the command again as the player, so onCommand is re-entered with the single
				// argument "1" and takes the join path.
				p.performCommand("arena 1");
				return true;	
			}
			
		//arena leave 
			
		 if (args.length == 1 && args[0].equalsIgnoreCase("leave")){
			if(plugin.isArena.containsKey(p.getName())){
				
				// The player leaves isArena before the teleport below, because the teleport
				// listener cancels every teleport of a player still in that map.
				plugin.isArena.remove(p.getName());
				p.sendMessage(plugin.tag + plugin.getConfig().getString("eng.leave"));
				
				if(p.getInventory().getBoots() != null){
					p.getInventory().setBoots(new ItemStack(0));
				}
				if(p.getInventory().getChestplate() != null){
					p.getInventory().setChestplate(new ItemStack(0));
				}
				if(p.getInventory().getHelmet() != null){
					p.getInventory().setHelmet(new ItemStack(0));
				}
				if(p.getInventory().getLeggings() != null){
					p.getInventory().setLeggings(new ItemStack(0));
				}
				
				p.getInventory().clear();
				
				// beforarena holds the location stored at join, and giveItems then restores what
				// saveItems stored.
				Location befor = plugin.beforarena.get(p.getName());
				p.teleport(befor);
				
				plugin.giveItems(p);
				plugin.playerArena.remove(p.getName());
				plugin.beforarena.remove(p.getName());
				
			} else {
				sender.sendMessage(plugin.tag + plugin.getConfig().getString("eng.innoarena"));
			}
			return true;		
		
			//teleport to arena
			
		} else if (args.length == 1 && !args[0].equalsIgnoreCase("leave")){
			if(!(plugin.isArena.containsKey(p.getName()))){
				String region = args[0].toLowerCase();
				
				// regions.yml is read from disk on each join. A region exists only if it has a
				// world key there and that world is loaded.
				File file = new File("plugins/RISING_arena", "regions.yml");
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				
				String world = cfg.getString(region + ".world");
				
				if(world == null || plugin.getServer().getWorld(world) == null){
					sender.sendMessage(plugin.tag + region + " " + plugin.getConfig().getString("eng.noarena"));
					return true;
				}
				
				// Items are saved before the inventory is cleared below, so that leave can give
				// them back.
				plugin.saveItems(p);
				
				// getActivePotionEffects() returns a copy, so each effect is removed from the player
				for(PotionEffect effect : p.getActivePotionEffects()){
					p.removePotionEffect(effect.getType());
				}
				
				if((p.getGameMode() == GameMode.CREATIVE) || p.getGameMode() == GameMode.ADVENTURE){
					p.setGameMode(GameMode.SURVIVAL);
				}
									
				Location befor = p.getLocation();
				// Stored before teleporting so that leave can send the player back to this spot.
				plugin.beforarena.put(p.getName(), befor);
				p.getInventory().clear();
				
				Location location = plugin.getspawn(region);
				p.teleport(location);
				
				plugin.playerArena.put(p.getName(), region);
				
				plugin.arenaitems(p);
				
				p.sendMessage(plugin.tag + plugin.getConfig().getString("eng.join") + " " + region);
				// Set last, after the teleport, because the teleport listener would cancel the
				// arena teleport once the player is in isArena.
				plugin.isArena.put(p.getName(), true);
				
			} else {
				sender.sendMessage(plugin.tag + plugin.getConfig().getString("eng.alreadyinarena"));
				sender.sendMessage(plugin.tag + plugin.getConfig().getString("eng.howtoleave"));
				return true;
			}
				
		} else {
			// More than one word gives false, so Bukkit prints the command's usage.
			return false;
		}
		
		
			return true;
		}
		// Reached only for a command other than "arena".
		return false;
	}
}
