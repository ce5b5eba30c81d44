package me.tallaza.ChestActions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import stubhost.PageServer;

/** The jobs of ../shared/JOBS.md that both parts share, and the rules that they rest on. */
class JobsTest extends PartTest {

	@Test
	void enableWritesTheDataFolderAndChecksTheVersion() throws Exception {
		assertTrue(dataFile("config.yml").isFile());
		assertTrue(dataFile("config_cmd_info.yml").isFile());
		assertTrue(dataFile("chest-content").isDirectory());
		// With the config written at enable, the setup's matching version page produces no
		// start-up message at all.
		assertNotShown("You have the latest version");

		// The second server folder already holds a config.yml with the flag set. boot replaces
		// both server and plugin, so every helper call after it acts on the second server.
		File second = new File(folder, "second");
		new File(second, "plugins/ChestActions").mkdirs();
		Files.writeString(new File(second, "plugins/ChestActions/config.yml").toPath(), "update-message-on-start: true\n");
		boot(second);
		assertShown("[ChestActions] You have the latest version of the plugin.");
	}

	@Test
	void disableIsLogged() {
		plugin.setEnabled(false);
		assertShown("[ChestActions] ChestActions disabled");
	}

	@Test
	void chestOpensTheChestAtTheCoordinates() {
		run("as Steve /chest 1 64 1");
		assertSame(chest(1, 64, 1), player("Steve").getOpenInventory());
		assertSaid("Steve", "The chest is open.");
		// Two bad inputs in one run: too few arguments, and a coordinate that is no number. Each
		// gets its own message.
		run("as Steve /chest 1 64", "as Steve /chest 1 x 1");
		assertSaid("Steve", "Give x, y and z (you gave 2 arguments).");
		assertSaid("Steve", "The coordinates must be whole numbers or start with ~.");
	}

	@Test
	void tildeCoordinatesAreRelativeAndTrueHidesTheMessage() {
		// From 0.5 64 0.5, ~1 ~ ~1 reaches the chest at 1 64 1. The trailing true silences the
		// success and also the error of the second command, so Steve receives nothing.
		run("tp Steve 0.5 64 0.5", "as Steve /chest ~1 ~ ~1 true", "as Steve /chest ~ x ~ true");
		assertSame(chest(1, 64, 1), player("Steve").getOpenInventory());
		assertEquals(List.of(), player("Steve").getReceived());
		// From 2.5 64 4.5, ~-1 64 ~-3 mixes relative and absolute parts and gives 1.5 64 1.5, the
		// block at 1 64 1 again.
		run("tp Steve 2.5 64 4.5", "as Steve /chest ~-1 64 ~-3");
		assertSaid("Steve", "The chest is open.");
	}

	@Test
	void aBlockThatIsNoChestIsNamedAndTheChestAtXMinusOneHinted() {
		// The console variant also hints at a chest one block lower in x: 2 minus 1 gives the
		// chest at 1 64 1.
		run("as Steve /chest 5 64 5", "chest-content show 2 64 1");
		assertSaid("Steve", "The block at 5 64 5 is AIR, not a chest.");
		assertSaid("CONSOLE", "The block at 2 64 1 is AIR, not a chest.");
		assertSaid("CONSOLE", "There is a chest at 1 64 1, not at 2.");
		assertNull(player("Steve").getOpenInventory());
	}

	@Test
	void chestTargetOpensWhatThePlayerLooksAtWithinTheDistance() {
		// With yaw and pitch 0 from 0.5 64 0.5, the block at 0 65 2 lies in Steve's line of sight,
		// as the first assertion relies on.
		run("tp Steve 0.5 64 0.5 0 0", "setblock 0 65 2 chest", "as Steve /chest-target");
		assertSame(chest(0, 65, 2), player("Steve").getOpenInventory());
		assertSaid("Steve", "The block you look at is open.");
		// An ender chest opens the looking player's own ender chest, not a block inventory.
		run("setblock 0 65 2 ender_chest", "as Steve /chest-target true");
		assertSame(player("Steve").getEnderChest(), player("Steve").getOpenInventory());
		run("setblock 0 65 2 workbench", "as Steve /chest-target");
		assertEquals("Crafting", player("Steve").getOpenInventory().getTitle());
		// The chest at 0 65 7 is on the same line but farther away, so it is not reached and the
		// refusal is shown.
		run("setblock 0 65 2 air", "setblock 0 65 7 chest", "as Steve /chest-target");
		assertSaid("Steve", "You do not look at a chest, ender chest or workbench.");
	}

