package ixlavik.proxy.server.tcp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

public class ByteConvertInboundHandleTest {

	@Test
	public void passesTheBytesOnAndReleasesTheBuffer() {
		EmbeddedChannel channel = new EmbeddedChannel(new ByteConvertInboundHandle());
		ByteBuf buf = Unpooled.copiedBuffer("hi".getBytes());
		channel.writeInbound(buf);
		assertArrayEquals("hi".getBytes(), (byte[]) channel.readInbound());
		assertEquals(0, buf.refCnt());
	}
}
