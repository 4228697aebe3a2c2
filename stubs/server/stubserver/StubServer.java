/*
 * Backend replacement (stand-in for the app's server, which can't be had): a plain JDK HTTP
 * server on 127.0.0.1 that answers the client's calls from the seed data in seed.json beside
 * this file and from what the client writes. Paths as the client builds them:
 * /o2ointerface/mobile/service.do?method=login.do|logout.do|changepass.do|checkVersion.do|
 * query.do|function.do|notice.do?nid=..., and uploaded pictures under /pic/.
 *
 * An operation is one handler registered by name: reads by objId part (read), writes by funcId
 * (write), the fixed endpoints by method name (endpoint). Each domain class has a static
 * register(StubServer) that the constructor calls.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StubServer {

	/**
	 * A handler: returns the data put under the operation's key (null leaves the key out); an
	 * endpoint returns a JSONObject merged into the top level, or a String sent as an HTML page.
	 */
	public interface Op {
		Object run(Call c) throws Exception;
	}

	/** Thrown by a handler to answer resultcod "0" with this message. */
	public static class Refusal extends RuntimeException {
		public Refusal(String msg) {
			super(msg);
		}
	}

	public static final String SERVICE_PATH = "/o2ointerface/mobile/service.do";
	public static final String PIC_PATH = "/pic/";
	public static final String SESSION_COOKIE = "JSESSIONID";
	/** What the client's Result.parse takes as an expired session. */
	static final String EXPIRED_PAGE = "<html><body>Session expired, please log in again.</body></html>";

	private static StubServer running;

	public final int port;
	public final Db db;
	private final HttpServer http;
	private final Map<String, Op> reads = new HashMap<String, Op>();
	private final Map<String, Op> writes = new HashMap<String, Op>();
	private final Map<String, Op> endpoints = new HashMap<String, Op>();
	private final Set<String> openEndpoints = new HashSet<String>();
	/** session id -> uid */
	final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
	/** stored name -> uploaded bytes */
	final Map<String, byte[]> pics = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger picCount = new AtomicInteger();

	public StubServer(int port) throws IOException {
		this.db = Db.fromSeed();
		this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.port = http.getAddress().getPort();
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext(SERVICE_PATH, this::service);
		http.createContext(PIC_PATH, this::pic);
		AuthOps.register(this);
		AccountOps.register(this);
		StoreOps.register(this);
		AtStoreOps.register(this);
		OrderOps.register(this);
		PromoterOps.register(this);
		TeamOps.register(this);
		ImOps.register(this);
		AgmOps.register(this);
		VisitOps.register(this);
		FormOps.register(this);
	}

	/** Starts the server once per JVM on the port of system property stub.port (default 18080). */
	public static StubServer start() throws IOException {
		return start(Integer.getInteger("stub.port", 18080));
	}

	/**
	 * Starts the server once per JVM on the given port and returns it. Returns null when another
	 * copy of this class (another class loader in the same JVM, e.g. a second Robolectric
	 * sandbox) already serves that port.
	 */
	public static synchronized StubServer start(int port) throws IOException {
		if (running != null)
			return running;
		try {
			running = new StubServer(port);
		} catch (BindException e) {
			if (String.valueOf(port).equals(System.getProperty("stubserver.running")))
				return null;
			throw new BindException("port " + port + " in use: " + e.getMessage());
		}
		running.http.start();
		System.setProperty("stubserver.running", String.valueOf(running.port));
		return running;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
		System.out.println("stub server on " + s.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + SERVICE_PATH + "?method=";
	}

	public String picBaseUrl() {
		return "http://127.0.0.1:" + port + PIC_PATH;
	}

	public void read(String objId, Op op) {
		once(reads.put(objId, op), objId);
	}

	public void write(String funcId, Op op) {
		once(writes.put(funcId, op), funcId);
	}

	/** Each operation has one handler: a second registration of a name is a mistake. */
	private static void once(Op previous, String name) {
		if (previous != null)
			throw new IllegalStateException("operation registered twice: " + name);
	}

	/** A fixed endpoint such as "login.do"; needsSession false lets it run without a login. */
	public void endpoint(String method, boolean needsSession, Op op) {
		once(endpoints.put(method, op), method);
		if (!needsSession)
			openEndpoints.add(method);
	}

	private void service(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String method = q.get("method");
			Call c = new Call(this, q);
			c.session = cookie(ex, SESSION_COOKIE);
			Long uid = c.session == null ? null : sessions.get(c.session);
			if (uid != null)
				c.user = db.user(uid);
			readBody(ex, c);
			Op op = endpoints.get(method);
			if (c.user == null && !openEndpoints.contains(method)) {
				send(ex, 200, "text/html; charset=UTF-8", EXPIRED_PAGE);
				return;
			}
			JSONObject reply = new JSONObject();
			try {
				synchronized (db) {
					if (op != null) {
						Object out = op.run(c);
						if (out instanceof String) {
							send(ex, 200, "text/html; charset=UTF-8", (String) out);
							return;
						}
						JSONObject top = (JSONObject) out;
						for (Iterator<String> it = top.keys(); it.hasNext();) {
							String k = it.next();
							reply.put(k, top.get(k));
						}
					} else if ("query.do".equals(method)) {
						for (String part : c.str("objId").split(","))
							reply.putOpt(part, find(reads, part).run(c));
					} else if ("function.do".equals(method)) {
						String f = c.str("funcId");
						reply.putOpt(f, find(writes, f).run(c));
					} else {
						throw new Refusal("unknown method " + method);
					}
				}
				reply.put("resultcod", "1");
				if (!reply.has("resultmsg"))
					reply.put("resultmsg", "操作成功");
			} catch (Refusal r) {
				reply = new JSONObject().put("resultcod", "0").put("resultmsg", r.getMessage());
			}
			if (c.setSession != null)
				ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + c.setSession + "; Path=/");
			send(ex, 200, "application/json; charset=UTF-8", reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", "server error: " + e);
		}
	}

	private static Op find(Map<String, Op> ops, String name) {
		Op op = ops.get(name);
		if (op == null)
			throw new Refusal("unknown operation " + name);
		return op;
	}

	/** Opens a session for this user; the reply sets its cookie. */
	String openSession(Call c, long uid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, uid);
		c.setSession = sid;
		return sid;
	}

	private void pic(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PIC_PATH.length());
		byte[] b = pics.get(name);
		if (b == null) {
			send(ex, 404, "text/plain", "no picture " + name);
			return;
		}
		String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** Keeps an uploaded file and returns its absolute URL under /pic/. */
	String storePic(String filename, byte[] content) {
		String name = picCount.incrementAndGet() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
		pics.put(name, content);
		return picBaseUrl() + name;
	}

	private void readBody(HttpExchange ex, Call c) throws Exception {
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find())
				parseMultipart(body, m.group(1), c);
			return;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			JSONObject json = new JSONObject(text);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String k = it.next();
				c.p.put(k, json.get(k));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private void parseMultipart(byte[] body, String boundary, Call c) throws Exception {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start);
			int hdrEnd = indexOf(body, crlf2, start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next)
				break;
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
			Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
			String name = n.find() ? n.group(1) : "";
			if (f.find()) {
				String filename = f.group(1);
				c.files.put(name.isEmpty() ? filename : name, storePic(filename, content));
			} else {
				c.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Parses the query; "method=notice.do?nid=5" (as NOTICE_URL builds it) gives method notice.do and nid 5. */
	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("[&?]")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	private static String cookie(HttpExchange ex, String name) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
			for (String part : h.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name))
					return kv[1];
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
