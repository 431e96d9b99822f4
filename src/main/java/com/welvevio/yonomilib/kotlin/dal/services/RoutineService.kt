/*
 * Wraps the remote routine calls with retryWithAuth and mirrors their results into the local
 * routine table. On update and delete it also keeps the favorite tied to a routine in step. Local
 * writes happen only after the server call succeeds, so a failed call leaves the tables unchanged.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.FavoriteTable
import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRoutine
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single

import java.util.concurrent.Callable

class RoutineService : WelvevioService<IRoutine> {
  val routineTable = RoutineTable()

  /**
   * The fetched list fully replaces the table, so routines deleted on the server also disappear
   * locally.
   */
  val routines: Single<ArrayList<Routine>>
    get() = dal.getRoutines().retryWithAuth()
        .flatMap { routines ->
          routineTable.clearTable()
          routineTable.insertObjects(routines)

          Single.just(routines)
        }

  constructor(url: String) : super(url)
  constructor(iDal: IRoutine) : super(iDal)

  override val clazz: Class<IRoutine>
    get() = IRoutine::class.java

  fun createRoutine(routine: Routine): Single<Routine> {
    return dal.createRoutine(routine).retryWithAuth()
        .flatMap { it ->
          routineTable.replaceObject(it)
          Single.just(it)
        }
  }

  /**
   * After the server returns the updated routine, the favorite found by its routine ID takes the
   * new name as its title. No favorite means only the routine is stored.
   */
  fun updateRoutine(routine: Routine): Single<Routine> {
    return dal.updateRoutine(routine.id, routine).retryWithAuth()
        .flatMap { updatedRoutine ->
          routineTable.replaceObject(updatedRoutine)
          val favoriteTable = FavoriteTable()
          val favorite = favoriteTable.getFavoriteByRoutineID(updatedRoutine.id)
          favorite?.title = updatedRoutine.name
          if (favorite != null) {
            favoriteTable.replaceObject(favorite)
          }
          Single.just(updatedRoutine)
        }
  }

  fun deleteRoutine(routine: Routine): Completable {
    return dal.deleteRoutine(routine.id).retryWithAuth()
        .andThen(Completable.defer(Callable<CompletableSource> {
          routineTable.deleteRoutine(routine.id)
          // The favorite is deleted by the routine's id, the same key used to look it up in
          // updateRoutine.
          FavoriteTable().deleteFavorite(routine.id)
          Completable.complete()
        }))
  }

  companion object {
    val WEAR = "androidwear"
    val MOBILE = "android"
  }

}
