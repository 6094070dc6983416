package ixlavik.proxy.server.tcp.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	/**
	 * Loads a properties file from the classpath.
	 */
	public static Properties loadProperties(String name) {
		Properties properties = new Properties();
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException(name + " not found on the classpath");
			}
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties;
	}
}
