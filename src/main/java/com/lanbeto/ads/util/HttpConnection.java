/*
 * Sends one HTTPS request. The caller sets the url, verb and headers, then connect opens the
 * connection, applies the headers, writes an optional body and hands the connection to
 * HttpResponse, which reads the reply. An IOException is logged and becomes a failed response with
 * status 0 and the exception message as its body.
 */
package com.lanbeto.ads.util;

import com.lanbeto.lifecycle.LanbetoLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnection {
    public static String GET = "GET";
    public static String POST = "POST";

    public String url;
    public String verb = GET;
    public Map<String, String> headers;

    public HttpConnection(String url) {
        this.url = url;
        headers = new HashMap<>();
    }

    public final void applyHeaders(HttpsURLConnection connection) {
        for(Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public HttpResponse connect(final String body) {
        try {
            URL url = new URL(this.url);
            // The url must use https; the cast fails for any other kind of connection.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(verb);

            applyHeaders(connection);
            // Output has to be enabled before getOutputStream is called; with a null body it stays
            // off, so a GET sends no body.
            if (body != null) {
                connection.setDoOutput(true);
            }
            writeBody(body, connection);
            // Building the response is the step that waits for the server and reads its reply.
            return new HttpResponse(connection);
        } catch (IOException e) {
            LanbetoLogger.getInstance().logException(e);
            return new HttpResponse(false, 0, e.getMessage());
        }
    }

    public final void writeBody(final String body, HttpsURLConnection connection) throws IOException {
        if (body != null) {
            OutputStream os = connection.getOutputStream();
            try {
                // getBytes uses the platform's default charset, which is UTF-8 on Android.
                os.write(body.getBytes());
            } finally {
                os.close();
            }
        }
    }

    public void addHeader(String key, String value) {
        // A repeated key replaces the earlier value instead of adding a second header.
        headers.put(key, value);
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }
}
