/*
 * Enforces arena rules with Bukkit listeners that check the plugin's isArena map. A player in an
 * arena may only run /arena commands, cannot teleport or drop items, and respawns at the region
 * spawn with arena items. A player who joins the server while still recorded in an arena is taken
 * out the same way the leave command does it. A kill where both players are in an arena keeps the
 * loser's level and clears the drops. Any kill by a player also rolls eight separate chances for a
 * gift item.
 */
package de.mivivia.RISING_arena;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener{
	
	private RISING_arena plugin;
	
	public Events(RISING_arena instance){
		plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void ArenaNoCommand(PlayerCommandPreprocessEvent event){
		// This is a case-insensitive prefix test, so any command text starting with /arena is let
		// through, not only /arena itself.
		if(!(event.getMessage().toLowerCase().startsWith("/arena"))){
			
			Player sender = event.getPlayer();
			
			if(plugin.isArena.containsKey(sender.getName())){
				if(!sender.hasPermission("rising.arena.ignore")){
					event.getPlayer().sendMessage(plugin.tag + plugin.getConfig().getString("eng.commandnotallowed"));
        			event.setCancelled(true);
        			return;
				} else {
					// Holders of rising.arena.ignore get a notice, but their command is not
					// cancelled.
					sender.sendMessage(plugin.tag + plugin.getConfig().getString("eng.admin"));
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerRespawn(PlayerRespawnEvent event){
		((CraftPlayer) event.getPlayer()).getHandle().getDataWatcher().watch(9, (byte) 0);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void ArenaNoTeleport(PlayerTeleportEvent event){
			
			Player p = event.getPlayer();
			
			// Any teleport is cancelled while the player is in isArena, whatever its cause, which
			// is why join and leave change the map on the side of the teleport that lets it pass.
			if(plugin.isArena.containsKey(p.getName())){
				event.getPlayer().sendMessage(plugin.tag + plugin.getConfig().getString("eng.howtoleave"));
        		event.setCancelled(true);
			}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void ArenaAntiLeave(PlayerJoinEvent event){
        Player p = event.getPlayer();
        if(plugin.isArena.containsKey(p.getName())){
        		
        	p.getInventory().clear();
        	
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
        		
        	// Both entries are removed before the teleport below so that ArenaNoTeleport does not
        	// cancel it, and beforarena is read before its own entry is removed.
        	plugin.isArena.remove(p.getName());
    		plugin.playerArena.remove(p.getName());
    		
    		p.teleport(plugin.beforarena.get(p.getName()));
    		plugin.beforarena.remove(p.getName());
    		
    		plugin.giveItems(p);
        }
	}
	
	static Random r = new Random();

	  /**
	   * Returns true with probability threshold. 0 gives false and 1 gives true; otherwise
	   * nextDouble(), which lies in [0, 1), is compared against it, so 0.05 succeeds about once in
	   * twenty calls. A negative value never succeeds and a value above 1 always does.
	   */
	  public static boolean chance(double threshold)
	  {
	    if (threshold == 0.0D)
	    {
	      return false;
	    }
	    if (threshold == 1.0D)
	    {
	      return true;
	    }
	    if (r.nextDouble() < threshold)
	    {
	      return true;
	    }
	    return false;
	  }
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void ArenaDeathevent(PlayerDeathEvent event){
		
		if(event.getEntity().getKiller() != null){
			Player loser = event.getEntity().getPlayer();
			Player killer = event.getEntity().getKiller();

			// Keeping the level, the messages and clearing the drops apply only when both killer
			// and loser are in isArena.
			if(plugin.isArena.containsKey(killer.getName()) && 
					plugin.isArena.containsKey(loser.getName())){
				event.setKeepLevel(true);
				
			loser.sendMessage(plugin.tag + killer.getName() + " " + plugin.getConfig().getString("eng.killed"));
			killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.kill") + " " + loser.getName() + "!");
			
			event.getDrops().clear(); 
			}
			
			
			//STONESWORD
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//GOLDENAPPLE
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//FISHINGROD
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.FISHING_ROD));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//IRONHELMET
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.IRON_HELMET));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//IRONCHESTPLATE
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.IRON_CHESTPLATE));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//IRONLEGGINGS
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.IRON_LEGGINGS));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//IRONBOOTS
			if(chance(0.05)){
				killer.getInventory().addItem(new ItemStack(Material.IRON_BOOTS));
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			//BOW
			if(chance(0.05)){
				ItemStack bow = new ItemStack(Material.BOW, 1);  
		    	bow.addEnchantment(Enchantment.ARROW_FIRE, 1);  
		    	bow.addEnchantment(Enchantment.ARROW_DAMAGE, 3);  
		    	bow.addEnchantment(Enchantment.ARROW_INFINITE, 1); 
				killer.getInventory().addItem(bow);
				killer.sendMessage(plugin.tag + plugin.getConfig().getString("eng.killgift"));
			}
			
		}
	}
	
		@EventHandler(priority = EventPriority.MONITOR)
		public void ArenaRespawn(PlayerRespawnEvent event){
			Player p = event.getPlayer();
			if(plugin.isArena.containsKey(p.getName())){
				// The region recorded at join picks the spawn that replaces the respawn location,
				// and arena items are handed out again on each respawn.
				String region = plugin.playerArena.get(p.getName());
				Location location = plugin.getspawn(region);
				event.setRespawnLocation(location);
				plugin.arenaitems(p);
	        }
		}
        
        @EventHandler(priority = EventPriority.MONITOR)
        public void Itemdrops(PlayerDropItemEvent event){
        	Player p = event.getPlayer();
        	if(plugin.isArena.containsKey(p.getName())){
        		// The dropped item entity is removed and the event is cancelled; under Bukkit a
        		// cancelled drop keeps the stack with the player.
        		event.getItemDrop().remove();
        		event.setCancelled(true);
        	}
        }
        
}
