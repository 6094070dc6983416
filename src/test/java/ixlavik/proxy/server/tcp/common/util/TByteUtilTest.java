package ixlavik.proxy.server.tcp.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TByteUtilTest {

	@Test
	public void parseHstringDropsSpacesAndAnOddLastDigit() {
		assertArrayEquals(new byte[] { 0x0A, 0x1F, (byte) 0xF0 }, TByteUtil.parseHstring("0A 1F F0"));
		assertArrayEquals(new byte[] { 0x0A }, TByteUtil.parseHstring("0A1"));
	}

	@Test
	public void getHexGroupsByFourAndBreaksLinesEveryCountBytes() {
		assertEquals("12345678 9A", TByteUtil.getHex(new byte[] { 0x12, 0x34, 0x56, 0x78, (byte) 0x9A }, 8));
		assertEquals("0102\n03", TByteUtil.getHex(new byte[] { 1, 2, 3 }, 2));
		assertEquals("{null}", TByteUtil.getHex(null));
	}

	@Test
	public void mergebytesAppendsTheSecondArray() {
		assertArrayEquals(new byte[] { 1, 2, 3 }, TByteUtil.mergebytes(new byte[] { 1 }, new byte[] { 2, 3 }));
	}

	@Test
	public void splitBytesGivesAnEmptyPieceBetweenAdjacentSeparators() {
		assertPieces(TByteUtil.splitBytes("a,,b".getBytes(), ",".getBytes()), "a", "", "b");
		assertPieces(TByteUtil.splitBytes(",,".getBytes(), ",".getBytes()), "", "", "");
		assertPieces(TByteUtil.splitBytes("ab".getBytes(), ",".getBytes()), "ab");
		assertPieces(TByteUtil.splitBytes("aaa".getBytes(), "aa".getBytes()), "", "a");
	}

	private static void assertPieces(byte[][] pieces, String... expected) {
		assertEquals(expected.length, pieces.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], new String(pieces[i]));
		}
	}

	@Test
	public void splitByteStartsAtOneAndReturnsTheInputWhenEmptyOrNegative() {
		byte[] data = { 10, 20, 30 };
		assertArrayEquals(new byte[] { 20, 30 }, TByteUtil.splitByte(data, 2, 2));
		assertArrayEquals(new byte[] { 20, 30 }, TByteUtil.splitByteByIndex(data, 1, 2));
		assertSame(data, TByteUtil.splitByte(data, -1, 2));
		assertSame(data, TByteUtil.splitByte(data, 1, -1));
		byte[] empty = {};
		assertSame(empty, TByteUtil.splitByte(empty, 1, 1));
	}

	@Test
	public void isEqualsNeverMatchesPastTheEnd() {
		byte[] source = { 1, 2, 3 };
		assertTrue(TByteUtil.isEquals(source, new byte[] { 2, 3 }, 1));
		assertFalse(TByteUtil.isEquals(source, new byte[] { 3, 4 }, 2));
		assertFalse(TByteUtil.isEquals(source, new byte[] { 1, 3 }, 0));
		assertTrue(TByteUtil.isEquals(source, new byte[0], 3));
	}

	@Test
	public void getBitValueReadsTheByteAsUnsigned() {
		assertEquals(3, TByteUtil.getBitValue((byte) 0xF3, TByteUtil.BitIndex.B_00001111));
		assertEquals(243, TByteUtil.getBitValue((byte) 0xF3, 0xFF));
	}
}
