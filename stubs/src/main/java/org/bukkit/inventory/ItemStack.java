// Stand-in of the game server's API: a stack of items, with its text form
// "ItemStack{DIAMOND x 5}", or with meta "ItemStack{DIAMOND x 5, UNSPECIFIC_META:{...}}".
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(int type) {
		this(type, 1);
	}

	public ItemStack(int type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(int type, int amount, short damage) {
		this(Material.getMaterial(type), amount);
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** A copy of the meta, a head's being a SkullMeta; null for air. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		if (meta != null) {
			return meta.clone();
		}
		return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (meta == null || meta.isEmpty() ? "" : ", " + meta) + "}";
	}
}
