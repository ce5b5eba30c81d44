// Stand-in of the game server's API: numbered slots of items, and who has them open.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class Inventory {
	private final ItemStack[] items;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	/** The item in the slot, or null when it is empty. */
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	/** Puts the item in the slot; null or air empties it. */
	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	/** A copy of the list of who has this inventory open. */
	public List<HumanEntity> getViewers() {
		return new ArrayList<>(viewers);
	}

	/** The list itself, which the viewers keep up to date. */
	public List<HumanEntity> getLiveViewers() {
		return viewers;
	}

	/** The title, the size and the items by slot. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("\"" + title + "\" (" + items.length + " slots)");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text.append(" ").append(i).append(": ").append(items[i]);
			}
		}
		return text.toString();
	}
}
