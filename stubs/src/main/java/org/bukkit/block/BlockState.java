// Stand-in of the game server's API: the state of one block.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	public BlockState(Block block) {
		this.block = block;
	}
}
