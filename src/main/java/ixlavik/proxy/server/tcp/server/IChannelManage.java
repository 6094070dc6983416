/*
 * Contract for tracking connections: derive an id from a Netty context, create the per-connection
 * TcpChannelBean and look it up by id or by context, delete it, and close its connection.
 */
package ixlavik.proxy.server.tcp.server;

import ixlavik.proxy.server.tcp.common.bean.TcpChannelBean;

import io.netty.channel.ChannelHandlerContext;

public interface IChannelManage {
	/**
	* 获取ChannelId
	*/
	public String getChannelId(ChannelHandlerContext ctx);

	/**
	* 创建ChannelBean
	*/
	public void createChannel(String channelId,ChannelHandlerContext ctx);
	/**
	* 根据ctx获取TcpChannelBean
	*/
	public TcpChannelBean getChannelBean(ChannelHandlerContext ctx);
	/**
	* 根据ChannelId获取TcpChannelBean
	*/
	public TcpChannelBean getChannelByChannelId(String channelId);
	/**
	* 删除 ChannelId
	*/
	public void deleteChannel(String channelId);
	/**
	* 关闭请求链接
	*/
	public void closeChannelConnect(String channelId);
}
