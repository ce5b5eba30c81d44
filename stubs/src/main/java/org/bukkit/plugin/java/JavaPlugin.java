// Stand-in of the game server's API: a plugin, loaded from its jar as the server does. Its data
// folder is plugins/<name> under the server's folder, and its log lines are shown as
// "[<name>] text".
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	/** The server, name and class loader of the plugin being constructed. */
	private static Object[] loading;
	private final Server server;
	private final String name;
	private final URLClassLoader loader;
	private final Logger logger = Logger.getAnonymousLogger();
	private FileConfiguration config;
	private boolean enabled;

	protected JavaPlugin() {
		server = (Server) loading[0];
		name = (String) loading[1];
		loader = (URLClassLoader) loading[2];
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.show("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/**
	 * Loads the plugin in a jar, or a folder of classes, as the server does: reads its plugin.yml,
	 * loads its main class, routes its commands and aliases to it, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(Server server, File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		loading = new Object[] { server, String.valueOf(description.get("name")), loader };
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
			server.addCommand(new Command(command.getKey(), aliases == null ? List.of()
					: aliases instanceof List ? (List<String>) aliases : List.of(String.valueOf(aliases)), plugin));
		}
		server.getPluginManager().getPlugins().add(plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	/** The plugin of the server now running whose classes hold this one. */
	public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
		for (JavaPlugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
			if (plugin.getClass().getClassLoader() == clazz.getClassLoader()) {
				return plugin;
			}
		}
		throw new IllegalArgumentException(clazz + " is not provided by a plugin");
	}

	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File(server.getWorldContainer(), "plugins" + File.separator + name);
	}

	/** config.yml of the data folder, with the jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml again; one that can't be read is logged and counts as empty. */
	public void reloadConfig() {
		File file = new File(getDataFolder(), "config.yml");
		try {
			config = FileConfiguration.load(file);
		} catch (IOException | RuntimeException e) {
			logger.severe("Cannot load " + file + ": " + e);
			config = new FileConfiguration(Map.of());
		}
		URL defaults = loader.findResource("config.yml");
		if (defaults != null) {
			try (InputStream in = defaults.openStream()) {
				config.setDefaults(FileConfiguration.load(in));
			} catch (IOException e) {
				logger.severe("Cannot load the default config.yml: " + e);
			}
		}
	}

	/** Writes the jar's config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Writes a file of the jar into the data folder; one that is there stays unless replace. */
	public void saveResource(String resourcePath, boolean replace) {
		File target = new File(getDataFolder(), resourcePath);
		URL resource = loader.findResource(resourcePath);
		if (resource == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		if (target.exists() && !replace) {
			return;
		}
		target.getParentFile().mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.severe("Could not save " + target + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
