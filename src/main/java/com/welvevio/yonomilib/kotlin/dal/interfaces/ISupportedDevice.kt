/*
 * Queries entries of a content space and parses each reply as Content. The entries can be filtered
 * by a content type written into the path. The access token is passed as a query parameter on
 * every call.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.content.Content
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ISupportedDevice {

    companion object {
        /**
         * The value ends with '?', so a filter constant appended to it becomes the first query
         * item; Retrofit then adds access_token after it, as in
         * entries?content_type=device&access_token=t.
         */
        const val START_URL = "spaces/YOUR_SPACE_ID/entries?"
        const val DEVICES = "content_type=device"
        const val CATEGORY = "content_type=deviceType"
        const val MANUFACTURER = "content_type=manufacturer"
    }

    /**
     * Uses START_URL alone, so no content_type filter is applied.
     */
    @GET(ISupportedDevice.START_URL)
    fun getContent(@Query("access_token") accessToken: String): Single<Content>

    @GET("${ISupportedDevice.START_URL}${ISupportedDevice.DEVICES}")
    fun getDevices(@Query("access_token") accessToken: String): Single<Content>

    @GET("${ISupportedDevice.START_URL}${ISupportedDevice.CATEGORY}")
    fun getCategory(@Query("access_token") accessToken: String): Single<Content>

    @GET("${ISupportedDevice.START_URL}${ISupportedDevice.MANUFACTURER}")
    fun getManufacturer(@Query("access_token") accessToken: String): Single<Content>
}
