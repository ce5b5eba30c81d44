// Stand-in of the game server's API: a command of a plugin, from its plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final List<String> aliases;
	private final JavaPlugin plugin;

	public Command(String name, List<String> aliases, JavaPlugin plugin) {
		this.name = name;
		this.aliases = aliases;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}
}
