package ixlavik.proxy.server.tcp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixlavik.proxy.server.tcp.ServerProcess;

import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;

import org.junit.Test;

/**
 * Registry, push and close, driven by OperationTestService in a server of its own.
 */
public class ChannelOperationTest {
	private static final String SERVICE = "server.tcp.serviceHandle=" + OperationTestService.class.getName();

	private static String send(Socket client, String command, String expect) throws Exception {
		client.getOutputStream().write(command.getBytes());
		return ServerProcess.read(client, expect, 1);
	}

	@Test
	public void connectionIsRegisteredUnderItsIdUntilItGoes() throws Exception {
		try (ServerProcess server = new ServerProcess(SERVICE); Socket first = server.connect();
				Socket second = server.connect()) {
			String id = send(first, "id", "^[0-9a-f]{32}$");
			byte[] md5 = MessageDigest.getInstance("MD5")
					.digest((System.getProperty("user.name") + "/127.0.0.1:" + first.getLocalPort()).getBytes("UTF-8"));
			assertEquals(String.format("%032x", new BigInteger(1, md5)), id);
			assertEquals("true", send(second, "find " + id, "true|false"));
			first.setSoLinger(true, 0);
			first.close();
			String found = "true";
			for (int i = 0; i < 50 && found.equals("true"); i++) {
				Thread.sleep(100);
				found = send(second, "find " + id, "true|false");
			}
			assertEquals("false", found);
			assertFalse(server.waitFor("已经被关闭,清除Channel信息").contains("reached at the tail of the pipeline"));
		}
	}

	@Test
	public void pushByIdByCtxAndByServiceReachesTheClient() throws Exception {
		try (ServerProcess server = new ServerProcess(SERVICE); Socket client = server.connect()) {
			assertEquals("[byId][byCtx][byService]", send(client, "push", "\\[byService\\]"));
			String out = server.waitFor("当前提供ChannelHandlerContext没有找到!");
			assertTrue(out, out.contains("当前提供channelId没有找到连接! no-such-channel"));
		}
	}

	@Test
	public void closeByIdAndByCtxEndTheConnection() throws Exception {
		try (ServerProcess server = new ServerProcess(SERVICE); Socket byId = server.connect();
				Socket byCtx = server.connect()) {
			assertEquals("", send(byId, "close", "$^"));
			assertEquals(-1, byId.getInputStream().read());
			assertEquals("", send(byCtx, "closectx", "$^"));
			assertEquals(-1, byCtx.getInputStream().read());
		}
	}
}
