/*
 * Holds the result of an HTTPS request, built either directly for a failure or by reading a live
 * connection. Reading marks success for status codes 200 to 299, picks the input or error stream
 * to match, and stores the whole text as the body. An IOException while reading is logged and
 * leaves success false and status 0.
 */
package com.lanbeto.ads.util;

import com.lanbeto.lifecycle.LanbetoLogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

public class HttpResponse {
    public boolean success;
    public String body;
    public int statusCode;
    public HttpsURLConnection connection;

    public HttpResponse(boolean success, int statusCode, String body) {
        this.success = success;
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Reads the whole stream as-is, whitespace included, and closes it.
     */
    public final String readStream(InputStream inputStream) {
        StringBuilder result = new StringBuilder();
        // "\\A" matches only at the start of input, so a single next() returns everything. An
        // empty stream makes hasNext false and gives "".
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        try {
            while (scanner.hasNext()) {
                result.append(scanner.next());
            }
        } finally {
            scanner.close();
        }
        return result.toString();
    }

    public final void readResponse() throws IOException {
        // Blocks until the server answers. For example, 204 counts as success, while 404 is a
        // failure whose text comes from the error stream.
        int statusCode = connection.getResponseCode();
        if ((statusCode >= 200) && (statusCode <= 299)) {
            this.success = true;
        } else {
            this.success = false;
        }

        InputStream inputStream;
        if (success) {
            inputStream = connection.getInputStream();
        } else {
            // getErrorStream can return null when the server sent no error body, which the next
            // line turns into "".
            inputStream = connection.getErrorStream();
        }
        this.body = (inputStream == null) ? "" : readStream(inputStream);
        // Assigned last, so if the body read throws, the constructor's catch sets status 0
        // instead.
        this.statusCode = statusCode;
    }

    public HttpResponse(HttpsURLConnection connection) {
        this.connection = connection;
        try {
            readResponse();
        } catch (IOException e) {
            LanbetoLogger.getInstance().logException(e);
            // body stays null in this case; Gson's fromJson returns null for a null string.
            this.success = false;
            this.statusCode = 0;
        }
    }

    public boolean isSucess() {
        return this.success;
    }

    public <T> T responseObject(Class<T> type) {
        // A body that does not match the target type makes Gson throw JsonSyntaxException.
        return (new Gson()).fromJson(this.body, type);
    }

    public String responseString() {
        return this.body;
    }

    public int statusCode() {
        return this.statusCode;
    }
}
