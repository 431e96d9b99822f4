/*
 * Mock location source that returns locations parsed from locations.json; location changes and
 * room creation throw NotImplementedError instead of acting.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.newWelvevioRoom
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ILocation
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

class MockedLocationService : ILocation {
  // Serves the bundled JSON resource.
  override fun getLocations(): Single<ArrayList<WelvevioLocationNEW>> {
    // ClassLoader lookups treat the name as relative to the classpath root, so locations.json must
    // sit at the root.
    var classLoader: ClassLoader = MockedLocationService::class.java.classLoader
    // Parsed when the method is called, before Single.just wraps it.
    return Single.just(RetroService.convertInputStreamToArray(WelvevioLocationNEW::class.java, classLoader.getResourceAsStream("locations.json")))
  }

  override fun createLocation(ylnew: WelvevioLocationNEW): Single<WelvevioLocationNEW> {
    TODO("not implemented")
  }

  override fun updateLocation(id: String, ylnew: WelvevioLocationNEW): Single<WelvevioLocationNEW> {
    TODO("not implemented")
  }

  override fun deleteLocation(id: String): Completable {
    TODO("not implemented")
  }

  /**
   * Like the other write calls, this throws NotImplementedError before any Single exists, so
   * onError handlers are bypassed.
   */
  override fun createRoom(locationId: String, room: newWelvevioRoom): Single<WelvevioRoom> {
    TODO("not implemented")
  }
}
