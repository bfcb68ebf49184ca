/*
 * Stand-in server, part of StubServer: the member profile (getMemberProfile, UpdateProfile) kept
 * per member, its photo, and the technical areas and mailing categories the profile screen offers
 * (Membership answers its countries, states and cities). Seeded from seed.json: the users and the
 * "profiles", "techAreas" and "mailingCategories" keys.
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class Profile implements StubServer.Area {
    private static final String SVC = "IshraehqRESTServices.svc/";
    /** The profile fields that the users of seed.json already hold. */
    private static final String[] FROM_USER = {"FullName", "Email", "MobileNumber", "MembershipNumber", "ChapterName",
            "InstituteName", "DateOfBirth", "ProfileImage", "PreferredMailing"};
    /** The plain fields that UpdateProfile changes. */
    private static final String[] UPDATED = {"FullName", "DateOfBirth", "Gender", "GST_No", "FatherName", "AboutYourself",
            "CompanyName", "PreferredMailing", "TechnicalAreaIDs", "MailingCatIds", "MailingSubcategoryIds", "MailingIndustryIds"};

    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextRowId = 1000;
    private int photoVersion = 0;

    @Override
    public void register(StubServer server) {
        server.on(SVC + "getMemberProfile/json", request -> {
            JsonObject reply = new JsonObject();
            reply.add("MemberProfile", profile(server, request.requireUser()).deepCopy());
            return reply;
        });
        server.on(SVC + "UpdateProfile/json", request -> {
            JsonObject user = request.requireUser();
            JsonObject given = request.body.getAsJsonObject("request");
            synchronized (this) {
                JsonObject profile = profile(server, user);
                for (String key : UPDATED) {
                    profile.addProperty(key, StubServer.text(given, key));
                }
                profile.addProperty("IsPaperSubmitted", Boolean.parseBoolean(StubServer.text(given, "IsPaperSubmitted")));
                profile.add("BusinessAddress", texts(given.getAsJsonObject("BusinessAddress")));
                profile.add("HomeAddress", texts(given.getAsJsonObject("HomeAddress")));
                // The screen shows the member's email and mobile number in the business address.
                profile.addProperty("Email", StubServer.text(profile.getAsJsonObject("BusinessAddress"), "Email"));
                profile.addProperty("MobileNumber", StubServer.text(profile.getAsJsonObject("BusinessAddress"), "MobileNumber"));
                profile.add("MemberEducationDetails", rows(given.getAsJsonArray("MemberEducationDetails")));
                profile.add("MemberEmployerDetails", rows(given.getAsJsonArray("MemberEmployerDetails")));
                String image = StubServer.text(given, "ProfileImage");
                if (!image.isEmpty()) {
                    String id = user.get("UserId").getAsString();
                    photos.put(id, Base64.getDecoder().decode(image));
                    profile.addProperty("ProfileImage", request.baseUrl() + SVC + "profileImage/" + id + "/" + (++photoVersion));
                }
                return profile.deepCopy();
            }
        });
        server.on(SVC + "profileImage/*", request -> {
            byte[] photo = photos.get(request.path.split("/")[2]);
            if (photo == null) {
                throw new StubServer.Fail("No such photo");
            }
            return new StubServer.Raw(photo, "image/png");
        });

        server.on(SVC + "getTechnicalAreaList/json", request -> {
            JsonObject reply = new JsonObject();
            reply.add("DropdownList", server.seed.get("techAreas"));
            return reply;
        });
        server.on(SVC + "getMailingCatSubcatIndList/json", request -> {
            JsonObject reply = new JsonObject();
            reply.add("response", server.seed.get("mailingCategories"));
            return reply;
        });
    }

    /** The member's kept profile, made on first use from the seeded profile and the user. */
    private synchronized JsonObject profile(StubServer server, JsonObject user) {
        String id = user.get("UserId").getAsString();
        JsonObject profile = profiles.get(id);
        if (profile == null) {
            JsonObject seeded = server.seed.getAsJsonObject("profiles").getAsJsonObject(id);
            profile = seeded == null ? new JsonObject() : seeded.deepCopy();
            for (String key : FROM_USER) {
                profile.addProperty(key, StubServer.text(user, key));
            }
            profiles.put(id, profile);
        }
        return profile;
    }

    /** Education or employer rows as sent, without the blank ones; a new row gets an Id. */
    private JsonArray rows(JsonArray given) {
        JsonArray rows = new JsonArray();
        if (given == null) {
            return rows;
        }
        for (JsonElement element : given) {
            JsonObject row = texts(element.getAsJsonObject());
            boolean blank = true;
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                blank &= field.getKey().equals("Id") || field.getValue().getAsString().trim().isEmpty();
            }
            if (!blank) {
                if (StubServer.text(row, "Id").isEmpty()) {
                    row.addProperty("Id", String.valueOf(++nextRowId));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** A copy of an object of plain values, each as text; a missing or null value becomes "". */
    private static JsonObject texts(JsonObject given) {
        JsonObject copy = new JsonObject();
        if (given != null) {
            for (Map.Entry<String, JsonElement> field : given.entrySet()) {
                copy.addProperty(field.getKey(), StubServer.text(given, field.getKey()));
            }
        }
        return copy;
    }
}
