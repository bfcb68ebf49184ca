/*
 * Stand-in server, technical content (part of the stand-in for the society's web services):
 * abbreviations, articles with their files, blogs, videos, case studies, technical groups and
 * news, seeded from the "content" key of stubs/seed.json. Lists page by PageNo and RecordPerPage
 * with their TotalItems and search in their titles; details are found by the id they are sent.
 * Image, video and file addresses point at this server, which serves them under content/.
 */
package com.evtador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

class Content implements StubServer.Area {

    /** A 1x1 PNG, the placeholder for every image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private JsonObject content;

    @Override
    public void register(StubServer server) {
        content = server.seed.getAsJsonObject("content");

        server.on("RESTServices.svc/AbbreviationsList/json", request -> {
            request.requireUser();
            String search = text(request.body, "SearchText");
            String letter = text(request.body, "Alphabet");
            return page(request.body, "AbbreviationsList", list("abbreviations",
                    item -> (contains(item, "Abbreviation", search) || contains(item, "Abbreviation_Full_Form", search))
                            && item.get("Abbreviation").getAsString().toUpperCase().startsWith(letter.toUpperCase()),
                    null, false));
        });

        server.on("RESTServices.svc/TechnicalAritcalList/json", request -> {
            request.requireUser();
            String search = text(request.body, "SearchText");
            return page(request.body, "TechnicalAritcalsList", withUrls(list("articles", item -> contains(item, "Article_Title", search),
                    "Publish_Date", ascending(request.body)), article -> article(request, article)));
        });
        server.on("RESTServices.svc/TechnicalAritcalDetail/json", request ->
                article(request, find("articles", "ID", text(request.body, "ID"))));
        server.on("content/articles/*", request -> {
            JsonObject article = find("articles", "ID", name(request.path).replaceFirst("\\.txt$", ""));
            String file = article.get("Article_Title").getAsString() + "\n" + article.get("Author_Name").getAsString()
                    + "\n\n" + article.get("Artical").getAsString() + "\n";
            return new StubServer.Raw(file.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        });

        server.on("BlogRESTServices.svc/BlogListByCategory/json", request -> {
            request.requireUser();
            String search = text(request.body, "SearchText");
            String category = text(request.body, "CategoryID");
            return page(request.body, "BlogLists", withUrls(list("blogs",
                    item -> contains(item, "title", search) && (category.isEmpty() || category.equals(item.get("CategoryID").getAsString())),
                    "created_date", ascending(request.body)), blog -> blog(request, blog)));
        });
        server.on("BlogRESTServices.svc/BlogDetails/json", request -> blog(request, find("blogs", "ID", text(request.body, "ID"))));

        server.on("EvtadorRESTServices.svc/TechnicalVideoList/json", request -> {
            request.requireUser();
            String search = text(request.body, "SearchText");
            return page(request.body, "TechnicalVideosList", withUrls(list("videos", item -> contains(item, "Heading", search), null, false),
                    video -> video(request, video)));
        });
        server.on("RESTServices.svc/TechnicalVideoDetail/json", request -> {
            // The detail screen shows LargVideo as the page of a web view: the player, not the address.
            JsonObject video = video(request, find("videos", "ID", text(request.body, "ID")));
            video.addProperty("LargVideo", "<video src=\"" + video.get("LargVideo").getAsString() + "\" controls width=\"100%\"></video>");
            return video;
        });

        server.on("RESTServices.svc/CaseStudies/Details/json", request -> {
            JsonObject study = find("caseStudies", "ID", text(request.body, "ID")).deepCopy();
            study.addProperty("Image", request.baseUrl() + "content/images/case-" + study.get("ID").getAsString() + ".png");
            return study;
        });

        server.on("HqRESTServices.svc/TechnicalGroup/Details/json", request -> find("technicalGroups", "GroupID", text(request.body, "GroupID")));

        server.on("RESTServices.svc/NewsDetail/json", request -> {
            request.requireUser();
            JsonObject news = find("news", "NewsId", text(request.body, "NewsId")).deepCopy();
            news.addProperty("Image", request.baseUrl() + "content/images/news-" + news.get("NewsId").getAsString() + ".png");
            JsonObject reply = new JsonObject();
            reply.add("newsEntity", news);
            return reply;
        });

        // Every image path gets the same one-pixel PNG here, whichever item the path names, so no
        // image shows its item's own picture.
        server.on("content/images/*", request -> new StubServer.Raw(PNG, "image/png"));
        // The reply is a line of text labelled video/mp4, not a playable video, so a player given
        // this address has nothing it can play.
        server.on("content/videos/*", request -> {
            JsonObject video = find("videos", "ID", name(request.path).replaceFirst("\\.mp4$", ""));
            return new StubServer.Raw(("placeholder video: " + video.get("Heading").getAsString()).getBytes(StandardCharsets.UTF_8), "video/mp4");
        });
    }

    private JsonObject article(StubServer.Request request, JsonObject article) {
        JsonObject copy = article.deepCopy();
        copy.addProperty("Dwonload_Url", request.baseUrl() + "content/articles/" + article.get("ID").getAsString() + ".txt");
        return copy;
    }

    private JsonObject blog(StubServer.Request request, JsonObject blog) {
        JsonObject copy = blog.deepCopy();
        String image = request.baseUrl() + "content/images/blog-" + blog.get("ID").getAsString() + ".png";
        copy.addProperty("banner_image", image);
        copy.addProperty("thumb_image", image);
        return copy;
    }

    private JsonObject video(StubServer.Request request, JsonObject video) {
        JsonObject copy = video.deepCopy();
        String url = request.baseUrl() + "content/videos/" + video.get("ID").getAsString() + ".mp4";
        copy.addProperty("LargVideo", url);
        copy.addProperty("SmallVideo", url);
        copy.addProperty("ThumbImage", request.baseUrl() + "content/images/video-" + video.get("ID").getAsString() + ".png");
        return copy;
    }

    /** The seeded items of a kind that match, sorted by a field when one is named (newest first unless "ASC"). */
    private List<JsonObject> list(String kind, Predicate<JsonObject> match, String sortField, boolean ascending) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray(kind)) {
            if (match.test(element.getAsJsonObject())) {
                items.add(element.getAsJsonObject());
            }
        }
        if (sortField != null) {
            Comparator<JsonObject> order = Comparator.comparing(item -> item.get(sortField).getAsString());
            items.sort(ascending ? order : order.reversed());
        }
        return items;
    }

    private static List<JsonObject> withUrls(List<JsonObject> items, Function<JsonObject, JsonObject> urls) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject item : items) {
            copies.add(urls.apply(item));
        }
        return copies;
    }

    /** The page that PageNo (from 1) and RecordPerPage (10 unless given) ask for, with the total. */
    private static JsonObject page(JsonObject body, String listKey, List<JsonObject> items) {
        int size = body.has("RecordPerPage") ? Math.max(1, body.get("RecordPerPage").getAsInt()) : 10;
        int pageNo = body.has("PageNo") ? Math.max(1, body.get("PageNo").getAsInt()) : 1;
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(items.size(), pageNo * size); i++) {
            page.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(listKey, page);
        reply.addProperty("TotalItems", items.size());
        return reply;
    }

    private JsonObject find(String kind, String idField, String id) throws StubServer.Fail {
        for (JsonElement element : content.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.Fail("No such item");
    }

    private static boolean ascending(JsonObject body) {
        return "ASC".equalsIgnoreCase(text(body, "SortingOrder"));
    }

    private static boolean contains(JsonObject item, String field, String search) {
        return item.get(field).getAsString().toLowerCase().contains(search.toLowerCase());
    }

    private static String text(JsonObject body, String key) {
        return StubServer.text(body, key).trim();
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
