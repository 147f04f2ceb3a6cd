package com.galranor.android.pro.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the company API server (not part of the app): answers
 * {@code GET /api/v2/companyinfo/$launchinfo?launchCode=...} on 127.0.0.1 from the companies in
 * stubs/host/companies.json, and serves the launch image at {@code /img/launch.png}. An unknown
 * code gets {@code errorCode} 500 with a Korean error text.
 */
public final class CompanyApiServer {
    public static final String UNKNOWN_CODE_ERROR = "등록되지 않은 회사 코드입니다.";

    private final HttpServer server;
    private final JSONObject companies;
    public final String baseUrl;
    public volatile String lastQuery;

    public CompanyApiServer() throws Exception {
        companies = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/companies.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        baseUrl = host + "/api/";
        server.createContext("/api/v2/companyinfo/", exchange -> launchInfo(exchange, host));
        server.createContext("/img/", exchange -> send(exchange, 200, "image/png", png(60, 30, Color.ORANGE)));
        server.start();
    }

    private void launchInfo(HttpExchange exchange, String host) throws IOException {
        lastQuery = exchange.getRequestURI().getRawQuery();
        String code = "";
        if (lastQuery != null) {
            for (String pair : lastQuery.split("&")) {
                if (pair.startsWith("launchCode=")) code = URLDecoder.decode(pair.substring(11), "UTF-8");
            }
        }
        String body;
        JSONObject company = companies.optJSONObject(code);
        try {
            if (company != null) {
                JSONObject result = new JSONObject(company.toString());
                result.put("launchImg", result.optString("launchImg").replace("{host}", host));
                body = new JSONObject().put("result", result).toString();
            } else {
                body = new JSONObject().put("errorCode", "500").put("error", UNKNOWN_CODE_ERROR).toString();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid PNG of the given size. */
    public static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
