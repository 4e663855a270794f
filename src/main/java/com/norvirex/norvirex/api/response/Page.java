package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Paging block of a server reply. nextPage and datetime are sent back with the next request to
 * fetch the following page; next_page 0 (the callers' end mark), missing or null means the list is
 * complete.
 * serverdatetime is the server clock at the time of the reply.
 */
public class Page {

    private Long nextPage;
    private Long datetime;
    private Long serverdatetime;

    public Page(Long nextPage, Long datetime, Long serverdatetime) {
        this.nextPage = nextPage;
        this.datetime = datetime;
        this.serverdatetime = serverdatetime;
    }

    /**
     * Reads "next_page", "datetime" and "serverdatetime"; an absent or JSON-null key leaves the
     * value null.
     */
    public static Page fromJson(JsonObject jsonObject) {
        return new Page(optLong(jsonObject, "next_page"), optLong(jsonObject, "datetime"), optLong(jsonObject, "serverdatetime"));
    }

    private static Long optLong(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull())
            return null;
        try {
            return element.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return null;
        }
    }

    /** A missing or null next_page is 0, the callers' end mark. */
    public Long getNextPage() {
        return nextPage == null ? 0L : nextPage;
    }

    public boolean hasNextPage() {
        return nextPage != null && nextPage != 0;
    }

    public Long getDatetime() {
        return datetime;
    }

    public Long getServerdatetime() {
        return serverdatetime;
    }

    public void setNextPage(Long nextPage) {
        this.nextPage = nextPage;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
