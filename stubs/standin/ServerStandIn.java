/*
 * Stand-in for the app's servers (channel lists, update, app list, playbill, look-back guide, push and binding,
 * purchase/permission checks, p2p cloud and local p2p core), which can't be had here.
 * It listens on 127.0.0.1 on every port the code's URLs name and answers from files in a data folder:
 * http://HOST:PORT/PATH?QUERY is answered with DATA/HOST/PATH?QUERY if that file exists, else with DATA/HOST/PATH,
 * else 404; GET, POST, PUT and DELETE alike. It records every request and its body.
 * The purchase and permission checks (api/check/* on my.service.example and vip.service.example) are a licence
 * server: they always refuse, whatever the data folder holds.
 * The push server (push.service.example) keeps the TVs it has unbound: once it answers a delbang of key K with 200,
 * it answers that TV's binding requests as unbound, "K&" with no name and "*" to its poll (ucode=K), until start.
 * A run points the host names at it with -Djdk.net.hosts.file=stubs/hosts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class ServerStandIn {
	/** 80 for the named hosts, 8082 put.service.example, 32717/32719 the local p2p core, 9000 its HLS port, 9006 the local record proxy. */
	private static final int[] PORTS = {80, 8082, 9000, 9006, 32717, 32719};
	/** Key of the shared state in the system properties: one instance per JVM, whichever class loader asks. */
	private static final String STATE = "standin.ServerStandIn.state";

	private final AtomicReference<File> dataDir;
	/** Entries {"METHOD HOST/PATH?QUERY", body}. */
	private final List<String[]> log;
	/** The push server's unbound keys. */
	private final Set<String> unbound;

	@SuppressWarnings("unchecked")
	private ServerStandIn(Object[] state) {
		this.dataDir = (AtomicReference<File>) state[0];
		this.log = (List<String[]>) state[1];
		this.unbound = (Set<String>) state[2];
	}

	public static ServerStandIn start(File dataDir) {
		synchronized (System.getProperties()) {
			Object[] state = (Object[]) System.getProperties().get(STATE);
			boolean first = state == null;
			if (first) {
				state = new Object[] {new AtomicReference<File>(), new ArrayList<String[]>(), ConcurrentHashMap.newKeySet()};
			}
			ServerStandIn server = new ServerStandIn(state);
			server.dataDir.set(dataDir);
			synchronized (server.log) {
				server.log.clear();
			}
			server.unbound.clear();
			if (first) {
				for (int port : PORTS) {
					server.listen(port);
				}
				System.getProperties().put(STATE, state);
			}
			return server;
		}
	}

	/** Binds the port, waiting while another test JVM on this machine still holds it. */
	private void listen(int port) {
		long deadline = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				http.createContext("/", this::handle);
				http.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "ServerStandIn-" + port);
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so that its dispatcher thread is a daemon too and lets the JVM end
				Thread starter = new Thread(http::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				return;
			} catch (BindException e) {
				if (System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("port " + port + " stays busy", e);
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public List<String> requests() {
		List<String> list = new ArrayList<>();
		synchronized (log) {
			for (String[] entry : log) {
				list.add(entry[0]);
			}
		}
		return list;
	}

	public String lastBody(String prefix) {
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				if (log.get(i)[0].startsWith(prefix)) {
					return log.get(i)[1];
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
			String path = host + uri.getRawPath();
			String query = uri.getRawQuery();
			String full = query == null || query.isEmpty() ? path : path + "?" + query;
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			synchronized (log) {
				log.add(new String[] {exchange.getRequestMethod() + " " + full, body});
			}

			byte[] reply = null;
			String refusal = refusal(host, uri.getRawPath(), query);
			if (refusal != null) {
				reply = refusal.getBytes(StandardCharsets.UTF_8);
			} else {
				File dir = dataDir.get();
				File file = new File(dir, full);
				if (!file.isFile()) {
					file = new File(dir, path);
				}
				if (file.isFile()) {
					reply = Files.readAllBytes(file.toPath());
				}
			}
			if (reply != null && host.equals("push.service.example")) {
				reply = push(query == null ? "" : query, new String(reply, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(uri.getRawPath());
			exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/**
	 * The purchase and permission checks' answer: always a refusal code that TestServer knows (301 no permission,
	 * 305 balance not enough, 104 balance too low, a zero balance), or null for any other request.
	 */
	private static String refusal(String host, String path, String query) {
		if (!(host.equals("my.service.example") || host.equals("vip.service.example"))
				|| !path.startsWith("/api/check/")) {
			return null;
		}
		if (path.endsWith("/checkprice.php")) {
			return "104";
		}
		if (path.endsWith("/checkmoney.php")) {
			return "0";
		}
		if (query != null && query.contains("tag=getye")) {
			// the app's balance check (type=1) reads "code&price", the view's (type=2) the bare code
			return query.contains("type=2") ? "305" : "305&0";
		}
		return "301";
	}

	/** The push server's answer: a delbang answered 200 unbinds its key; an unbound TV's answers carry no name. */
	private String push(String query, String reply) {
		String[] fields = reply.split("&");
		for (String key : unbound) {
			if (query.contains("ucode=" + key)) {
				return "*";
			} else if (fields[0].equals(key)) {
				return key + "&";
			}
		}
		if (query.contains("action=delbang&key=") && reply.equals("200")) {
			unbound.add(query.substring(query.indexOf("action=delbang&key=") + "action=delbang&key=".length()));
		}
		return reply;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int len; (len = in.read(buffer)) > 0;) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
