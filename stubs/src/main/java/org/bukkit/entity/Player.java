// Stand-in of the game server's API: an online player. What the player receives and every
// inventory that opens or closes for them is shown one line each as "[Name] text". An op holds
// every permission, others none.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity {
	private static final double EYE_HEIGHT = 1.62;
	private final Server server;
	private final String name;
	private final List<String> received = new ArrayList<>();
	private final Inventory inventory;
	private final Inventory enderChest = new Inventory(27, "Ender Chest");
	private Location location;
	private Inventory open;
	private boolean op;
	private boolean sneaking;
	private boolean glowing;
	private double health = 20;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.inventory = new Inventory(36, name);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		server.showReceived(name, message);
	}

	public void sendRawMessage(String message) {
		sendMessage(message);
	}

	/** Every message received so far. */
	public List<String> getReceived() {
		return received;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** A copy of where the player stands. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	/** The item in the first slot, which is the hand; air when it is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	/** The inventory the player has open, or null. */
	public Inventory getOpenInventory() {
		return open;
	}

	public Inventory openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		inventory.getLiveViewers().add(this);
		server.show("[" + name + "] opens " + inventory);
		return inventory;
	}

	public Inventory openWorkbench(Location location, boolean force) {
		return openInventory(new Inventory(10, "Crafting"));
	}

	@Override
	public void closeInventory() {
		if (open != null) {
			open.getLiveViewers().remove(this);
			server.show("[" + name + "] closes " + open.getTitle());
			open = null;
		}
	}

	/** The first block that is not air along the view from the eyes, or the last one reached. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.getYaw());
		double pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch);
		double dy = -Math.sin(pitch);
		double dz = Math.cos(yaw) * Math.cos(pitch);
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.05) {
			block = new Location(getWorld(), location.getX() + dx * d, location.getY() + EYE_HEIGHT + dy * d, location.getZ() + dz * d).getBlock();
			if (block.getType() != Material.AIR) {
				break;
			}
		}
		return block;
	}

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return 20;
	}

	/** Refuses a value outside 0 to the maximum health. */
	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth()) {
			throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but was " + health);
		}
		this.health = health;
	}

	public boolean isGlowing() {
		return glowing;
	}

	public void setGlowing(boolean glowing) {
		this.glowing = glowing;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/** Says the text; a text that starts with "/" runs that command as this player. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			server.dispatchCommand(this, text.substring(1));
		} else {
			server.show("<" + name + "> " + text);
		}
	}
}
