/*
 * Stand-in server, membership (part of the stand-in for the society's web services): the plans and
 * renewal plans, the chapters, qualifications, countries, states and cities the registration form
 * offers, a registration kept as a pending member, a renewal kept against the signed-in member, and
 * the payment status that either of them reports. A renewal paid for moves the member's
 * NextRenewalDate on by the plan's years.
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class Membership implements StubServer.Area {

    private static final String PATH = "IshraehqRESTServices.svc/";

    @Override
    public void register(StubServer server) {
        server.on(PATH + "getCurrentPackageList/json", request -> list("PackageMasterEntitys", packages(server, false, null)));

        server.on(PATH + "getCurrentRenPackageList/json", request -> {
            JsonObject user = request.requireUser();
            return list("PackageMasterEntitys", packages(server, true, locationType(user)));
        });

        server.on(PATH + "ChapterList/V2/json", request -> list("ChapterEntitys", server.seed.getAsJsonArray("chapters")));
        server.on(PATH + "getQualificationList/json", request -> list("DropdownList", server.seed.getAsJsonArray("qualifications")));
        server.on(PATH + "getCountryList/json", request -> list("Countrymaster", server.seed.getAsJsonArray("countries")));

        server.on(PATH + "getStateListByCountryId/json", request -> {
            String countryId = field(request.body, "statemasterrequest", "CountryId");
            return list("Statemaster", where(server.seed.getAsJsonArray("states"), "CountryID", countryId));
        });

        server.on(PATH + "getCityListByStateId/json", request -> {
            String stateId = field(request.body, "citymasterrequest", "StateId");
            return list("Citymaster", where(server.seed.getAsJsonArray("cities"), "StateID", stateId));
        });

        server.on(PATH + "registration1/json", request -> {
            JsonObject given = request.body.getAsJsonObject("registration1Module");
            if (given == null) {
                throw new StubServer.Fail("No registration given");
            }
            JsonObject plan = find(server.seed.getAsJsonArray("packages"), "Id", StubServer.text(given, "PackageID"));
            if (plan == null || plan.get("Renewal").getAsBoolean()) {
                throw new StubServer.Fail("No such membership plan");
            }
            JsonObject chapter = find(server.seed.getAsJsonArray("chapters"), "Id", StubServer.text(given, "ChapterID"));
            if (chapter == null || chapter.get("LocationTypeId").getAsInt() != plan.get("LocationTypeId").getAsInt()) {
                throw new StubServer.Fail("Please select a chapter of the plan's location");
            }
            if (StubServer.text(given, "Name").trim().isEmpty() || StubServer.text(given, "DeviceID").isEmpty()) {
                throw new StubServer.Fail("Name and device are required");
            }
            JsonArray registrations = server.seed.getAsJsonArray("registrations");
            JsonObject registration = given.deepCopy();
            registration.addProperty("txnid", "REG" + (registrations.size() + 1));
            registration.addProperty("amount", plan.get("TotalAmount").getAsString());
            registration.addProperty("productinfo", plan.get("Name").getAsString());
            registration.addProperty("PaymentStatus", "P");
            registrations.add(registration);
            return payData(registration, StubServer.text(given, "Name"), StubServer.text(given, "BEmail"), StubServer.text(given, "BMobile"));
        });

        server.on(PATH + "RenewMember/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = request.body.getAsJsonObject("request");
            JsonObject plan = find(server.seed.getAsJsonArray("packages"), "Id", StubServer.text(given, "PackageID"));
            if (plan == null || !plan.get("Renewal").getAsBoolean() || plan.get("LocationTypeId").getAsInt() != locationType(user)) {
                throw new StubServer.Fail("No such renewal plan");
            }
            if (!user.has("Renewals")) {
                user.add("Renewals", new JsonArray());
            }
            JsonObject renewal = new JsonObject();
            renewal.addProperty("txnid", "REN" + user.get("UserId").getAsString() + "-" + (user.getAsJsonArray("Renewals").size() + 1));
            renewal.addProperty("PackageID", plan.get("Id").getAsString());
            renewal.addProperty("IsMembershipPause", given.has("IsMembershipPause") && given.get("IsMembershipPause").getAsBoolean());
            renewal.addProperty("amount", plan.get("TotalAmount").getAsString());
            renewal.addProperty("productinfo", plan.get("Name").getAsString());
            renewal.addProperty("PaymentStatus", "P");
            user.getAsJsonArray("Renewals").add(renewal);
            return payData(renewal, StubServer.text(user, "FullName"), StubServer.text(user, "Email"), StubServer.text(user, "MobileNumber"));
        });

        server.on(PATH + "UpdatePaymentStatus/json", request -> {
            JsonObject given = request.body.getAsJsonObject("request");
            String txnid = StubServer.text(given, "txnid");
            String status = StubServer.text(given, "Status");
            if (!status.equals("S") && !status.equals("F")) {
                throw new StubServer.Fail("Unknown payment status");
            }
            JsonObject registration = find(server.seed.getAsJsonArray("registrations"), "txnid", txnid);
            if (registration != null) {
                record(registration, given);
                return "true";
            }
            for (JsonElement element : server.seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                JsonObject renewal = user.has("Renewals") ? find(user.getAsJsonArray("Renewals"), "txnid", txnid) : null;
                if (renewal != null) {
                    record(renewal, given);
                    if (status.equals("S")) {
                        JsonObject plan = find(server.seed.getAsJsonArray("packages"), "Id", renewal.get("PackageID").getAsString());
                        LocalDate from = renewal.get("IsMembershipPause").getAsBoolean() ? LocalDate.now() : LocalDate.parse(user.get("NextRenewalDate").getAsString());
                        user.addProperty("NextRenewalDate", from.plusYears(plan.get("Years").getAsInt()).toString());
                    }
                    return "true";
                }
            }
            throw new StubServer.Fail("No such transaction");
        });
    }

    /** Records a pending payment's outcome once; a second report is refused. */
    private static void record(JsonObject payment, JsonObject given) throws StubServer.Fail {
        if (!payment.get("PaymentStatus").getAsString().equals("P")) {
            throw new StubServer.Fail("This payment is already recorded");
        }
        payment.addProperty("PaymentStatus", StubServer.text(given, "Status"));
        payment.addProperty("PaymentId", StubServer.text(given, "PaymentId"));
        payment.addProperty("Details", StubServer.text(given, "Details"));
    }

    /** What the app hands the payment gateway. */
    private static JsonObject payData(JsonObject payment, String name, String email, String phone) {
        JsonObject data = new JsonObject();
        data.addProperty("txnid", payment.get("txnid").getAsString());
        data.addProperty("amount", payment.get("amount").getAsString());
        data.addProperty("productinfo", payment.get("productinfo").getAsString());
        data.addProperty("firstname", name);
        data.addProperty("email", email);
        data.addProperty("phone", phone);
        return data;
    }

    /** Location type 1 is India, 2 every other country; a member's comes from the address. */
    private static int locationType(JsonObject user) {
        JsonObject address = user.getAsJsonObject("address");
        return address != null && StubServer.text(address, "Country").equalsIgnoreCase("India") ? 1 : 2;
    }

    private static JsonArray packages(StubServer server, boolean renewal, Integer locationType) {
        JsonArray out = new JsonArray();
        for (JsonElement element : server.seed.getAsJsonArray("packages")) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("Renewal").getAsBoolean() == renewal && (locationType == null || plan.get("LocationTypeId").getAsInt() == locationType)) {
                out.add(plan);
            }
        }
        return out;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add(key, items);
        return reply;
    }

    private static JsonArray where(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            if (StubServer.text(element.getAsJsonObject(), key).equals(value)) {
                out.add(element);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        JsonArray found = where(items, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String field(JsonObject body, String wrapper, String key) {
        return body.has(wrapper) ? StubServer.text(body.getAsJsonObject(wrapper), key) : "";
    }
}
