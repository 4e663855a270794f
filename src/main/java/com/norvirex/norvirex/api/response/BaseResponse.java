/*
 * Parses the server's JSON envelope into one object. fromJson reads data, page, token, flags,
 * counts and config from a Gson JsonObject, then picks one of two constructors depending on
 * whether a filter key is present. data stays a raw Gson element for callers to cast, and
 * getJsonArray or getJsonObject turn it into org.json values by a string round trip. config is
 * likewise converted to an org.json JSONObject during construction.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    /**
     * Raw data element, left unparsed; the getJson methods expect a JsonArray or JsonObject here.
     */
    private Object data = null;
    private JsonObject filter = null;
    private Page page;
    private String accessToken;

    /**
     * These hold the result of the last getJsonArray or getJsonObject call, and each call rebuilds
     * them from data.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private int isUserIsTournamentScorer;
    private int isChatEnable;
    private String helpLink;
    private String message;
    private String shareMessage;
    private int totalCount;
    private JSONObject jsonConfig;

    /**
     * Used when the response has no filter, so filter stays null.
     */
    public BaseResponse(Object data, Page page, String accessToken, int isUserIsTournamentScorer, int isChatEnable, String helpLink, String message, String shareMessage, int totalCount, Object config) {
        this.data = data;
        this.page = page;
        this.accessToken = accessToken;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;
        this.message = message;
        this.shareMessage = shareMessage;
        this.totalCount = totalCount;

        // config must be a JsonObject; the cast sits outside the JSONException handler, so another
        // element type throws ClassCastException, while a parse failure only prints a trace and
        // leaves jsonConfig null.
        if (config != null) {
            try {
                this.jsonConfig = new JSONObject(((JsonObject) config).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Snake-case naming for toString output; as a static field it is not serialized itself.
     */
    private static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Missing keys fall back to 0 for ints and null for strings, so a body holding only data still
     * parses.
     */
    public static BaseResponse fromJson(JsonObject jsonObject) {
        JsonElement data = jsonObject.get("data");
        Page page;
        String accessToken = null;
        // The hyphenated key wins when both spellings are present.
        if (jsonObject.has("access-token"))
            accessToken = jsonObject.get("access-token").getAsString();
        else if (jsonObject.has("access_token"))
            accessToken = jsonObject.get("access_token").getAsString();

        if (jsonObject.has("page"))
            page = Page.fromJson(jsonObject.getAsJsonObject("page"));
        else
            page = null;

        int isUserIsTournamentScorer = jsonObject.has("is_user_is_tournament_scorer") ? jsonObject.get("is_user_is_tournament_scorer").getAsInt() : 0;
        // The value stored as isUserIsTournamentScorer comes from tournament_organiser_id when
        // present, otherwise from is_user_is_tournament_scorer, otherwise 0; with keys of 1 and 7
        // respectively, the result is 7.
        int tournamentOrganiserId = jsonObject.has("tournament_organiser_id") ? jsonObject.get("tournament_organiser_id").getAsInt() : isUserIsTournamentScorer;
        int isChatEnable = jsonObject.has("is_match_chat_enable") ? jsonObject.get("is_match_chat_enable").getAsInt() : 0;
        String helpLink = jsonObject.has("help_link") ? jsonObject.get("help_link").getAsString() : null;
        String message = jsonObject.has("message") ? jsonObject.get("message").getAsString() : null;
        String shareMessage = jsonObject.has("share_message") ? jsonObject.get("share_message").getAsString() : null;
        int totalCount = jsonObject.has("total_count") ? jsonObject.get("total_count").getAsInt() : 0;

        JsonElement config = null;
        // Only config is checked for JSON null; a JSON null config stays Java null so the
        // constructor skips converting it.
        if (jsonObject.has("config") && !jsonObject.get("config").isJsonNull()) {
            config = jsonObject.get("config");
            Logger.d("Config " + config);
        }
        // With a filter, message, shareMessage and totalCount are read but not passed on, so they
        // keep null, null and 0.
        if (jsonObject.has("filter"))
            return new BaseResponse(data, page, accessToken, jsonObject.get("filter").getAsJsonObject(), tournamentOrganiserId, isChatEnable, helpLink, config);
        else
            return new BaseResponse(data, page, accessToken, tournamentOrganiserId, isChatEnable, helpLink, message, shareMessage, totalCount, config);
    }

    /**
     * Casts data to JsonArray and re-parses its text as an org.json JSONArray; object data throws
     * ClassCastException and null data throws NullPointerException.
     */
    public JSONArray getJsonArray() throws JSONException {
        JsonArray jsonArray;

        jsonArray = (JsonArray) getData();
        this.jsonArray = new JSONArray(jsonArray.toString());
        return this.jsonArray;
    }

    /**
     * Same round trip for an object body, so data must be a JsonObject here.
     */
    public JSONObject getJsonObject() throws JSONException {
        JsonObject jsonObject;

        jsonObject = (JsonObject) getData();
        this.jsonObject = new JSONObject(jsonObject.toString());
        return this.jsonObject;
    }

    /**
     * Sets filter besides the common fields and converts config the same way as the other
     * constructor.
     */
    public BaseResponse(Object data, Page page, String accessToken, JsonObject filter, int isUserIsTournamentScorer, int isChatEnable, String helpLink, Object config) {
        this.data = data;
        this.page = page;
        this.accessToken = accessToken;
        this.filter = filter;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;

        if (config != null) {
            try {
                this.jsonConfig = new JSONObject(((JsonObject) config).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getData() {
        return data;
    }

    public Page getPage() {
        return page;
    }

    /**
     * True only when the response carried a page block.
     */
    public boolean hasPage() {
        return page != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public JsonObject getFilter() {
        return filter;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFilter(JsonObject filter) {
        this.filter = filter;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    public int getIsUserIsTournamentScorer() {
        return isUserIsTournamentScorer;
    }

    public void setIsUserIsTournamentScorer(int isUserIsTournamentScorer) {
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
    }

    /**
     * Null when the response had no config or its conversion failed.
     */
    public JSONObject getJsonConfig() {
        return jsonConfig;
    }

    public int getIsChatEnable() {
        return isChatEnable;
    }

    public void setIsChatEnable(int isChatEnable) {
        this.isChatEnable = isChatEnable;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
