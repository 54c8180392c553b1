// Stands in for the app's own server (which can't be had): its HTTP API and chat relay on 127.0.0.1, data in memory.
package aus.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AusServer {
	public static class Order {
		public String orderId;
		public int uid, type, money;
		public boolean paid;
	}

	private static class Fail extends RuntimeException {
		Fail(String msg) { super(msg); }
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final int MAX_SYS_UID = 10000;

	public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
	private final int httpPort0, socketPort0;
	private final TreeMap<Integer, JsonObject> users = new TreeMap<Integer, JsonObject>();
	private final Map<Integer, JsonArray> photos = new HashMap<Integer, JsonArray>();
	private final Map<Integer, String> skeys = new HashMap<Integer, String>();
	private final Map<Integer, Map<Integer, Long>> views = new HashMap<Integer, Map<Integer, Long>>(); // viewed -> viewer -> time
	private final Set<String> reminders = new HashSet<String>(); // "me:uid"
	private final Map<String, byte[]> pics = new HashMap<String, byte[]>();
	private final Map<Integer, PrintWriter> conns = new HashMap<Integer, PrintWriter>();
	private final Map<Integer, List<String>> queued = new HashMap<Integer, List<String>>();
	private final Set<Socket> socks = new HashSet<Socket>();
	private final JsonArray links;
	private int seq;
	private HttpServer http;
	private ServerSocket chat;

	public AusServer(int httpPort, int socketPort) {
		this(httpPort, socketPort, "stubs/aus/server/data.json");
	}

	public AusServer(int httpPort, int socketPort, String dataPath) {
		httpPort0 = httpPort;
		socketPort0 = socketPort;
		JsonObject data;
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		long now = System.currentTimeMillis();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			// the data file gives the last login as minutes before start
			if (u.has("loginMinutesAgo")) u.addProperty("lastLogin", now - u.remove("loginMinutesAgo").getAsLong() * 60000);
			addUser(u, now);
		}
		links = data.getAsJsonArray("links");
	}

	public void start() {
		try {
			chat = new ServerSocket(socketPort0, 50, InetAddress.getByName("127.0.0.1"));
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.createContext("/", this::serve);
		http.start();
		Thread t = new Thread(this::accept, "aus-chat");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		http.stop(0);
		try {
			chat.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			for (Socket s : socks) try {
				s.close();
			} catch (IOException e) {
			}
			conns.clear();
		}
	}

	public int getHttpPort() { return http.getAddress().getPort(); }

	public int getSocketPort() { return chat.getLocalPort(); }

	public static void main(String[] args) {
		AusServer s = new AusServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? Integer.parseInt(args[1]) : 8091,
				args.length > 2 ? args[2] : "stubs/aus/server/data.json");
		s.start();
		System.out.println("http port " + s.getHttpPort() + ", chat socket port " + s.getSocketPort());
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		if (path.startsWith("/pic/")) {
			synchronized (this) { out = pics.get(path.substring(5)); }
			type = "image/jpeg";
			if (out == null) { out = new byte[0]; code = 404; }
		} else if (path.equals("/paypage")) {
			Order o = order(p.get("order"));
			type = "text/html; charset=utf-8";
			out = html(o == null ? "无此订单" : "<p>订单号：" + o.orderId + "</p><p>" + title(o.type) + "，金额：" + o.money + "</p><p>未支付</p>");
			if (o == null) code = 404;
		} else if (path.startsWith("/link/")) {
			JsonObject l = link(path);
			type = "text/html; charset=utf-8";
			out = html(l == null ? "无此链接" : "<p>" + str(l, "name") + "</p>");
			if (l == null) code = 404;
		} else {
			if (!path.equals("/face") && !path.equals("/photo")) p.putAll(parse(new String(body, UTF_8)));
			JsonObject r = new JsonObject();
			try {
				JsonElement res = api(path, p, body);
				r.addProperty("error", false);
				r.add("errorMessage", JsonNull.INSTANCE);
				r.add("resut", res == null ? JsonNull.INSTANCE : res);
			} catch (RuntimeException e) {
				r.addProperty("error", true);
				r.addProperty("errorMessage", e instanceof Fail ? e.getMessage() : "参数错误");
				r.add("resut", JsonNull.INSTANCE);
			}
			out = GSON.toJson(r).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private synchronized JsonElement api(String path, Map<String, String> p, byte[] body) {
		long now = System.currentTimeMillis();
		JsonObject u;
		switch (path) {
		case "/login":
			u = users.get(Integer.valueOf(p.get("uid")));
			if (u == null || str(u, "password") == null || !str(u, "password").equals(p.get("password"))) throw new Fail("账号或密码错误");
			return wrap(u, now);
		case "/register":
			return wrap(create(p.get("user"), null, null, now), now);
		case "/third/login":
			u = byOpenId(p.get("qq"), p.get("wx"));
			return u == null ? null : wrap(u, now);
		case "/third/register":
			if (blank(p.get("qq")) && blank(p.get("wx"))) throw new Fail("参数错误");
			return wrap(create(p.get("user"), p.get("qq"), p.get("wx"), now), now);
		case "/password/reset":
			u = users.get(Integer.valueOf(p.get("uid")));
			if (u == null || str(u, "phone") == null || !str(u, "phone").equals(p.get("phone"))) throw new Fail("账号与手机号不匹配");
			u.addProperty("password", p.get("password"));
			return new JsonPrimitive("ok");
		}
		Integer me = p.get("me") == null ? null : Integer.valueOf(p.get("me"));
		if (me == null || !users.containsKey(me) || skeys.get(me) == null || !skeys.get(me).equals(p.get("skey"))) throw new Fail("请重新登录");
		JsonArray list = new JsonArray();
		switch (path) {
		case "/user/info": {
			int uid = Integer.parseInt(p.get("uid"));
			if (!users.containsKey(uid)) throw new Fail("用户不存在");
			if (uid != me) viewsOf(uid).put(me, now);
			JsonObject w = info(uid);
			w.add("onlineNotice", notice(reminders.contains(me + ":" + uid)));
			return w;
		}
		case "/lookme": {
			long time = Long.parseLong(p.get("time"));
			if (time <= 0) time = Long.MAX_VALUE;
			List<Map.Entry<Integer, Long>> vs = new ArrayList<Map.Entry<Integer, Long>>(viewsOf(me).entrySet());
			Collections.sort(vs, (a, b) -> Long.compare(b.getValue(), a.getValue()));
			for (Map.Entry<Integer, Long> v : vs) {
				if (list.size() == 10) break;
				if (v.getValue() >= time) continue;
				JsonObject o = pub(users.get(v.getKey()));
				o.addProperty("lastLogin", v.getValue());
				list.add(o);
			}
			return list;
		}
		case "/online": {
			long ctime = Long.parseLong(p.get("ctime"));
			if (ctime == 0) ctime = Long.MAX_VALUE;
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : users.values())
				if (o.get("uid").getAsInt() != me && lng(o, "lastLogin") != null && lng(o, "lastLogin") < ctime) l.add(o);
			Collections.sort(l, (a, b) -> Long.compare(lng(b, "lastLogin"), lng(a, "lastLogin")));
			for (int i = 0; i < l.size() && i < 20; i++) list.add(pub(l.get(i)));
			return list;
		}
		case "/attention": {
			boolean on = "1".equals(p.get("state"));
			String key = me + ":" + Integer.parseInt(p.get("uid"));
			if (on) reminders.add(key);
			else reminders.remove(key);
			return notice(on);
		}
		case "/vip":
			return new JsonPrimitive(vip(me));
		case "/face":
		case "/photo": {
			String name = "p" + (++seq) + ".jpg";
			pics.put(name, body);
			String url = "http://127.0.0.1:" + getHttpPort() + "/pic/" + name;
			u = users.get(me);
			if (path.equals("/face")) {
				u.addProperty("face", url);
				u.addProperty("userSync", now);
				return new JsonPrimitive(url);
			}
			JsonObject ph = new JsonObject();
			ph.addProperty("id", seq);
			ph.addProperty("uid", me);
			ph.addProperty("url", url);
			photos.get(me).add(ph);
			u.addProperty("photoSync", now);
			return ph;
		}
		case "/lovetree": {
			int page = Math.max(1, Integer.parseInt(p.get("page")));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : users.values()) if (o.get("uid").getAsInt() >= MAX_SYS_UID) l.add(o);
			Collections.sort(l, (a, b) -> love(b) - love(a));
			for (int i = (page - 1) * 10; i < l.size() && i < page * 10; i++) {
				JsonObject o = l.get(i), t = new JsonObject();
				t.add("uid", o.get("uid"));
				t.add("nick", o.get("nick"));
				t.add("face", o.get("face"));
				t.addProperty("love", love(o));
				list.add(t);
			}
			return list;
		}
		case "/exchange":
			// the data file's links are paths on this server
			for (JsonElement e : links) {
				JsonObject l = e.getAsJsonObject().deepCopy();
				l.addProperty("url", "http://127.0.0.1:" + getHttpPort() + str(l, "url"));
				list.add(l);
			}
			return list;
		case "/pay": {
			Order o = new Order();
			o.orderId = "A" + now + "-" + (++seq);
			o.uid = me;
			o.type = Integer.parseInt(p.get("type"));
			o.money = blank(p.get("money")) ? 0 : Integer.parseInt(p.get("money"));
			orders.add(o); // unpaid: this stand-in takes no money
			JsonObject r = new JsonObject();
			r.addProperty("orderId", o.orderId);
			r.addProperty("url", "http://127.0.0.1:" + getHttpPort() + "/paypage?order=" + o.orderId);
			r.addProperty("sellId", o.type);
			r.addProperty("price", o.money);
			r.addProperty("title", title(o.type));
			return r;
		}
		}
		throw new Fail("未知请求");
	}

	private void addUser(JsonObject u, long now) {
		int uid = u.get("uid").getAsInt();
		for (String k : new String[] { "userSync", "wantSync", "photoSync" }) if (!u.has(k)) u.addProperty(k, now);
		users.put(uid, u);
		photos.put(uid, new JsonArray());
	}

	private JsonObject create(String userJson, String qq, String wx, long now) {
		JsonObject u = blank(userJson) ? new JsonObject() : JsonParser.parseString(userJson).getAsJsonObject();
		for (String k : new String[] { "uid", "vip", "skey", "isMe", "password", "qq", "wx", "userSync", "wantSync", "photoSync" }) u.remove(k);
		u.addProperty("uid", Math.max(users.lastKey(), 4858000) + 1);
		if (!blank(qq)) u.addProperty("qq", qq);
		if (!blank(wx)) u.addProperty("wx", wx);
		addUser(u, now);
		return u;
	}

	private JsonObject byOpenId(String qq, String wx) {
		for (JsonObject u : users.values())
			if (!blank(qq) && qq.equals(str(u, "qq")) || !blank(wx) && wx.equals(str(u, "wx"))) return u;
		return null;
	}

	/** A login-like reply: the user logs in now. */
	private JsonObject wrap(JsonObject u, long now) {
		int uid = u.get("uid").getAsInt();
		u.addProperty("lastLogin", now);
		String skey = skeys.get(uid);
		if (skey == null) skeys.put(uid, skey = UUID.randomUUID().toString().replace("-", ""));
		JsonObject w = info(uid), sync = new JsonObject();
		w.addProperty("skey", skey);
		sync.add("userSync", u.get("userSync"));
		sync.add("userWantSync", u.get("wantSync"));
		sync.add("photoSync", u.get("photoSync"));
		w.add("userSync", sync);
		w.addProperty("ip", "127.0.0.1");
		w.addProperty("port", getSocketPort());
		return w;
	}

	private JsonObject info(int uid) {
		JsonObject w = new JsonObject(), want = new JsonObject();
		want.addProperty("uid", uid); // the server keeps no wishes: an empty one keyed by the uid
		w.add("user", pub(users.get(uid)));
		w.add("userWant", want);
		w.add("photos", photos.get(uid).deepCopy());
		return w;
	}

	/** The user as others may see it: no password, bound phone or open ids; vip from paid orders. */
	private JsonObject pub(JsonObject u) {
		JsonObject o = u.deepCopy();
		for (String k : new String[] { "password", "phone", "qq", "wx" }) o.remove(k);
		o.addProperty("vip", vip(u.get("uid").getAsInt()));
		return o;
	}

	private int vip(int uid) {
		synchronized (orders) {
			for (Order o : orders) if (o.uid == uid && o.paid && o.type != 5) return 1; // every VIP way; a bean order (5) is no VIP
		}
		return 0;
	}

	private Order order(String id) {
		synchronized (orders) {
			for (Order o : orders) if (o.orderId.equals(id)) return o;
		}
		return null;
	}

	private JsonObject link(String path) {
		for (JsonElement e : links) if (path.equals(str(e.getAsJsonObject(), "url"))) return e.getAsJsonObject();
		return null;
	}

	private static byte[] html(String body) {
		return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF_8);
	}

	private static String title(int type) {
		return type == 5 ? "1金豆" : type == 6 ? "充值卡" : "VIP会员";
	}

	private Map<Integer, Long> viewsOf(int uid) {
		Map<Integer, Long> m = views.get(uid);
		if (m == null) views.put(uid, m = new HashMap<Integer, Long>());
		return m;
	}

	private int love(JsonObject u) {
		Map<Integer, Long> m = views.get(u.get("uid").getAsInt());
		return m == null ? 0 : m.size();
	}

	private static JsonObject notice(boolean on) {
		JsonObject n = new JsonObject();
		n.addProperty("state", on ? 1 : 0);
		return n;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Long lng(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsLong();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	// ---- chat relay: line-based JSON; first line {"uid","skey"}, then ChatDo lines {tuid, content} ----

	private void accept() {
		while (true) {
			final Socket s;
			try {
				s = chat.accept();
				synchronized (this) { socks.add(s); }
			} catch (IOException e) {
				return;
			}
			Thread t = new Thread(() -> talk(s), "aus-chat-conn");
			t.setDaemon(true);
			t.start();
		}
	}

	private void talk(Socket s) {
		Integer uid = null;
		PrintWriter w = null;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			w = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8), true);
			JsonObject hello = JsonParser.parseString(r.readLine()).getAsJsonObject();
			synchronized (this) {
				int id = hello.get("uid").getAsInt();
				if (skeys.get(id) == null || !skeys.get(id).equals(str(hello, "skey"))) return;
				uid = id;
				PrintWriter old = conns.put(uid, w);
				if (old != null) old.close();
				List<String> q = queued.remove(uid);
				if (q != null) for (String m : q) w.println(m);
			}
			for (String line; (line = r.readLine()) != null;) {
				if (blank(line)) continue;
				JsonObject c = JsonParser.parseString(line).getAsJsonObject();
				synchronized (this) {
					JsonObject f = users.get(uid);
					int to = c.get("tuid").getAsInt();
					c.addProperty("fuid", uid);
					c.addProperty("ctime", System.currentTimeMillis());
					c.add("nick", f.get("nick"));
					c.add("face", f.get("face"));
					String m = GSON.toJson(c);
					PrintWriter tw = conns.get(to);
					if (tw != null) {
						tw.println(m);
						if (!tw.checkError()) continue;
						conns.remove(to);
					}
					if (!queued.containsKey(to)) queued.put(to, new ArrayList<String>());
					queued.get(to).add(m);
				}
			}
		} catch (Exception e) {
			// a broken line or connection ends this connection
		} finally {
			synchronized (this) {
				if (uid != null && conns.get(uid) == w) conns.remove(uid);
				socks.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
