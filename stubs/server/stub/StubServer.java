/*
 * 替身：应用的服务器（代码里写死的 https://203.0.113.10/ 与 https://203.0.113.1/，同一台）无法获得，
 * 这里是它的小型可用替代。它只应答 shared/API.md 里的调用，结果由 stubs/server/data.json 的数据和请求算出；
 * POST 会改动内存里的数据（每次 start 重新读取 data.json，测试之间互不影响）。
 * 测试在进程内启动：StubServer.start(18080)；单独启动见 stubs/server/README.md。
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.serializeNulls().disableHtmlEscaping().create();
	private static final String JSON = "application/json; charset=utf-8";
	// 各类回复的字段（info 类的字段名）
	private static final String[] MSG = { "msgid", "uid", "did", "gid", "gvip", "msgtype", "tizhi", "question", "files",
			"closed", "rated", "updatetime" };
	private static final String[] CHAT = { "msgid", "uid", "content", "doctor", "gvip", "createtime" };
	private static final String[] EXPERT = { "uuid", "name", "orgnization", "title", "photo", "updatetime" };
	private static final String[] ASSESS = { "username", "review", "rate", "createtime" };

	private final File mDir;
	private final Map<String, Object> mData;
	private final Map<String, LinkedBlockingQueue<Map<String, Object>>> mPushes = new HashMap<>();
	private final ExecutorService mPool = Executors.newCachedThreadPool();
	private final HttpServer mServer;

	/** 失败的回复：{"error":{"code","msg"}}；code 为 null 是不在 API.md 里的调用（HTTP 404） */
	private static class Err extends RuntimeException {
		final String code;

		Err(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** group/baseinfo/* 的 HTML 页 */
	private static class Html {
		final String text;

		Html(String text) {
			this.text = text;
		}
	}

	/** 在 port 上启动，数据从 stubs/server/data.json 重新读取（目录可用 -Dstub.dir 指定） */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port, new File(System.getProperty("stub.dir", "stubs/server")));
	}

	/** 单独启动：端口默认 18080（agentconfig.properties 的 base_url），一直运行 */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stub server on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18080") + "/");
		Thread.currentThread().join();
	}

	@SuppressWarnings("unchecked")
	private StubServer(int port, File dir) throws IOException {
		mDir = dir;
		try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
			mData = GSON.fromJson(r, Map.class);
		}
		Map<String, List<Map<String, Object>>> pushes = (Map<String, List<Map<String, Object>>>) mData.get("pushes");
		for (Map.Entry<String, List<Map<String, Object>>> e : pushes.entrySet())
			queue(e.getKey()).addAll(e.getValue());
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.setExecutor(mPool);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
	}

	/** 测试用：某张表里现存的记录（testrecords、profiles、tjqy、comments、messages、paycards …） */
	public synchronized List<Map<String, Object>> stored(String table) {
		return new ArrayList<>(t(table));
	}

	/** 测试用：给 uid 排一条推送，chk_message 会取到它 */
	public synchronized void push(String uid, Map<String, Object> push) {
		queue(uid).add(new LinkedHashMap<>(push));
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = JSON;
		byte[] body;
		try {
			String[] s = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
			for (int i = 0; i < s.length; i++)
				s[i] = URLDecoder.decode(s[i], "UTF-8");
			Map<String, String> f = new HashMap<>();
			if ("POST".equals(ex.getRequestMethod())) {
				for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					int i = kv.indexOf('=');
					if (i > 0)
						f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			Object r = route(ex.getRequestMethod(), s, f);
			if (r instanceof File) {
				sendFile(ex, (File) r);
				return;
			} else if (r instanceof Html) {
				type = "text/html; charset=utf-8";
				body = ((Html) r).text.getBytes(StandardCharsets.UTF_8);
			} else {
				body = GSON.toJson(Collections.singletonMap("result", r)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Err e) {
			status = e.code == null ? 404 : 200;
			body = error(e.code == null ? "E0000404" : e.code, e.getMessage());
		} catch (NumberFormatException e) {
			body = error("E0000400", "参数格式错误");
		} catch (InterruptedException e) {
			return;
		}
		send(ex, status, type, body);
	}

	/** 唯一的路由：按路径前缀分派；a 是 * / ? 处取出的路径段 */
	@SuppressWarnings("unchecked")
	private Object route(String method, String[] s, Map<String, String> f) throws InterruptedException {
		boolean get = "GET".equals(method), post = "POST".equals(method);
		String[] a;
		if (get && (a = at(s, "chk_message/*")) != null) {
			LinkedBlockingQueue<Map<String, Object>> q;
			synchronized (this) {
				if (find("users", "uuid", a[0]) == null)
					throw new Err("E0100001", "用户不存在或未登录");
				q = queue(a[0]);
			}
			return q.poll(20, TimeUnit.SECONDS);
		}
		synchronized (this) {
			if (get && ((a = at(s, "message/*/*")) != null || (a = at(s, "group/message/*/*")) != null)) {
				Map<String, Object> m = message(a[1], s[0].equals("group"));
				if (!Boolean.TRUE.equals(m.get("public")) && !str(m.get("uid")).equals(a[0]))
					throw new Err("E0000404", "没有这个提问");
				return pick(Collections.singletonList(m), MSG);
			}
			if (get && ((a = at(s, "comments/*/?")) != null || (a = at(s, "group/comments/*/?")) != null)) {
				message(a[0], s[0].equals("group"));
				return page(where("comments", "msgid", a[0]), "createtime", a[1], CHAT);
			}
			if (post && (at(s, "comment") != null || at(s, "group/post_comment") != null)) {
				Map<String, Object> m = message(need(f, "msgid"), s[0].equals("group"));
				String uid = need(f, "uid"), owner = str(m.get("uid"));
				if ("true".equals(m.get("closed")))
					throw new Err("E0200012", "问题已关闭");
				boolean doctor = find("doctors", "uuid", uid) != null;
				boolean side = !owner.equals(uid) && (doctor || find("groups", "uuid", uid) != null);
				Map<String, Object> c = new LinkedHashMap<>();
				c.put("msgid", m.get("msgid"));
				c.put("uid", uid);
				c.put("content", str(f.get("c")));
				c.put("doctor", doctor ? "1" : "0");
				c.put("gvip", s[0].equals("group") && side ? m.get("gvip") : "");
				c.put("createtime", String.valueOf(System.currentTimeMillis()));
				t("comments").add(c);
				if (!owner.equals(uid)) {
					Map<String, Object> p = new LinkedHashMap<>();
					p.put("type", s[0].equals("group") ? "GroupComment" : "Comment");
					p.putAll(c);
					queue(owner).add(p);
				}
				return true;
			}
			if (post && (at(s, "message/close") != null || at(s, "group/message/close") != null)) {
				message(need(f, "msgid"), s[0].equals("group")).put("closed", "true");
				return true;
			}
			if (get && (a = at(s, "doctor/getinfo/*")) != null)
				return pick(need("doctors", "uuid", a[0]), EXPERT);
			if (get && (a = at(s, "group/getinfo/*")) != null)
				return pick(need("groups", "uuid", a[0]), EXPERT);
			if (get && (a = at(s, "online/*")) != null) {
				need("users", "uuid", a[0]);
				List<String> r = new ArrayList<>();
				for (Map<String, Object> d : where("doctors", "online", "true"))
					r.add(str(d.get("uuid")));
				return r;
			}
			if (get && (a = at(s, "users/groupdoctors/*/?")) != null) {
				need("groups", "uuid", a[0]);
				return page(where("doctors", "gid", a[0]), "updatetime", a[1], EXPERT);
			}
			if (get && ((a = at(s, "query/messages/category/*/?")) != null
					|| (a = at(s, "query/messages/classfication/*/*/?")) != null)) {
				boolean fic = a.length == 3;
				List<Map<String, Object>> l = fic ? where("messages", "public", "true", "category", a[0], "fication", a[1])
						: where("messages", "public", "true", "category", a[0]);
				return page(l, "updatetime", a[a.length - 1], MSG);
			}
			if (post && at(s, "save_testrecord") != null) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("uid", need("users", "uuid", need(f, "uid")).get("uuid"));
				r.put("score", str(f.get("score")));
				r.put("tizhi", str(f.get("tizhi")));
				r.put("type", str(f.get("type")));
				r.put("ct", System.currentTimeMillis());
				t("testrecords").add(r);
				return true;
			}
			if (get && (a = at(s, "testrecords/type/*/?")) != null) {
				need("users", "uuid", a[0]);
				return page(where("testrecords", "uid", a[0]), "ct", a[1], "score", "tizhi", "type", "ct");
			}
			if (post && at(s, "saveinfo") != null) {
				need("users", "uuid", need(f, "uuid"));
				Map<String, Object> p = find("profiles", "uuid", f.get("uuid"));
				if (p == null)
					t("profiles").add(p = new LinkedHashMap<>());
				for (String k : new String[] { "uuid", "name", "sex", "age", "interest" })
					p.put(k, str(f.get(k)));
				return true;
			}
			if (get && (a = at(s, "users/query/caselinks/*/*/*/?")) != null)
				return page(where("caselinks", "type", a[0], "tizhi", a[1]), "ct", a[3], "title", "img", "ct");
			if (get && (a = at(s, "query/review/*")) != null) {
				need("products", "_id", a[0]);
				return page(where("reviews", "pid", a[0]), "createtime", "", ASSESS);
			}
			if (get && (a = at(s, "query/index_detail/*/*")) != null) {
				List<Map<String, Object>> l = where("products", "out_type", a[0], "_id", a[1]);
				if (l.isEmpty())
					throw new Err("E0000404", "没有这个商品");
				return pick(l.get(0), "_id", "desc", "amount", "tuijian");
			}
			if (get && ((a = at(s, "group/baseinfo/brief/*")) != null || (a = at(s, "group/baseinfo/skill/*")) != null)) {
				Map<String, Object> g = need("groups", "uuid", a[0]);
				return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.get("orgnization")
						+ "</title></head><body><h3>" + g.get("orgnization") + "</h3><p>" + g.get(s[2]) + "</p></body></html>");
			}
			if (get && at(s, "categories/article") != null)
				return mData.get("article_categories");
			if (get && (a = at(s, "query/articles/category/*/?")) != null)
				return page(where("articles", "category", a[0]), "ct", a[1], "aid", "title", "cover", "ct");
			if (get && (a = at(s, "article/*")) != null)
				return pick(need("articles", "aid", a[0]), "aid", "title", "cover", "body");
			if (get && (a = at(s, "users/query/tjitems/*/?")) != null) {
				need("users", "uuid", a[0]);
				return page(t("tjitems"), "ct", a[1], "name", "desc", "type", "ct");
			}
			if (get && at(s, "query/doctorareas") != null)
				return mData.get("areas");
			if (post && at(s, "users/point_paycard_group") != null) {
				List<Map<String, Object>> l = where("paycards", "_id", need(f, "pid"), "uid", need(f, "uid"));
				if (l.isEmpty())
					throw new Err("E01000CD", "至尊卡或翡翠卡不存在");
				if (!str(l.get(0).get("gid")).isEmpty())
					throw new Err("E01000D0", "至尊卡或翡翠卡已经指定医馆");
				l.get(0).put("gid", need("groups", "uuid", need(f, "gid")).get("uuid"));
				return true;
			}
			if (get && (a = at(s, "query/doctorreview/*/?")) != null) {
				need("doctors", "uuid", a[0]);
				return page(where("reviews", "did", a[0]), "createtime", a[1], ASSESS);
			}
			if (get && (a = at(s, "query/groupreview/*/?")) != null) {
				need("groups", "uuid", a[0]);
				return page(where("reviews", "gid", a[0]), "createtime", a[1], ASSESS);
			}
			if (get && (a = at(s, "users/query_my_paycards/*")) != null) {
				need("users", "uuid", a[0]);
				return pick(where("paycards", "uid", a[0]), "_id", "estate", "gid");
			}
			if (get && (a = at(s, "query/paycard_order/*/*/?")) != null) {
				if (where("paycards", "_id", a[0], "uid", a[1]).isEmpty())
					throw new Err("E0000404", "没有这张卡");
				return page(where("consumption", "cardid", a[0], "uid", a[1]), "updatetime", a[2], "description", "amount",
						"createtime", "updatetime");
			}
			if (get && ((a = at(s, "users/group_goods/specials/?")) != null || (a = at(s, "users/group_goods/discount/?")) != null))
				return page(where("goods", "tag", s[2]), "updatetime", a[0]);
			if (post && at(s, "user/add_tjqy") != null) {
				Map<String, Object> b = new LinkedHashMap<>();
				for (String k : new String[] { "uid", "name", "phone", "company", "city", "date", "count", "qq", "remark" })
					b.put(k, k.equals("phone") ? need(f, k) : str(f.get(k)));
				t("tjqy").add(b);
				return true;
			}
			File file = new File(new File(mDir, "files"), String.join("/", s));
			if (get && s.length > 0 && !Arrays.asList(s).contains("..") && file.isFile())
				return file;
		}
		throw new Err(null, "没有这个调用");
	}

	// ---- 小工具 ----

	/** s 与模式比对：* 为一段，结尾的 ? 为可省的一段（游标，省去时为 ""）；返回取出的段，不符为 null */
	private static String[] at(String[] s, String pattern) {
		String[] p = pattern.split("/");
		boolean opt = p[p.length - 1].equals("?");
		if (s.length != p.length && !(opt && s.length == p.length - 1))
			return null;
		List<String> r = new ArrayList<>();
		for (int i = 0; i < p.length; i++) {
			String v = i < s.length ? s[i] : "";
			if (p[i].equals("*") || p[i].equals("?"))
				r.add(v);
			else if (!p[i].equals(v))
				return null;
		}
		return r.toArray(new String[0]);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> t(String table) {
		return (List<Map<String, Object>>) mData.get(table);
	}

	/** 表中 k1=v1, k2=v2 … 的记录（按文本比较） */
	private List<Map<String, Object>> where(String table, String... kv) {
		List<Map<String, Object>> r = new ArrayList<>();
		outer: for (Map<String, Object> o : t(table)) {
			for (int i = 0; i < kv.length; i += 2)
				if (!str(o.get(kv[i])).equals(kv[i + 1]))
					continue outer;
			r.add(o);
		}
		return r;
	}

	private Map<String, Object> find(String table, String key, String value) {
		List<Map<String, Object>> l = where(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private Map<String, Object> need(String table, String key, String value) {
		Map<String, Object> o = find(table, key, value);
		if (o == null)
			throw new Err("E0000404", "没有这个id：" + value);
		return o;
	}

	private static String need(Map<String, String> form, String key) {
		if (str(form.get(key)).isEmpty())
			throw new Err("E0000400", "缺少参数：" + key);
		return form.get(key);
	}

	/** 提问：群组提问（gvip 非空）只走 group/ 的路径，私人提问只走不带 group/ 的路径 */
	private Map<String, Object> message(String msgid, boolean group) {
		Map<String, Object> m = need("messages", "msgid", msgid);
		if (str(m.get("gvip")).isEmpty() == group)
			throw new Err("E0000404", "没有这个提问");
		return m;
	}

	private LinkedBlockingQueue<Map<String, Object>> queue(String uid) {
		LinkedBlockingQueue<Map<String, Object>> q = mPushes.get(uid);
		if (q == null)
			mPushes.put(uid, q = new LinkedBlockingQueue<>());
		return q;
	}

	/** 分页：按 field 从新到旧，最多 10 条；cursor 非空时只要比它旧的 */
	private static List<Map<String, Object>> page(List<Map<String, Object>> l, String field, String cursor, String... keys) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> o : l)
			if (cursor.isEmpty() || num(o.get(field)) < num(cursor))
				r.add(o);
		r.sort((x, y) -> Long.compare(num(y.get(field)), num(x.get(field))));
		return pick(r.subList(0, Math.min(10, r.size())), keys);
	}

	private static List<Map<String, Object>> pick(List<Map<String, Object>> l, String... keys) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> o : l)
			r.add(pick(o, keys));
		return r;
	}

	/** 只留回复该有的字段；keys 为空时原样 */
	private static Map<String, Object> pick(Map<String, Object> o, String... keys) {
		if (keys.length == 0)
			return o;
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys)
			r.put(k, o.get(k));
		return r;
	}

	private static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o));
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static byte[] error(String code, String msg) {
		Map<String, String> e = new LinkedHashMap<>();
		e.put("code", code);
		e.put("msg", msg);
		return GSON.toJson(Collections.singletonMap("error", e)).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** 文件原样发出，带 Content-Length */
	private static void sendFile(HttpExchange ex, File file) throws IOException {
		send(ex, 200, file.getName().endsWith(".png") ? "image/png" : "application/octet-stream",
				Files.readAllBytes(file.toPath()));
	}
}
