/*
 * Retrofit CRUD endpoints for routines: create and update send a Routine and parse the saved one
 * back, list returns every routine, and delete reports only completion.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.routine.Routine
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IRoutine {

    @POST("routines")
    fun createRoutine(@Body newRoutine: Routine): Single<Routine>

    @GET("routines")
    fun getRoutines(): Single<ArrayList<Routine>>

    /**
     * routineId fills the {routineID} segment, and the full Routine is sent as the body.
     */
    @PUT("routines/{routineID}")
    fun updateRoutine(@Path("routineID") routineId: String, @Body routine: Routine): Single<Routine>

    @DELETE("routines/{routineID}")
    fun deleteRoutine(@Path("routineID") routineId: String): Completable

}
