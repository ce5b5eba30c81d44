// Stand-in of the game server's API: a world of blocks by x/y/z, air where nothing was set. A
// chest's 27-slot inventory stays with its block until the block changes.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;

public class World {
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<List<Integer>, Inventory> chests = new HashMap<>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		blocks.put(List.of(x, y, z), type);
		chests.remove(List.of(x, y, z));
		if (type == Material.CHEST) {
			chests.put(List.of(x, y, z), new Inventory(27, "Chest"));
		}
	}

	/** The inventory of the chest at x/y/z, or null where there is none. */
	public Inventory getChestInventory(int x, int y, int z) {
		return chests.get(List.of(x, y, z));
	}
}
