/*
 * Builds the JSON bodies sent with requests. List requests share a base built by page, holding the
 * login token, page number, records per page and search text, and each adds its own filter keys;
 * detail requests carry a single id. Every key goes in through with, which prints any
 * JSONException and still returns the object, so callers always get a JSONObject back, perhaps
 * without the key that failed.
 */
package com.evtador.app.cmd;

import com.evtador.app.utilities.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request bodies of the screens that call NetworkManager, each an org.json JSONObject.
 */
public class CmdFactory {

    /** The abbreviations page, narrowed by a search text and by a first letter. */
    public static JSONObject Abbreviationlist(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText, String alphabet) {
        // Example: pageNo 2, recordPerPage 10, searchText "" and alphabet "A" give the token, page
        // and per-page keys named in Constants, plus SearchText "" and Alphabet "A".
        return with(page(loginTokan, pageNo, recordPerPage, searchText), "Alphabet", alphabet);
    }

    /** A search of the abbreviations: by text, or by first letter in name. */
    public static JSONObject HAVCSEARCH(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText, String name) {
        // Builds the same body as Abbreviationlist; the letter in name goes under the Alphabet
        // key.
        return Abbreviationlist(loginTokan, pageNo, recordPerPage, searchText, name);
    }

    public static JSONObject TechnicalArticals(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText, String sortingOrder) {
        // Adds SortingOrder on top of the shared paging base.
        return with(page(loginTokan, pageNo, recordPerPage, searchText), "SortingOrder", sortingOrder);
    }

    public static JSONObject TechnicalArticalSearch(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText, String sortingOrder) {
        // Builds the same body as TechnicalArticals.
        return TechnicalArticals(loginTokan, pageNo, recordPerPage, searchText, sortingOrder);
    }

    public static JSONObject TechnicalBlogList(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText, String categoryId, String sortingOrder) {
        // Adds both CategoryID and SortingOrder; with returns the object it was given, which lets
        // the calls nest.
        return with(with(page(loginTokan, pageNo, recordPerPage, searchText), "CategoryID", categoryId), "SortingOrder", sortingOrder);
    }

    public static JSONObject TechnicalVideo(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText) {
        // Uses the paging base alone, with no filter key.
        return page(loginTokan, pageNo, recordPerPage, searchText);
    }

    public static JSONObject TechnicalArticalsDetails(String id) {
        // The four detail bodies have the same form: one key, Constants.ID, holding the id string.
        return with(new JSONObject(), Constants.ID, id);
    }

    public static JSONObject TechnicalBlogDetails(String id) {
        return with(new JSONObject(), Constants.ID, id);
    }

    public static JSONObject TechnicalCaseDetails(String id) {
        return with(new JSONObject(), Constants.ID, id);
    }

    public static JSONObject TechnicalVIDEODetails(String id) {
        return with(new JSONObject(), Constants.ID, id);
    }

    /** The group as the id string that is given, sent as it is. */
    public static JSONObject TechnicalGroupDetails(String groupId) {
        // Uses the key GroupID instead of Constants.ID.
        return with(new JSONObject(), "GroupID", groupId);
    }

    public static JSONObject NewsDetails(JSONObject loginTokan, String newsId) {
        // Nests the token object under the login-token key and adds the news id, with no paging
        // keys.
        return with(with(new JSONObject(), Constants.FLD_LOGIN_TOKAN, loginTokan), Constants.NewsId, newsId);
    }

    /**
     * In org.json, put with a null value removes the key, so a null token or search text leaves
     * that key out of the body.
     */
    private static JSONObject page(JSONObject loginTokan, int pageNo, int recordPerPage, String searchText) {
        JSONObject object = with(new JSONObject(), Constants.FLD_LOGIN_TOKAN, loginTokan);
        with(object, Constants.FLD_PAGE_NO, pageNo);
        with(object, Constants.FLD_RECORD_PER_PAGE, recordPerPage);
        return with(object, "SearchText", searchText);
    }

    /**
     * Any JSONException from put is printed and swallowed; the object is returned either way so
     * calls can be chained.
     */
    private static JSONObject with(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
