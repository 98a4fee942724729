/*
 * Keeps one Config per file name in a singleton's map, each holding the parsed properties of a
 * file found from the classpath root. newConfig loads a file the first time its name is asked for
 * and returns the cached object after that. freshPropFile walks the cache and reloads only entries
 * backed by a disk file whose modification time differs from the one recorded at its last load.
 * Readers see either the old or the new Properties whole, because load builds a new object and
 * swaps it in with one volatile write.
 */
package com.cyvolio.game.activity.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * classpath根目录下的属性文件，文件修改后可由freshPropFile重新加载
 */
public class DynamicConfig {
	private static DynamicConfig instance = new DynamicConfig();

	private Map<String, Config> configs = new ConcurrentHashMap<String, Config>();

	public static DynamicConfig instance() {
		return instance;
	}

	public Config newConfig(String fileName) throws IOException {
		Config config = configs.get(fileName);
		if (config == null) {
			// The leading slash resolves the name from the classpath root, not from this class's
			// package.
			URL url = DynamicConfig.class.getResource("/" + fileName);
			if (url == null) {
				throw new IOException("config file not found:" + fileName);
			}
			config = new Config(url);
			configs.put(fileName, config);
		}
		return config;
	}

	/**
	 * 重新加载磁盘上已修改的文件
	 */
	public void freshPropFile() throws IOException {
		for (Config config : configs.values()) {
			// Entries with no File, such as ones inside a jar, are never reloaded; the test is
			// inequality, so a file whose time moves backwards also reloads.
			if (config.file != null && config.file.lastModified() != config.lastModified) {
				config.load();
			}
		}
	}

	public static class Config {
		private URL url;
		private File file;
		private long lastModified;
		private volatile Properties properties;

		Config(URL url) throws IOException {
			this.url = url;
			// Only a file: URL can become a File whose time can be watched.
			if ("file".equals(url.getProtocol())) {
				try {
					this.file = new File(url.toURI());
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
			load();
		}

		private void load() throws IOException {
			Properties properties = new Properties();
			if (file != null) {
				// The time is taken before reading, so a write that lands during the read leaves a
				// newer time and is picked up on the next pass.
				lastModified = file.lastModified();
			}
			InputStream in = file != null ? new FileInputStream(file) : url.openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			this.properties = properties;
		}

		public String getValue(String key) {
			String value = properties.getProperty(key);
			return value == null ? null : value.trim();
		}

		/**
		 * @return 逗号分隔的多个值，未配置时为null
		 */
		public String[] getValues(String key) {
			String value = getValue(key);
			// For "a, b ,c" the result is ["a", "b", "c"]; a value that is blank after trimming
			// gives null, just as a missing key does.
			if (value == null || value.isEmpty()) {
				return null;
			}
			String[] values = value.split(",");
			for (int i = 0; i < values.length; i++) {
				values[i] = values[i].trim();
			}
			return values;
		}
	}
}
