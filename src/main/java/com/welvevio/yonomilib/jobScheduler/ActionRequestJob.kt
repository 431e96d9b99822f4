/*
 * Polls the server in the background for the outcome of one action request and turns it into a
 * WorkManager result. queueWork enqueues a network-constrained one-off request named after the
 * request id and passes the id as input data. createWork reads the id back, asks ActionService for
 * the status, and maps "pending" to a retry. For "success", handleSuccess and parseResultsObject
 * look for a routine error, and handleFailure shows that error as a notification before the work
 * fails.
 */
package com.welvevio.yonomilib.jobScheduler

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.welvevio.yonomilib.dal.models.routine.RoutineResult
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.services.ActionService
import com.welvevio.yonomilib.utilities.NotificationHandler
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class ActionRequestJob(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams) {

    private val actionService: ActionService get() = Welvevio.instance.actionService

    companion object {
        /**
         * Queued work waits this long before its first run.
         */
        private const val INITIAL_DELAY_SECONDS = 2L

        /**
         * runAttemptCount starts at 0, so the service is called on attempts 0 and 1 only; the
         * third run (count 2) fails without a call.
         */
        private const val MAX_COUNT_RETRIES = 2
        private const val ACTION_REQUEST_ID_KEY = "ACTION_REQUEST_ID"

        private val TAG = ActionRequestJob::class.java.simpleName

        fun queueWork(actionRequestId: String) {
            // Blank ids are ignored and no work is queued.
            if (actionRequestId.isNotBlank()) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED).build()

                val data = Data.Builder().putString(ACTION_REQUEST_ID_KEY, actionRequestId).build()

                // A "pending" status backs off exponentially from 10 seconds, so with the attempt
                // cap there are at most two delays, about 10 s then 20 s.
                val work = OneTimeWorkRequest.Builder(ActionRequestJob::class.java)
                    .setInputData(data)
                    .addTag(TAG)
                    .setConstraints(constraints)
                    .setInitialDelay(INITIAL_DELAY_SECONDS, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                    .build()

                // With the id as the unique name, queueing the same id again is chained after the
                // existing work, or replaces it if that work already failed or was cancelled, so
                // two checks for one id never run side by side.
                WorkManager.getInstance().enqueueUniqueWork(
                    actionRequestId,
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    work
                )
            }
        }
    }

    private val actionRequestId: String?
        get() = inputData.getString(ACTION_REQUEST_ID_KEY)

    /**
     * Once the cap is reached the result is failure. Otherwise the status decides, and any status
     * not listed also counts as failure.
     */
    override fun createWork(): Single<Result> {
        if (runAttemptCount >= MAX_COUNT_RETRIES) return Single.just(Result.failure())

        return actionService.getActionRequestStatus(actionRequestId.toString())
            .map { routineResponse ->
                when (routineResponse.status) {
                    "pending" -> Result.retry()
                    "error" -> Result.failure()
                    "success" -> handleSuccess(routineResponse.routineResults)
                    else -> Result.failure()
                }
            }
    }

    /**
     * Succeeds only when no routine result carries an error message; otherwise it notifies the
     * user and fails.
     */
    private fun handleSuccess(routineResults: java.util.ArrayList<RoutineResult>): Result {
        val errorMessage = parseResultsObject(routineResults)

        return if (errorMessage.isNullOrBlank())
            Result.success()
        else
            handleFailure(errorMessage)
    }

    private fun handleFailure(errorMessage: String): Result {
        // The notification has an empty title, and the error text is used as both the short and
        // the long message.
        val notification = Welvevio.instance.welvevioNotificationBuilder
            .setTitle("")
            .setMessage(errorMessage)
            .setLongMessage(errorMessage)
            .setNotificationType(2)
            .setCustomNotificationID(-1)
            .setDelayInMS(0)

        NotificationHandler().addNotification(notification)

        return Result.failure()
    }

    /**
     * Returns the message of the first result whose routineError is non-null. If the list is empty
     * or has no errors it returns an empty string, which handleSuccess treats as success.
     */
    private fun parseResultsObject(routineResults: ArrayList<RoutineResult>): String? {
        for (result in routineResults) {
            if (result.routineError != null) {
                return result.routineError.message
            }
        }

        return ""
    }
}
