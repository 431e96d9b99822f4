/*
 * Retrofit endpoints for favorites: create, list, update and delete by id, plus a PATCH that
 * reorders them.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.dal.models.FavoriteOrder
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IFavorite {

    @POST("favorites")
    fun createFavorite(@Body newFavorite: Favorite): Single<Favorite>

    @GET("favorites")
    fun getFavorites(): Single<ArrayList<Favorite>>

    @PUT("favorites/{favoriteID}")
    fun updateFavorite(@Path("favoriteID") favoriteId: String, @Body favorite: Favorite): Single<Favorite>

    /**
     * No reply body is kept; only completion or an HTTP error reaches the caller.
     */
    @DELETE("favorites/{favoriteID}")
    fun deleteFavorite(@Path("favoriteID") favoriteId: String): Completable

    /**
     * Sends every FavoriteOrder entry in a single PATCH to the collection path and parses the
     * reply as the list of Favorite objects.
     */
    @PATCH("favorites")
    fun updateFavoriteOrder(@Body update: ArrayList<FavoriteOrder>): Single<ArrayList<Favorite>>

}
