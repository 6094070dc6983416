/*
 * Static helpers for converting between byte arrays and uppercase hex text, and for slicing,
 * joining, comparing and masking bytes.
 */
package ixlavik.proxy.server.tcp.common.util;

public class TByteUtil {
	private static String cSymbolString = "0123456789ABCDEF";
	private static char[] cSymbols = cSymbolString.toCharArray();

	
	// 转换单个(HEX->Byte)
	private static int toByte(char c) {
		return cSymbolString.indexOf(c);
	}

	/**
	 * Removes spaces and reads two uppercase hex digits per byte, high nibble first, dropping an
	 * odd trailing digit; "0A 1F" gives {0x0A, 0x1F}.
	 */
	public static byte[] parseHstring(String hex) {
		hex = hex.replace(" ", "");
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		char[] chars = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(chars[pos]) << 4 | toByte(chars[pos + 1])); // 2个16进制字符的值
		}
		return result;
	}

	static boolean isWhitespace(char c) {
		return Character.isSpaceChar(c) || Character.isWhitespace(c);
	}

	public static void printHex(byte[] bytes) {
		System.out.println(getHex(bytes, bytes.length));
	}

	public static void printHex(byte[] bytes, int count) {
		System.out.println(getHex(bytes, count));
	}

	public static String getHex(byte[] bytes) {
		return getHex(bytes, 32);
	}

	/**
	 * Writes two uppercase digits per byte, a space after each fourth byte and a newline after
	 * every count bytes; count 32 gives eight groups of four per line.
	 */
	public static String getHex(byte[] bytes, int count) {
		if (bytes == null)
			return "{null}";
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		int i = count;
		for (int j = 0; j < bytes.length; j++) {
			sb.append(cSymbols[bytes[j] >> 4 & 0xf]);
			sb.append(cSymbols[bytes[j] & 0xf]);
			if (--i == 0) {
				sb.append('\n');
				i = count;
			} else if ((i & 3) == 0) {
				sb.append(' ');
			}
		}
		return sb.toString();
	}

	public static byte[] mergebytes(byte[] val, byte[] end) {
		byte[] apd = new byte[end.length + val.length];
		System.arraycopy(val, 0, apd, 0, val.length);
		System.arraycopy(end, 0, apd, val.length, end.length);
		return apd;
	}

	public static byte[][] splitBytes(byte[] data, byte[] separator) {
		// index stores segment boundaries in pairs: slot 0 is the start 0, each match adds the
		// current segment's end and the next segment's start, and the last slot is data.length.
		// Data {1,0,2} with separator {0} gives {0,1,2,3}, so the segments are {1} and {2}.
		int[] index = new int[data.length / separator.length * 2 + 2];
		int index_p = 1;
		for (int i = 0; i < data.length - separator.length + 1; i++) {

			if (TByteUtil.isEquals(data, separator, i)) {
				index[index_p++] = i;
				index[index_p++] = (i + separator.length);
				i += separator.length - 1;
			}
		}
		index[index_p] = data.length;
		byte[][] result = new byte[(index_p + 1) / 2][];
		byte[] c = null;
		for (int i = 0; i < index_p; i++) {
			c = new byte[index[++i] - index[i - 1]];
			System.arraycopy(data, index[i - 1], c, 0, c.length);
			result[(i - 1) / 2] = c;
		}
		return result;
	}

	public static byte[] splitByte(byte[] temp, int start, int length) {
		// start is 1-based; empty input or a negative start or length returns the input array
		// itself.
		if (temp.length == 0 || start < 0 || length < 0)
			return temp;
		byte[] tempByte = new byte[length];
		for (int i = 0; i < tempByte.length; i++) {
			tempByte[i] = temp[start - 1];
			start++;
		}
		return tempByte;
	}
	
	public static byte[] splitByteByIndex(byte[] temp, int dindex, int m) {
		// Converts a 0-based index to splitByte's 1-based start, so (b, 2, 3) copies b[2] through
		// b[4].
		return splitByte(temp, dindex+1, m);	}
	/**
	 * 判定pattern从source的offset 位置开始是否相同
	 */
	public static boolean isEquals(byte[] source, byte[] pattern, int offset) {
		if (source.length < (pattern.length + offset)) {
			return false;
		}
		int i = 0;
		while (i < pattern.length) {

			if (!(source[i + offset] == pattern[i])) {
				return false;
			}
			i++;
		}
		return true;
	}

	public static class BitIndex {

		public static int B_00000000 = 0;
		public static int B_00000001 = 1;
		public static int B_00000010 = 2;
		public static int B_00000011 = 3;
		public static int B_00000111 = 7;
		public static int B_00001111 = 15;
	}

	public static int getBitValue(byte b, int mask) {
		int re;
		// Adds 256 to negative bytes to get the unsigned value 0..255 before masking; (byte)0xF3
		// with mask 15 gives 243 & 15 = 3.
		if (b < 0) {
			re = b + 256;
		} else {
			re = b;
		}
		re = re & mask;
		return re;
	}
}
