package de.mivivia.RISING_arena;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Test;

public class ArenaTest {
	Server server;
	RISING_arena plugin;
	World world;

	@Before
	public void clean() {
		// Files left by an earlier test would otherwise be read when load enables the plug-in.
		file("config.yml").delete();
		file("regions.yml").delete();
	}

	static File file(String name) {
		return new File("plugins/RISING_arena", name);
	}

	void load() throws Exception {
		server = new Server();
		// load reads plugin.yml from the class path, builds its commands and enables the plug-in;
		// the cast holds only if plugin.yml names RISING_arena as main.
		plugin = (RISING_arena) server.load();
		world = server.getWorld("world");
	}

	String eng(String key) {
		// The expected text of a message: the plug-in's tag followed by the config value under
		// eng.<key>.
		return plugin.tag + plugin.getConfig().getString("eng." + key);
	}

	static void saw(CraftPlayer p, String... lines) {
		// Only the last lines.length messages are compared, so earlier ones don't matter; if fewer
		// messages arrived than lines are given, subList throws.
		assertEquals(Arrays.asList(lines), p.messages.subList(p.messages.size() - lines.length, p.messages.size()));
	}

	static FileConfiguration regions() {
		return YamlConfiguration.loadConfiguration(file("regions.yml"));
	}

	/** alex marks 0 65 0 and 4 65 4 and defines red. */
	CraftPlayer define() throws Exception {
		load();
		CraftPlayer p = server.join("alex");
		p.chat("/ac pos1");
		// pos1 is the spawn 0.5 65 0.5 and pos2 is 4.5 65 4.5, which floor to blocks 0 and 4, so
		// red spans x and z 0 to 4 at y 65.
		p.teleport(new Location(world, 4.5, 65, 4.5));
		p.chat("/ac pos2");
		// The name is typed as Red, but later checks expect the key red.
		p.chat("/ac define Red");
		return p;
	}

