// Stand-in for a Bukkit 1.6.2 server: two worlds, the plug-in that plugin.yml names, its commands and the players.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	// Everyone who was ever here, kept for his next join.
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
	private final List<Player> online = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server() {
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public Player[] getOnlinePlayers() { return online.toArray(new Player[0]); }

	public World getWorld(String name) { return worlds.get(name); }

	/** The online player of that name, or null. */
	public CraftPlayer getPlayer(String name) {
		CraftPlayer player = players.get(name);
		return online.contains(player) ? player : null;
	}

	/** Where a new player stands and a dead one respawns. */
	public Location getSpawn() { return new Location(getWorld("world"), 0.5, 65, 0.5); }

	/** Loads the plug-in that plugin.yml on the class path names, with its commands, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), String.valueOf(command.getValue().get("usage"))));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, (String) description.get("name"), commands);
		plugin.onEnable();
		return plugin;
	}

	public void stop() { plugin.onDisable(); }

	/** A player comes online: a new one at the spawn, one who was here before as he left. */
	public CraftPlayer join(String name) {
		CraftPlayer player = players.get(name);
		if (player == null) {
			player = new CraftPlayer(this, name, getSpawn());
			players.put(name, player);
		}
		if (!online.contains(player)) online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) { online.remove(players.get(name)); }

	/** Runs a command line, without its slash, through the command's executor; sends the usage when that returns false. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, words[0], args)) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
		return true;
	}
}
