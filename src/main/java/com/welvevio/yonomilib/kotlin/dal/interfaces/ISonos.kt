/*
 * Reads device info from the info path, parsed into SonosInfo.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.sonos.SonosInfo
import io.reactivex.Single
import retrofit2.http.GET

interface ISonos {

    @GET("info")
    fun getInfo(): Single<SonosInfo>

}
