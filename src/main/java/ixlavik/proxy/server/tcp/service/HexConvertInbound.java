/*
 * Treats each inbound byte array as hex text and forwards the parsed binary instead. If parsing
 * fails, the original bytes are forwarded unchanged.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 将当前传入消息转换成binary二进制
 */
public class HexConvertInbound extends ChannelInboundHandlerAdapter {
    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {



            byte[] data = (byte[])msg;
            try {

                // The text is decoded with the platform default charset. data is reassigned only
                // if parsing returns, which lets the catch block pass the source bytes on.
                data = TByteUtil.parseHstring(new String(data));
                SelfLogger.tempParam("当前消息已经二进制(binary)化:"+TByteUtil.getHex(data));
            } catch (Exception e) {
                e.printStackTrace();
                SelfLogger.errorInfo("转换错误",null,null,e.getMessage(),"当前消息无法转换为binary,将源消息发送处理方法" +TByteUtil.getHex(data));
            }

        ctx.fireChannelRead(data);

    }


}
