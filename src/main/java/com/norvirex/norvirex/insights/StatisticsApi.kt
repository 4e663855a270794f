package com.norvirex.norvirex.insights

import android.view.View
import android.widget.ProgressBar
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.RequestHeaderInterceptor
import com.norvirex.norvirex.model.BowlingComparison
import com.orhanobut.logger.Logger
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import java.util.concurrent.TimeUnit

/**
 * Server reply of the statistics comparison requests: a status code, a message and a list of
 * results.
 */
class WrapperListResponse<T> {
    @Expose
    @SerializedName("code")
    var code: Int = 0

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("data")
    var data: List<T> = ArrayList()
}

/**
 * Statistics comparison requests that take their query as one parameter map (player, team and
 * season or tournament ids).
 */
interface ApiInterface {
    @GET("get-player-bowling-comparison-graph")
    fun bowlingComparison(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<WrapperListResponse<BowlingComparison>>
}

/**
 * Retrofit client for ApiInterface, on the same server and headers as the app's main client.
 */
object ApiClient {
    private var retrofit: Retrofit? = null

    @JvmStatic
    fun getClient(): Retrofit {
        if (retrofit == null) {
            val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(RequestHeaderInterceptor())
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(GlobalConstant.API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }

    /**
     * The call ready to be enqueued; a call that has already run is replaced by a fresh copy.
     */
    @JvmStatic
    fun <T> getClientWithResponse(call: Call<T>?): Call<T>? {
        if (call == null) return null
        return if (call.isExecuted) call.clone() else call
    }
}

/**
 * Callback that hides the request's progress bar when the reply or failure arrives and can send
 * the same request again with retry(), up to MAX_RETRIES times.
 */
abstract class CallbackWithRetry<T>(
    private val call: Call<T>?,
    private val progressBar: ProgressBar?
) : Callback<T> {
    private var retryCount = 0

    override fun onResponse(call: Call<T>, response: Response<T>) {
        progressBar?.visibility = View.GONE
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Logger.e(t, "request failed")
        progressBar?.visibility = View.GONE
    }

    /** Sends the request again; returns false once the retries are used up. */
    fun retry(): Boolean {
        if (call == null || retryCount >= MAX_RETRIES) return false
        retryCount++
        progressBar?.visibility = View.VISIBLE
        call.clone().enqueue(this)
        return true
    }

    companion object {
        const val MAX_RETRIES = 3
    }
}
