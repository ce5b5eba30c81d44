// Stand-in of the game server's API: the materials used here, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GLASS(20), CHEST(54),
	WORKBENCH(58), FURNACE(61), ENDER_CHEST(130), APPLE(260), DIAMOND(264), IRON_INGOT(265),
	GOLD_INGOT(266), DIAMOND_SWORD(276), STICK(280), BREAD(297), SKULL_ITEM(397);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The material of this name, or null. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}

	/** The material of this numeric id, or null. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
