/*
 * Retrofit endpoints for running actions and routines and for polling an action request's status.
 * Each method returns an RxJava Single or Completable that carries the HTTP reply or its failure.
 * The keyed calls send an x-request-key header together with an async query flag.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.ActionRequest
import com.welvevio.yonomilib.dal.models.ActionRequestForNest
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse
import com.welvevio.yonomilib.dal.models.routine.RunRoutine
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IAction {
    @GET("actionrequests/{actionrequest_id}")
    fun getActionStatus(@Path("actionrequest_id") requestId: String): Single<RoutineResponse>

    /**
     * The reply is returned raw as a ResponseBody, so the caller parses the routine result itself.
     */
    @POST("routinerequests")
    fun runRoutine(@Header("x-request-key") requestKey: String, @Query("returnLocalCommand") returnLocalCommand: Boolean, @Query("async") async: Boolean, @Body routineParameter: RunRoutine): Single<ResponseBody>

    @POST("actionrequests")
    fun runAction(@Header("x-request-key") requestKey: String, @Query("async") async: Boolean, @Body actionRequest: ActionRequest): Single<ResponseBody>

    /**
     * Overload with no request-key header that posts to the same path, picked by the
     * ActionRequestForNest argument type; the reply body is discarded, so only completion or an
     * error comes back.
     */
    @POST("actionrequests")
    fun runAction(@Query("async") async: Boolean, @Body actionRequestForNest: ActionRequestForNest): Completable


}
