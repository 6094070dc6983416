/*
 * Registers each connection with the channel manager on its first inbound message and removes it
 * when the channel is unregistered. Every message is passed on unchanged. channelRead creates a
 * bean with an empty session map when none exists for the context. It then calls the channelHandle
 * hook and fires the message to the next handler. Each handler instance creates its own manager
 * lazily by reflection.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.server.IChannelManage;
import ixlavik.util.ReflectionUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.HashMap;
import java.util.Map;

public class DefaultChannelHandle extends ChannelInboundHandlerAdapter {

    private IChannelManage channelManage = null;

    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {
       if (isNewConnection(ctx)) {
           newConnection(ctx);
       }

        channelHandle(ctx,msg);


        ctx.fireChannelRead(msg);

    }

    /**
     * Empty hook for subclasses, run after registration and before the message is forwarded; it
     * cannot stop the forwarding.
     */
    public void channelHandle(ChannelHandlerContext ctx, Object msg){

    }


    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {

        String channelId = getChannelManage().getChannelId(ctx);

        SelfLogger.tempParam("session:"+ctx.channel().remoteAddress()+" Id:" + channelId+"已经被关闭,清除Channel信息");

        if (channelId != null)
            getChannelManage().deleteChannel(channelId);

        getChannelManage().closeChannelConnect(channelId);

        super.channelUnregistered(ctx);



    }

    /**
     * 判断当前是否是一个新建立的连接
     */
    private boolean isNewConnection(ChannelHandlerContext ctx) {

        if (getChannelManage().getChannelBean(ctx) == null) {
            SelfLogger.tempParam("当前请求并没有配置Channel");
            return true;
        }else{
            return false;
        }

    }

    public IChannelManage getChannelManage() {
        if (channelManage == null) {
            try {
                channelManage = ReflectionUtil.<IChannelManage>newObject(Constant.getConstant().getPath_channelManage(),IChannelManage.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channelManage;
    }

    /**
     * 处理一个新的创建连接时的操作
     */
    public void newConnection(ChannelHandlerContext ctx) {
        // Starts the new connection with an empty, mutable session map.
        newConnection(ctx, new HashMap<String, Object>());
    }

    /**
     * 处理一个新的创建连接时的操作
     */
    public void newConnection(ChannelHandlerContext ctx, Map<String, Object> sessionObject) {


        String channelId = getChannelManage().getChannelId(ctx);
        SelfLogger.tempParam("创建Channel:" + ctx.channel().remoteAddress()+" Id:" + channelId);
        // The bean must be created before the lookup below, which would otherwise find nothing.
        // The session map passed in becomes that bean's channel map.
        getChannelManage().createChannel(channelId,ctx);

        getChannelManage().getChannelByChannelId(channelId).setChannelMap(sessionObject);

    }



}
