/*
 * Stand-in server, chapters and bookmarks (part of the stand-in server): lists the seeded chapters
 * ("bookmarkChapters" in seed.json) with each member's own bookmark flag, and keeps the bookmarks
 * each member sets or clears, starting from the member's seeded "BookmarkedChapters".
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Chapters implements StubServer.Area {

    /** Bookmarked chapter ids by member id. */
    private final Map<String, Set<Integer>> bookmarks = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("IshraehqRESTServices.svc/getMyChapterBookmarkedList/json", request -> {
            Set<Integer> mine = bookmarksOf(request.requireUser());
            JsonArray chapters = new JsonArray();
            for (JsonElement element : server.seed.getAsJsonArray("bookmarkChapters")) {
                JsonObject chapter = element.getAsJsonObject().deepCopy();
                chapter.addProperty("IsBookmarked", mine.contains(chapter.get("ChapterId").getAsInt()));
                chapters.add(chapter);
            }
            JsonObject resp = new JsonObject();
            resp.add("Chapters", chapters);
            resp.addProperty("TotalItems", chapters.size());
            JsonObject data = new JsonObject();
            data.add("ChapterBookmarResp", resp);
            return data;
        });

        server.on("IshraehqRESTServices.svc/UpdateMyChapterBookmar/json", request -> {
            Set<Integer> mine = bookmarksOf(request.requireUser());
            JsonObject given = request.body.has("request") ? request.body.getAsJsonObject("request") : request.body;
            int chapterId = given.get("ChapterId").getAsInt();
            boolean known = false;
            for (JsonElement element : server.seed.getAsJsonArray("bookmarkChapters")) {
                known |= element.getAsJsonObject().get("ChapterId").getAsInt() == chapterId;
            }
            if (!known) {
                throw new StubServer.Fail("No such chapter");
            }
            if (given.get("IsBookmark").getAsBoolean()) {
                mine.add(chapterId);
            } else {
                mine.remove(chapterId);
            }
            return "true";
        });
    }

    private Set<Integer> bookmarksOf(JsonObject user) {
        return bookmarks.computeIfAbsent(user.get("UserId").getAsString(), id -> {
            Set<Integer> seeded = ConcurrentHashMap.newKeySet();
            if (user.has("BookmarkedChapters")) {
                for (JsonElement chapterId : user.getAsJsonArray("BookmarkedChapters")) {
                    seeded.add(chapterId.getAsInt());
                }
            }
            return seeded;
        });
    }
}
