package ixlavik.proxy.server.tcp.common.bean;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;

/**
 * One registered connection: its context, remote address, id and session values.
 */
public class TcpChannelBean {
	private ChannelHandlerContext ctx;
	private String remoteAddress;
	private String channelId;
	private Map<String, Object> channelMap;

	public ChannelHandlerContext getCtx() {
		return ctx;
	}

	public void setCtx(ChannelHandlerContext ctx) {
		this.ctx = ctx;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Map<String, Object> getChannelMap() {
		return channelMap;
	}

	public void setChannelMap(Map<String, Object> channelMap) {
		this.channelMap = channelMap;
	}
}
