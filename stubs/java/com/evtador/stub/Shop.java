/*
 * Part of the stand-in server: the shop. The catalogue (categories with their sub-categories,
 * products with their images) comes from the "shop" key of seed.json; each member's cart is kept
 * in memory, and its GST, totals and delivery charge are computed from it.
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Shop implements StubServer.Area {

    /** A 1x1 PNG served for every product and category image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private JsonObject shop;
    /** Each member's cart by UserId: product id to quantity, in the order added. */
    private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        shop = server.seed.getAsJsonObject("shop");
        String svc = "EvtadorECommerceRestService.svc/";

        server.on("shop/images/*", request -> new StubServer.Raw(PNG, "image/png"));

        server.on(svc + "getCategoryWithImageList/json", request -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : shop.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                category.addProperty("Image", request.baseUrl() + "shop/images/category-" + category.get("Id").getAsString() + ".png");
                categories.add(category);
            }
            JsonObject reply = new JsonObject();
            reply.add("Categorymasterentity", categories);
            return reply;
        });

        server.on(svc + "getProductListByCategoryId/json", request -> {
            JsonObject given = inner(request, "productmasterrequest");
            String categoryId = text(given, "CategoryId");
            int page = given.has("PageNo") ? given.get("PageNo").getAsInt() : 1;
            int perPage = given.has("RecordPerPage") ? given.get("RecordPerPage").getAsInt() : 10;
            JsonArray matching = new JsonArray();
            for (JsonElement element : shop.getAsJsonArray("products")) {
                if (element.getAsJsonObject().get("CategoryId").getAsString().equals(categoryId)) {
                    matching.add(product(element.getAsJsonObject(), request.baseUrl()));
                }
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * perPage; i >= 0 && i < matching.size() && i < page * perPage; i++) {
                pageItems.add(matching.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("TotalItems", matching.size());
            reply.add("ProductByMemberMasterEntity", pageItems);
            return reply;
        });

        server.on(svc + "getProductById/json", request ->
                product(find(text(inner(request, "productmasterrequest"), "Id")), request.baseUrl()));

        server.on(svc + "getCartValueByUser/json", request -> cart(request.requireUser(), request.baseUrl()));

        server.on(svc + "AddUpdateCartValue/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = inner(request, "cartmasterentityrequest");
            String productId = find(text(given, "ProductId")).get("Id").getAsString();
            int quantity;
            try {
                quantity = Integer.parseInt(text(given, "Quantity").trim());
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("Quantity must be a number");
            }
            if (quantity < 1) {
                throw new StubServer.Fail("Quantity must be at least one");
            }
            cartOf(user).put(productId, quantity);
            return "true";
        });

        server.on(svc + "ClearCartValue/json", request -> {
            JsonObject user = request.requireUser();
            if (cartOf(user).remove(text(inner(request, "cartmasterentityrequest"), "ProductId")) == null) {
                throw new StubServer.Fail("The product is not in your cart");
            }
            return "true";
        });

        server.on(svc + "GetShippingDetails/json", request -> String.valueOf(deliveryCharge(request.requireUser())));
    }

    /** The request's inner object under the given key, or the body itself. */
    static JsonObject inner(StubServer.Request request, String key) {
        return request.body.has(key) && request.body.get(key).isJsonObject() ? request.body.getAsJsonObject(key) : request.body;
    }

    static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private JsonObject find(String productId) throws StubServer.Fail {
        for (JsonElement element : shop.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(productId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("Product not found");
    }

    /** A product as the app reads it: the seeded fields, its main image and its gallery. */
    private JsonObject product(JsonObject seeded, String baseUrl) {
        JsonObject product = seeded.deepCopy();
        String id = product.get("Id").getAsString();
        int gallery = product.has("Gallery") ? product.remove("Gallery").getAsInt() : 0;
        JsonObject image = new JsonObject();
        image.addProperty("ThumbImage", baseUrl + "shop/images/product-" + id + "-thumb.png");
        image.addProperty("LargeImage", baseUrl + "shop/images/product-" + id + ".png");
        product.add("Product_Image", image);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= gallery; i++) {
            JsonObject large = new JsonObject();
            large.addProperty("LargeImage", baseUrl + "shop/images/product-" + id + "-" + i + ".png");
            images.add(large);
        }
        product.add("Product_Gallery_Image", images);
        return product;
    }

    Map<String, Integer> cartOf(JsonObject user) {
        return carts.computeIfAbsent(user.get("UserId").getAsString(), id -> new LinkedHashMap<>());
    }

    /** The member's cart: each line with its quantity, GST and total, and the count of items. */
    JsonObject cart(JsonObject user, String baseUrl) throws StubServer.Fail {
        JsonArray lines = new JsonArray();
        int items = 0;
        for (Map.Entry<String, Integer> entry : cartOf(user).entrySet()) {
            JsonObject line = product(find(entry.getKey()), baseUrl);
            double price = line.get("MemberPrice").getAsDouble() * entry.getValue();
            double gst = money(price * line.get("GSTPercentage").getAsDouble() / 100);
            line.addProperty("Quantity", entry.getValue());
            line.addProperty("GSTAmount", gst);
            line.addProperty("TotalPrice", money(price + gst));
            lines.add(line);
            items += entry.getValue();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("TotalItems", items);
        reply.add("ProductByMemberMasterEntity", lines);
        return reply;
    }

    /** Free ("0") for an empty cart or one whose goods reach the free-delivery amount. */
    int deliveryCharge(JsonObject user) throws StubServer.Fail {
        double goods = 0;
        for (Map.Entry<String, Integer> entry : cartOf(user).entrySet()) {
            goods += find(entry.getKey()).get("MemberPrice").getAsDouble() * entry.getValue();
        }
        return goods == 0 || goods >= shop.get("freeDeliveryFrom").getAsDouble() ? 0 : shop.get("deliveryCharge").getAsInt();
    }
}
