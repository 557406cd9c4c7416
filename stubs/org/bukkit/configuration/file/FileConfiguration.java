// Stand-in for the Bukkit API: values under dotted paths in nested maps, written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements ConfigurationSection {
	private final Map<String, Object> root;
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	FileConfiguration(Map<String, Object> root) { this.root = root; }

	/**
	 * deep is ignored and only top-level keys come back; Bukkit also lists nested paths when deep
	 * is true.
	 */
	public Set<String> getKeys(boolean deep) { return root.keySet(); }

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = path.isEmpty() ? root : get(path);
		return value instanceof Map ? new FileConfiguration(section(value)) : null;
	}

	/**
	 * A missing path never falls back to the added defaults, unlike Bukkit.
	 */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
			map = section(map.get(keys[i]));
		}
		if (value == null) map.remove(keys[keys.length - 1]);
		else map.put(keys[keys.length - 1], value instanceof Map ? new LinkedHashMap<String, Object>(section(value)) : value);
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	public FileConfiguration options() { return this; }

	/** Copies each default whose path holds no value yet. */
	public FileConfiguration copyDefaults(boolean copy) {
		// Copies at this call, so a later addDefault is never copied; Bukkit copies defaults when
		// saving.
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			if (copy && get(entry.getKey()) == null) set(entry.getKey(), entry.getValue());
		}
		return this;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(root, writer);
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> section(Object map) { return (Map<String, Object>) map; }
}
