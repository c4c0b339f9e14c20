package com.ixrorio.hsp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's HTTP servers, on loopback: the launching server (LNC) map, the
 * common points server (chips/exp/class per member), the heartbeat (stats) server, the data store
 * (one text per member) and the profile photo server. The host names the code uses
 * (*.example) resolve to loopback through the JVM hosts file (-Djdk.net.hosts.file), and the server
 * listens on the address gameportal.example resolves to; the port is the system property
 * "hsp.standin.port" (default 80, the port of the code's own URLs).
 */
public class StandInHttpServer {
	public static final String PORT_PROPERTY = "hsp.standin.port";

	private static final String HOST = "gameportal.example";
	private static final long EXP_PER_CLASS = 1000;

	private static HttpServer server;

	private static volatile String launchingState = "00";

	/** game no -> member no -> {chip, exp} */
	private static final Map<String, Map<Long, long[]>> points = new ConcurrentHashMap<String, Map<Long, long[]>>();
	/** game no + "/" + member no -> data */
	private static final Map<String, String> dataStore = new ConcurrentHashMap<String, String>();
	/** member no -> heartbeats received */
	private static final Map<Long, Integer> heartbeats = new ConcurrentHashMap<Long, Integer>();
	/** path below /photo -> image */
	private static final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		// Robolectric loads this class once per sandbox: a server that another sandbox left
		// running holds the port, so it is stopped first.
		Object running = System.getProperties().get(PORT_PROPERTY + ".stop");
		if (running instanceof Runnable) {
			((Runnable) running).run();
		}
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port()), 0);
		s.createContext("/hsp/lnc/", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				return launchingInfo().toString();
			}
		});
		s.createContext("/commonpoint/select.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				Map<Long, long[]> game = game(form.get("gno"));
				JSONArray users = new JSONArray();
				for (String sno : form.get("sno").split(",")) {
					long memberNo = Long.parseLong(sno.trim());
					if (memberNo <= 0) {
						return new JSONObject().put("result", 0).toString();
					}
					users.put(user(game, memberNo, new JSONObject()));
				}
				return new JSONObject().put("result", 1).put("users", users).toString();
			}
		});
		s.createContext("/commonpoint/update.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				Map<Long, long[]> game = game(form.get("gno"));
				long memberNo = Long.parseLong(form.get("sno"));
				if (memberNo <= 0) {
					return new JSONObject().put("result", 0).toString();
				}
				synchronized (game) {
					long[] p = member(game, memberNo);
					p[0] += Long.parseLong(form.get("cchip"));
					p[1] += Long.parseLong(form.get("exp"));
				}
				return user(game, memberNo, new JSONObject().put("result", 1)).toString();
			}
		});
		s.createContext("/datastore/select.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				String data = dataStore.get(form.get("gno") + "/" + form.get("sno"));
				return new JSONObject().put("result", 1).put("data", data == null ? "" : data).toString();
			}
		});
		s.createContext("/datastore/update.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				dataStore.put(form.get("gno") + "/" + form.get("sno"), form.get("data"));
				return new JSONObject().put("result", 1).toString();
			}
		});
		s.createContext("/hsp/indicator.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				long memberNo = Long.parseLong(form.get("sno"));
				heartbeats.merge(memberNo, 1, Integer::sum);
				return "OK";
			}
		});
		s.createContext("/photo/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String key = ex.getRequestURI().getPath();
				byte[] body;
				int status = 200;
				if ("GET".equals(ex.getRequestMethod())) {
					body = photos.get(key);
					if (body == null) {
						status = 404;
						body = "no photo".getBytes("UTF-8");
					}
				} else if ("DELETE".equals(ex.getRequestMethod())) {
					photos.remove(key);
					body = new byte[0];
				} else {
					photos.put(key, readAll(ex.getRequestBody()));
					body = new byte[0];
				}
				send(ex, status, body);
			}
		});
		s.createContext("/image/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// achievement pictures (achieve/<game>/<id>_on.png, _off.png): a gold square when
				// unlocked, a grey one when not
				String path = ex.getRequestURI().getPath();
				if (!path.startsWith("/image/achieve/") || !path.matches(".*_(on|off)\\.png")) {
					send(ex, 404, "no image".getBytes("UTF-8"));
					return;
				}
				BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(new Color(path.endsWith("_on.png") ? 0xFFC107 : 0x9E9E9E));
				g.fillRect(0, 0, 48, 48);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(ex, 200, png.toByteArray());
			}
		});
		// the header's recommend list: a plain page naming the games the game-server stand-in knows
		s.createContext("/recommend/list.nhn", new Handler() {
			String answer(HttpExchange ex, Map<String, String> form) throws Exception {
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				StringBuilder page = new StringBuilder("<html><body><ul>");
				for (String game : com.ixrorio.hsp.nomad.connector.android.GameServer.GAMES.values()) {
					page.append("<li>").append(game).append("</li>");
				}
				return page.append("</ul></body></html>").toString();
			}
		});
		BillingStandIn.register(s, baseUrl());
		s.start();
		server = s;
		System.getProperties().put(PORT_PROPERTY + ".stop", (Runnable) StandInHttpServer::stop);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The state code the launching server answers ("00" = in service). */
	public static void setLaunchingState(String state) {
		launchingState = state;
	}

	public static int heartbeatCount(long memberNo) {
		Integer n = heartbeats.get(memberNo);
		return n == null ? 0 : n;
	}

	private static int port() {
		return Integer.getInteger(PORT_PROPERTY, 80);
	}

	private static String baseUrl() {
		return "http://" + HOST + (port() == 80 ? "" : ":" + port());
	}

	private static JSONObject launchingInfo() throws Exception {
		String base = baseUrl();
		JSONObject servers = new JSONObject();
		servers.put("MFS", HOST + ":10100");
		servers.put("NOMAD", "A:0:1001:0:0:0");
		servers.put("PHOTO", base + "/photo");
		servers.put("NOTICE", base + "/notice");
		servers.put("CS", base + "/cs/");
		servers.put("LOGIN", base);
		servers.put("IMAGE", base + "/image/");
		servers.put("PRIVACY", base + "/terms/privacy.nhn");
		servers.put("USE_TERMS", base + "/terms/use.nhn");
		servers.put("SMART_USE_TERMS", base + "/terms/smartuse.nhn");
		servers.put("PUNISH_TERMS", base + "/terms/punish.nhn");
		servers.put("GAME_INDICATOR_BIP", base + "/bip/game");
		servers.put("RTA_BIP", base + "/bip/rta");
		servers.put("STABILITY_BIP", base + "/bip/stability");
		return new JSONObject().put("state", launchingState)
				.put("maintenanceInfoUrl", base + "/maintenance.nhn")
				.put("faqUrl", base + "/faq.nhn")
				.put("serverInfos", servers);
	}

	private static Map<Long, long[]> game(String gameNo) {
		Map<Long, long[]> game = points.get(gameNo);
		if (game == null) {
			points.putIfAbsent(gameNo, new HashMap<Long, long[]>());
			game = points.get(gameNo);
		}
		return game;
	}

	private static long[] member(Map<Long, long[]> game, long memberNo) {
		long[] p = game.get(memberNo);
		if (p == null) {
			p = new long[2];
			game.put(memberNo, p);
		}
		return p;
	}

	/** chips, exp, class (one per EXP_PER_CLASS exp), exp of the next class and chip rank. */
	private static JSONObject user(Map<Long, long[]> game, long memberNo, JSONObject json) throws Exception {
		synchronized (game) {
			long[] p = member(game, memberNo);
			long cclass = 1 + p[1] / EXP_PER_CLASS;
			long rank = 1;
			for (long[] other : game.values()) {
				if (other[0] > p[0]) {
					rank++;
				}
			}
			return json.put("cchip", p[0]).put("exp", p[1]).put("cclass", cclass)
					.put("nextclassexp", cclass * EXP_PER_CLASS).put("cchiprank", rank);
		}
	}

	/** Answers a form (POST body or GET query, MS932) with the JSON or text answer() gives. */
	private abstract static class Handler implements HttpHandler {
		abstract String answer(HttpExchange ex, Map<String, String> form) throws Exception;

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(readAll(ex.getRequestBody()), "ISO-8859-1");
			Map<String, String> form = new HashMap<String, String>();
			for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(part.substring(0, eq), "windows-31j"),
							URLDecoder.decode(part.substring(eq + 1), "windows-31j"));
				}
			}
			try {
				send(ex, 200, answer(ex, form).getBytes("UTF-8"));
			} catch (Exception e) {
				send(ex, 400, String.valueOf(e).getBytes("UTF-8"));
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
