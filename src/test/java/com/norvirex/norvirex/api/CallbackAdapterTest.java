/*
 * Checks how CallbackAdapter turns each kind of outcome into one onApiResponse call: an OK answer
 * whose JSON holds an error object, an HTTP error with or without a readable JSON body, a network
 * failure, and a queued call cancelled before its answer reaches the main thread. The anonymous
 * adapter records both arguments of every call into two parallel lists, so the same index in
 * errors and answers always describes the same call, and each test reads them in call order. The
 * direct calls pass a null Call, so these paths must work without it.
 */
package com.norvirex.norvirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.norvirex.andhra.tools.DeviceRunner;

/** The error path every server-backed job rests on: the server's errors, a lost network and a call its screen has left. */
@RunWith(DeviceRunner.class)
public class CallbackAdapterTest {

    /** What onApiResponse was handed, call by call. */
    private final List<ErrorResponse> errors = new ArrayList<>();
    /**
     * Grows in step with errors, one entry per onApiResponse call, so the size of either list
     * counts the calls that reached the adapter.
     */
    private final List<BaseResponse> answers = new ArrayList<>();
    private final CallbackAdapter adapter = new CallbackAdapter() {
        @Override
        public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
            // Both values are added even when null, which keeps index i of the two lists on the
            // same call.
            errors.add(errorResponse);
            answers.add(baseResponse);
        }
    };

    /**
     * Wraps a string as a JSON-typed OkHttp body for building Retrofit error responses.
     */
    private static ResponseBody json(String body) {
        return ResponseBody.create(MediaType.get("application/json"), body);
    }

    @Test
    public void anErrorObjectInAnOkAnswerIsHandedOnAsTheError() {
        // A 200 answer whose body is an error envelope: code, message and help_link are expected
        // to come from the envelope, and no answer is passed on.
        JsonObject body = JsonParser.parseString(
                "{\"error\":{\"code\":409,\"title\":\"Team\",\"message\":\"Team name is taken\",\"help_link\":\"https://x/h\"}}")
                .getAsJsonObject();
        adapter.onResponse(null, Response.success(body));
        assertNull(answers.get(0));
        assertEquals(409, errors.get(0).getCode());
        assertEquals("Team name is taken", errors.get(0).getMessage());
        assertEquals("https://x/h", errors.get(0).getHelpLink());
    }

    @Test
    public void anHttpErrorIsReadFromItsBodyOrElseFromItsStatus() {
        // The body's error has a title and message but no code, so the code is taken from the HTTP
        // status, 500.
        adapter.onResponse(null, Response.error(500, json("{\"error\":{\"title\":\"Oops\",\"message\":\"Server is down\"}}")));
        assertEquals(500, errors.get(0).getCode());                   // no code in the body: the status
        assertEquals("Server is down", errors.get(0).getMessage());

        // The raw OkHttp response is built by hand so that its status line carries the message Bad
        // Gateway.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(502).message("Bad Gateway").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/api/x").build()).build();
        // An HTML body cannot be read as the error JSON, so both code and message come from the
        // raw status line: 502 and Bad Gateway.
        adapter.onResponse(null, Response.error(json("<html>proxy</html>"), raw));
        assertEquals(502, errors.get(1).getCode());
        assertEquals("Bad Gateway", errors.get(1).getMessage());
        assertNull(answers.get(1));
    }

    @Test
    public void noNetworkIsReportedAsAClientErrorAndACallOfALeftScreenReportsNothing() throws Exception {
        // A ConnectException becomes a client-side error with code -1 and a fixed message for the
        // user, not the exception's own text.
        adapter.onFailure(null, new ConnectException("Failed to connect to /127.0.0.1:8080"));
        assertEquals(-1, errors.get(0).getCode());
        assertEquals("Unable to reach the server. Please check your internet connection.", errors.get(0).getMessage());

        TestApp.signIn();
        ApiCallManager.enqueue("config", NorviRex.apiClient.getAppConfigData("udid", "token", null), adapter);
        TestApp.idle();
        // The onFailure call above filled index 0, so this real answer is the second entry.
        assertEquals(2, answers.size());
        assertNotNull(answers.get(1));                                 // the server answered this one
        ApiCallManager.enqueue("config", NorviRex.apiClient.getAppConfigData("udid", "token", null), adapter);
        Thread.sleep(300);                                             // the answer is in, waiting for the main thread
        ApiCallManager.cancelCall("config");                           // the screen stops
        TestApp.idle();
        // Still two: cancelling the tag after the answer arrived but before delivery suppresses
        // the callback, with neither an error nor an answer recorded.
        assertEquals(2, answers.size());
    }
}
