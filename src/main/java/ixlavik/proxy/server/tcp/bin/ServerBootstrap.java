/*
 * Entry point that starts the Netty server on a new thread and returns at once.
 */
package ixlavik.proxy.server.tcp.bin;

import ixlavik.proxy.server.tcp.server.NettyServer;

public class ServerBootstrap {
	Constant constant = new Constant();
	public static void begin(){
		new Thread(new NettyServer()).start();
	}
	public static void main(String[] args) {
		begin();
	}
	
}
