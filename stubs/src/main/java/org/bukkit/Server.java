// Stand-in of the game server's API: a server with one world, its online players, the console,
// the plugins' commands and a log that every line shown goes through.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final List<String> shown = new ArrayList<>();
	private final List<World> worlds = List.of(new World());
	private final List<Player> players = new ArrayList<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new LinkedHashMap<>();

	/** A server whose plugins live under folder/plugins; every line shown is printed to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public File getWorldContainer() {
		return folder;
	}

	/** Shows one line, as the server's console does. */
	public void show(String line) {
		shown.add(line);
		out.println(line);
	}

	/** Shows each line of a message that someone received as "[who] line". */
	public void showReceived(String who, String message) {
		for (String line : message.split("\n")) {
			show("[" + who + "] " + line);
		}
	}

	/** Every line shown so far. */
	public List<String> getShown() {
		return shown;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The online player with this name, or else the first whose name starts with it. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		for (Player p : players) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return p;
			}
		}
		return null;
	}

	public Player getPlayerExact(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	/** Routes the command's name and each of its aliases to the plugin. */
	public void addCommand(Command command) {
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.put(alias.toLowerCase(), command);
		}
	}

	/**
	 * Runs a plugin's command by its name or an alias; any other command line is only logged. A
	 * command that fails is logged in one line.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null || sender instanceof Player) {
			show("[Server] " + sender.getName() + " issued server command: /" + commandLine);
		}
		if (command == null) {
			return false;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			return command.getPlugin().onCommand(sender, command, words[0], args);
		} catch (RuntimeException e) {
			show("[Server] Unhandled exception executing command '" + commandLine + "': " + e);
			return false;
		}
	}
}
