// Stand-in for the Minecraft server: a player entity with no arrows in its body.
package net.minecraft.server.v1_6_R2;

public class EntityPlayer {
	private final DataWatcher dataWatcher = new DataWatcher();

	public EntityPlayer() { dataWatcher.watch(9, (byte) 0); }

	public DataWatcher getDataWatcher() { return dataWatcher; }
}
