/*
 * 替身后端：代替应用访问的全部 *.example 服务器（应用商店、游戏大厅、资讯、礼包、评论、下载、图片 CDN，
 * 以及 passport 登录服务）。这不是真实服务：每个回答都由 data.json 和请求本身算出，应用提交的内容
 * （评论、点赞、问题、领取的激活码、收藏）只保存在内存里。
 * 登录服务收到的 data 是 RSA 加密的，项目里没有私钥，所以只按能读到的部分回答（见 signIn）。
 *
 * 在项目根目录启动（需要 root 绑定 80/443 端口，需要 aapt 生成 APK）：
 *   java stubs/server/StandInServer.java
 * 证书只生成一次：
 *   SAN=$(tr ' ' '\n' < stubs/hosts | grep example | sed 's/^/dns:/' | paste -sd,)
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=standin.example \
 *     -ext SAN=$SAN -keystore stubs/keystore.jks -storetype JKS -storepass changeit -keypass changeit
 *   keytool -exportcert -alias standin -keystore stubs/keystore.jks -storepass changeit -file /tmp/standin.crt
 *   keytool -importcert -noprompt -alias standin -file /tmp/standin.crt -keystore stubs/truststore.jks \
 *     -storetype JKS -storepass changeit
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public class StandInServer {
	static final String IMG = "http://cdn.gameportal.example/img/";
	static final String DOWN = "http://www.gameportal.example/game/down/";

	static Map<String, Object> data;
	static int pageSize;
	// 游戏 id（应用自己为 "app"）对应的 APK
	static final Map<String, byte[]> apks = new HashMap<>();
	static final Map<String, byte[]> images = new ConcurrentHashMap<>();
	// 内存中的状态
	static final List<Map<String, Object>> comments = new ArrayList<>();
	static final Map<String, List<String>> stock = new HashMap<>();
	static final Map<String, Map<String, String>> claims = new HashMap<>();
	static final Map<String, Set<String>> favourites = new HashMap<>();
	static final List<Map<String, Object>> questions = new ArrayList<>();
	static final Map<String, String> firstSeen = new HashMap<>();
	static int nextCommentId = 9001;

	/** 一次应答；file 不为空时按下载处理（Range、文件名） */
	record Reply(int status, String type, byte[] body, String file) {
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		data = (Map<String, Object>) new Json(Files.readString(Path.of("stubs/server/data.json"))).value();
		pageSize = num(data.get("page_size"));
		for (Map<String, Object> c : list("comments")) {
			comments.add(new LinkedHashMap<>(c));
		}
		// 每个礼包的库存：stock 个激活码，由礼包 id 和序号算出
		for (Map<String, Object> g : list("gifts")) {
			List<String> codes = new ArrayList<>();
			for (int n = 0; n < num(g.get("stock")); n++) {
				byte[] digest = MessageDigest.getInstance("SHA-256").digest((s(g, "id") + "-" + n).getBytes(StandardCharsets.UTF_8));
				codes.add(s(g, "prefix") + HexFormat.of().withUpperCase().formatHex(digest, 0, 4));
			}
			stock.put(s(g, "id"), codes);
		}
		Map<String, Object> app = map(data.get("app"));
		apks.put("app", buildApk(s(app, "package"), s(app, "version"), "app"));
		for (Map<String, Object> g : list("games")) {
			if (g.get("pack") != null) {
				apks.put(s(g, "id"), buildApk(s(g, "pack"), s(g, "ver"), s(g, "name")));
			}
		}
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("stubs/keystore.jks")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// 先开 443 再开 80：80 能连上时两个端口都已就绪
		for (HttpServer server : List.of(https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50))) {
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("stand-in server on 127.0.0.1:80 and :443");
	}

	static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
			reply = route(host, ex.getRequestURI().getPath(), params(ex), ex.getRemoteAddress().getAddress().getHostAddress());
		} catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
			reply = text(400, "bad request: " + e);
		} catch (Exception e) {
			e.printStackTrace();
			reply = text(500, e.toString());
		}
		try {
			send(ex, reply);
		} finally {
			ex.close();
		}
	}

	/** 查询串和表单体里的参数；同名参数以最后一个为准 */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		boolean form = type == null || type.startsWith("application/x-www-form-urlencoded");
		for (String query : new String[] {ex.getRequestURI().getRawQuery(), form ? body : null}) {
			if (query == null) {
				continue;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}

	static Reply route(String host, String path, Map<String, String> p, String ip) throws Exception {
		Matcher m;
		if (host.equals("www.gameportal.example") && (m = Pattern.compile("/game/down/(\\d+)/1").matcher(path)).matches()) {
			return apk(m.group(1));
		}
		if (host.equals("cdn.gameportal.example")) {
			if ((m = Pattern.compile("/img/([\\w-]+)\\.png").matcher(path)).matches()) {
				return image(m.group(1));
			}
			Map<String, Object> g = (m = Pattern.compile("/(\\w+)/(icon\\.png|index\\.html)").matcher(path)).matches()
					? find(list("games"), "shortname", m.group(1)) : null;
			if (g == null) {
				return notFound();
			}
			// The page for index.html is only the game's description with a click counter, and
			// icon.png is the same solid-colour image that image() makes for any name.
			return m.group(2).equals("icon.png") ? image(m.group(1)) : html(s(g, "name"), "<p>" + s(g, "description") + "</p>"
					+ "<button onclick=\"s.textContent=++n\">开始</button> 得分：<span id=\"s\">0</span>"
					+ "<script>var n=0,s=document.getElementById('s');</script>");
		}
		if (host.equals("www.gamehub.example") && (m = Pattern.compile("/wap/article/(\\d+)").matcher(path)).matches()) {
			Map<String, Object> a = find(list("articles"), "id", m.group(1));
			return a == null ? notFound() : html(s(a, "name"), "<p>" + s(a, "description") + "</p><p>" + s(a, "content") + "</p>");
		}
		switch (host + path) {
		case "www.appstore.example/check_ver.txt": {
			Map<String, Object> app = map(data.get("app"));
			return text(200, s(app, "version") + "|" + apks.get("app").length + "|http://www.appstore.example/app/latest.apk|" + s(app, "notes"));
		}
		case "www.appstore.example/app/latest.apk":
			return apk("app");
		case "www.appstore.example/api/get_packname_ver": {
			Set<String> installed = new LinkedHashSet<>(Arrays.asList(new String(HexFormat.of().parseHex(need(p, "packnames")), StandardCharsets.UTF_8).split(",")));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : list("games")) {
				if (installed.contains(s(g, "pack"))) {
					out.add(obj("game_id", g.get("id"), "pack_name", g.get("pack"), "pack_url", DOWN + s(g, "id") + "/1", "notes", g.get("notes"), "ver", g.get("ver")));
				}
			}
			return json(obj("data", out));
		}
		case "passport.appstore.example/api/active":
			// Both parameters must be present, but their values are neither checked nor kept, so
			// every activation is answered with success 0.
			need(p, "app_id");
			need(p, "device");
			return json(obj("success", 0));
		case "www.gamehub.example/api/qinggames": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : list("games")) {
				if (num(g.get("type")) == 3) {
					out.add(summary(g));
				}
			}
			return json(page(obj("success", 0), "pagers", "games", out, p, pageSize));
		}
		case "www.gamehub.example/api/qinggames_info": {
			Map<String, Object> g = find(list("games"), "id", p.get("game_id"));
			return g == null || num(g.get("type")) != 3 ? json(obj("success", 1, "pagers", obj("page_num", 0), "games", List.of()))
					: json(obj("success", 0, "pagers", obj("page_num", 1), "games", List.of(summary(g))));
		}
		case "www.gamehub.example/api/game_ads": {
			List<Map<String, Object>> ads = (List<Map<String, Object>>) map(data.get("ads")).get(need(p, "ads_id"));
			if (ads == null) {
				return notFound();
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> ad : ads) {
				out.add(obj("name", ad.get("name"), "url", IMG + s(ad, "img") + ".png", "href", ad.get("href")));
			}
			return json(out);
		}
		case "www.gamehub.example/api/gamehowto": {
			String tab = p.get("id");
			if (tab != null && !((List<?>) data.get("tabs")).contains(tab)) {
				return notFound();
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : list("articles")) {
				if (tab == null || tab.equals(a.get("tab"))) {
					out.add(article(a));
				}
			}
			return json(page(obj("success", 0), "pages", "data", out, p, pageSize));
		}
		case "www.gamehub.example/api/games_type_info":
			return gameList((List<String>) map(data.get("lists")).get(need(p, "id")), p);
		case "www.gamehub.example/api/topic_info": {
			Map<String, Object> t = find(list("topics"), "id", need(p, "cid"));
			return gameList(t == null ? null : (List<String>) t.get("games"), p);
		}
		case "www.gamehub.example/api/topics": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> t : list("topics")) {
				out.add(obj("id", t.get("id"), "name", t.get("name"), "icon", IMG + "topic-" + s(t, "id") + ".png",
						"url", "http://www.gamehub.example/api/topic_info?cid=" + s(t, "id")));
			}
			return json(page(obj("success", 0), "pagers", "data", out, p, pageSize));
		}
		case "www.gamehub.example/api/game_view":
		case "www.leerle.example/api/game_view": {
			Map<String, Object> g = find(list("games"), "id", need(p, "id"));
			return g == null ? notFound() : json(detail(g));
		}
		case "www.leerle.example/api/searchv2": {
			String key = need(p, "keyword").trim();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> g : list("games")) {
				if (!key.isEmpty() && (s(g, "name").contains(key) || s(g, "category").contains(key))) {
					ids.add(s(g, "id"));
				}
			}
			return gameList(ids, p);
		}
		case "passport.gamehub.example/api/add_gamecollect":
		case "passport.leerle.example/api/add_gamecollect": {
			// 加密的 data 读不出是谁收藏了哪个游戏；只有明文给出 uid 和 game_id 时才记下收藏
			Map<String, Object> g = find(list("games"), "id", p.get("game_id"));
			if (g != null && p.get("uid") != null) {
				synchronized (favourites) {
					favourites.computeIfAbsent(p.get("uid"), k -> new LinkedHashSet<>()).add(s(g, "id"));
				}
				return json(obj("body", "收藏成功"));
			}
			return json(obj("body", hex(p.get("data")) ? "收藏成功" : "收藏失败，请重新登录"));
		}
		case "passport.gamehub.example/api/go_bbs":
		case "passport.leerle.example/api/go_bbs": {
			Map<String, Object> g = find(list("games"), "id", p.containsKey("game_id") ? p.get("game_id") : p.get("app_id"));
			// The uid is shown as sent, without any token, and every board is the same empty one.
			String user = p.get("uid") == null ? "游客（未登录）" : "用户 " + p.get("uid");
			return html(g == null ? "游戏论坛" : s(g, "name") + " 论坛", "<p>" + user + "</p><p>暂无帖子，快来发第一帖吧。</p>");
		}
		case "www.appsite.example/api/game_view": {
			String game = need(p, "id"), type = need(p, "type");
			if (find(list("games"), "id", game) == null) {
				return notFound();
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : list("articles")) {
				if (game.equals(a.get("game")) && type.equals(a.get("type"))) {
					out.add(article(a));
				}
			}
			return json(page(obj(), "pages", "news", out, p, pageSize));
		}
		case "www.appsite.example/api/activities": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : list("activities")) {
				out.add(obj("id", a.get("id"), "contact_id", a.get("gift"), "title", a.get("title"), "type", a.get("type"),
						"start_time", a.get("start_time"), "end_time", a.get("end_time"), "img", IMG + s(a, "img") + ".png"));
			}
			return json(page(obj(), "pages", "data", out, p, pageSize));
		}
		case "www.appsite.example/api/giftlists": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : list("gifts")) {
				Map<String, Object> item = gift(g, null);
				item.put("game_name", s(find(list("games"), "id", s(g, "game")), "name"));
				item.put("upfile", IMG + "gift-" + s(g, "id") + ".png");
				out.add(item);
			}
			return json(page(obj(), "pages", "data", out, p, pageSize));
		}
		case "www.appsite.example/api/game_gifts": {
			String game = need(p, "game_id");
			if (find(list("games"), "id", game) == null) {
				return notFound();
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : list("gifts")) {
				if (game.equals(g.get("game"))) {
					out.add(gift(g, null));
				}
			}
			return json(page(obj(), "pages", "gifts", out, p, pageSize));
		}
		case "www.appsite.example/api/open_servers":
		case "www.appsite.example/api/open_tests": {
			boolean servers = path.endsWith("servers");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> o : list(servers ? "open_servers" : "open_tests")) {
				out.add(obj("game_name", s(find(list("games"), "id", s(o, "game")), "name"), servers ? "server_name" : "type_name", o.get("name"),
						"start_time", o.get("time"), "game_id", o.get("game")));
			}
			return json(out);
		}
		case "www.gamesite.example/discuss/get_ajax_discuss": {
			Map<String, Object> g = find(list("games"), "id", need(p, "thread_id").replaceFirst("^game", ""));
			if (g == null) {
				return json(obj("success", 1));
			}
			int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
			List<Object> out = new ArrayList<>();
			synchronized (comments) {
				for (Map<String, Object> c : comments) {
					if (s(g, "id").equals(c.get("game"))) {
						out.add(0, discuss(c));
					}
				}
			}
			return json(page(obj("success", 0), null, "discuss", out, p, limit));
		}
		case "www.gamesite.example/discuss/like_ajax": {
			String like = need(p, "like");
			synchronized (comments) {
				Map<String, Object> c = find(comments, "id", need(p, "id"));
				if (c == null || !like.matches("[12]")) {
					return json(obj("success", 1));
				}
				String key = like.equals("1") ? "like" : "unlike";
				c.put(key, num(c.get(key)) + 1);
				return json(obj("success", 0, "like", c.get("like"), "unlike", c.get("unlike")));
			}
		}
		case "www.gamesite.example/discuss/add_discuss": {
			Map<String, Object> g = find(list("games"), "id", need(p, "thread_id").replaceFirst("^game", ""));
			String text = p.getOrDefault("discuss", ""), pid = p.getOrDefault("pid", "");
			// uid and token only have to be non-empty, neither is matched against an account that
			// signIn issued, and username is shown as sent.
			if (g == null || text.isEmpty() || text.length() > 80 || need(p, "uid").isEmpty() || need(p, "token").isEmpty()) {
				return json(obj("success", 1, "body", "评论失败"));
			}
			synchronized (comments) {
				Map<String, Object> parent = pid.isEmpty() ? null : find(comments, "id", pid);
				if (!pid.isEmpty() && parent == null) {
					return json(obj("success", 1, "body", "回复的评论不存在"));
				}
				Map<String, Object> c = obj("id", String.valueOf(nextCommentId++), "game", g.get("id"), "user", need(p, "username"),
						"icon", IMG + "avatar-" + p.get("uid") + ".png", "message", text, "like", 0, "unlike", 0, "create_time", now(), "ip", ip);
				if (parent != null) {
					c.put("parent", pid);
				}
				comments.add(c);
				Map<String, Object> out = discuss(c);
				out.put("success", 0);
				return json(out);
			}
		}
		case "passport.gamesite.example/faq": {
			if (!hex(p.get("data"))) {
				return notFound();
			}
			List<Object> helps = new ArrayList<>();
			for (Map<String, Object> h : list("helps")) {
				helps.add(obj("name", h.get("name"), "content", h.get("content")));
			}
			synchronized (questions) {
				return json(obj("helps", helps, "questions", new ArrayList<>(questions)));
			}
		}
		case "passport.gamesite.example/faq/add": {
			// 问题内容在加密的 data 里读不到，只记下收到了第几个问题
			if (!hex(p.get("data"))) {
				return notFound();
			}
			synchronized (questions) {
				String content = p.containsKey("content") ? p.get("content") : "问题 " + (questions.size() + 1) + "（内容已加密）";
				// Every question gets the same single reply, faq_reply from data.json.
				questions.add(obj("content", content, "replay", List.of(obj("content", data.get("faq_reply")))));
				return json(obj("success", 0, "body", "提交成功"));
			}
		}
		case "passport.gameportal.example/api/get_gift":
			return claim(p.getOrDefault("uid", ""), p.getOrDefault("token", ""), p.getOrDefault("cid", ""));
		case "passport.gamebox.example/api/gifts_view": {
			String uid = need(p, "uid");
			// The token has to be present, but any value lists the gifts claimed under this uid.
			need(p, "token");
			List<Object> out = new ArrayList<>();
			synchronized (stock) {
				for (Map.Entry<String, String> e : claims.getOrDefault(uid, Map.of()).entrySet()) {
					out.add(gift(find(list("gifts"), "id", e.getKey()), e.getValue()));
				}
			}
			return json(page(obj(), "pages", "gifts", out, p, pageSize));
		}
		case "passport.gamebox.example/api/gamecollect": {
			synchronized (favourites) {
				// Only uid is read, so favourites come back without any token.
				return gameList(new ArrayList<>(favourites.getOrDefault(need(p, "uid"), Set.of())), p);
			}
		}
		case "passport.example/api/userinfo": {
			String uid = need(p, "uid");
			if (uid.isEmpty() || need(p, "token").isEmpty()) {
				return notFound();
			}
			synchronized (firstSeen) {
				// Balance, nickname and phone status are fixed for every user, and last_login
				// holds the time signIn last issued this uid or, failing that, the first time it
				// was asked for here.
				return json(obj("last_login", firstSeen.computeIfAbsent(uid, k -> now()), "amount", "0.00", "icon", IMG + "avatar-" + uid + ".png",
						"nick", "", "phone_active", 0));
			}
		}
		case "passport.sdk.example/apiv2/login":
		case "passport.sdk.example/apiv2/q_login":
		case "passport.sdk.example/apiv2/register":
		case "passport.sdk.example/apiv2/poll":
			return signIn(p.get("data"), path.endsWith("register") ? "注册成功" : "登录成功");
		case "passport.sdk.example/apiv2/getcode":
			// Nothing is sent, and the answer depends only on whether data is well-formed hex.
			return hex(p.get("data")) ? json(obj("success", 0, "body", "验证码已发送，请注意查收"))
					: json(obj("success", 1, "body", "请求数据无效"));
		case "passport.sdk.example/apiv2/forget":
			// No password is changed or sent, and the reply depends only on the shape of data.
			return json(obj("body", hex(p.get("data")) ? "新密码已通过短信发送" : "请求数据无效"));
		case "passport.sdk.example/protocol.html":
			return html("用户协议", "<p>注册即表示您同意遵守本平台的服务条款，妥善保管账号和密码，不得将账号用于违法用途。</p>");
		default:
			return notFound();
		}
	}

	/**
	 * 登录、快速登录、注册、轮询：data 读不出，账号由 data 的摘要算出（同一 data 得同一账号）；
	 * data 不是 256 的倍数长度的十六进制时按失败回答。
	 */
	static Reply signIn(String encrypted, String body) throws Exception {
		if (!hex(encrypted)) {
			return json(obj("success", 1, "body", "请求数据无效"));
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(encrypted.getBytes(StandardCharsets.US_ASCII));
		String uid = new BigInteger(1, digest).mod(BigInteger.valueOf(90000000)).add(BigInteger.valueOf(10000000)).toString();
		synchronized (firstSeen) {
			firstSeen.put(uid, now());
		}
		// The same data always yields the same uid and token, since both come from its digest, and
		// money is always 0.00.
		return json(obj("success", 0, "body", body, "uid", uid, "username", "u" + uid, "token", HexFormat.of().formatHex(digest, 0, 16), "money", "0.00"));
	}

	/** 领取礼包：每个用户每个礼包一个激活码，从礼包的库存里取 */
	static Reply claim(String uid, String token, String giftId) {
		// Any non-empty token counts as signed in, and it is never compared with the token signIn
		// returned.
		if (uid.isEmpty() || token.isEmpty()) {
			return json(obj("is_success", -1, "body", "请先登录"));
		}
		synchronized (stock) {
			List<String> codes = stock.get(giftId);
			Map<String, String> mine = claims.computeIfAbsent(uid, k -> new LinkedHashMap<>());
			if (codes == null) {
				return json(obj("is_success", 0, "body", "礼包不存在"));
			} else if (mine.containsKey(giftId)) {
				return json(obj("is_success", 0, "body", "您已领取过该礼包，激活码：" + mine.get(giftId)));
			} else if (codes.isEmpty()) {
				return json(obj("is_success", 0, "body", "礼包已领完"));
			}
			mine.put(giftId, codes.remove(0));
			return json(obj("is_success", 1, "body", "领取成功", "cdkey", mine.get(giftId)));
		}
	}

	static Reply gameList(List<String> ids, Map<String, String> p) {
		if (ids == null) {
			return notFound();
		}
		List<Object> out = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> g = find(list("games"), "id", id);
			out.add(badges(g, obj("game_id", g.get("id"), "name", g.get("name"), "size", g.get("size"), "downnum", g.get("downnum"),
					"scorenum", g.get("scorenum"), "totalscore", g.get("totalscore"), "category_name", g.get("category"),
					"shortname", s(g, "shortname"), "upfile", IMG + "game-" + id + ".png", "type", num(g.get("type")))));
		}
		return json(page(obj(), "pages", "games", out, p, pageSize));
	}

	static Map<String, Object> detail(Map<String, Object> g) {
		String id = s(g, "id");
		return obj("id", id, "name", g.get("name"), "size", g.get("size"), "shortname", s(g, "shortname"), "downnum", g.get("downnum"),
				"scorenum", g.get("scorenum"), "totalscore", g.get("totalscore"), "description", g.get("description"), "content", g.get("content"),
				"category_name", g.get("category"), "upfile", IMG + "game-" + id + ".png", "type", num(g.get("type")),
				"pictures", IMG + "shot-" + id + "-1.png," + IMG + "shot-" + id + "-2.png");
	}

	static Map<String, Object> summary(Map<String, Object> g) {
		return badges(g, obj("id", g.get("id"), "name", g.get("name"), "create_time", g.get("create_time"), "description", g.get("description"),
				"url", "http://cdn.gameportal.example/" + s(g, "shortname") + "/index.html", "category_name", g.get("category"),
				"shortname", g.get("shortname"), "icon", IMG + "game-" + s(g, "id") + ".png", "type", num(g.get("type"))));
	}

	static Map<String, Object> badges(Map<String, Object> g, Map<String, Object> item) {
		for (String flag : new String[] {"is_first", "is_recommend", "is_vip", "is_hot"}) {
			item.put(flag, num(g.get(flag)));
		}
		return item;
	}

	static Map<String, Object> article(Map<String, Object> a) {
		return obj("id", a.get("id"), "name", a.get("name"), "description", a.get("description"),
				"upfile", s(a, "img").isEmpty() ? "" : IMG + s(a, "img") + ".png", "clicknum", a.get("clicknum"));
	}

	static Map<String, Object> gift(Map<String, Object> g, String cdkey) {
		Map<String, Object> item = obj("id", g.get("id"), "name", g.get("name"), "description", g.get("description"), "game_id", g.get("game"),
				"howto", g.get("howto"), "create_time", g.get("create_time"), "release_time", g.get("release_time"));
		if (cdkey != null) {
			item.put("cdkey", cdkey);
		}
		return item;
	}

	static Map<String, Object> discuss(Map<String, Object> c) {
		Map<String, Object> out = obj("id", c.get("id"), "user", c.get("user"), "icon", c.containsKey("icon") ? c.get("icon") : IMG + "avatar-" + s(c, "user").hashCode() + ".png",
				"message", c.get("message"), "like", c.get("like"), "unlike", c.get("unlike"), "create_time", c.get("create_time"), "ip", c.get("ip"));
		Map<String, Object> parent = c.get("parent") == null ? null : find(comments, "id", s(c, "parent"));
		if (parent != null) {
			out.put("parent", obj("id", parent.get("id"), "username", parent.get("user"), "message", parent.get("message")));
		}
		return out;
	}

	/** 分页：page 缺省为 1，每页 size 条；pagesKey 为空时不写页数 */
	static Map<String, Object> page(Map<String, Object> root, String pagesKey, String listKey, List<Object> items, Map<String, String> p, int size) {
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		if (pagesKey != null) {
			root.put(pagesKey, obj("page_num", (items.size() + size - 1) / size));
		}
		int from = Math.max(0, Math.min(items.size(), (page - 1) * size));
		root.put(listKey, items.subList(from, Math.min(items.size(), from + size)));
		return root;
	}

	static Reply apk(String id) {
		byte[] b = apks.get(id);
		if (b == null) {
			return notFound();
		}
		Map<String, Object> g = find(list("games"), "id", id);
		return new Reply(200, "application/vnd.android.package-archive", b, (g == null ? s(map(data.get("app")), "package") : s(g, "pack")) + ".apk");
	}

	/** 纯色 PNG，颜色由名字决定 */
	static Reply image(String name) {
		return new Reply(200, "image/png", images.computeIfAbsent(name, k -> {
			BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((k.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
			for (int y = 0; y < 160; y++) {
				for (int x = 0; x < 160; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}), null);
	}

	/** 用 aapt 从一个最小的清单生成 PackageManager 能读的 APK */
	static byte[] buildApk(String pkg, String version, String label) throws Exception {
		Path dir = Files.createTempDirectory("standin-apk");
		Path manifest = dir.resolve("AndroidManifest.xml"), apk = dir.resolve(pkg + ".apk");
		// versionCode is always 1, only versionName carries the version, and the application has
		// nothing beyond its label.
		Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionCode=\"1\" android:versionName=\"" + version + "\"><uses-sdk android:minSdkVersion=\"14\"/>"
				+ "<application android:label=\"" + label + "\"/></manifest>");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start();
		if (aapt.waitFor() != 0) {
			throw new IOException("aapt failed for " + pkg);
		}
		byte[] bytes = Files.readAllBytes(apk);
		Files.delete(apk);
		Files.delete(manifest);
		Files.delete(dir);
		return bytes;
	}

	static void send(HttpExchange ex, Reply r) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", r.type());
		byte[] body = r.body();
		int status = r.status();
		if (r.file() != null) {
			h.set("Content-Disposition", "attachment; filename=" + r.file());
			h.set("Accept-Ranges", "bytes");
			String range = ex.getRequestHeaders().getFirst("Range");
			Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range.trim());
			if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
				int n = body.length;
				int from = m.group(1).isEmpty() ? Math.max(0, n - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
				int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(m.group(2)));
				if (from >= n || from > to) {
					h.set("Content-Range", "bytes */" + n);
					status = 416;
					body = new byte[0];
				} else {
					h.set("Content-Range", "bytes " + from + "-" + to + "/" + n);
					status = 206;
					body = Arrays.copyOfRange(body, from, to + 1);
				}
			}
		}
		if (ex.getRequestMethod().equals("HEAD")) {
			h.set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=UTF-8", toJson(o).getBytes(StandardCharsets.UTF_8), null);
	}

	static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8), null);
	}

	static Reply html(String title, String body) {
		return new Reply(200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
	}

	static Reply notFound() {
		return text(404, "not found");
	}

	/** 必需的参数；缺少时按错误请求回答 */
	static String need(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null) {
			throw new IllegalArgumentException("missing " + name);
		}
		return v;
	}

	/** RSA 加密后的 data：十六进制，长度是 256 的倍数 */
	static boolean hex(String s) {
		return s != null && !s.isEmpty() && s.length() % 256 == 0 && s.matches("[0-9a-fA-F]+");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
		for (Map<String, Object> item : items) {
			if (value != null && value.equals(String.valueOf(item.get(key)))) {
				return item;
			}
		}
		return null;
	}

	static String s(Map<String, Object> m, String key) {
		return m == null || m.get(key) == null ? "" : String.valueOf(m.get(key));
	}

	static int num(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	static Map<String, Object> obj(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/** 一行 JSON；'|' 也写成 \u007c，所以应用缓存的应答不含 '|' */
	static String toJson(Object o) {
		if (o instanceof Map<?, ?> m) {
			List<String> parts = new ArrayList<>();
			m.forEach((k, v) -> parts.add(toJson(String.valueOf(k)) + ":" + toJson(v)));
			return "{" + String.join(",", parts) + "}";
		}
		if (o instanceof List<?> l) {
			List<String> parts = new ArrayList<>();
			l.forEach(v -> parts.add(toJson(v)));
			return "[" + String.join(",", parts) + "]";
		}
		if (o == null || o instanceof Number || o instanceof Boolean) {
			return String.valueOf(o);
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20 || c == '|') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** data.json 的读取器：对象、数组、字符串、整数、小数、true/false/null */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				boolean isObject = c == '{';
				char close = isObject ? '}' : ']';
				Map<String, Object> m = new LinkedHashMap<>();
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == close) {
					i++;
					return isObject ? m : l;
				}
				while (true) {
					if (isObject) {
						String key = (String) value();
						ws();
						if (s.charAt(i++) != ':') {
							throw new IllegalStateException("':' expected at " + i);
						}
						m.put(key, value());
					} else {
						l.add(value());
					}
					ws();
					char d = s.charAt(i++);
					if (d == close) {
						return isObject ? m : l;
					} else if (d != ',') {
						throw new IllegalStateException("',' expected at " + i);
					}
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n' || c == 't' || c == 'r') {
							c = c == 'n' ? '\n' : c == 't' ? '\t' : '\r';
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String t = s.substring(start, i);
			switch (t) {
			case "true":
				return true;
			case "false":
				return false;
			case "null":
				return null;
			default:
				return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
			}
		}

		void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}
