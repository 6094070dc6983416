package ixlavik.proxy.server.tcp.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * Reads src/test/resources/tcpserver.properties.
 */
public class ConstantTest {
	private final Constant constant = Constant.getConstant();

	@Test
	public void missingAndBlankValuesFallBack() {
		assertSame(constant, Constant.getConstant());
		assertEquals("", constant.getMapProperties("server.no.such.key"));
		assertEquals(0, constant.getMapPropertiesByInt("server.tcp.frameDecode.lengthFieldLength"));
		assertEquals(1024, constant.getMapPropertiesByInt("server.tcp.frameDecode.maxFrameLength"));
		assertEquals("ixlavik.proxy.server.tcp.server.DefaultChannelManage", constant.getPath_channelManage());
		assertEquals("ixlavik.proxy.server.tcp.service.DefaultChannelHandle", constant.getPath_channelHandle());
	}

	@Test
	public void onlyATrimmedTrueInAnyCaseIsTrue() {
		assertTrue(constant.getMapPropertiesByBoolean("server.tcp.convertHex"));
		assertTrue(constant.isHexConvert());
		assertFalse(constant.getMapPropertiesByBoolean("server.tcp.frameDecode"));
		assertFalse(constant.getMapPropertiesByBoolean("server.no.such.key"));
	}

	@Test
	public void toStringIsTheMapAsPrettyJson() {
		String json = constant.toString();
		assertTrue(json, json.contains("\n\t\"server.tcp.port\":\"0\""));
		assertEquals(Constant.getConstantMap(), JSON.parseObject(json));
	}
}
