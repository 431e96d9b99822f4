package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.WelvevioRoom
import com.welvevio.yonomilib.dal.models.newWelvevioRoom
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ILocation
import f.a.b_2
import f.a.x
import java.util.ArrayList

/**
 * Only getLocations returns data; the create, update, delete and createRoom methods throw
 * NotImplementedError.
 */
class MockedLocationService : ILocation {
  // Serves the bundled JSON resource.
  override fun getLocations(): x<ArrayList<WelvevioLocationNEW>> {
    var classLoader: ClassLoader = MockedLocationService::class.java.classLoader
    // Parsed when the method is called, before x.a wraps it.
    return x.a(RetroService.convertInputStreamToArray(WelvevioLocationNEW::class.java, classLoader.getResourceAsStream("locations.json")))
  }

  override fun createLocation(ylnew: WelvevioLocationNEW): x<WelvevioLocationNEW> {
    TODO("not implemented")
  }

  override fun updateLocation(id: String, ylnew: WelvevioLocationNEW): x<WelvevioLocationNEW> {
    TODO("not implemented")
  }

  override fun deleteLocation(id: String): b_2 {
    TODO("not implemented")
  }

  override fun createRoom(locationId: String, room: newWelvevioRoom): x<WelvevioRoom> {
    TODO("not implemented")
  }
}
