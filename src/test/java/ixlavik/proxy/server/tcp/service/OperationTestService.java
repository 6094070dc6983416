package ixlavik.proxy.server.tcp.service;

import ixlavik.proxy.server.tcp.server.DefaultChannelManage;

import io.netty.channel.ChannelHandlerContext;

/**
 * A service for tests that drives the public calls: "push" writes by id, by ctx and through the
 * service; "close" and "closectx" close the connection; "find ID" tells whether ID is registered;
 * anything else gets the channel id.
 */
public class OperationTestService extends BaseTCPService {

	@Override
	public byte[] read(byte[] bmsg) {
		String command = new String(bmsg).trim();
		String channelId = getTcpChannel().getChannelId();
		if (command.equals("push")) {
			ChannelOperation.write("no-such-channel", "lost".getBytes());
			ChannelOperation.write((ChannelHandlerContext) null, "lost".getBytes());
			ChannelOperation.write(channelId, "[byId]".getBytes());
			ChannelOperation.write(getTcpChannel().getCtx(), "[byCtx]".getBytes());
			writeMessageByChannelId("[byService]".getBytes());
			return null;
		}
		if (command.equals("close")) {
			ChannelOperation.closeChannelConnect("no-such-channel");
			ChannelOperation.closeChannelConnect(null);
			ChannelOperation.closeChannelConnect(channelId);
			return null;
		}
		if (command.equals("closectx")) {
			DefaultChannelManage manage = new DefaultChannelManage();
			manage.closeChannelConnect((ChannelHandlerContext) null);
			manage.closeChannelConnect(getTcpChannel().getCtx());
			return null;
		}
		if (command.startsWith("find ")) {
			return String.valueOf(ChannelOperation.getChannelManage().getChannelByChannelId(command.substring(5)) != null).getBytes();
		}
		return channelId.getBytes();
	}
}
