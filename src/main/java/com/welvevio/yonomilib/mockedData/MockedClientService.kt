package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.client.Client
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IClient
import f.a.b_2
import f.a.x
import java.util.ArrayList

/**
 * Read-only mock: only getClients returns data; the other methods throw NotImplementedError.
 */
class MockedClientService : IClient {
  // Serves the bundled JSON resource.
  override fun getClients(): x<ArrayList<Client>> {
    var classLoader: ClassLoader = MockedClientService::class.java.classLoader
    // Read and parsed when getClients is called, before x.a receives the value.
    return x.a(RetroService.convertInputStreamToArray(Client::class.java, classLoader.getResourceAsStream("clients.json")))
  }

  override fun createClient(client: Client): x<Client> {
    TODO("not implemented")
  }

  override fun updateClient(id: String, client: Client): x<Client> {
    TODO("not implemented")
  }

  override fun deleteClient(id: String): b_2 {
    TODO("not implemented")
  }
}
