// Stand-in of the game server's API: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Material getType() {
		return world.getTypeAt(x, y, z);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A Chest for a chest block, a plain state for any other. */
	public BlockState getState() {
		return getType() == Material.CHEST ? new Chest(this) : new BlockState(this);
	}
}
