// Stand-in for the Minecraft server: an entity's watched values by index; 9 is the arrows in a player's body.
package net.minecraft.server.v1_6_R2;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	public void watch(int index, Object value) { values.put(index, value); }

	public Object get(int index) { return values.get(index); }
}
