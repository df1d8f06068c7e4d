/*
 * Stand-in for the ad server (http://vb.example/ and its test twins): a plain stand-in, not the real
 * service. mobile_adword.xhtml answers an ad list built from the request: one item per ad type named
 * in adwordid, carrying the requested version, with image URLs on the same host; those URLs answer
 * small placeholder PNGs, one solid colour per ad type. The activation posts are accepted.
 */
package com.lenovo.gamesdk.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class AdServer {

    private static final String[] HOSTS = {"vb.example", "vbtest.example", "cashier.example"};
    private static final String TYPES = "12567";
    private static final Color[] COLOURS = {
        new Color(0x1E88E5), new Color(0x43A047), new Color(0xFB8C00), new Color(0x8E24AA), new Color(0xE53935)};

    private AdServer() {
    }

    static void register(LocalServer server) {
        for (String host : HOSTS) {
            server.route(host, "/mobile_adword.xhtml", AdServer::adList);
            server.route(host, "/adimg/", AdServer::image);
            server.route(host, "/mobile_activity_auth.xhtml", AdServer::accepted);
            server.route(host, "/mobile_adword_auth.xhtml", AdServer::accepted);
        }
    }

    private static LocalServer.Reply adList(LocalServer.Request request) throws Exception {
        String wanted = request.form.getOrDefault("adwordid", "");
        String version = request.form.getOrDefault("version", "1").matches("\\d+")
                ? request.form.get("version") : "1";
        String base = "http://" + request.host + "/adimg/";
        JSONArray items = new JSONArray();
        for (char type : TYPES.toCharArray()) {
            if (wanted.indexOf(type) < 0) {
                continue;
            }
            JSONObject item = new JSONObject()
                    .put("adId", "ad" + type)
                    .put("type", String.valueOf(type))
                    .put("version", version)
                    .put("styleId", 1)
                    .put("title", "广告" + type)
                    .put("linkUrl", "http://" + request.host + "/ad/" + type);
            if (type == '5' || type == '7') {
                JSONArray photos = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    photos.put(new JSONObject().put("index", i).put("title", "广告" + type + "-" + i)
                            .put("link", "http://" + request.host + "/ad/" + type + "_" + i)
                            .put("imageUrl", base + type + "_" + i + ".png"));
                }
                item.put("photoList", photos.toString());
            } else {
                item.put("imageUrl", base + type + ".png");
            }
            items.put(item);
        }
        JSONObject reply = new JSONObject().put("resultCode", 0).put("errorMsg", "")
                .put("body", new JSONObject().put("adList", items));
        return LocalServer.Reply.text("application/json;charset=UTF-8", reply.toString());
    }

    private static LocalServer.Reply image(LocalServer.Request request) throws Exception {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        int type = Math.max(0, TYPES.indexOf(name.charAt(0)));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, COLOURS[type].getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new LocalServer.Reply(200, "image/png", png.toByteArray());
    }

    private static LocalServer.Reply accepted(LocalServer.Request request) {
        return LocalServer.Reply.text("application/json;charset=UTF-8", "{\"resultCode\":0,\"errorMsg\":\"\"}");
    }
}
