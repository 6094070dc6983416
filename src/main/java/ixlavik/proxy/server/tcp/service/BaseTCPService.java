/*
 * Receives byte-array messages on a Netty channel and hands each one to the subclass's read method
 * on Constant.handleGroup, off the I/O thread. Any non-null reply is written back to the same
 * context. The channel manager is created lazily by reflection from the configured class path and
 * shared through a static field. getTcpChannel looks connections up through that manager, using
 * the context stored by the last channelRead.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.common.bean.TcpChannelBean;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;
import ixlavik.proxy.server.tcp.server.IChannelManage;
import ixlavik.util.ReflectionUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTCPService extends ChannelInboundHandlerAdapter {



    /**
     * Overwritten on every channelRead, so getTcpChannel and writeMessageByChannelId act on the
     * context of the most recent message.
     */
    private ChannelHandlerContext ctx = null;

    private static IChannelManage channelManage = null;

    /**
     * Called on a handleGroup thread with the raw message bytes; returning null sends no reply.
     */
    public abstract  byte[] read(byte[] bmsg);



    private static AtomicInteger ai = new AtomicInteger();

    public void channelRead(ChannelHandlerContext ctx, final Object msg)
            throws Exception {
        System.out.println("[BaseTcp] ["+ai.getAndIncrement()+"] Remote"+ctx.channel().remoteAddress());
        this.ctx = ctx;
        final byte[] bmsg =  (byte[])msg;

        System.out.println("[BaseTcp] read: "+ TByteUtil.getHex(bmsg));


        // Running read on handleGroup keeps slow subclass work off the channel's event loop; the
        // reply goes to the context captured for this message.
        Constant.handleGroup.execute(new Runnable() {
            @Override
            public void run() {
                byte[] reply = read(bmsg);

                if (reply != null) {
                    ctx.writeAndFlush(reply);
                }
            }

        });

    }


    public IChannelManage getChannelManage() {
        if (channelManage == null) {
            System.out.println("[Base Handle]create channelManage");
            try {

                // On ClassNotFoundException the field stays null, null is returned and the next
                // call tries again.
                channelManage = ReflectionUtil.<IChannelManage>newObject(Constant.getConstant().getPath_channelManage(),IChannelManage.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channelManage;
    }


    public TcpChannelBean getTcpChannel() {
        return getChannelManage().getChannelBean(ctx);
    }

    /**
     * 向当前链接写入消息
     *
     * @param bmsg 要写入的消息
     */

    public void writeMessageByChannelId(byte[] bmsg) {
        ctx.writeAndFlush(bmsg);
    }



    public void  exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        getChannelManage().deleteChannel(getChannelManage().getChannelId(ctx));
        ctx.close();


    }

}
