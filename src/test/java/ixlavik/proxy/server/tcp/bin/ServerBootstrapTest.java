package ixlavik.proxy.server.tcp.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixlavik.proxy.server.tcp.ServerProcess;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ServerBootstrapTest {
	private static final String REPLY = "this thread:.+?channelId:([0-9a-f]{32})";

	@Test
	public void startPrintsSettingsAndBindsAnOsChosenPort() throws Exception {
		try (ServerProcess server = new ServerProcess()) {
			String out = server.waitFor("服务绑定已在:");
			assertTrue(out, out.contains("未声明绑定的端口!"));
			assertTrue(out, out.contains("\"server.tcp.port\":\"0\""));
			assertTrue(server.port() > 0);
		}
	}

	@Test
	public void portInUseIsLoggedAndTheServerEnds() throws Exception {
		try (ServerSocket taken = new ServerSocket(0);
				ServerProcess server = new ServerProcess("server.tcp.port=" + taken.getLocalPort())) {
			assertTrue(server.process().waitFor(20, TimeUnit.SECONDS));
			String out = server.waitFor("发生错误!");
			assertTrue(out, out.contains("server  is error!"));
		}
	}

	@Test
	public void exampleServiceRepliesWithWorkerAndChannelId() throws Exception {
		try (ServerProcess server = new ServerProcess(); Socket client = server.connect()) {
			OutputStream out = client.getOutputStream();
			out.write("hello".getBytes());
			String first = ServerProcess.read(client, REPLY, 1);
			out.write("again".getBytes());
			String second = ServerProcess.read(client, REPLY, 1);
			Matcher m1 = Pattern.compile(REPLY).matcher(first);
			Matcher m2 = Pattern.compile(REPLY).matcher(second);
			assertTrue(first, m1.matches());
			assertTrue(second, m2.matches());
			assertEquals(m1.group(1), m2.group(1));
		}
	}
}
