/*
 * Mock routine source returning routines parsed from routines.json; create, update and delete
 * throw NotImplementedError.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRoutine
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

class MockedRoutineService : IRoutine {
  // Serves the bundled JSON resource.
  override fun getRoutines(): Single<ArrayList<Routine>> {
    var classLoader: ClassLoader = MockedRoutineService::class.java.classLoader
    // Each call reads and parses the file before Single.just, so errors surface as thrown
    // exceptions, not through onError.
    return Single.just(RetroService.convertInputStreamToArray(Routine::class.java, classLoader.getResourceAsStream("routines.json")))
  }

  override fun createRoutine(routine: Routine): Single<Routine> {
    // This fails as soon as it is called, and the routine is not inspected.
    TODO("not implemented")
  }

  override fun updateRoutine(id: String, routine: Routine): Single<Routine> {
    TODO("not implemented")
  }

  override fun deleteRoutine(id: String): Completable {
    TODO("not implemented")
  }
}
