/*
 * Builds the pipeline for each accepted socket from configuration: an optional logging handler, an
 * optional length-field frame decoder, the byte conversion handlers, optional hex conversion
 * handlers, then the channel handle and business service whose classes are named in the
 * properties. Inbound data passes these handlers in the order they were added, while outbound
 * writes pass them in reverse, so the hex encoder runs before the byte encoder.
 */
package ixlavik.proxy.server.tcp.server;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.bin.Constant;
import ixlavik.proxy.server.tcp.service.BaseTCPService;
import ixlavik.proxy.server.tcp.service.ByteConvertInboundHandle;
import ixlavik.proxy.server.tcp.service.ByteConvertOutboundHandle;
import ixlavik.proxy.server.tcp.service.DefaultChannelHandle;
import ixlavik.proxy.server.tcp.service.HexConvertInbound;
import ixlavik.proxy.server.tcp.service.HexConvertOutbound;
import ixlavik.util.ReflectionUtil;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class TCPChannelInitializer extends ChannelInitializer<SocketChannel> {
	public static AtomicInteger ai = new AtomicInteger();
	// 按长度字段解码报文的配置
	private final int maxFrameLength= Constant.getConstant().getMapPropertiesByInt("server.tcp.frameDecode.maxFrameLength");
	private final int lengthFieldOffset= Constant.getConstant().getMapPropertiesByInt("server.tcp.frameDecode.lengthFieldOffset");
	private final int lengthFieldLength= Constant.getConstant().getMapPropertiesByInt("server.tcp.frameDecode.lengthFieldLength");
	private final int lengthAdjustment= Constant.getConstant().getMapPropertiesByInt("server.tcp.frameDecode.lengthAdjustment");
	private final int initialBytesToStrip= Constant.getConstant().getMapPropertiesByInt("server.tcp.frameDecode.initialBytesToStrip");
	private final boolean isFrameDecode= Constant.getConstant().getMapPropertiesByBoolean("server.tcp.frameDecode");

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline p = ch.pipeline();
		if (Constant.getConstant().isDebug()) { 
			p.addLast(new LoggingHandler(LogLevel.INFO));
		}
		
		if(isFrameDecode){
			SelfLogger.tempParam("使用计算长度的方式5");
			// With the final argument true, a frame whose declared length exceeds maxFrameLength
			// fails as soon as its length field is read.
			p.addLast(new LengthFieldBasedFrameDecoder(maxFrameLength, lengthFieldOffset,
					lengthFieldLength, lengthAdjustment,
					initialBytesToStrip, true));
		}
		
		//	添加 base 类。 对报文数据进行转换。 如果采用十六进制，则使用十六进制转换类
		
		p.addLast(new ByteConvertInboundHandle());
		p.addLast(new ByteConvertOutboundHandle());
		if(Constant.getConstant().isHexConvert()){
			p.addLast(new HexConvertInbound());
			p.addLast(new HexConvertOutbound());
		}
		
		// 数据处理类
		p.addLast(ReflectionUtil.newObject(Constant.getConstant().getPath_channelHandle(),DefaultChannelHandle.class));

		// The service class comes from server.tcp.serviceHandle, which has no default in Constant.
		BaseTCPService service=ReflectionUtil.newObject(Constant.getConstant().getPath_serviceHandle(),BaseTCPService.class);
		try {
			p.addLast(service);
		} catch (Exception e) {
			// If adding the service fails, the error is logged with the pipeline and the channel
			// is left without the service.
			SelfLogger.errorInfo("[error]", null, null, null, "[error]", "加载业务处理类出错", "ChannelPipeline:", p,
					"service: " + service, "Exception:", e);
		}
	}
}
