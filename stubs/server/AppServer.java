/*
 * Stand-in for the app's server, on this machine: a JDK HttpServer on 127.0.0.1 that keeps its
 * accounts in memory. "Sending" an SMS code or making a captcha prints the code or the answer.
 * Start it with: java stubs/server/AppServer.java [port]   (port 8686 by default)
 *
 * Every call is a form POST; replies are {"code", "msg", "data"}, code "200" for success.
 *   /user/sendCode       a new 6-digit code; from a mobile's second code on, a right image
 *                        captcha is required: none gives 800, a wrong one 803, each with a new image
 *   /user/generateVcode  a new captcha image for the mobile
 *   /user/login          mobile and code: registers the mobile the first time, logs it in later
 *   /user/umcLogin       the same, for the number in the one-click SDK stand-in's token
 *   /user/bindState      whether the WeChat account of an auth code is bound; a bound one logs in
 *   /user/bindAccount    binds a WeChat openid to the account last logged in on the device
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AppServer {

    private static final int DEFAULT_PORT = 8686;
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static class Account {
        long uid;
        String mobile;
        String nickName;
        String openId;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> codeSent = new HashSet<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    private long nextUid = 10001;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port);
        System.out.println("AppServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts a server with no accounts; port 0 takes a free port.
     */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        final AppServer app = new AppServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/", (HttpExchange exchange) -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = app.handle(exchange.getRequestURI().getPath(), parse(body));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private synchronized String handle(String path, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        switch (path) {
            case "/user/sendCode":
                if (codeSent.contains(mobile)) {
                    String imageId = p.getOrDefault("imageId", "");
                    if (imageId.isEmpty()) {
                        return reply("800", "请输入图形验证码", captcha(mobile));
                    }
                    String[] captcha = captchas.remove(imageId);
                    if (captcha == null || !captcha[0].equals(mobile) || !captcha[1].equals(p.get("imageValue"))) {
                        return reply("803", "图形验证码错误，请重新输入", captcha(mobile));
                    }
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                codeSent.add(mobile);
                System.out.println("SMS code for " + mobile + ": " + code);
                return reply("200", "验证码已发送", null);
            case "/user/generateVcode":
                return reply("200", "获取成功", captcha(mobile));
            case "/user/login":
                if (!p.getOrDefault("code", "").equals(codes.get(mobile))) {
                    return reply("701", "验证码错误，请重新输入", null);
                }
                codes.remove(mobile);
                return login(mobile, p.get("deviceID"));
            case "/user/umcLogin":
                String number = tokenNumber(p.getOrDefault("accessToken", ""));
                if (number == null) {
                    return reply("702", "本机号码认证失败", null);
                }
                return login(number, p.get("deviceID"));
            case "/user/bindState":
                String openId = openIdOf(p.getOrDefault("thirdAppCode", ""));
                if (openId == null) {
                    return reply("703", "微信授权无效", null);
                }
                Account bound = byOpenId.get(openId);
                if (bound == null) {
                    return reply("200", "未绑定", "{\"bindStatus\":\"0\",\"openid\":" + quote(openId) + "}");
                }
                byDevice.put(p.get("deviceID"), bound);
                return reply("200", "已绑定", "{\"bindStatus\":\"1\",\"openid\":" + quote(openId)
                        + ",\"userInfo\":{\"mobile\":" + quote(bound.mobile) + ",\"nickName\":" + quote(bound.nickName)
                        + "},\"loginToken\":{\"uid\":" + bound.uid + ",\"loginToken\":" + quote(UUID.randomUUID().toString()) + "}}");
            case "/user/bindAccount":
                Account account = byDevice.get(p.get("deviceID"));
                String wxOpenId = p.get("thirdAppOpenid");
                if (account == null || wxOpenId == null) {
                    return reply("704", "请先登录", null);
                }
                account.openId = wxOpenId;
                byOpenId.put(wxOpenId, account);
                System.out.println("bound " + wxOpenId + " to " + account.mobile);
                return reply("200", "绑定成功", null);
            default:
                return reply("404", "no such call: " + path, null);
        }
    }

    private String login(String mobile, String deviceId) {
        Account account = accounts.get(mobile);
        String type = account == null ? "register" : "login";
        if (account == null) {
            account = new Account();
            account.uid = nextUid++;
            account.mobile = mobile;
            account.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            accounts.put(mobile, account);
        }
        byDevice.put(deviceId, account);
        return reply("200", "登录成功", "{\"uid\":\"" + account.uid + "\",\"nickName\":" + quote(account.nickName)
                + ",\"mobile\":" + quote(mobile) + ",\"openId\":" + quote(account.openId) + ",\"type\":\"" + type + "\"}");
    }

    /**
     * A new 4-digit captcha for the mobile, drawn as a PNG.
     */
    private String captcha(String mobile) {
        String answer = String.format("%04d", random.nextInt(10000));
        String imageId = UUID.randomUUID().toString();
        captchas.put(imageId, new String[]{mobile, answer});
        System.out.println("captcha " + imageId + " for " + mobile + ": " + answer);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < answer.length(); i++) {
            int segments = SEGMENTS[answer.charAt(i) - '0'];
            int x = 8 + 23 * i, y = 6, w = 16, h = 28, t = 3;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((segments & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "{\"isShowVcode\":\"Y\",\"imageInfo\":{\"imageId\":" + quote(imageId) + ",\"image\":"
                + quote(Base64.getEncoder().encodeToString(png.toByteArray())) + "}}";
    }

    /**
     * The number in a token of the one-click SDK stand-in, or null.
     */
    private static String tokenNumber(String token) {
        try {
            String number = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            return number.matches("\\+?\\d{5,15}") ? number : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The openid of the account in a code of the WeChat stand-in, or null.
     */
    private static String openIdOf(String code) {
        int separator = code.indexOf('_');
        return separator < 0 ? null : "wx_" + code.substring(separator + 1);
    }

    private static String reply(String code, String msg, String data) {
        return "{\"code\":\"" + code + "\",\"msg\":" + quote(msg) + ",\"data\":" + (data == null ? "null" : data) + "}";
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
