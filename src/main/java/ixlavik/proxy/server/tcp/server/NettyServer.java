/*
 * Runnable that binds the TCP server on the configured port and blocks its thread until the server
 * channel closes, then shuts down both event loop groups. run catches any exception from dowork
 * and logs it together with the configuration.
 */
package ixlavik.proxy.server.tcp.server;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.bin.Constant;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

public class NettyServer implements Runnable {
	Constant constant=Constant.getConstant();
	
	@Override
	public void run() {
		try {
			dowork();
		} catch (Exception e) {
			SelfLogger.tempParam("发生错误!",e);
			SelfLogger.errorException(e, "Error", "server  is error!",constant);
		}
		
	}
	public void dowork() throws InterruptedException{
		// A port of 0 only logs a warning, and binding then proceeds on port 0.
		if(constant.getPort()==0){
			SelfLogger.warn("Error", "未声明绑定的端口!");
		}
		SelfLogger.tempParam(
				"开始尝试使用以下配置创建TCP Server",
				"\r\n"+constant);
		System.out.println("开始尝试使用以下配置创建TCP Server"+"\r\n"+constant);
		// The first group accepts connections, and the second runs I/O for the accepted channels.
		EventLoopGroup bossGroup = new NioEventLoopGroup();
		EventLoopGroup workerGroup = new NioEventLoopGroup();
		try {
			ServerBootstrap b = new ServerBootstrap();
			b.group(bossGroup, workerGroup)
					.channel(NioServerSocketChannel.class)
					.childHandler(new TCPChannelInitializer())
					.option(ChannelOption.SO_BACKLOG, 512)
					.option(ChannelOption.SO_RCVBUF, 256)
					.childOption(ChannelOption.SO_KEEPALIVE, true);
			// sync waits for the bind to finish and rethrows its failure.
			Channel ch = b.bind(constant.getPort()).sync().channel();
			SelfLogger.tempParam("服务绑定已在:" + ch.localAddress());
			ch.closeFuture().sync();
		} finally {
			bossGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
		}
		
		
	}
	
}
