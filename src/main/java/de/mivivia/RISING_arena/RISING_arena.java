/*
 * Runs the arena plugin: on enable it binds the arena and ac commands, registers the event
 * listener, writes default messages to the config and loads each region from regions.yml into
 * regions. Players are tracked by name across several maps. saveItems and giveItems store and
 * restore a player's items around arenaitems, which hands out a fixed kit. getspawn pairs getXZ
 * with getValidHighestY to pick a random standing spot. On disable, tracked players are stripped,
 * sent back and given their items, then regions are written back to the file.
 */
package de.mivivia.RISING_arena;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class RISING_arena extends JavaPlugin implements Listener 
{
	Logger log = Logger.getLogger("Minecraft");
	
	public String tag = "§6Arena§8 - §r";
	public String logTag = "[RISING_arena] ";
	

	/**
	 * Saved inventory and armor arrays keyed by player name. saveItems fills them and giveItems
	 * reads them back, but neither removes the entry.
	 */
	public HashMap<String, ItemStack[]> inventory = new HashMap<String, ItemStack[]>();
	public HashMap<String, ItemStack[]> armor = new HashMap<String, ItemStack[]>();
	/**
	 * Keys are lowercased region names as loaded in onEnable, and onDisable writes them back under
	 * those same keys.
	 */
	public Map<String, Region> regions = new HashMap<String, Region>();
	public Map<String, Boolean> isArena = new HashMap<String, Boolean>();
	public Map<String, Location> beforarena = new HashMap<String, Location>();
	public Map<String, String> playerArena = new HashMap<String, String>();
	
	
	@Override
	public void onEnable()
	{
		
		log.info(logTag+ "Commands werden geladen.");
		Commandsload();
		
		log.info(logTag+ "Events werden geladen.");
		new Events(this);
		
		log.info(logTag+ "Config wird geladen.");
		loadConfig();
		
		
		File file = new File("plugins/RISING_arena", "regions.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// Each top-level key is a region name; a region whose world isn't loaded is left out of
		// regions.
		for (String region : cfg.getConfigurationSection("").getKeys(false)) 
		{
			String world = cfg.getString(region+".world");
			World w = Bukkit.getWorld(world);

			if (w == null)
			{
			continue;
			}
			
			int minX = cfg.getInt(region+".minX");
			int minY = cfg.getInt(region+".minY");
			int minZ = cfg.getInt(region+".minZ");
			int maxX = cfg.getInt(region+".maxX");
			int maxY = cfg.getInt(region+".maxY");
			int maxZ = cfg.getInt(region+".maxZ");
			
			
			regions.put(region.toLowerCase(), new Region(new Location(w, minX,minY,minZ), new Location(w, maxX,maxY,maxZ)));
		}
	}
	
	public Location getspawn(String region) 
	{
		File file = new File("plugins/RISING_arena", "regions.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		// Bounds are read as ints, so spawn x and z are whole numbers inside the region's box. The
		// region name is used as given, not lowercased.
		double minX = cfg.getInt(region+".minX");
		double maxX = cfg.getInt(region+".maxX");

		double minZ = cfg.getInt(region+".minZ");
		double maxZ = cfg.getInt(region+".maxZ");

		String world = cfg.getString(region+".world");
		World w = Bukkit.getWorld(world);
		
		// Keep picking random columns until one has a usable top block
		double y = -1;
		Location loc = null;
		// -1 is the "no usable column" signal from getValidHighestY; after 100 columns without
		// one, the last is used from y 1.
		int tries = 0;
		while (y == -1 && tries++ < 100) 
		{
		double x = getXZ(minX, maxX);
		double z = getXZ(minZ, maxZ);
		
		y = getValidHighestY(w, x, z);
		
		// The spawn point sits two blocks above the found top block, so a top block at y 64 gives
		// y 66.
		loc = new Location(w, x, y + 2, z);
		log.info("SPAWN SEARCH");
		}
		return loc;
	}

	public double getXZ(double min, double max) 
	{
		  Random random = new Random();
		  // The +1 makes max inclusive: min 10 and max 14 give range 5, fraction 0 to 4, and a
		  // result of 10 to 14.
		  long range = (long)max - (long)min + 1;
		  long fraction = (long)(range * random.nextDouble());
		  return (int)(fraction + min);
	}


	public  void saveItems(Player p)
	{
		// Entries are overwritten on each call, so a second save before giveItems replaces the
		// first snapshot.
		inventory.put(p.getName(), p.getInventory().getContents());
		armor.put(p.getName(), p.getInventory().getArmorContents());
	}

	public  void giveItems(Player p)
	{
		ItemStack arm[] = armor.get(p.getName());
		ItemStack inv[] = inventory.get(p.getName());
		p.getInventory().setContents(inv);
		p.getInventory().setArmorContents(arm);
		
	}




	public void arenaitems(Player p)
	{
		p.getInventory().setHelmet(new ItemStack(298, 1));
		p.getInventory().setChestplate(new ItemStack(299, 1));
		p.getInventory().setLeggings(new ItemStack(300, 1));
		p.getInventory().setBoots(new ItemStack(301, 1));
		
		p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD, 1));
		
		ItemStack bow = new ItemStack(Material.BOW, 1);
	    bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
	    bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
	    
	    p.getInventory().addItem(bow);
	    
	    
		 // Because the bow has infinity, this single arrow is enough to keep firing.
		 p.getInventory().addItem(new ItemStack(Material.ARROW, 1));
		
		
	}
	
	
	private void Commandsload() 
	{
		getCommand("arena").setExecutor(new Commands(this));
		
		getCommand("ac").setExecutor(new Define(this));
	}
	
	private void loadConfig() 
	{
		
		getConfig().addDefault("eng.join", "You joined the arena:");
		getConfig().addDefault("eng.leave", "You left the arena.");
		getConfig().addDefault("eng.howtoleave", "You can leave the arena with: /arena leave");
		getConfig().addDefault("eng.noarena", "is not a arena!");
		getConfig().addDefault("eng.alreadyinarena", "You are already in a arena!");
		getConfig().addDefault("eng.innoarena", "You are not in any arena!");
		getConfig().addDefault("eng.commandnotallowed", "This command is not allowed!");
		
		getConfig().addDefault("eng.admin", "Admin access granted!");
		getConfig().addDefault("eng.kill", "You killed");
		getConfig().addDefault("eng.killed", "killed you.");
		getConfig().addDefault("eng.point1", "Point 1 defined");
		getConfig().addDefault("eng.point2", "Point 2 defined, now define the arena with /ac define <arenaname>");
		getConfig().addDefault("eng.killgift", "You earned a Gift!");
		
		List<String> listOfStrings = Arrays.asList("Hello World", "Welcome to Bukkit", "Have a Good Day!");
		getConfig().set("path.to.list", listOfStrings);
		
		// copyDefaults followed by saveConfig writes missing message keys to config.yml and keeps
		// values already there; path.to.list is set directly, so it is rewritten on every enable.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public double getValidHighestY(World world, double x, double z)
	{
		world.getChunkAt(new Location(world, x, 0, z)).load();
		double y = 0;
		int blockid = 0;
		
		// The loop body is empty: the update step lowers y and then reads the block id at the new
		// y. Scanning down from 256, it stops at the topmost block whose id isn't 0.
		for(y = 257; (y >= 0) && (blockid == 0); --y, blockid = world.getBlockTypeIdAt((int) x,(int) y,(int) z)){
		}
		// Stopping at y 0 counts as no usable column, even when that block is solid. A column of
		// id 0 all the way down ends at y -1, which also comes back as -1.
		if(y==0) {
			return -1;
			}
		else if(blockid == 10
		|| blockid == 9
		|| blockid == 8
		|| blockid == 11
		|| blockid == 18){
		return -1;
		} else {
		return y;
		}
	}
	
	
	@Override
	public void onDisable() 
	{
		for(Player p : Bukkit.getServer().getOnlinePlayers())
		  {
			// The inventory is cleared and armor slots blanked before giveItems restores the saved
			// arrays, so kit items are not kept.
			if(this.isArena.containsKey(p.getName()))
			{
			  p.getInventory().clear();
			  if(p.getInventory().getBoots() != null)
			    p.getInventory().setBoots(new ItemStack(0));
			  if(p.getInventory().getChestplate() != null)
			    p.getInventory().setChestplate(new ItemStack(0));
			  if(p.getInventory().getHelmet() != null)
			    p.getInventory().setHelmet(new ItemStack(0));
			  if(p.getInventory().getLeggings() != null)
			    p.getInventory().setLeggings(new ItemStack(0));
			  
			  this.isArena.remove(p.getName());
		      this.playerArena.remove(p.getName());
		      // beforarena is read here, before its entry is removed below.
		      p.teleport(this.beforarena.get(p.getName()));
		      this.beforarena.remove(p.getName());
		      giveItems(p);
			}
		  }
		
		
		File file = new File("plugins/RISING_arena", "regions.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		for (String region : this.regions.keySet()) 
		{
			
			// Each region replaces its own section of the loaded file, and sections under other
			// keys stay as they were.
			cfg.set(region, this.regions.get(region).serialize());
			
		}
		try 
		{
			cfg.save(file);
			
			log.info(logTag+ "Saved"+ this.regions.size()+ " regions.");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	
		
		log.info(logTag+ "wurde Deaktiviert!");
		}
}
