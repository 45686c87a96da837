/* Stand-in for the Bukkit server API: a configuration kept in a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	/** Creates missing parent folders. */
	public abstract void save(File file) throws IOException;

	/** Replaces every value with the file's. */
	public abstract void load(File file) throws IOException, InvalidConfigurationException;
}
