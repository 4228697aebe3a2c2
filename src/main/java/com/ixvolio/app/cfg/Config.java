/*
 * Loads config.properties from the classpath root once, on first use of getInstance, and answers
 * key lookups from it. If the file is missing, the properties stay empty and every lookup returns
 * null or the default given.
 */
package com.ixvolio.app.cfg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置：读取类路径下的 config.properties
 */
public class Config {

	private static Config instance;
	private final Properties props = new Properties();

	private Config() {
		InputStream in = Config.class.getResourceAsStream("/config.properties");
		if (in != null) {
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot both create an
	 * instance and read the file twice.
	 */
	public static synchronized Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}
}
