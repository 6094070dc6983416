/*
 * Keeps one TcpChannelBean per connection in a static map shared by every instance, keyed by an
 * MD5 of the user.name system property joined with the peer's remote address. Beans are created
 * with createChannel and looked up by id or by context. Closing a connection closes its Netty
 * context if it is still active but leaves the bean in the map; only deleteChannel removes it.
 */
package ixlavik.proxy.server.tcp.server;

import com.alibaba.fastjson.JSONObject;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.common.bean.TcpChannelBean;
import ixlavik.util.MD5Util;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultChannelManage  implements IChannelManage {
	private static Map<String, TcpChannelBean> channelMap = new LinkedHashMap<String, TcpChannelBean>();

	@Override
	public String getChannelId(ChannelHandlerContext ctx) {
		return MD5Util.MD5(System.getProperty("user.name") + ctx.channel().remoteAddress());
	}

	@Override
	public TcpChannelBean getChannelBean(ChannelHandlerContext ctx) {
		return channelMap.get(getChannelId(ctx));
	}

	@Override
	public TcpChannelBean getChannelByChannelId(String channelId) {
		return channelMap.get(channelId);
	}

	@Override
	public void createChannel(String channelId, ChannelHandlerContext ctx) {
		TcpChannelBean tsb = new TcpChannelBean();
		tsb.setCtx(ctx);
		tsb.setRemoteAddress(ctx.channel().remoteAddress().toString());
		tsb.setChannelId(channelId);
		tsb.setChannelMap(new HashMap<>());
		// An existing bean with the same id is replaced.
		channelMap.put(channelId, tsb);
	}

	@Override
	public void deleteChannel(String channelId) {
		channelMap.remove(channelId);
	}

	@Override
	public void closeChannelConnect(String channelId) {
		TcpChannelBean tsb = null;
		if (channelId != null) {
			try {
				tsb = this.getChannelByChannelId(channelId);
			} catch (NullPointerException e) {
				SelfLogger.errorInfo("[error]", null, null, null, "[error]",
						"ChannelId无意义", "Exception:", e);
			}
		}
		// An unknown id or a bean without a context only logs, and only in debug mode; an inactive
		// channel is left alone.
		if (tsb != null && tsb.getCtx() != null) {
			if (tsb.getCtx().channel().isActive()) {
				if (Constant.getConstant().isDebug()) {
					SelfLogger.tempParam("需要关闭的请求已经被关闭!", "ChannelId:" + channelId, "tsb: "  + JSONObject.toJSONString(tsb));
				}
				tsb.getCtx().close();
			}
		} else {
			if (Constant.getConstant().isDebug()) {
				SelfLogger.tempParam("需要关闭的请求不存在!", "ChannelId:" + channelId,  "tsb: "  + JSONObject.toJSONString(tsb));
			}
		}

	}

	/**
	 * Unlike the id-based overload, this one logs whatever the debug setting is, and it is not
	 * part of IChannelManage.
	 */
	public void closeChannelConnect(ChannelHandlerContext ctx) {
		if (ctx == null) {
			SelfLogger.tempParam("需要关闭的请求为null,或者已经被关闭! ctx:", JSONObject.toJSONString(ctx));
			return;
		}
		TcpChannelBean tsb = getChannelBean(ctx);
		if (tsb == null || tsb.getCtx() == null) {
			SelfLogger.tempParam("需要关闭的请求不存在!", "ChannelId:" + (tsb == null ? "tsb is null" : tsb.getChannelId()), 
					 "tsb: "  + JSONObject.toJSONString(tsb));
			return;
		}
		if (tsb.getCtx().channel().isActive()) {
			SelfLogger.tempParam("需要关闭的请求已经被关闭!", "ChannelId:" + tsb.getChannelId(), 
					 "tsb: "  + JSONObject.toJSONString(tsb));
			tsb.getCtx().close();
		}

	}
}
