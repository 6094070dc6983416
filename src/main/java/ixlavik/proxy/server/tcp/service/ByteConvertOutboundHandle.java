/*
 * Wraps each outbound byte[] in a newly allocated ByteBuf of exactly its length before passing it
 * on. The byte arrays written by BaseTCPService and ChannelOperation therefore reach the next
 * handler as buffers.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.proxy.server.tcp.common.util.TByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

public class ByteConvertOutboundHandle extends ChannelOutboundHandlerAdapter {


    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        byte[] bmsg = (byte[]) msg;
        System.out.println("转换得到Byte:"+TByteUtil.getHex(bmsg));
        ByteBuf encoded = ctx.alloc().buffer(bmsg.length);
        encoded.writeBytes(bmsg);
        super.write(ctx, encoded, promise);
    }
}
