// Stand-in of the game server's API: the state of a chest block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	public Chest(Block block) {
		super(block);
	}

	/** The 27 slots that stay with this chest block. */
	public Inventory getBlockInventory() {
		return block.getWorld().getChestInventory(block.getX(), block.getY(), block.getZ());
	}
}
