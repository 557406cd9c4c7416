// Stand-in server's console: loads the plug-in from plugin.yml, then acts out one line of standard input at a time.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Unlike CraftBukkit's Main, which starts a networked server from command-line options, this loads
 * the plug-in into the in-memory server and acts out lines from standard input.
 */
public class Main {
	private static final String HELP = "lines: join|quit|op <player>, setblock <world> <x> <y> <z> <id>, stop, or <player> /<command>|give <MATERIAL>|effect <TYPE>"
			+ "|gamemode <MODE>|click <x> <y> <z>|tp [<world>] <x> <y> <z>|drop|kill <victim>|status";

	/**
	 * The arguments are ignored.
	 */
	public static void main(String[] arguments) throws Exception {
		Server server = new Server();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] w = line.trim().split(" +");
			try {
				if (!run(server, w, line.trim())) System.out.println(HELP);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		// Reached at the end of input or on a line stop, and only disables the plug-in.
		server.stop();
	}

	private static boolean run(Server server, String[] w, String line) {
		if (w.length == 2 && w[0].equals("join")) server.join(w[1]);
		else if (w.length == 2 && w[0].equals("quit")) server.quit(w[1]);
		else if (w.length == 2 && w[0].equals("op")) online(server, w[1]).setOp(true);
		else if (w.length == 6 && w[0].equals("setblock")) {
			server.getWorld(w[1]).setBlockTypeIdAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
		} else if (w.length >= 2 && w[1].startsWith("/")) online(server, w[0]).chat(line.substring(line.indexOf('/')));
		else return w.length >= 2 && act(server, online(server, w[0]), w);
		return true;
	}

	private static CraftPlayer online(Server server, String name) {
		CraftPlayer player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private static boolean act(Server server, CraftPlayer p, String[] w) {
		String what = w[1];
		if (what.equals("give") && w.length == 3) p.getInventory().addItem(new ItemStack(Material.valueOf(w[2])));
		else if (what.equals("effect") && w.length == 3) p.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(w[2])));
		else if (what.equals("gamemode") && w.length == 3) p.setGameMode(GameMode.valueOf(w[2]));
		else if (what.equals("click") && w.length == 5) p.click(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
		else if (what.equals("tp") && (w.length == 5 || w.length == 6)) {
			int i = w.length - 3;
			p.teleport(new Location(i == 3 ? server.getWorld(w[2]) : p.getLocation().getWorld(),
					Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2])));
		} else if (what.equals("drop") && w.length == 2) {
			System.out.println(p.getName() + " drops " + p.getItemInHand() + (p.drop().isDead() ? ": it is removed" : ""));
		} else if (what.equals("kill") && w.length == 3) {
			PlayerDeathEvent death = p.kill(online(server, w[2]));
			System.out.println(w[2] + " died; drops left: " + death.getDrops() + "; level kept: " + death.getKeepLevel());
		} else if (what.equals("status") && w.length == 2) {
			List<ItemStack> items = new ArrayList<ItemStack>();
			for (ItemStack item : p.getInventory().getContents()) {
				if (item != null) items.add(item);
			}
			List<PotionEffectType> effects = new ArrayList<PotionEffectType>();
			for (PotionEffect effect : p.getActivePotionEffects()) effects.add(effect.getType());
			System.out.println(p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", armour " + Arrays.toString(p.getInventory().getArmorContents())
					+ ", items " + items + ", effects " + effects + ", arrows in body " + p.getHandle().getDataWatcher().get(9));
		} else return false;
		return true;
	}
}
