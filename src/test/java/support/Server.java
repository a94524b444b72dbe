package support;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import parcelserver.ParcelServer;

/** The server's stand-in from stubs/server, on a free loopback port, with an empty store. */
public final class Server {

	public static final File STORE = new File(System.getProperty("user.home"), "parcel-server");
	private static HttpServer server;

	private Server() {
	}

	/** Points the program at a free port where nothing listens yet. */
	public static int pointAtFreePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("parcel.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
			return socket.getLocalPort();
		}
	}

	public static void start(int port) throws IOException {
		stop();
		server = ParcelServer.start(port, new File(System.getProperty("basedir", "."), "stubs/server/data"), STORE);
		System.setProperty("parcel.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts on a free port with an empty store. */
	public static void start() throws IOException {
		stop();
		for (File file : STORE.listFiles() == null ? new File[0] : STORE.listFiles()) {
			file.delete();
		}
		start(0);
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
