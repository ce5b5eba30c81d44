// Stand-in of the game server's API: the meta of a head, which names its owner, shown as
// "SKULL_META:{meta-type=SKULL, skull-owner=Name}".
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	protected String metaType() {
		return "SKULL";
	}

	@Override
	protected String extraFields() {
		return owner == null ? "" : ", skull-owner=" + owner;
	}
}