	@Test
	void chestOpenOpensTheSavedChest() throws Exception {
		// saved-chests maps a name to coordinates. config() reloads before the command reads the
		// map.
		config("saved-chests", "{box: {x: 1, y: 64, z: 1}}");
		run("as Steve /chest-open box");
		assertSame(chest(1, 64, 1), player("Steve").getOpenInventory());
		assertSaid("Steve", "The saved chest is open.");
	}

	@Test
	void executeMakesThePlayerRunTheCommand() {
		// As the issued command shows, the leading dash of the argument is dropped and & becomes
		// §.
		run("chestactions-execute Steve say -&ahi");
		assertShown("[Server] Steve issued server command: /say §ahi");
		assertSaid("CONSOLE", "Steve ran the command.");
		// The partial name Ste still reaches Steve.
		run("chestactions-execute Ste say -&bho");
		assertShown("[Server] Steve issued server command: /say §bho");
	}

	@Test
	void updateTellsOfANewerVersion() throws Exception {
		// In the third line, *a becomes §a and |n starts a new message line, which is why things
		// arrives as a line of its own.
		versionPage("Actual version: 9.9", " long", "*aNew|nthings");
		run("as Steve /chestactions-update");
		assertShown("[Steve] §6| §7Your version: §c" + ChestActions.VersionNumber + "§7. Actual version: 9.9 §aNew");
		assertShown("[Steve] things");
		assertShown("[Server] CONSOLE issued server command: /tellraw Steve [{\"text\":\"| \"");
		assertShown("What's new in version 9.9");
	}

	@Test
	void theVersionPageThatMatchesAndTheOneThatDoesNot() throws Exception {
		// The setup's page names the part's own version, so the reply is the latest-version
		// message.
		run("as Steve /chestactions-update");
		assertShown("[Steve] §6[ChestAct] §7You have the latest version of the plugin.");
		versionPage("Actual version: 9.9", "short", "");
		run("as Steve /chestactions-update");
		assertShown("[Steve] §6| §7Your version: " + ChestActions.VersionNumber);
		// Both names the version page is written under are removed, so the read fails and the
		// failure message is said.
		new File(pages, "raw/version").delete();
		new File(pages, "raw/CAcA8sHS").delete();
		run("as Steve /chestactions-update");
		assertSaid("Steve", "Failed to get information about the current version of the plugin.");
	}

	@Test
	void enderchestOpensTheOwnOrAnotherPlayersEnderChest() {
		run("join Alex", "as Steve /enderchest");
		assertSame(player("Steve").getEnderChest(), player("Steve").getOpenInventory());
		run("as Steve /echest Alex");
		assertSame(player("Alex").getEnderChest(), player("Steve").getOpenInventory());
		// A bare /enderchest switches back to Steve's own chest, and then the prefix Al opens
		// Alex's again.
		run("as Steve /enderchest", "as Steve /enderchest Al");
		assertSame(player("Alex").getEnderChest(), player("Steve").getOpenInventory());
	}

	@Test
	void chestCloseClosesThePlayersInventory() {
		run("as Steve /chest 1 64 1", "chest-close Steve");
		assertNull(player("Steve").getOpenInventory());
		assertSaid("CONSOLE", "The inventory of Steve is closed.");
		run("as Steve /chest 1 64 1", "chest-close Ste");
		assertNull(player("Steve").getOpenInventory());
	}

	@Test
	void contentShowListsTheItems() {
		run("chest-content show 1 64 1");
		assertSaid("CONSOLE", "The chest is empty.");
		chest(1, 64, 1).setItem(3, new ItemStack(Material.DIAMOND, 5));
		run("chest-content show 1 64 1");
		assertShown("[CONSOLE] §6|§7  3: {DIAMOND x 5}");
	}

	@Test
	void contentSaveWritesTheItemsToAFile() throws Exception {
		chest(1, 64, 1).setItem(0, new ItemStack(Material.DIAMOND, 5));
		run("chest-content save 1 64 1 box");
		// The saved file holds a header line, then one line per filled slot in the form slot,
		// material, x count, comma, dur=durability, with no final newline.
		assertEquals("Saved chest\n0 DIAMOND x 5 , dur=0", Files.readString(dataFile("chest-content/box.txt").toPath()));
		assertSaid("CONSOLE", "Saved to ");
	}

