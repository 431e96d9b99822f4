package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.FavoriteTable
import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRoutine
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth

import f.a.b_2
import f.a.g_2
import f.a.x

import java.util.concurrent.Callable

class RoutineService : WelvevioService<IRoutine> {
  val routineTable = RoutineTable()

  val routines: x<ArrayList<Routine>>
    get() = dal.getRoutines().retryWithAuth()
        .a { routines ->
          routineTable.clearTable()
          routineTable.insertObjects(routines)

          x.a(routines)
        }

  constructor(url: String) : super(url)
  constructor(iDal: IRoutine) : super(iDal)

  override val clazz: Class<IRoutine>
    get() = IRoutine::class.java

  fun createRoutine(routine: Routine): x<Routine> {
    return dal.createRoutine(routine).retryWithAuth()
        .a { it ->
          routineTable.replaceObject(it)
          x.a(it)
        }
  }

  fun updateRoutine(routine: Routine): x<Routine> {
    return dal.updateRoutine(routine.id, routine).retryWithAuth()
        .a { updatedRoutine ->
          routineTable.replaceObject(updatedRoutine)
          val favoriteTable = FavoriteTable()
          // A favorite linked to this routine gets the new name as its title. If there is none,
          // nothing is written.
          val favorite = favoriteTable.getFavoriteByRoutineID(updatedRoutine.id)
          favorite?.title = updatedRoutine.name
          if (favorite != null) {
            favoriteTable.replaceObject(favorite)
          }
          x.a(updatedRoutine)
        }
  }

  fun deleteRoutine(routine: Routine): b_2 {
    return dal.deleteRoutine(routine.id).retryWithAuth()
        .a(b_2.a(Callable<g_2> {
          // Local rows are removed inside a Callable chained after the server delete. The favorite
          // is looked up by routine ID.
          routineTable.deleteRoutine(routine.id)
          FavoriteTable().deleteFavorite(routine.id)
          b_2.g()
        }))
  }

  companion object {
    val WEAR = "androidwear"
    val MOBILE = "android"
  }

}
