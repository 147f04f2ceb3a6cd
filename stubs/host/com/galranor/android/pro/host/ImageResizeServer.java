package com.galranor.android.pro.host;

import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the image-resize server (not part of the app): {@code GET
 * /api/system/imgresizecrop?imgUrl=...&width=W&height=H&ext=...} fetches the image at imgUrl and
 * answers it scaled to W x H as PNG; height 0 keeps the aspect ratio.
 */
public final class ImageResizeServer {
    private final HttpServer server;
    public final String baseUrl;

    public ImageResizeServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        server.createContext("/api/system/imgresizecrop", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            BufferedImage source;
            try (InputStream in = new URL(query.get("imgUrl")).openStream()) {
                source = ImageIO.read(in);
            }
            int width = Integer.parseInt(query.get("width"));
            int height = Integer.parseInt(query.get("height"));
            if (height == 0) height = Math.max(1, Math.round(width * (float) source.getHeight() / source.getWidth()));
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            scaled.getGraphics().drawImage(source.getScaledInstance(width, height, Image.SCALE_FAST), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "png", out);
            CompanyApiServer.send(exchange, 200, "image/png", out.toByteArray());
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
