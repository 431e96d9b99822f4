package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.newWelvevioRoom
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Create, read and update all use the same WelvevioLocationNEW model.
 */
interface ILocation {

    @POST("locations")
    fun createLocation(@Body newLocation: WelvevioLocationNEW): Single<WelvevioLocationNEW>

    @GET("locations")
    fun getLocations(): Single<ArrayList<WelvevioLocationNEW>>

    @PUT("locations/{locationID}")
    fun updateLocation(@Path("locationID") locationId: String, @Body location: WelvevioLocationNEW): Single<WelvevioLocationNEW>

    @DELETE("locations/{locationID}")
    fun deleteLocation(@Path("locationID") locationId: String): Completable

    /**
     * Rooms are created under a location. The request body is a newWelvevioRoom, while the reply is
     * parsed as a WelvevioRoom.
     */
    @POST("locations/{locationID}/rooms")
    fun createRoom(@Path("locationID") locationId: String, @Body room: newWelvevioRoom): Single<WelvevioRoom>
}
