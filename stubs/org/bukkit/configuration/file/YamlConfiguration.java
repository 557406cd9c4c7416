// Stand-in for the Bukkit API: a configuration read from a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	YamlConfiguration(Map<String, Object> root) { super(root); }

	/** An empty configuration when the file is missing or empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				Object data = new Yaml().load(in);
				if (data instanceof Map) root = keysAsStrings(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(root);
	}

	// YAML keys such as 1 are read as numbers; paths are strings.
	private static Map<String, Object> keysAsStrings(Object map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? keysAsStrings(value) : value);
		}
		return result;
	}
}
