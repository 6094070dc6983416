/*
 * Static helpers for writing to or closing a connection from outside a handler, given either its
 * channel id or its context. The id form looks up the TcpChannelBean through a lazily created,
 * statically held channel manager and then delegates to the context form. Both forms log and
 * return without writing when the connection cannot be found.
 */
package ixlavik.proxy.server.tcp.service;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.common.bean.TcpChannelBean;
import ixlavik.proxy.server.tcp.common.util.TByteUtil;
import ixlavik.proxy.server.tcp.server.IChannelManage;
import ixlavik.util.ReflectionUtil;

import io.netty.channel.ChannelHandlerContext;

public class ChannelOperation {

    private static IChannelManage channelManage = null;


    public static void write(String channelId, byte[] bmsg) {

        TcpChannelBean  tsb = getChannelManage().getChannelByChannelId(channelId);
        // A missing bean and a bean without a context are handled alike: logged and dropped.
        if (tsb == null || tsb.getCtx() == null) {
            SelfLogger.tempParam("当前提供channelId没有找到连接!",channelId);
            return;
        }

        write(tsb.getCtx(), bmsg);

    }


    /**
     * 写入ctx中
     */
    public static void write(ChannelHandlerContext ctx, byte[] bmsg) {

        if (ctx == null) {
            SelfLogger.tempParam("当前提供ChannelHandlerContext没有找到!");
            return;
        }

        ctx.writeAndFlush(bmsg);

        System.out.println("[BaseTcp] write: "+ TByteUtil.getHex(bmsg));

    }

      /**
       * 获取Channel管理实体bean
       */
    public  static IChannelManage getChannelManage() {
        // Created by reflection from the configured class path; on ClassNotFoundException the
        // field stays null, null is returned and the next call retries.
        if (channelManage == null) {
            System.out.println("create ChannelManage. at"+Constant.getConstant().getPath_channelManage());
            try {
                channelManage = ReflectionUtil.<IChannelManage>newObject(Constant.getConstant().getPath_channelManage(),IChannelManage.class);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channelManage;
    }

    /**
     * 关闭channel连接
     */
    public static void closeChannelConnect(String channelId){
        getChannelManage().closeChannelConnect(channelId);

    }

}
