package ixlavik.proxy.server.tcp;

import static org.junit.Assert.fail;

import ixlavik.proxy.server.tcp.bin.ServerBootstrap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts ServerBootstrap in a child JVM with its own tcpserver.properties in front of the
 * classpath, and collects everything it prints.
 */
public class ServerProcess implements Closeable {
	private final Process process;
	private final StringBuffer output = new StringBuffer();

	/**
	 * settings are properties lines added after the defaults: port 0, plain mode, ExampleTcpService.
	 */
	public ServerProcess(String... settings) throws IOException {
		Path dir = Files.createTempDirectory("tcpserver");
		List<String> lines = new ArrayList<String>(Arrays.asList("server.tcp.port=0", "server.isdebug=false",
				"server.tcp.serviceHandle=ixlavik.proxy.server.tcp.service.ExampleTcpService"));
		lines.addAll(Arrays.asList(settings));
		Files.write(dir.resolve("tcpserver.properties"), lines);
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp",
				dir + File.pathSeparator + System.getProperty("java.class.path"), ServerBootstrap.class.getName())
				.redirectErrorStream(true).start();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try (BufferedReader in = new BufferedReader(
						new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = in.readLine()) != null;) {
						output.append(line).append('\n');
					}
				} catch (IOException e) {
					output.append(e).append('\n');
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Waits up to 20 seconds for the output to contain text, and returns the whole output.
	 */
	public String waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 200 && output.indexOf(text) < 0; i++) {
			Thread.sleep(100);
		}
		if (output.indexOf(text) < 0) {
			fail("server never printed " + text + ":\n" + output);
		}
		return output.toString();
	}

	public int port() throws InterruptedException {
		Matcher m = Pattern.compile("服务绑定已在:.*:(\\d+)").matcher(waitFor("服务绑定已在:"));
		m.find();
		return Integer.parseInt(m.group(1));
	}

	public Socket connect() throws IOException, InterruptedException {
		Socket socket = new Socket("127.0.0.1", port());
		socket.setSoTimeout(200);
		return socket;
	}

	public Process process() {
		return process;
	}

	/**
	 * Reads from socket until what came in matches regex count times, the peer closes, or 10
	 * seconds pass.
	 */
	public static String read(Socket socket, String regex, int count) throws IOException {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		InputStream in = socket.getInputStream();
		byte[] buf = new byte[1024];
		Pattern pattern = Pattern.compile(regex);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && matches(got, pattern) < count) {
			try {
				int n = in.read(buf);
				if (n < 0) {
					break;
				}
				got.write(buf, 0, n);
			} catch (SocketTimeoutException e) {
				// keep waiting
			}
		}
		return new String(got.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int matches(ByteArrayOutputStream got, Pattern pattern) {
		Matcher m = pattern.matcher(new String(got.toByteArray(), StandardCharsets.UTF_8));
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	@Override
	public void close() {
		process.destroyForcibly();
	}
}
