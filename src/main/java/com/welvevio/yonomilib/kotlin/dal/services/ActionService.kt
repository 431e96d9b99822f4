package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.ActionRequest
import com.welvevio.yonomilib.dal.models.ActionRequestForNest
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse
import com.welvevio.yonomilib.dal.models.routine.RunRoutine
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IAction
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

/**
 * A service to handle actions performed on one or more devices/things
 */
class ActionService : WelvevioService<IAction> {
    override val clazz: Class<IAction>
        get() = IAction::class.java

    constructor(iDal: IAction) : super(iDal) {}

    constructor(url: String) : super(url) {}

    /**
     * Runs a general action on a thing within a device
     *
     * @param request {@link ActionRequest}
     */
    fun runAction(request: ActionRequest): Completable {
        // The one-argument overload always runs the action asynchronously.
        return runAction(request, true)
    }

    /**
     * Runs a general action on a thing within a device
     *
     * @param request {@link ActionRequest}
     * @param isAsync A flag specifying whether to run the action synchronously or asynchronously
     */
    fun runAction(request: ActionRequest, isAsync: Boolean): Completable {
        // The first argument is the request key prefixed with "mobile-". The same isAsync flag
        // goes both to the call and to handleRoutineResponse, so both see the same mode.
        return dal.runAction(("mobile-" + Welvevio.instance.requestKey)!!, isAsync, request).retryWithAuth().flatMapCompletable({ d ->
            LocalActionService().handleRoutineResponse(d, isAsync)
        })
    }

    /**
     * Runs an action on a Nest thing
     *
     * @param request {@link ActionRequestForNest}
     */
    fun runAction(request: ActionRequestForNest): Completable {
        // Nest actions always pass true and skip handleRoutineResponse, so no local routine
        // handling follows them.
        return dal.runAction(true, request).retryWithAuth()
    }

    private fun runRoutine(xReq: String, routineID: String): Completable {

        // Every routine run passes "false" to handleRoutineResponse. Before that, the stored
        // routine's lastUpdated is set to the current time and written back with replaceObject.
        return dal.runRoutine(xReq, true, true, RunRoutine.Builder().id(routineID).build()).retryWithAuth().flatMapCompletable({ d ->
            val table = RoutineTable()
            val r = table.getRoutine(routineID)
            r.lastUpdated = Date()
            table.replaceObject(r)
            LocalActionService().handleRoutineResponse(d, false)
        })
    }

    /**
     * Runs a particular routine
     *
     * @param routineId The id of the routine to be run
     */
    fun runRoutine(routineId: String): Completable {
        return runRoutine(("mobile-" + Welvevio.instance.requestKey)!!, routineId)
    }

    /**
     * Runs a particular routine
     */
    fun runFavoriteRoutine(routineId: String): Completable {
        // This uses the same path as runRoutine. Only the "mobile-favorite-" prefix on the request
        // key differs.
        return runRoutine(("mobile-favorite-" + Welvevio.instance.requestKey)!!, routineId)
    }

    /**
     * Runs a particular routine triggered on app shortcut
     */
    fun runShortcutRoutine(routineId: String): Completable {
        // Shortcut runs are marked only by the "mobile-appshortcut-" prefix on the request key.
        return runRoutine(("mobile-appshortcut-" + Welvevio.instance.requestKey)!!, routineId)
    }

    /**
     * Retrieves the status of an action request
     *
     * @param requestId The request id of an action initiated at an earlier time
     */
    fun getActionRequestStatus(requestId: String): Single<RoutineResponse> {
        return dal.getActionStatus(requestId).retryWithAuth()
    }

    companion object {

        /**
         * These are the status strings for action requests.
         */
        const val SUCCESS = "success"
        const val ERROR = "error"
        const val PENDING = "pending"
    }
}
