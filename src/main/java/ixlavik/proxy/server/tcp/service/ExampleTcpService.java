/*
 * Sample read implementation that replies to every message with the name of the executing thread
 * and the connection's channel id.
 */
package ixlavik.proxy.server.tcp.service;

import java.util.concurrent.atomic.AtomicInteger;

public class ExampleTcpService extends BaseTCPService{

    public static AtomicInteger ai = new AtomicInteger();

    @Override
    public byte[] read(byte[] msg) {

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();



            // Exceptions from this lookup are printed rather than thrown.
            try {
                getTcpChannel().getChannelId().getBytes();



            } catch (Exception e) {
                e.printStackTrace();
            }




        System.out.println("this thread:"+Thread.currentThread().getName()+"channelId:"+ getTcpChannel().getChannelId());

        return ("this thread:"+Thread.currentThread().getName()+"channelId:"+ getTcpChannel().getChannelId()).getBytes();

    }
}
