/* Stand-in for the Bukkit server API: a configuration read and written as YAML through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException, InvalidConfigurationException {
		Object values;
		try {
			values = new Yaml().load(Files.readString(file.toPath()));
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(file + " is not valid YAML", e);
		}
		if (values != null && !(values instanceof Map)) {
			throw new InvalidConfigurationException(file + " does not hold a mapping", null);
		}
		map.clear();
		if (values != null) {
			map.putAll((Map<String, Object>) values);
		}
	}

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.load(file);
			} catch (IOException | InvalidConfigurationException e) {
				// Printed to standard error here; Bukkit logs the failure through its logger.
				e.printStackTrace();
			}
		}
		return config;
	}
}
