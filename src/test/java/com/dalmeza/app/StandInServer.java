/*
 * Makes sure something answers on local port 80 before tests that need a backend. If a connection
 * already succeeds, nothing is launched. Otherwise it runs stubs/server/StandInServer.java with
 * the current JVM's java binary, polls until the port answers, and registers a shutdown hook that
 * destroys the process.
 */
package com.dalmeza.app;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 测试辅助: 127.0.0.1:80 无应答时启动替身后端进程(java stubs/server/StandInServer.java)，
 * 等它应答，JVM 退出时把它停掉。日志在 target/stand-in-server.log
 */
public final class StandInServer {
	private static Process process;

	private StandInServer() {
	}

	public static synchronized void start() {
		if (answers()) {
			return;
		}
		try {
			launch();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	private static void launch() throws IOException, InterruptedException {
		File root = new File(System.getProperty("user.dir"));
		File log = new File(root, "target/stand-in-server.log");
		log.getParentFile().mkdirs();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Output and errors go to the same log file, which the failure message names.
		process = new ProcessBuilder(java, "stubs/server/StandInServer.java").directory(root).redirectErrorStream(true)
				.redirectOutput(log).start();
		final Process started = process;
		// The hook captures the local copy, so later changes to the static field do not change
		// which process it destroys.
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!answers()) {
			// Gives up after 60 s, or as soon as the process exits; it polls every 200 ms.
			if (!started.isAlive() || System.currentTimeMillis() > end) {
				started.destroy();
				throw new IllegalStateException("stand-in server did not start, see " + log);
			}
			Thread.sleep(200);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			// Each attempt has a 500 ms timeout, and any IOException, whether refused or timed
			// out, counts as not answering.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
