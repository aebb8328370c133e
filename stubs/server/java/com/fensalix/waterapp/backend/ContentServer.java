package com.fensalix.waterapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server (CdnApi and ApiService's content lists, under content/):
 * the game content it publishes (locations, characters, character skins, collectables, themes,
 * in the JSON names of api/model's rest models) and the files their URLs name (atlas configs,
 * atlas images, theme backgrounds and configs), all placeholders. Its content is what the app
 * ships with: locations 1 (default) and 2 (suntown), their themes, characters 1-9 with one skin
 * each and collectables 1-6. It only reads after it is built, so it needs no lock.
 */
final class ContentServer implements HttpHandler {
    /** What a character skin or a collectable costs in the content the app ships with. */
    private static final int PRICE = 300;
    private final String baseUrl;
    private final Map<String, JsonArray> lists = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    ContentServer(String baseUrl) {
        this.baseUrl = baseUrl + "content/files/";
        for (String kind : new String[]{"locations", "characters", "character_skins", "collectables", "themes"}) {
            lists.put(kind, new JsonArray());
        }
        String[] prefixes = {"default", "suntown"};
        for (int gid = 1; gid <= 2; gid++) {
            String prefix = prefixes[gid - 1];
            JsonObject location = item(gid, prefix);
            location.addProperty("premium_required", false);
            location.addProperty("chance", 0);
            location.addProperty("banner_color", gid == 1 ? "FFFFFF" : "333333");
            location.addProperty("banner_background_color", gid == 1 ? "2C94C7" : "FFE194");
            location.addProperty("collectable_background_color", "EAD7A6");
            atlas(location, "atlas", "location_" + prefix);
            lists.get("locations").add(location);
            JsonObject theme = item(gid, prefix);
            theme.addProperty("location_gid", gid);
            atlas(theme, "basic_atlas", "theme_" + prefix + "_basic");
            // The frame animations hold the chest's frames, named at the config's image scale.
            atlas(theme, "atlas", "theme_" + prefix + "_animations", "theme_" + prefix + "_box_%s_4x");
            atlas(theme, "shared_atlas", "theme_shared");
            theme.addProperty("background_image_url", file("theme_" + prefix + "_background.png", png()));
            String config = "{\"gid\":" + gid + ",\"nameKey\":\"theme_" + prefix + "\",\"prefix\":\"" + prefix + "\",\"gradientColors\":"
                    + "[{\"color\":\"#2C94C7\",\"location\":0},{\"color\":\"#FFFFFF\",\"location\":1}],\"objectIds\":[],\"imageScale\":4,"
                    + "\"animation\":{},\"characterIds\":" + (gid == 1 ? "[1,2]" : "[3,4,5,6,7,8,9]") + "}";
            theme.addProperty("config_file_url", file("theme_" + prefix + "_config.json", config.getBytes(StandardCharsets.UTF_8)));
            lists.get("themes").add(theme);
        }
        for (int gid = 1; gid <= 9; gid++) {
            JsonObject character = item(gid, "character_" + gid);
            character.addProperty("location_gid", gid <= 2 ? 1 : 2);
            lists.get("characters").add(character);
            JsonObject skin = item(gid, "character_" + gid);
            skin.addProperty("character_gid", gid);
            skin.addProperty("chance", 1);
            skin.addProperty("price", PRICE);
            skin.addProperty("is_default", true);
            atlas(skin, "atlas", "character_skin_" + gid);
            lists.get("character_skins").add(skin);
        }
        for (int gid = 1; gid <= 6; gid++) {
            JsonObject collectable = item(gid, "item_" + gid);
            collectable.addProperty("location_gid", 2);
            collectable.addProperty("chance", 1);
            collectable.addProperty("price", PRICE);
            lists.get("collectables").add(collectable);
        }
    }

    /** The published list of a kind (locations, characters, character_skins, collectables, themes). */
    JsonArray list(String kind) {
        return lists.get(kind);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/content/|/+$", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("files/")) {
            body = files.get(path.substring("files/".length()));
            if (path.endsWith(".png")) type = "image/png";
        } else {
            body = lists.containsKey(path) ? lists.get(path).toString().getBytes(StandardCharsets.UTF_8) : null;
        }
        if (!exchange.getRequestMethod().equals("GET")) body = null;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static JsonObject item(long gid, String prefix) {
        JsonObject item = new JsonObject();
        item.addProperty("gid", gid);
        item.addProperty("prefix", prefix);
        return item;
    }

    /** An atlas: its config (TexturePacker JSON naming the image) and the image, under name. */
    /** An atlas of one image; frameName, where given, names the chest's frames (%s: each state). */
    private void atlas(JsonObject item, String field, String name, String... frameName) {
        JsonObject size = new JsonObject();
        size.addProperty("w", 1);
        size.addProperty("h", 1);
        JsonObject meta = new JsonObject();
        meta.addProperty("image", name + ".png");
        meta.addProperty("format", "RGBA8888");
        meta.add("size", size);
        meta.addProperty("scale", 1);
        JsonObject frames = new JsonObject();
        for (String format : frameName) {
            for (String state : new String[]{"normal", "open", "finish", "plus", "full", "touch"}) {
                JsonObject rect = new JsonObject();
                rect.addProperty("x", 0);
                rect.addProperty("y", 0);
                rect.addProperty("w", 1);
                rect.addProperty("h", 1);
                JsonObject frame = new JsonObject();
                frame.add("frame", rect);
                frame.add("spriteSourceSize", rect);
                frame.add("sourceSize", size);
                frames.add(String.format(format, state), frame);
            }
        }
        JsonObject config = new JsonObject();
        config.add("frames", frames);
        config.add("meta", meta);
        item.addProperty(field + "_json_url", file(name + ".json", config.toString().getBytes(StandardCharsets.UTF_8)));
        item.addProperty(field + "_image_url", file(name + ".png", png()));
    }

    private String file(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl + name;
    }

    /** A 1x1 placeholder image. */
    private static byte[] png() {
        try {
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, 0xFF2C94C7);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
