/*
 * Builds a fresh ApiService on each call. An OkHttp client logs full request and response bodies,
 * then adds headers through a second interceptor, and allows 60 seconds each to connect, read and
 * write. Retrofit sends requests to the configured base URL and parses JSON replies with Gson.
 */
package syreto.matka.vip.data.remote

import android.content.Context

import syreto.matka.vip.utils.SharePrefManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {


    fun apiService(context: Context) : ApiService {
        // Captured by the header interceptor below, so it is used for as long as the returned
        // service lives.
        val sessionManager = SharePrefManager.getPrefInstance(context)

        val logging = HttpLoggingInterceptor()

        logging.level = HttpLoggingInterceptor.Level.BODY

        // Adds the JSON accept header and the stored session token to every request
        val headerInterceptor = Interceptor { chain ->
            val originalRequest = chain.request()

            val requestBuilder = originalRequest.newBuilder().apply {
                addHeader("Accept", "application/json")
                // Read inside the interceptor on every request, so a token saved after this
                // service was built is still sent.
                val token = sessionManager.getString("token").toString()
                addHeader("token", token)
            }

            // Keeps the original method and body, so the request sent on differs only in its added
            // headers.
            val modifiedRequest = requestBuilder.method(originalRequest.method, originalRequest.body).build()
            chain.proceed(modifiedRequest)
        }

        val client = OkHttpClient.Builder().apply {
            // Added before the header interceptor, so the logged outgoing request is captured
            // before the Accept and token headers are added.
            addInterceptor(logging)
            addInterceptor(headerInterceptor)
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
        }.build()

        return Retrofit.Builder().apply {
            this.client(client)
            // The system property points the API elsewhere (a local server in a run or test).
            baseUrl(System.getProperty("syreto.matka.vip.BASE_URL", UrlHelper.BASE_URL))
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiService::class.java)
    }
}
