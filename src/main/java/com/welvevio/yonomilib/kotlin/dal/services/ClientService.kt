package com.welvevio.yonomilib.kotlin.dal.services

import android.os.Build
import com.welvevio.yonomilib.dal.database.tables.ClientTable
import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IClient
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.Callable

/**
 * The [ClientService] is a higher level service for all [Client] related services.
 *
 * #### [getClients]
 * This method returns a list of [Client] for the user. When getting [ArrayList]<[Client]>, the client for the
 * current app installation is identified by its install id. If that client is missing or out of date,
 * a new one is created and cached.
 */
class ClientService : WelvevioService<IClient> {

    constructor(iDal: IClient) : super(iDal)

    constructor(url: String) : super(url)

    override val clazz = IClient::class.java

    internal val clientTable = ClientTable()

    internal fun createClient() = Client().apply {
        this.name = Build.MODEL
        this.pushNotification = welvevioInstance.fcmID
    }.let { createClient(it) }

    /**
     * Cache the [Client] on the disk and in memory.
     */
    private fun recacheClient() = SingleTransformer<Client, Client> {
        it.flatMap(Function { client: Client ->
            welvevioInstance.client = client
            clientTable.replaceObject(client)
            return@Function Single.just(client)
        })
    }

    /**
     * Transforms an [ArrayList] of [Client] by checking if the [Client] saved for this installation exists and is
     * up to date, if it isn't, the service creates one for this installation and adds it to the list.
     *
     * Returns an [ArrayList] of [Client].
     *
     * @return an [ArrayList] of [Client]
     */
    fun createOrUpdateClients() = SingleTransformer<ArrayList<Client>, ArrayList<Client>> {
        it.flatMap(Function { list: ArrayList<Client> ->
            if (forUnitTesting) {
                Single.just(list)
            } else {
                var client: Single<Client>? = null
                list.find { it.installID == welvevioInstance.clientID }?.let {
                    if (it.pushNotification == welvevioInstance.fcmID && welvevioInstance.fullVersion == it.clientMetaData.appVersion) {
                        if (list.size > 1 || it.isGateway) {
                            client = Single.just(it)
                        } else {
                            it.isGateway = true
                            client = updateClient(it)
                        }
                    }
                    welvevioInstance.client = it
                }

                return@Function Single.zip(Single.just(list), client ?: createClient(), BiFunction<ArrayList<Client>, Client, ArrayList<Client>> { t1, t2 ->
                    t1.removeAll { c -> c.id == t2.id }
                    t1.add(t2)
                    return@BiFunction t1
                })
            }
        })
    }

    /**
     * Get a list of [Client]
     *
     * @return [ArrayList] of [Client]
     */
    fun getClients(): Single<ArrayList<Client>> = dal.getClients()
            .compose(createOrUpdateClients())
            .flatMap(Function { clients: ArrayList<Client> ->
                clientTable.clearTable()
                clientTable.replaceObjects(clients)
                return@Function Single.just(clients)
            })

    /**
     * Refresh the list of clients, this does not ensure that the
     * captured client is the correct one. If you just need the list of clients, use this method.
     *
     * @return [ArrayList] of [Client]
     */
    fun refreshClients() = dal.getClients().flatMap(Function { clients: ArrayList<Client> ->
        clientTable.clearTable()
        clientTable.replaceObjects(clients)
        return@Function Single.just(clients)
    })!!

    /**
     * Updates a client
     *
     * @return [Client]
     */
    fun updateClient(client: Client) = client.id!!
            .let {
                dal.updateClient(it, client)
                        .retryWithAuth()
                        .compose(recacheClient())
            }

    /**
     * Create a [Client]
     */
    fun createClient(client: Client) = dal.createClient(client)
            .retryWithAuth()
            .compose(recacheClient())

    /**
     * Deletes a `Client`
     *
     * @param client `Client` to delete
     */
    fun deleteClient(client: Client) = client.id!!.let {
        dal.deleteClient(it)
                .andThen(Completable.defer(Callable<CompletableSource> {
                    clientTable.deleteClient(client)
                    return@Callable Completable.complete()
                }))
    }
}
