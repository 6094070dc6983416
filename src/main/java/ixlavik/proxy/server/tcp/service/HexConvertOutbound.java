/*
 * Replaces each outbound byte array with the bytes of its hex text before passing it on, so the
 * next handler still receives a byte[].
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

public class HexConvertOutbound extends ChannelOutboundHandlerAdapter {

    @Override
    public void write(ChannelHandlerContext ctx, Object msg,
                      ChannelPromise promise) throws Exception {

        byte[] data = (byte[])msg;

        // Spaces and line-feed characters are removed from getHex's output, so the peer gets one
        // continuous hex string.
        String hexstr = TByteUtil.getHex(data).replace(" ","").replace(new String(new byte[]{0x0a}),"");
        data = hexstr.getBytes();

        SelfLogger.tempParam("已将当前消息转换为Hex Ascii方式",TByteUtil.getHex(data));
        super.write(ctx, data, promise);
    }

}
