/*
 * Runs every Retrofit reply through the same checks in a fixed order. A cancelled call stops
 * first. A successful status is then tested for a missing body, an "error" object and an
 * unreadable result, and any other status goes to parseError. Transport failures arrive in
 * onFailure instead.
 */
package com.norvirex.norvirex.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the server's JSON envelope into either an ErrorResponse or a BaseResponse and hands it to
 * onApiResponse; exactly one of the two is non-null. The server reports a failure either with an
 * HTTP error status or with an "error" object in the body. A call cancelled by the app (see
 * ApiCallManager) reports nothing, since its screen is gone.
 */
public abstract class CallbackAdapter implements Callback<JsonObject> {

    public abstract void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A cancelled call ends here with no callback, whether it comes back as a reply or as a
        // failure.
        if (call != null && call.isCanceled())
            return;
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            if (body == null) {
                onApiResponse(new ErrorResponse(response.code(), "Error", "Empty response from server"), null);
                return;
            }
            // A successful status can still carry a failure: an "error" object in the body wins
            // over the rest of the body.
            JsonElement error = body.get("error");
            if (error != null && error.isJsonObject()) {
                onApiResponse(toError(error.getAsJsonObject(), response.code()), null);
                return;
            }
            BaseResponse baseResponse;
            try {
                // A body that BaseResponse.fromJson cannot read becomes the generic unknown error
                // instead of throwing out of the callback.
                baseResponse = BaseResponse.fromJson(body);
            } catch (RuntimeException e) {
                Logger.e(e, "Unreadable server response");
                onApiResponse(ErrorResponse.unknownError(), null);
                return;
            }
            onApiResponse(null, baseResponse);
        } else {
            onApiResponse(parseError(response), null);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (call != null && call.isCanceled())
            return;
        Logger.e(t, "Api call failed");
        // Network problems such as a timeout or a lost connection are IOExceptions and get a fixed
        // message; any other throwable passes on its own message.
        String message = t instanceof IOException
                ? "Unable to reach the server. Please check your internet connection."
                : (t.getMessage() != null ? t.getMessage() : "Unknown error occurred");
        onApiResponse(new ErrorResponse(-1, "Error", message), null);
    }

    private static ErrorResponse parseError(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                // The error body can be read only once, so it is parsed here in one go. A body
                // that is not JSON is logged, and the message from the status line is used
                // instead.
                JsonElement parsed = JsonParser.parseString(errorBody.string());
                if (parsed.isJsonObject()) {
                    JsonObject object = parsed.getAsJsonObject();
                    JsonElement error = object.get("error");
                    // The server may wrap its fields in "error" or send them at the top level;
                    // toError gets whichever object holds them.
                    return toError(error != null && error.isJsonObject() ? error.getAsJsonObject() : object, response.code());
                }
            } catch (IOException | RuntimeException e) {
                Logger.e(e, "Unreadable error response");
            }
        }
        String message = response.message() != null && response.message().length() > 0 ? response.message() : "Unknown error occurred";
        return new ErrorResponse(response.code(), "Error", message);
    }

    private static ErrorResponse toError(JsonObject error, int httpCode) {
        ErrorResponse errorResponse;
        try {
            errorResponse = ErrorResponse.fromJson(error);
        } catch (RuntimeException e) {
            return new ErrorResponse(httpCode, "Error", "Unknown error occurred");
        }
        // A code of 0 takes the HTTP status: an "error" object with code 0 in a 422 reply gives
        // code 422.
        if (errorResponse.getCode() == 0)
            errorResponse.setCode(httpCode);
        if (errorResponse.getMessage() == null)
            errorResponse.setMessage("Unknown error occurred");
        return errorResponse;
    }
}
