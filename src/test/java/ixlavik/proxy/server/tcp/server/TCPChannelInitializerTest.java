package ixlavik.proxy.server.tcp.server;

import static org.junit.Assert.assertTrue;

import ixlavik.proxy.server.tcp.ServerProcess;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;

import java.net.Socket;

import org.junit.Test;

/**
 * Each mode in a server of its own, as tcpserver.properties switches it on.
 */
public class TCPChannelInitializerTest {

	@Test
	public void hexModeParsesHexTextAndRepliesInHex() throws Exception {
		try (ServerProcess server = new ServerProcess("server.tcp.convertHex=true"); Socket client = server.connect()) {
			client.getOutputStream().write("48454C4C4F".getBytes());
			String hex = ServerProcess.read(client, "6368616E6E656C49643A([0-9A-F]{2}){32}$", 1);
			String reply = new String(TByteUtil.parseHstring(hex));
			assertTrue(reply, reply.matches("this thread:.+channelId:[0-9a-f]{32}"));
			String out = server.waitFor("[BaseTcp] read: ");
			assertTrue(out, out.contains("[BaseTcp] read: 48454C4C 4F"));
		}
	}

	@Test
	public void frameDecodeHandsEachFrameToTheServiceAlone() throws Exception {
		try (ServerProcess server = new ServerProcess("server.tcp.frameDecode=true",
				"server.tcp.frameDecode.maxFrameLength=1024", "server.tcp.frameDecode.lengthFieldLength=2",
				"server.tcp.frameDecode.initialBytesToStrip=2"); Socket client = server.connect()) {
			client.getOutputStream().write(new byte[] { 0, 5, 'h', 'e', 'l', 'l', 'o', 0, 3, 'a', 'b', 'c' });
			String replies = ServerProcess.read(client, "channelId:[0-9a-f]{32}", 2);
			assertTrue(replies, replies.matches("(this thread:.+?channelId:[0-9a-f]{32}){2}"));
			String out = server.waitFor("[BaseTcp] read: 616263");
			assertTrue(out, out.contains("[BaseTcp] read: 68656C6C 6F\n"));
		}
	}

	@Test
	public void debugModeLogsTheRawTraffic() throws Exception {
		try (ServerProcess server = new ServerProcess("server.isdebug=true"); Socket client = server.connect()) {
			client.getOutputStream().write("hi".getBytes());
			ServerProcess.read(client, "channelId:[0-9a-f]{32}", 1);
			String out = server.waitFor("WRITE: ");
			assertTrue(out, out.contains("] READ: 2B"));
			assertTrue(out, out.contains("[ByteConvertInboundHandle] Remote/127.0.0.1:" + client.getLocalPort()));
		}
	}
}
