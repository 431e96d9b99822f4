/*
 * Builds Retrofit service proxies that share one OkHttpClient and one Jackson ObjectMapper, both
 * created once in the companion's init the first time the companion is used. Each request goes
 * through an interceptor. Outside unit testing, it checks connectivity, logs the URL to
 * Crashlytics and adds content-type, agent, language, version, client or hardware id and bearer
 * headers; loggly hosts are logged but get no headers. Calls are adapted to RxJava 2 types
 * subscribed on the io scheduler, and bodies go through the shared mapper. The companion also
 * offers JSON helpers: lenient ones that record and swallow failures, and strict ones that throw.
 */
package com.welvevio.yonomilib.kotlin.dal

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.database.tables.ClientTable
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.errors.errorTypes.NoInternetError
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.Welvevio.Companion.instance

import io.reactivex.schedulers.Schedulers

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class RetroService {

    fun <T> create(clazz: Class<T>, url: String): T {

        var baseUrl = url
        // Retrofit requires a base URL ending in a slash, so one is appended when missing; for
        // example "host/v1" becomes "host/v1/". A blank url is first swapped for a placeholder
        // host so that a Retrofit instance can still be built.
        if (baseUrl.isBlank()) baseUrl = "http://testing.com" //template for unit testing
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }

        // Every service built here shares the companion's okHttpClient and objectMapper, so
        // headers, cache and JSON rules are identical across services.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .client(okHttpClient)

        val retrofit = builder.build()

        return retrofit.create(clazz)
    }

    fun <T> createForLocalHttp(clazz: Class<T>, ipAddress: String): T {

        //Local network addresses look like: 192.168.1.147:8080

        var baseUrl = ipAddress

        if (!baseUrl.contains("http")) {
            baseUrl = "http://$ipAddress"
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }

        return create(clazz, baseUrl)
    }

    /**
     * Order matters here. In unit tests the request passes through untouched. A missing connection
     * stops the request before anything is logged. Loggly requests are logged but sent without the
     * added headers, and all other requests get the full header set.
     */
    private fun setOkHttpClient(): OkHttpClient = getOkHttpClient(Interceptor { chain ->

            val originalRequest = chain.request()

            if (instance.forUnitTesting) {
                return@Interceptor chain.proceed(originalRequest)
            }

            if (!instance.serviceChecker.isConnected) {
                throw NoInternetError()
            }

            mFirebaseCrashlytics.log(originalRequest.url().toString())

            if (originalRequest.url().host().contains("loggly")) {
                return@Interceptor chain.proceed(originalRequest)
            }

            val builder = originalRequest.newBuilder()
            builder.method(originalRequest.method(), originalRequest.body())
            builder.addHeader(CONTENT_TYPE, "application/json; charset=utf-8")
            builder.addHeader(USER_AGENT, instance.userAgent)

            builder.addHeader(ACCEPT_LANGUAGE, instance.locale)
            builder.addHeader(ACCEPT_VERSION, instance.apiVersion)

            // Requests carry client-id once ClientTable has a current client; until then they fall
            // back to hardware-id, taken from a new Client's installID.
            val client = ClientTable().currentClient
            if (client != null) {
                builder.addHeader(CLIENT_ID, client.id)
            } else {
                builder.addHeader(HARDWARE_ID, Client().installID)
            }

            // Authorization is added only while a user token is set.
            if (instance.userToken != null) {
                builder.addHeader(AUTHORIZATION, "Bearer " + instance.userToken!!)
            }

            chain.proceed(builder.build())
        })

    fun getOkHttpClient(interceptor: Interceptor): OkHttpClient {

        // The cache is 50 * 1024 * 1024 = 52,428,800 bytes in the app's cache directory, and
        // 30-second connect, write and read timeouts apply to every call.
        val cacheDir = Cache(instance.context.cacheDir, (1024 * 1024 * 50).toLong())
        val builder = OkHttpClient.Builder()
            .cache(cacheDir)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(interceptor)

        // Stetho is added as a network interceptor, so it sees each request after the application
        // interceptor has added its headers.
        if (Welvevio.showLogs)
            builder.addNetworkInterceptor(StethoInterceptor()) // Enable network debugging within Chrome

        return builder.build()
    }

    companion object {

        /**
         * Resolved lazily, so Crashlytics is fetched only when the first log or exception is
         * recorded.
         */
        val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

        val okHttpClient: OkHttpClient
        val objectMapper: ObjectMapper

        const val USER_AGENT = "User-Agent"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val ACCEPT_VERSION = "Accept-Version"
        const val CLIENT_ID = "client-id"
        const val HARDWARE_ID = "hardware-id"
        const val CONTENT_TYPE = "Content-Type"
        const val AUTHORIZATION = "Authorization"

        /**
         * Lenient reader: on IOException it records to Crashlytics and returns an empty list, so
         * an empty result can mean either an empty JSON array or a failed parse.
         */
        fun <T> convertInputStreamToArray(clazz: Class<T>, json: InputStream): ArrayList<T> {
            try {
                return objectMapper.readValue(json, objectMapper.typeFactory.constructCollectionType(ArrayList::class.java, clazz))
            } catch (e: IOException) {
                mFirebaseCrashlytics.recordException(e)
                e.printStackTrace()
            }

            return ArrayList()
        }

        /**
         * Returns an empty string when serialization fails; unlike the readers, this failure is
         * not sent to Crashlytics.
         */
        fun convertObjectToJsonString(`object`: Any): String {
            try {
                return objectMapper.writeValueAsString(`object`)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Returns null when the stream cannot be read or parsed, after recording the exception.
         */
        fun <T> convertInputStreamToObject(clazz: Class<T>, json: InputStream): T? {
            try {
                return objectMapper.readValue(json, clazz)
            } catch (e: IOException) {
                mFirebaseCrashlytics.recordException(e)
                e.printStackTrace()
            }

            return null
        }

        fun <T> convertStringToArray(clazz: Class<T>, json: String): ArrayList<T> {
            try {
                return objectMapper.readValue(json, objectMapper.typeFactory.constructCollectionType(ArrayList::class.java, clazz))
            } catch (e: IOException) {
                mFirebaseCrashlytics.recordException(e)
                e.printStackTrace()
            }

            return ArrayList()
        }

        /**
         * Strict variant: parsing errors propagate to the caller instead of being swallowed.
         */
        @Throws(JsonProcessingException::class)
        fun <T> convertStringToArrayWithException(clazz: Class<T>, json: String): ArrayList<T> {
            return objectMapper.readValue(json, objectMapper.typeFactory.constructCollectionType(ArrayList::class.java, clazz))
        }

        fun <T> convertStringToObject(clazz: Class<T>, json: String): T? {
            try {
                return objectMapper.readValue(json, clazz)
            } catch (e: IOException) {
                mFirebaseCrashlytics.recordException(e)
                e.printStackTrace()
            }

            return null
        }

        @Throws(JsonProcessingException::class)
        fun <T> convertStringToObjectWithException(clazz: Class<T>, json: String): T {
            return objectMapper.readValue(json, clazz)
        }

        /**
         * Unknown JSON fields are ignored when reading, dates use the device's default time zone,
         * and null properties are left out when writing.
         */
        init {
            objectMapper = ObjectMapper()

            //handling kotlin objects
            objectMapper.registerKotlinModule()
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            objectMapper.setTimeZone(TimeZone.getDefault())
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)

            // If Welvevio isn't initialised at first use, the shared client has no interceptor, no
            // headers and no cache for the rest of the process.
            okHttpClient = if (Welvevio.isInit) RetroService().setOkHttpClient() else OkHttpClient.Builder().build()
        }
    }
}