	/** A player with things of his own at 4.5 65 4.5 joins red. */
	CraftPlayer joined(String name) throws Exception {
		// join returns the same CraftPlayer for a name seen before, so joined("bob") after
		// server.join("bob") acts on that same bob.
		CraftPlayer p = server.join(name);
		p.teleport(new Location(world, 4.5, 65, 4.5));
		// These items and the helmet are what ownThings expects back after he leaves.
		p.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE), new ItemStack(Material.FISHING_ROD));
		p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		p.chat("/arena Red");
		return p;
	}

	void inRed(CraftPlayer p) {
		Location l = p.getLocation();
		// The spawn column must lie in red's blocks 0 to 4, and y must be exactly 66 in this flat
		// world, whose ground ends at 64.
		assertTrue(l.getX() >= 0 && l.getX() <= 4 && l.getZ() >= 0 && l.getZ() <= 4 && l.getWorld() == world);
		assertEquals(66, l.getY(), 0);
		assertEquals(Material.LEATHER_HELMET, p.getInventory().getHelmet().getType());
		assertEquals(Material.LEATHER_BOOTS, p.getInventory().getBoots().getType());
		// Kit layout: a wooden sword in slot 0, an item with ARROW_DAMAGE 2 and ARROW_INFINITE 1
		// in slot 1 (its type is not checked), arrows in slot 2, and slot 3 empty.
		ItemStack[] items = p.getInventory().getContents();
		assertEquals(Material.WOOD_SWORD, items[0].getType());
		assertEquals(Integer.valueOf(2), items[1].getEnchantments().get(Enchantment.ARROW_DAMAGE));
		assertEquals(Integer.valueOf(1), items[1].getEnchantments().get(Enchantment.ARROW_INFINITE));
		assertEquals(Material.ARROW, items[2].getType());
		assertNull(items[3]);
	}

	void ownThings(CraftPlayer p) {
		assertEquals(4.5, p.getLocation().getX(), 0);
		assertEquals(Material.GOLDEN_APPLE, p.getInventory().getContents()[0].getType());
		assertEquals(Material.FISHING_ROD, p.getInventory().getContents()[1].getType());
		assertEquals(Material.IRON_HELMET, p.getInventory().getHelmet().getType());
		assertNull(p.getInventory().getBoots());
		// Being out means both his things are back and isArena no longer holds his name.
		assertFalse(plugin.isArena.containsKey(p.getName()));
	}

	@Test
	public void startSetsCommandsDefaultsAndRegionsOfLoadedWorlds() throws Exception {
		// file("") is the plug-in folder itself, which must exist before Files.write.
		file("").mkdirs();
		Files.write(file("config.yml").toPath(), "eng:\n  leave: Bye\n".getBytes());
		// Red lies in a loaded world, while old lies in gone, a world the server lacks, so only
		// red is expected to load, under the key red.
		Files.write(file("regions.yml").toPath(), ("Red: {world: world, minX: 0, minY: 64, minZ: 0, maxX: 3, maxY: 64, maxZ: 3}\n"
				+ "old: {world: gone, minX: 0, minY: 0, minZ: 0, maxX: 1, maxY: 1, maxZ: 1}\n").getBytes());
		load();
		assertEquals(Collections.singleton("red"), plugin.regions.keySet());
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file("config.yml"));
		// The user's leave text stays, and the missing eng keys are filled in, 13 in all.
		assertEquals(13, cfg.getConfigurationSection("eng").getKeys(false).size());
		assertEquals("Bye", cfg.getString("eng.leave"));
		assertEquals("You joined the arena:", cfg.getString("eng.join"));
		assertEquals(3, ((List<?>) cfg.get("path.to.list")).size());
		CraftPlayer bob = server.join("bob");
		// old was not loaded, so asking for it gets the name followed by the noarena text.
		bob.chat("/arena old");
		saw(bob, plugin.tag + "old " + plugin.getConfig().getString("eng.noarena"));
	}

	@Test
	public void cornersByCommandAreThePlayersPlaces() throws Exception {
		CraftPlayer p = define();
		assertEquals(Arrays.asList(plugin.tag + "pos1 set", plugin.tag + "pos2 set"), p.messages.subList(0, 2));
		assertEquals(0, regions().getInt("red.minX"));
		assertEquals(4, regions().getInt("red.maxZ"));
		assertEquals(65, regions().getInt("red.maxY"));
	}

	@Test
	public void cornersBySlimeBallNeedThePermission() throws Exception {
		load();
		CraftPlayer p = server.join("alex");
		p.getInventory().addItem(new ItemStack(Material.SLIME_BALL));
		// Without op, hasPermission is false, so the click must bring no message.
		p.click(1, 64, 2);
		assertTrue(p.messages.isEmpty());
		p.setOp(true);
		p.click(1, 64, 2);
		// Corners 1 64 2 and 5 60 7 give min 1 60 2 and max 5 64 7, which is what the asserts read
		// back.
		p.click(5, 60, 7);
		saw(p, eng("point1"), eng("point2"));
		p.chat("/ac define blue");
		assertEquals(1, regions().getInt("blue.minX"));
		assertEquals(60, regions().getInt("blue.minY"));
		assertEquals(7, regions().getInt("blue.maxZ"));
	}

	@Test
	public void defineSavesAtOnceOrRefuses() throws Exception {
		load();
		CraftPlayer p = server.join("alex");
		p.chat("/ac define red");
		saw(p, plugin.tag + "First put the two points");
		p.chat("/ac pos1");
		// pos1 stays in world while pos2 is taken in world_nether.
		p.teleport(new Location(server.getWorld("world_nether"), 3, 65, 3));
		p.chat("/ac pos2");
		p.chat("/ac define red");
		saw(p, plugin.tag + "The points are in different worlds");
		p.teleport(new Location(world, 3, 65, 3));
		p.chat("/ac pos2");
		p.chat("/ac define Red");
		saw(p, plugin.tag + "Arena created! red");
		assertEquals("world", regions().getString("red.world"));
		// RED differs from red only in case and must count as the same region.
		p.chat("/ac define RED");
		saw(p, plugin.tag + "The region red already exists");
		p.chat("/ac define");
		// The second line is the usage, which dispatch sends when the executor returns false.
		saw(p, plugin.tag + "/rc define [name]", "/ac pos1|pos2|define <name>");
	}

	@Test
	public void joinGivesKitAndSpawnOrRefuses() throws Exception {
		define();
		CraftPlayer bob = server.join("bob");
		bob.chat("/arena");
		saw(bob, plugin.tag + "1 is not a arena!");
		bob.chat("/arena a b");
		// Two arguments make the executor return false, so the last line seen is only the usage.
		saw(bob, "/arena [name|leave]");
		// The speed effect and creative mode set here must be gone after the join.
		bob.addPotionEffect(new PotionEffect(PotionEffectType.SPEED));
		bob.setGameMode(GameMode.CREATIVE);
		joined("bob");
		saw(bob, eng("join") + " red");
		inRed(bob);
		assertTrue(bob.getActivePotionEffects().isEmpty());
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		bob.chat("/arena blue");
		saw(bob, eng("alreadyinarena"), eng("howtoleave"));
	}

	@Test
	public void leaveGivesOwnThingsBack() throws Exception {
		define();
		CraftPlayer bob = server.join("bob");
		bob.chat("/arena leave");
		saw(bob, eng("innoarena"));
		// joined gives back the same bob, so leaving must return the things joined gave him.
		joined("bob").chat("/arena leave");
		saw(bob, eng("leave"));
		ownThings(bob);
	}

	@Test
	public void arenaPlayersCommandsNeedThePermission() throws Exception {
		// define's player alex joins red, so one player both set the points and is now in the
		// arena.
		CraftPlayer p = joined(define().getName());
		p.chat("/ac pos1");
		saw(p, eng("commandnotallowed"));
		p.setOp(true);
		p.chat("/ac pos1");
		// An op in the arena gets the admin notice, and then the command still runs.
		saw(p, eng("admin"), plugin.tag + "pos1 set");
	}

	@Test
	public void arenaPlayersCannotTeleportOrDrop() throws Exception {
		CraftPlayer p = joined(define().getName());
		Location at = p.getLocation();
		// teleport returns false only when a listener cancels it, and then his location stays
		// unchanged.
		assertFalse(p.teleport(new Location(world, 50, 65, 50)));
		assertEquals(at, p.getLocation());
		saw(p, eng("howtoleave"));
		// The dropped item must come back dead, and the sword must still be in his hand.
		assertTrue(p.drop().isDead());
		assertEquals(Material.WOOD_SWORD, p.getItemInHand().getType());
	}

	@Test
	public void pvpDeathInArenaKeepsLevelAndDropsNothing() throws Exception {
		define();
		CraftPlayer bob = server.join("bob");
		CraftPlayer alex = server.join("alex");
		bob.getInventory().addItem(new ItemStack(Material.BOW));
		// Outside the arena the kill drops bob's bow, which is the baseline for the arena case.
		assertFalse(alex.kill(bob).getDrops().isEmpty());
		joined("bob");
		joined("alex");
		// before marks where alex's messages from the arena kill begin.
		int before = alex.messages.size();
		PlayerDeathEvent death = alex.kill(bob);
		assertTrue(death.getKeepLevel() && death.getDrops().isEmpty());
		saw(bob, plugin.tag + "alex " + plugin.getConfig().getString("eng.killed"));
		assertEquals(eng("kill") + " bob!", alex.messages.get(before));
		int gifts = Collections.frequency(alex.messages.subList(before, alex.messages.size()), eng("killgift"));
		// The 36 slots minus the empty ones count the filled slots, which must be the 3 kit slots
		// plus one per killgift message: 2 gifts need 5 filled slots.
		assertEquals(3 + gifts, 36 - Collections.frequency(Arrays.asList(alex.getInventory().getContents()), null));
	}

	@Test
	public void respawnInArenaWithNewKitAndNoArrows() throws Exception {
		define();
		CraftPlayer bob = joined("bob");
		// The kill adds an arrow at index 9 of bob's data watcher; the respawn must reset it to 0
		// and hand out the kit again.
		server.join("alex").kill(bob);
		inRed(bob);
		assertEquals((byte) 0, bob.getHandle().getDataWatcher().get(9));
	}

	@Test
	public void rejoinTakesOut() throws Exception {
		define();
		joined("bob");
		// quit only takes him off the online list; the rejoin fires the join event, which must
		// take him out of the arena.
		server.quit("bob");
		ownThings(server.join("bob"));
	}

	@Test
	public void stopTakesOutAndSavesRegions() throws Exception {
		CraftPlayer bob = joined(define().getName());
		// Deleted so that the last assert passes only if stop writes the regions again.
		file("regions.yml").delete();
		server.stop();
		ownThings(bob);
		assertEquals(4, regions().getInt("red.maxX"));
	}

	@Test
	public void chanceAtZeroAndOne() {
		assertFalse(Events.chance(0));
		assertTrue(Events.chance(1));
	}

	@Test
	public void spawnColumnsStayInsideInclusiveBounds() throws Exception {
		load();
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 100; i++) {
			// getXZ(5, 6) must give 5 or 6, since any other value indexes outside seen and throws;
			// 100 draws must hit both ends.
			seen[(int) plugin.getXZ(5, 6) - 5] = true;
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test(timeout = 10000)
	public void highestYIsTheTopBlockOrMinusOne() throws Exception {
		load();
		assertEquals(64, plugin.getValidHighestY(world, 0, 0), 0);
		// Each of these ids placed at y 70 above column 1 1 must make that column invalid.
		for (int id : new int[] { 8, 9, 10, 11, 18 }) {
			world.setBlockTypeIdAt(1, 70, 1, id);
			assertEquals(-1, plugin.getValidHighestY(world, 1, 1), 0);
		}
		// Column 2 2 is cleared down to one block left at y 0, and column 3 3 is cleared
		// completely; both must give -1.
		for (int y = 64; y >= 0; y--) {
			world.setBlockTypeIdAt(2, y, 2, y == 0 ? 1 : 0);
			world.setBlockTypeIdAt(3, y, 3, 0);
		}
		assertEquals(-1, plugin.getValidHighestY(world, 2, 2), 0);
		assertEquals(-1, plugin.getValidHighestY(world, 3, 3), 0);
		// The pond is written after load, yet getspawn must still find it; its only column 3 3 has
		// no valid top, and y 1 is expected.
		Files.write(file("regions.yml").toPath(), "pond: {world: world, minX: 3, minZ: 3, maxX: 3, maxZ: 3}\n".getBytes());
		assertEquals(1, plugin.getspawn("pond").getY(), 0);
	}

	@Test
	public void regionCornersInEitherOrder() throws Exception {
		load();
		// -2.5 floors to block -3, so minZ is -3 and maxX is 3 whichever corner comes first.
		Location a = new Location(world, 3.5, 70, -2.5);
		Location b = new Location(world, -1, 64, 5);
		assertEquals(new Region(a, b).serialize(), new Region(b, a).serialize());
		assertEquals(-3, new Region(a, b).serialize().get("minZ"));
		assertEquals(3, new Region(a, b).serialize().get("maxX"));
	}
}
