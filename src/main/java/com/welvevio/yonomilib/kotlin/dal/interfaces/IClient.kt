/*
 * Retrofit endpoints for client records under the clients path. Create and update send a Client
 * body and parse the saved Client from the reply, and the list call returns every client.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.client.Client
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IClient {

    @POST("clients")
    fun createClient(@Body newClient: Client): Single<Client>

    @GET("clients")
    fun getClients(): Single<ArrayList<Client>>

    @PUT("clients/{clientID}")
    fun updateClient(@Path("clientID") clientId: String, @Body client: Client): Single<Client>

    /**
     * Completable keeps no reply body; a non-2xx status reaches the subscriber as an error.
     */
    @DELETE("clients/{clientID}")
    fun deleteClient(@Path("clientID") clientId: String): Completable

}
