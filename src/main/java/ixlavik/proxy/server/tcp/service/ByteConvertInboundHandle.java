/*
 * Turns each inbound Netty ByteBuf into a byte array and passes the array down the pipeline.
 * BaseTCPService casts its message to byte[], so it depends on receiving arrays like this one.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ByteConvertInboundHandle extends ChannelInboundHandlerAdapter {

    public ByteConvertInboundHandle() {

    }

    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {

        if (Constant.getConstant().isDebug()) {
            System.out.println("[ByteConvertInboundHandle] Remote"
                    + ctx.channel().remoteAddress());

        }
        ByteBuf bf = (ByteBuf)msg;
        byte[] data = new byte[bf.readableBytes()];
        bf.readBytes(data);
        // The buffer is released here because only the copied array travels on to later handlers.
        bf.release();
        System.out.println("[ByteConvertHandle] read: " + TByteUtil.getHex(data));
        ctx.fireChannelRead(data);
    }
}
