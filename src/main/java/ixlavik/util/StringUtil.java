package ixlavik.util;

public class StringUtil {

	/**
	 * Parses a decimal int, ignoring surrounding spaces.
	 */
	public static int toInt(String str) {
		return Integer.parseInt(str.trim());
	}
}
