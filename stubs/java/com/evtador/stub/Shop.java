/*
 * Part of the stand-in server: the shop. The catalogue (categories with their sub-categories,
 * products with their images) and the seeded addresses and orders come from the "shop" key of
 * seed.json; each member's cart, addresses and orders are kept in memory. GST, totals and the delivery charge are computed from the cart; an order is made
 * from the cart and empties it, and its payment status is what UpdatePaymentStatus reported.
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Shop implements StubServer.Area {

    /** A 1x1 PNG served for every product and category image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private JsonObject shop;
    /** Each member's cart by UserId: product id to quantity, in the order added. */
    private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();
    /** Every member's addresses and orders, each carrying its UserId. */
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int lastAddressId, lastOrderId;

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
            String categoryId = StubServer.text(given, "CategoryId");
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
                product(find(StubServer.text(inner(request, "productmasterrequest"), "Id")), request.baseUrl()));

        server.on(svc + "getCartValueByUser/json", request -> cart(request.requireUser(), request.baseUrl()));

        server.on(svc + "AddUpdateCartValue/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = inner(request, "cartmasterentityrequest");
            String productId = find(StubServer.text(given, "ProductId")).get("Id").getAsString();
            int quantity;
            try {
                quantity = Integer.parseInt(StubServer.text(given, "Quantity").trim());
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
            if (cartOf(user).remove(StubServer.text(inner(request, "cartmasterentityrequest"), "ProductId")) == null) {
                throw new StubServer.Fail("The product is not in your cart");
            }
            return "true";
        });

        server.on(svc + "GetShippingDetails/json", request -> String.valueOf(deliveryCharge(request.requireUser())));

        registerOrders(server, svc);
    }

    /** Countries, states and cities; the member's addresses; orders and their payment status. */
    private void registerOrders(StubServer server, String svc) {
        for (JsonElement element : shop.getAsJsonArray("addresses")) {
            addresses.add(element.getAsJsonObject().deepCopy());
            lastAddressId = Math.max(lastAddressId, element.getAsJsonObject().get("AddressId").getAsInt());
        }
        for (JsonElement element : shop.getAsJsonArray("orders")) {
            orders.add(element.getAsJsonObject().deepCopy());
            lastOrderId = Math.max(lastOrderId, element.getAsJsonObject().get("OrderID").getAsInt());
        }

        server.on(svc + "getAddressByUserId/json", request -> {
            JsonObject reply = new JsonObject();
            reply.add("AddressMasterListEntity", mine(addresses, request.requireUser()));
            return reply;
        });

        server.on(svc + "AddUpdateAddress/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = inner(request, "addressmasterentityRequest");
            if (!given.has("AddressMasterEntity") || StubServer.text(given.getAsJsonObject("AddressMasterEntity"), "s_FName").trim().isEmpty()) {
                throw new StubServer.Fail("Please give the shipping address");
            }
            JsonObject address = given.getAsJsonObject("AddressMasterEntity").deepCopy();
            synchronized (addresses) {
                address.addProperty("AddressId", ++lastAddressId);
                address.add("UserId", user.get("UserId"));
                address.addProperty("IsDefault", false);
                addresses.add(address);
            }
            return String.valueOf(address.get("AddressId").getAsInt());
        });

        server.on(svc + "InsertOrderAndDetails/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = inner(request, "shoppingmasterentityrequest");
            JsonObject asked = given.has("ordermaster") ? given.getAsJsonObject("ordermaster") : given;
            String addressId = StubServer.text(asked, "AddressId");
            boolean known = false;
            for (JsonElement address : mine(addresses, user)) {
                known |= address.getAsJsonObject().get("AddressId").getAsString().equals(addressId);
            }
            if (!known) {
                throw new StubServer.Fail("Please choose one of your addresses");
            }
            if (StubServer.text(asked, "PaymentType").isEmpty()) {
                throw new StubServer.Fail("Please select a payment type");
            }
            JsonObject cart = cart(user, request.baseUrl());
            if (cart.get("TotalItems").getAsInt() == 0) {
                throw new StubServer.Fail("Your cart is empty");
            }
            JsonArray lines = new JsonArray();
            List<String> names = new ArrayList<>();
            double total = deliveryCharge(user);
            for (JsonElement element : cart.getAsJsonArray("ProductByMemberMasterEntity")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.add("ProductId", item.get("Id"));
                line.add("ProducName", item.get("ProductName"));
                line.add("SortDescription", item.get("ShortDescription"));
                line.add("Tax", item.get("GSTPercentage"));
                line.add("Total", item.get("TotalPrice"));
                line.add("Qty", item.get("Quantity"));
                lines.add(line);
                names.add(item.get("ProductName").getAsString());
                total += item.get("TotalPrice").getAsDouble();
            }
            JsonObject order = new JsonObject();
            synchronized (orders) {
                order.addProperty("OrderID", ++lastOrderId);
                order.add("UserId", user.get("UserId"));
                order.addProperty("AddressId", Integer.parseInt(addressId));
                order.addProperty("OrderedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                order.addProperty("DeliveryStatus", "Pending");
                order.addProperty("PaymentStatus", "Unpaid");
                order.addProperty("PaymentType", StubServer.text(asked, "PaymentType"));
                order.addProperty("TrackingNo", "Not shipped yet");
                order.addProperty("DeliveryCharge", deliveryCharge(user));
                order.addProperty("Total", money(total));
                order.addProperty("txnid", "TXN" + lastOrderId);
                order.add("OrderdetailsmasterEntity", lines);
                orders.add(order);
            }
            cartOf(user).clear();
            JsonObject reply = new JsonObject();
            reply.add("txnid", order.get("txnid"));
            reply.addProperty("productinfo", String.join(", ", names));
            return reply;
        });

        server.on(svc + "UpdatePaymentStatus/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = inner(request, "paymentrequest");
            for (JsonElement element : mine(orders, user)) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("txnid").getAsString().equals(StubServer.text(given, "sTransaction"))) {
                    // mine() hands out the kept orders themselves, so the status stays.
                    order.addProperty("PaymentStatus", "true".equalsIgnoreCase(StubServer.text(given, "IsPaymentSuccess")) ? "Paid" : "Unpaid");
                    return "true";
                }
            }
            throw new StubServer.Fail("Order not found");
        });

        server.on(svc + "getOrderHistoryByUser/json", request -> {
            JsonArray history = new JsonArray();
            for (JsonElement element : mine(orders, request.requireUser())) {
                JsonObject order = element.getAsJsonObject().deepCopy();
                for (JsonElement line : order.getAsJsonArray("OrderdetailsmasterEntity")) {
                    JsonObject item = line.getAsJsonObject();
                    item.addProperty("ThumbImagePath", request.baseUrl() + "shop/images/product-" + item.get("ProductId").getAsString() + "-thumb.png");
                }
                history.add(order);
            }
            JsonObject reply = new JsonObject();
            reply.add("OrderMasterEntity", history);
            return reply;
        });
    }

    /** The member's own items, newest first; the kept objects themselves. */
    private static JsonArray mine(List<JsonObject> items, JsonObject user) {
        JsonArray mine = new JsonArray();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
                    mine.add(items.get(i));
                }
            }
        }
        return mine;
    }

    /** The request's inner object under the given key, or the body itself. */
    static JsonObject inner(StubServer.Request request, String key) {
        return request.body.has(key) && request.body.get(key).isJsonObject() ? request.body.getAsJsonObject(key) : request.body;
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
