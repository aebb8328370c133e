package com.fensalix.waterapp.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The backend stand-in's chest and coin shop (part of BackendServer): a chest costs 15 water and
 * gives one of the content's items the user hasn't found, drawn by the item's chance (a location
 * only when its chance is above 0, a character skin only when it is a default one), or coins once
 * nothing is left; an item bought with coins costs its price. Whatever a user gets joins their
 * unlocks.
 */
final class CollectableServer {
    static final int WATER_PER_CHEST = 15;
    static final int COINS_WHEN_ALL_FOUND = 100;

    private static final String[][] CHEST_KINDS = {
            {"locations", "Location"}, {"character_skins", "CharacterSkin"}, {"collectables", "Collectable"}};

    private final ContentServer content;
    private final Random random;

    CollectableServer(ContentServer content, Random random) {
        this.content = content;
        this.random = random;
    }

    /** A ChestRestModel: the item's type, the item and the water left. */
    JsonObject openChest(BackendServer.User user) {
        if (user.waterAmount < WATER_PER_CHEST) throw failure(422, "not enough water");
        user.waterAmount -= WATER_PER_CHEST;
        List<JsonObject> items = new ArrayList<>();
        List<String[]> kinds = new ArrayList<>();
        int total = 0;
        for (String[] kind : CHEST_KINDS) {
            for (JsonElement element : content.list(kind[0])) {
                JsonObject item = element.getAsJsonObject();
                int chance = item.has("chance") ? item.get("chance").getAsInt() : 0;
                boolean drawable = !item.has("is_default") || item.get("is_default").getAsBoolean();
                if (chance > 0 && drawable && !unlocks(user, kind[0]).contains(item.get("gid").getAsLong())) {
                    items.add(item);
                    kinds.add(kind);
                    total += chance;
                }
            }
        }
        JsonObject chest = new JsonObject();
        if (items.isEmpty()) {
            user.coinAmount += COINS_WHEN_ALL_FOUND;
            chest.addProperty("item_type", "Coin");
            chest.add("item", new JsonPrimitive(COINS_WHEN_ALL_FOUND));
        } else {
            int draw = random.nextInt(total);
            int i = 0;
            while ((draw -= items.get(i).get("chance").getAsInt()) >= 0) i++;
            unlocks(user, kinds.get(i)[0]).add(items.get(i).get("gid").getAsLong());
            chest.addProperty("item_type", kinds.get(i)[1]);
            chest.add("item", items.get(i));
        }
        chest.addProperty("water_amount", user.waterAmount);
        return chest;
    }

    /** A CoinRestModel: the coins left after buying the item of the kind (character_skins, collectables). */
    JsonObject purchase(BackendServer.User user, String kind, long gid) {
        for (JsonElement element : content.list(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("gid").getAsLong() != gid) continue;
            int price = item.get("price").getAsInt();
            if (user.coinAmount < price) throw failure(402, "not enough coins");
            user.coinAmount -= price;
            unlocks(user, kind).add(gid);
            JsonObject coin = new JsonObject();
            coin.addProperty("coin", user.coinAmount);
            return coin;
        }
        throw failure(404, "no " + kind + " " + gid);
    }

    private static Set<Long> unlocks(BackendServer.User user, String kind) {
        return user.unlocks.computeIfAbsent(kind, k -> new HashSet<>());
    }

    private static BackendServer.Reply failure(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new BackendServer.Reply(status, error.toString());
    }
}
