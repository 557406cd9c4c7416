package de.mivivia.RISING_arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

public class ArenaTest {
	Server server;
	RISING_arena plugin;

	@Before
	public void clean() {
		file("config.yml").delete();
		file("regions.yml").delete();
	}

	static File file(String name) {
		return new File("plugins/RISING_arena", name);
	}

	void start() throws Exception {
		server = new Server();
		plugin = (RISING_arena) server.load();
	}

	@Test
	public void startSetsCommandsDefaultsAndRegionsOfLoadedWorlds() throws Exception {
		file("").mkdirs();
		Files.write(file("config.yml").toPath(), "eng:\n  leave: Bye\n".getBytes());
		Files.write(file("regions.yml").toPath(), ("Red: {world: world, minX: 0, minY: 64, minZ: 0, maxX: 3, maxY: 64, maxZ: 3}\n"
				+ "old: {world: gone, minX: 0, minY: 0, minZ: 0, maxX: 1, maxY: 1, maxZ: 1}\n").getBytes());
		start();
		assertTrue(plugin.getCommand("arena").getExecutor() instanceof Commands);
		assertTrue(plugin.getCommand("ac").getExecutor() instanceof Define);
		assertEquals(Collections.singleton("red"), plugin.regions.keySet());
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file("config.yml"));
		assertEquals(13, cfg.getConfigurationSection("eng").getKeys(false).size());
		assertEquals("Bye", cfg.getString("eng.leave"));
		assertEquals("You joined the arena:", cfg.getString("eng.join"));
		assertEquals(3, ((List<?>) cfg.get("path.to.list")).size());
	}
}