	@Test
	void loadAndLoadfullBringBackWhatWasSaved() {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(List.of("sharp", "old"));
		meta.setUnbreakable(true);
		sword.setItemMeta(meta);
		sword.setDurability((short) 7);
		Inventory chest = chest(1, 64, 1);
		chest.setItem(0, sword);
		chest.setItem(2, new ItemStack(Material.DIRT, 3));
		run("chest-content save 1 64 1 kit");
		// Slot 5 is filled only after the save, so it shows whether a load keeps items the file
		// does not name.
		chest.clear();
		chest.setItem(5, new ItemStack(Material.STONE, 1));

		// A plain load writes the saved slots 0 and 2 and leaves the stone in slot 5. Name, lore,
		// unbreakable and durability 7 all come back.
		run("chest-content load 1 64 1 kit");
		assertEquals(sword.toString(), chest.getItem(0).toString());
		assertEquals(7, chest.getItem(0).getDurability());
		assertEquals("ItemStack{DIRT x 3}", chest.getItem(2).toString());
		assertEquals("ItemStack{STONE x 1}", chest.getItem(5).toString());
		// loadfull empties the chest before it loads, so slot 5 becomes null.
		run("chest-content loadfull 1 64 1 kit");
		assertNull(chest.getItem(5));
		assertEquals(sword.toString(), chest.getItem(0).toString());
		assertSaid("CONSOLE", "Loading the contents...");
		// Saving the empty chest at 2 64 1 gives a file with only the header. Loading it in full
		// empties the chest and throws nothing.
		run("setblock 2 64 1 chest", "chest-content save 2 64 1 none", "chest-content loadfull 1 64 1 none");
		assertNull(chest.getItem(0));
		assertNotShown("Unhandled exception");
	}

	@Test
	void loadRefusesAMissingFileAndOneOutsideTheFolder() throws Exception {
		// outside.txt lies in the data folder, one level above chest-content, where ../outside
		// would resolve. Both names must be refused and the chest left untouched.
		Files.writeString(dataFile("outside.txt").toPath(), "0 DIAMOND x 5 , dur=0");
		run("chest-content load 1 64 1 nothing", "chest-content load 1 64 1 ../outside");
		assertSaid("CONSOLE", "There are no saved contents named nothing.");
		assertSaid("CONSOLE", "There are no saved contents named ../outside.");
		assertNull(chest(1, 64, 1).getItem(0));
	}

	@Test
	void contentFilesListsTheSavedNames() {
		run("chest-content files");
		assertSaid("CONSOLE", "No contents are saved yet.");
		run("chest-content save 1 64 1 box", "chest-content files");
		assertShown("[CONSOLE] §60: §fbox§8.txt");
	}

	@Test
	void contentReplacePutsAnItemByIdOrFromTheHand() {
		// The console gives id 264, count 5 and data 2, which the assertions show as DIAMOND x 5
		// with durability 2. Steve's hand puts in his 3 apples.
		run("chest-content replace 1 64 1 4 264 5 2", "give Steve apple 3", "as Steve /chest-content replace 1 64 1 5 hand");
		assertEquals("ItemStack{DIAMOND x 5}", chest(1, 64, 1).getItem(4).toString());
		assertEquals(2, chest(1, 64, 1).getItem(4).getDurability());
		assertEquals("ItemStack{APPLE x 3}", chest(1, 64, 1).getItem(5).toString());
		assertSaid("CONSOLE", "Slot 4 holds 5 DIAMOND (id 264, data 2).");
	}

	@Test
	void replaceRefusesABadSlotCountOrId() {
		// Five refusals: slots 27 and -1 fall outside 0 to 26, the count x is no number, the id
		// gold is no number, and the console has no hand. Slot 3 must stay empty after all of
		// them.
		run("chest-content replace 1 64 1 27 264", "chest-content replace 1 64 1 -1 264", "chest-content replace 1 64 1 3 264 x",
				"chest-content replace 1 64 1 3 gold", "chest-content replace 1 64 1 3 hand");
		assertSaid("CONSOLE", "There is no slot 27: a chest has slots 0 to 26.");
		assertSaid("CONSOLE", "There is no slot -1: a chest has slots 0 to 26.");
		assertSaid("CONSOLE", "The count must be a whole number.");
		assertSaid("CONSOLE", "The item id must be a whole number or hand.");
		assertSaid("CONSOLE", "The console has no hand: give an item id.");
		assertNull(chest(1, 64, 1).getItem(3));
	}

