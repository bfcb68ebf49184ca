/*
 * Stand-in server, events: the events and their organizers, the members registered for each event
 * and the invitations the organizers send them, kept in the seed's "events", "eventRegistrations"
 * and "eventInvitations" lists in memory. Part of the stand-in server (see StubServer).
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class Events implements StubServer.Area {

    private static final String SVC = "Evtador_ConnectRestServices.svc/";
    /** A 1x1 PNG, the banner of every event. */
    private static final byte[] BANNER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        // Each event's banner is the same fixed PNG here, whatever event id the path carries.
        server.on(SVC + "eventBanner/*", request -> new StubServer.Raw(BANNER, "image/png"));

        server.on(SVC + "getUserByEventsList/json", request -> {
            request.requireUser();
            JsonArray users = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject event : list("events")) {
                int userId = event.get("UserId").getAsInt();
                if (!seen.contains(userId)) {
                    seen.add(userId);
                    JsonObject user = new JsonObject();
                    user.addProperty("UserId", userId);
                    user.addProperty("UserName", user(userId).get("FullName").getAsString());
                    users.add(user);
                }
            }
            JsonObject data = new JsonObject();
            data.add("userevententity", users);
            return data;
        });

        server.on(SVC + "getEventsList/json", request -> {
            request.requireUser();
            JsonObject given = request.body.getAsJsonObject("eventmasterentity");
            JsonArray events = new JsonArray();
            for (JsonObject event : list("events")) {
                if (given == null || !given.has("UserId") || given.get("UserId").getAsInt() == event.get("UserId").getAsInt()) {
                    JsonObject row = event.deepCopy();
                    row.addProperty("ID", event.get("EventID").getAsString());
                    row.remove("EventID");
                    row.addProperty("Banner", banner(request, event));
                    events.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("eventmasterentity", events);
            return data;
        });

        server.on(SVC + "getEventsReportsByUser/json", request -> {
            int userId = request.requireUser().get("UserId").getAsInt();
            JsonArray events = new JsonArray();
            for (JsonObject event : list("events")) {
                if (event.get("UserId").getAsInt() == userId) {
                    JsonObject row = event.deepCopy();
                    row.addProperty("Banner", banner(request, event));
                    events.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("eventreportmasterentity", events);
            return data;
        });

        server.on(SVC + "AddEventsRegisterData/json", request -> {
            JsonObject user = request.requireUser();
            int userId = user.get("UserId").getAsInt();
            JsonObject event = event(request.body.getAsJsonObject("eventregisterentity").get("EventId").getAsInt());
            int eventId = event.get("EventID").getAsInt();
            for (JsonObject registration : list("eventRegistrations")) {
                if (registration.get("EventId").getAsInt() == eventId && registration.get("UserId").getAsInt() == userId) {
                    throw new StubServer.Fail("You are already registered for this event");
                }
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("EventId", eventId);
            registration.addProperty("UserId", userId);
            registration.addProperty("Name", user.get("FullName").getAsString());
            registration.addProperty("Email", user.get("Email").getAsString());
            registration.addProperty("ContactNo", user.get("MobileNumber").getAsString());
            // The registration is kept only in this server's in-memory seed, so it is gone once
            // the server stops and a fresh server starts from the seeded list again.
            server.seed.getAsJsonArray("eventRegistrations").add(registration);
            return "You are registered for " + event.get("Title").getAsString();
        });

        server.on(SVC + "getEventsRegisterData/json", request -> {
            JsonObject event = ownEvent(request, request.body.getAsJsonObject("eventuserdataentity"));
            JsonObject data = new JsonObject();
            data.add("eventuserdataentity", members(event.get("EventID").getAsInt()));
            return data;
        });

        server.on(SVC + "SendEventUser_SMS_Data/json", request -> invite(request,
                request.body.getAsJsonObject("eventUser_SMS_dataRequest").getAsJsonObject("eventuser_SMS_dataentity"), "SMS", "SMSBody"));

        server.on(SVC + "SendEventUser_Notification_Data/json", request -> invite(request,
                request.body.getAsJsonObject("eventUser_notification_dataRequest").getAsJsonObject("eventuser_notification_dataentity"),
                "Notification", "NotificationBody"));
    }

    /** Records an invitation to the listed members and says how many registered members it reached. */
    private Object invite(StubServer.Request request, JsonObject given, String channel, String bodyKey) throws StubServer.Fail {
        JsonObject event = ownEvent(request, given);
        String body = given.has(bodyKey) ? given.get(bodyKey).getAsString().trim() : "";
        if (body.isEmpty()) {
            throw new StubServer.Fail("Please enter a message");
        }
        List<String> registered = new ArrayList<>();
        for (JsonElement member : members(event.get("EventID").getAsInt())) {
            registered.add(member.getAsJsonObject().get("UserId").getAsString());
        }
        int reached = 0;
        for (String id : given.get("SelectedUser_DataId_List").getAsString().split(",")) {
            if (registered.contains(id.trim())) {
                reached++;
            }
        }
        if (reached == 0) {
            throw new StubServer.Fail("None of these members is registered for this event");
        }
        JsonObject invitation = new JsonObject();
        invitation.add("EventId", event.get("EventID"));
        invitation.addProperty("Channel", channel);
        invitation.addProperty("Title", given.has("NotificationTitle") ? given.get("NotificationTitle").getAsString() : "");
        invitation.addProperty("Body", body);
        invitation.add("Members", given.get("SelectedUser_DataId_List"));
        invitation.addProperty("Reached", reached);
        // The invitation is only recorded in the in-memory seed; no SMS or notification is sent to
        // the members here.
        server.seed.getAsJsonArray("eventInvitations").add(invitation);
        return "Invitation sent by " + channel + " to " + reached + (reached == 1 ? " member" : " members");
    }

    /** The event that the given entity's EventId names, if the signed-in member organizes it. */
    private JsonObject ownEvent(StubServer.Request request, JsonObject given) throws StubServer.Fail {
        JsonObject user = request.requireUser();
        JsonObject event = event(given.get("EventId").getAsInt());
        if (event.get("UserId").getAsInt() != user.get("UserId").getAsInt()) {
            throw new StubServer.Fail("Only the organizer of this event may do that");
        }
        return event;
    }

    private JsonArray members(int eventId) {
        JsonArray members = new JsonArray();
        for (JsonObject registration : list("eventRegistrations")) {
            if (registration.get("EventId").getAsInt() == eventId) {
                members.add(registration);
            }
        }
        return members;
    }

    private JsonObject event(int eventId) throws StubServer.Fail {
        for (JsonObject event : list("events")) {
            if (event.get("EventID").getAsInt() == eventId) {
                return event;
            }
        }
        throw new StubServer.Fail("No such event");
    }

    private JsonObject user(int userId) {
        for (JsonObject user : list("users")) {
            if (user.get("UserId").getAsInt() == userId) {
                return user;
            }
        }
        throw new IllegalStateException("no user " + userId);
    }

    private String banner(StubServer.Request request, JsonObject event) {
        return request.baseUrl() + SVC + "eventBanner/" + event.get("EventID").getAsString() + ".png";
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.seed.getAsJsonArray(key)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }
}
