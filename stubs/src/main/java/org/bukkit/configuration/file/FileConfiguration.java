// Stand-in of the game server's API: a YAML settings file, read with SnakeYAML. A path such as
// "saved-chests.box.x" goes down the nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<?, ?> root;
	private final Options options = new Options();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration(Map<?, ?> root) {
		this.root = root;
	}

	public static FileConfiguration load(InputStream in) {
		Object data = new Yaml().load(in);
		return new FileConfiguration(data instanceof Map ? (Map<?, ?>) data : Map.of());
	}

	/** The settings of the file; a missing file holds none. */
	public static FileConfiguration load(File file) throws IOException {
		if (!file.exists()) {
			return new FileConfiguration(Map.of());
		}
		try (InputStream in = new FileInputStream(file)) {
			return load(in);
		}
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Options options() {
		return options;
	}

	/** The value at the path; with copyDefaults, a missing one comes from the defaults. */
	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.", -1)) {
			Object next = null;
			if (node instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
					if (String.valueOf(entry.getKey()).equals(key)) {
						next = entry.getValue();
					}
				}
			}
			if (next == null) {
				return copyDefaults && defaults != null ? defaults.get(path) : null;
			}
			node = next;
		}
		return node;
	}

	/** The value at the path as text, or null where there is none. */
	public String getString(String path) {
		return getString(path, null);
	}

	/** The value at the path as text, or def where there is none. */
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : String.valueOf(value);
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
