/* Stand-in for the Bukkit server API: values under dotted paths, nested sections kept as maps. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class over a map here; in Bukkit ConfigurationSection is an interface.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * No defaults here: a missing path gives null, where Bukkit falls back to set defaults.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> parent = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = parent.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				parent.put(keys[i], child);
			}
			parent = (Map<String, Object>) child;
		}
		if (value == null) {
			parent.remove(keys[keys.length - 1]);
		} else {
			parent.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		set(path, section);
		return new ConfigurationSection(section);
	}
}