	@Test
	void removerOpensAnEmptyInventoryOfTheConfiguredSize() {
		run("as Steve /chest-remover");
		Inventory remover = player("Steve").getOpenInventory();
		// The default config yields a nine-slot remover inventory.
		assertEquals(9, remover.getSize());
		assertEquals("[ChestActions] chest-remover", remover.getTitle());
	}

	@Test
	void doActsOnThePlayer() {
		// The comma form 2,5 is read as 2.5, so health goes from 10 to 12.5.
		run("join Alex op", "chestactions-do Alex SetHealth 10", "chestactions-do Alex AddHealth 2,5", "chestactions-do Alex Glowing 1");
		assertEquals(12.5, player("Alex").getHealth());
		assertTrue(player("Alex").isGlowing());
		assertSaid("CONSOLE", "2.5 health added to Alex.");
		run("as Steve /chestactions-do Alex OpenInv");
		assertSame(player("Alex").getInventory(), player("Steve").getOpenInventory());
		run("chestactions-do Steve CloseInv");
		assertNull(player("Steve").getOpenInventory());
		run("chestactions-do Ale Glowing 0");
		assertFalse(player("Alex").isGlowing());
		// OpenInventory draws no unknown-action line, while Jump is named as unknown.
		run("as Steve /chestactions-do Alex OpenInventory", "chestactions-do Alex Jump");
		assertNotShown("There is no action OpenInventory");
		assertSaid("CONSOLE", "There is no action Jump for Alex: see /chestactions-list.");
	}

	@Test
	void healthIsClampedToZeroAndTheMaximum() {
		// Clamping traced: 25 becomes 20, -3 becomes 0, and 15 plus 10 caps at 20.
		run("chestactions-do Steve SetHealth 25");
		assertEquals(20, player("Steve").getHealth());
		assertSaid("CONSOLE", "The health of Steve is set to 20.0.");
		run("chestactions-do Steve SetHealth 0");
		assertEquals(0, player("Steve").getHealth());
		run("chestactions-do Steve SetHealth 5", "chestactions-do Steve SetHealth -3");
		assertEquals(0, player("Steve").getHealth());
		run("chestactions-do Steve SetHealth 15", "chestactions-do Steve AddHealth 10");
		assertEquals(20, player("Steve").getHealth());
	}

	@Test
	void reloadReadsTheConfigAgain() throws Exception {
		// The reply to the reload already carries the newly read prefix.
		config("msgprefix", "'[New] '");
		assertShown("[CONSOLE] [New] The plugin is reloaded.");
	}

	@Test
	void listNamesTheActions() {
		run("chestactions-list");
		assertShown("[CONSOLE] §6|§f SetHealth§7 - set the health, 0 to 20");
		assertShown("[CONSOLE] §6|§f OpenInv§7 - open the inventory of the player");
	}

	@Test
	void helpIsPlainForTheConsoleAndClickableForAPlayer() {
		// The console gets plain lines, while the player gets tellraw JSON with hover text and
		// suggest_command clicks.
		run("chacts", "as Steve /chacts");
		assertShown("[CONSOLE] §6|§f /chestactions §7- info and help");
		assertSaid("Steve", "ChestActions plugin §fv" + ChestActions.VersionNumber);
		assertShown("[Server] CONSOLE issued server command: /tellraw Steve [{\"text\":\"\",\"color\":\"gold\"},{\"text\":\" /chacts \\n\"");
		assertShown("\"value\":\" Read config.yml again\\n §eClick to put the command in the chat\"");
		assertShown("\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/enderchest\"}");
	}

	@Test
	void newsShowsSixLinesAPage() throws Exception {
		// After the first line come 14 entries: news 1 to news 14, with --- in place of news 8. At
		// six a page they fill pages 1 to 3 with 6, 6 and 2 entries, so page 4 is empty.
		String[] news = new String[15];
		news[0] = "15";
		for (int i = 1; i < 15; i++) {
			news[i] = "news " + i;
		}
		news[8] = "---";
		newsPage(news);
		run("as Steve /chest-news 2");
		List<String> received = player("Steve").getReceived();
		// Page 2 arrives as a single message. The links to pages 1 and 3 appear in the tellraw
		// lines the console issues.
		assertEquals(1, received.size(), received::toString);
		assertTrue(received.get(0).endsWith("§a_______________________\nnews 7\nnews 9\nnews 10\nnews 11\nnews 12\n"), received.get(0));
		assertShown("\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news 1\"}");
		assertShown("\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news 3\"}");
		run("as Steve /chest-news 4");
		assertShown("[Steve] §6| §7Page 4 is empty.");
	}

