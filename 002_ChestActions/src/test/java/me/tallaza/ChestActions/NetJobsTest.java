/*
 * Tests the network side of chest contents: listing and loading named contents from remote pages,
 * reading a head's owner back from a saved file, and save refusing some names. Each test sets the
 * pages and the chest, runs chat commands, then checks the messages shown and the chest's slots.
 */
package me.tallaza.ChestActions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

/** Part 2's own jobs: chest contents from the remote pages, and the names that save refuses. */
class NetJobsTest extends PartTest {
	/**
	 * Expected text of a single head whose skull meta names its owner; the net load and the
	 * save/loadfull round trip must both give it.
	 */
	static final String HEAD = "ItemStack{SKULL_ITEM x 1, SKULL_META:{meta-type=SKULL, skull-owner=Notch}}";

	@Test
	void netlistAndLoadFillTheChestFromTheRemotePages() throws Exception {
		page(new String[] { "UsiXAh5d" }, "The contents of the chest from the Internet:2", "kit:kitpage", "other:otherpage");
		// Each line gives a slot, an item and a durability: slot 0 gets five diamonds, and slot 3
		// gets a head with durability 3.
		page(new String[] { "kitpage" }, "0 DIAMOND x 5 , dur=0", "3 SKULL_ITEM x 1, SKULL_META: meta-type=SKULL, skull-owner=Notch, dur=3");
		run("as Steve /chest-content netlist");
		assertSaid("Steve", "Chest contents on the Internet:");
		assertShown("[Steve] §7 - net:§fkit");
		assertShown("[Steve] §7 - net:§fother");
		assertNotShown("Usage:");

		Inventory chest = chest(1, 64, 1);
		// The stone is not on the page, so plain load keeps it in slot 5 while loadfull empties
		// it.
		chest.setItem(5, new ItemStack(Material.STONE, 1));
		run("as Steve /chest-content load 1 64 1 net:kit");
		assertEquals("ItemStack{DIAMOND x 5}", chest.getItem(0).toString());
		assertEquals(HEAD, chest.getItem(3).toString());
		assertEquals(3, chest.getItem(3).getDurability());
		assertEquals("ItemStack{STONE x 1}", chest.getItem(5).toString());
		assertSaid("Steve", "The contents net:kit are loaded.");
		run("as Steve /chest-content loadfull 1 64 1 net:KIT", "as Steve /chest-content load 1 64 1 net:none");
		assertNull(chest.getItem(5));
		assertSaid("Steve", "There are no contents net:none on the Internet.");
	}

	@Test
	void aMissingNetListIsAnError() {
		// With the list page gone, a net: load reports the read failure instead of an unknown
		// name.
		new java.io.File(pages, "raw/UsiXAh5d").delete();
		run("as Steve /chest-content load 1 64 1 net:kit");
		assertSaid("Steve", "The contents could not be read from the Internet.");
	}

	@Test
	void aHeadsOwnerComesBackFromASavedFile() {
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1);
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		meta.setOwner("Notch");
		head.setItemMeta(meta);
		chest(1, 64, 1).setItem(0, head);
		// Commands without "as Steve"; the owner must survive the trip through the file, since the
		// text form holds it.
		run("chest-content save 1 64 1 heads", "chest-content loadfull 1 64 1 heads");
		assertEquals(HEAD, chest(1, 64, 1).getItem(0).toString());
	}

	@Test
	void saveRefusesNetNamesAndUnacceptableSymbols() {
		run("as Steve /chest-content save 1 64 1 net:kit", "as Steve /chest-content save 1 64 1 a*b");
		assertSaid("Steve", "A name that starts with net: is kept for contents on the Internet.");
		assertSaid("Steve", "A name may not hold : / \\ * \" < > or |.");
		// Neither refused name may leave a file in the contents folder.
		assertEquals(0, dataFile("chest-content").list().length);
	}
}
