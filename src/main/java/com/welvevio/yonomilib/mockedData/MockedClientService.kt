/*
 * Stands in for the client API by parsing clients.json from the classpath; the write calls are
 * stubs.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IClient
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

class MockedClientService : IClient {
  // Serves the bundled JSON resource.
  override fun getClients(): Single<ArrayList<Client>> {
    // A missing resource makes getResourceAsStream return null rather than throw.
    var classLoader: ClassLoader = MockedClientService::class.java.classLoader
    // Read and parsed when getClients is called, before Single.just receives the value.
    return Single.just(RetroService.convertInputStreamToArray(Client::class.java, classLoader.getResourceAsStream("clients.json")))
  }

  override fun createClient(client: Client): Single<Client> {
    TODO("not implemented")
  }

  override fun updateClient(id: String, client: Client): Single<Client> {
    TODO("not implemented")
  }

  override fun deleteClient(id: String): Completable {
    TODO("not implemented")
  }
}