	@Test
	void anOpIsToldOfANewerVersionOnJoining() throws Exception {
		versionPage("Actual version: 9.9", "short", "");
		run("join Alex", "join Bob op");
		// The join reply comes through the scheduler, so the test ticks until it shows. Alex is
		// not an op and gets nothing.
		awaitShown("[Bob] §6| §7Your version: " + ChestActions.VersionNumber);
		assertShown("/tellraw Bob ");
		assertNotShown("[Alex]");
		// A page that never answers holds up no join.
		pageServer.stop(0);
		try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("join Carl op"));
		} finally {
			// The page server is static and shared by the class, so it must run again for the
			// tests that follow.
			pageServer = PageServer.start(pages);
		}
	}

	@Test
	void quittingClosesWhatOthersHaveOpenOfThePlayer() {
		run("join Alex op", "join Bob op", "as Alex /enderchest Steve", "as Bob /chestactions-do Steve OpenInv", "quit Steve");
		assertNull(player("Alex").getOpenInventory());
		assertNull(player("Bob").getOpenInventory());
	}

	@Test
	void aSetUpBlockRunsItsCommandsWhenClicked() throws Exception {
		// The keys 1/64/1 and the {BLOCK_X}, {BLOCK_Y}, {BLOCK_Z} and {PLAYER} placeholders bind
		// the rule to the chest. undo-click asks for the click to be cancelled.
		config("chest-actions-settings", "{1/64/1: {click: RIGHT, shift: false, block: CHEST, cmd-by-player: 'chest {BLOCK_X} {BLOCK_Y} {BLOCK_Z}',"
				+ " cmd-by-console: 'chestactions-do {PLAYER} Glowing 1', undo-click: true}}");
		run("click Steve right 1 64 1");
		assertSame(chest(1, 64, 1), player("Steve").getOpenInventory());
		// The host sends each right click twice, once per hand, yet the player command must be
		// issued only once.
		assertEquals(1, server.getShown().stream().filter(line -> line.equals("[Server] Steve issued server command: /chest 1 64 1")).count());
		assertTrue(player("Steve").isGlowing());
		assertShown("[Server] the click was cancelled");
	}

	@Test
	void theClickRuleForShiftClickAndBlock() throws Exception {
		config("chest-actions-settings", "{1/64/1: {click: LEFT, shift: true, block: CHEST, cmd-by-console: 'chestactions-do {PLAYER} Glowing 1'}}");
		Player steve = player("Steve");
		// Each click misses one condition: no sneak, the wrong button, or a stone block. Only the
		// last line in 565 meets all three.
		run("click Steve left 1 64 1", "click Steve right 1 64 1 sneak", "setblock 1 64 1 stone", "click Steve left 1 64 1 sneak");
		assertFalse(steve.isGlowing());
		run("setblock 1 64 1 chest", "click Steve left 1 64 1 sneak");
		assertTrue(steve.isGlowing());
		// Without undo-click the click is left uncancelled.
		assertNotShown("the click was cancelled");
	}

	@Test
	void everyCommandAsksForItsPermission() {
		// Alex joins without op, so each of the commands listed next must be refused. The count of
		// refusals must equal the count of commands, and no inventory may open.
		run("join Alex");
		String[] commands = { "chest 1 64 1", "chest-target", "chest-open box", "chestactions-execute Steve say", "chestactions-update", "enderchest",
				"chest-close Steve", "chest-content show 1 64 1", "chest-remover", "chestactions-do Steve CloseInv", "chestactions-reload",
				"chestactions-list", "chestactions", "chest-news" };
		for (String command : commands) {
			run("as Alex /" + command);
		}
		assertEquals(commands.length, player("Alex").getReceived().stream().filter(m -> m.equals(PREFIX + "You do not have permission to do that.")).count(),
				player("Alex").getReceived()::toString);
		assertNull(player("Alex").getOpenInventory());
	}
}
