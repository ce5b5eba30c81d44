// Stand-in of the game server's API: the display name, lore and unbreakable flag of an item,
// shown as "UNSPECIFIC_META:{meta-type=UNSPECIFIC, display-name=Box, lore=[a, b], Unbreakable=true}".
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private boolean unbreakable;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	/** The name of this kind of meta in the text form. */
	protected String metaType() {
		return "UNSPECIFIC";
	}

	/** The fields of a special kind of meta, each after ", ". */
	protected String extraFields() {
		return "";
	}

	/** True when nothing is set. */
	public boolean isEmpty() {
		return displayName == null && lore == null && !unbreakable && extraFields().isEmpty();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return metaType() + "_META:{meta-type=" + metaType() + (displayName == null ? "" : ", display-name=" + displayName)
				+ (lore == null ? "" : ", lore=" + lore) + (unbreakable ? ", Unbreakable=true" : "") + extraFields() + "}";
	}
}
