package me.tallaza.ChestActions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsServer;

import stubhost.Host;
import stubhost.PageServer;

/**
 * Loads the part under test as the host does (its plugin.yml and classes) on the stand-in server
 * in a temporary folder, sends lines as the host does, and serves the remote pages from a
 * temporary folder that the tests write.
 */
abstract class PartTest {
	static final String PREFIX = "§6[ChestAct] §7";
	@TempDir
	static File pages;
	static HttpsServer pageServer;
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;

	@BeforeAll
	static void startPages() throws Exception {
		pageServer = PageServer.start(pages);
	}

	@AfterAll
	static void stopPages() {
		pageServer.stop(0);
	}

	@BeforeEach
	void start() throws Exception {
		versionPage("Actual version: " + ChestActions.VersionNumber, " ", "");
		boot(folder);
		run("join Steve op", "setblock 1 64 1 chest");
	}

	/** A server in the folder with the part loaded and enabled. */
	void boot(File serverFolder) throws Exception {
		server = new Server(serverFolder, System.out);
		plugin = JavaPlugin.load(server, new File(ChestActions.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
	}

	void run(String... lines) {
		for (String line : lines) {
			Host.run(server, line);
		}
	}

	Player player(String name) {
		return server.getPlayerExact(name);
	}

	Inventory chest(int x, int y, int z) {
		return server.getWorlds().get(0).getChestInventory(x, y, z);
	}

	File dataFile(String name) {
		return new File(plugin.getDataFolder(), name);
	}

	/** Sets a key of config.yml to a YAML value and reloads it. */
	void config(String key, String value) throws IOException {
		List<String> lines = new ArrayList<>(Files.readAllLines(dataFile("config.yml").toPath()));
		lines.removeIf(line -> line.startsWith(key + ":"));
		lines.add(key + ": " + value);
		Files.write(dataFile("config.yml").toPath(), lines);
		run("chestactions-reload");
	}

	/** Writes a remote page under each of the names that the parts read it by. */
	static void page(String[] names, String... lines) throws IOException {
		for (String name : names) {
			File file = new File(pages, "raw/" + name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	static void versionPage(String... lines) throws IOException {
		page(new String[] { "version", "CAcA8sHS" }, lines);
	}

	static void newsPage(String... lines) throws IOException {
		page(new String[] { "news", "9xk1Gj1f" }, lines);
	}

	/** Forgets what was shown so far. */
	void clear() {
		server.getShown().clear();
	}

	/** Ticks the server, as its main thread does, until a line holds the text or five seconds pass. */
	void awaitShown(String text) throws InterruptedException {
		for (int i = 0; i < 500 && server.getShown().stream().noneMatch(line -> line.contains(text)); i++) {
			Thread.sleep(10);
			server.getScheduler().tick();
		}
		assertShown(text);
	}

	void assertShown(String text) {
		assertTrue(server.getShown().stream().anyMatch(line -> line.contains(text)), () -> "no line holds " + text + " in " + server.getShown());
	}

	/** Asserts that the player or CONSOLE received the message after the configured prefix. */
	void assertSaid(String who, String message) {
		assertShown("[" + who + "] " + PREFIX + message);
	}

	void assertNotShown(String text) {
		assertFalse(server.getShown().stream().anyMatch(line -> line.contains(text)), () -> "a line holds " + text + " in " + server.getShown());
	}
}
