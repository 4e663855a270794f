package com.norvirex.norvirex.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * File transfers to the storage service: each call goes to a full URL handed out by the app's
 * server (a presigned upload URL, or the address that issues one), not to the API base URL.
 */
public interface NorviRexS3Client {

    /**
     * Puts a media file to a presigned URL. Used from Retrofit instances built without a
     * converter, so the reply is the raw body.
     */
    @PUT
    Call<ResponseBody> uploadMedia(@Header("Content-Type") String contentType, @Header("Content-Length") long contentLength,
                                   @Url String url, @Body RequestBody file);

    /**
     * Puts a zipped scoring sync request to a presigned URL.
     */
    @PUT
    Call<Void> uploadSyncRequest(@Header("Content-Type") String contentType, @Header("Content-Length") long contentLength,
                                 @Url String url, @Body RequestBody file);

    /**
     * Asks for a presigned upload URL; the reply holds it under "signed_url".
     */
    @GET
    Call<JsonObject> getSignedUrl(@Url String url);
}
