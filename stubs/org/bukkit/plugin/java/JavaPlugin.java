// Stand-in for the Bukkit API: a plug-in, its commands from plugin.yml and its config.yml under plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private Server server;
	private String name;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the server when it loads the plug-in, before onEnable. */
	public final void init(Server server, String name, Map<String, PluginCommand> commands) {
		this.server = server;
		this.name = name;
		this.commands = commands;
	}

	public Server getServer() { return server; }

	public FileConfiguration getConfig() {
		if (config == null) config = YamlConfiguration.loadConfiguration(configFile());
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A command of plugin.yml, or null. */
	public PluginCommand getCommand(String name) { return commands.get(name); }

	public void onEnable() {}

	public void onDisable() {}

	private File configFile() { return new File("plugins/" + name, "config.yml"); }
}
