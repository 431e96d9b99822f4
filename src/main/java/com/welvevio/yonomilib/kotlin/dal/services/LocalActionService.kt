/*
 * Turns a routine response, arriving as an HTTP body or inside an FCM push, into local effects:
 * notifications, confirmation prompts, and device commands sent over UPnP, Philips hub HTTP, UDP,
 * a Sonos websocket or a streaming websocket. The public handleRoutineResponse reads the body and
 * parses it as an array or as a single object. It fails on the first reported routine error,
 * queues a status check for pending requests and stamps the routine's last run time. It then
 * passes the messages to handleRoutineMessages, which waits out each message's delay, dispatches
 * on its type and merges everything into one Completable. Errors go to Crashlytics and raise a
 * failure notification.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvevio.yonomilib.R
import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.ActionRequest
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.gcm.WelvevioFcm
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.dal.models.routine.RoutineMessage
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse
import com.welvevio.yonomilib.dal.models.routine.RoutineResult
import com.welvevio.yonomilib.errors.errorTypes.ConnectorError
import com.welvevio.yonomilib.errors.errorTypes.FailedToRunLocalActionError
import com.welvevio.yonomilib.errors.errorTypes.NotOnWifiError
import com.welvevio.yonomilib.errors.errorTypes.NullError
import com.welvevio.yonomilib.errors.errorTypes.UnsupportedRoutineAction
import com.welvevio.yonomilib.jobScheduler.ActionRequestJob
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.services.upnp.UpnpService
import com.welvevio.yonomilib.kotlin.dal.services.websocket.SocketService
import com.welvevio.yonomilib.kotlin.dal.services.websocket.SonosService
import com.welvevio.yonomilib.kotlin.dal.services.websocket.WebsocketService
import com.welvevio.yonomilib.kotlin.extentions.retryWithoutAuth
import com.welvevio.yonomilib.utilities.NotificationHandler
import com.welvevio.yonomilib.utilities.WelvevioNotificationBuilder

import io.reactivex.Completable
import io.reactivex.Observable

import okhttp3.ResponseBody

import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class LocalActionService {
    companion object {
        /**
         * Message type values matched in handleRoutineMessages to pick a handler.
         */
        val NOTIFICATION = "notification"
        val COMMAND = "command"
        val CONFIRM_COMMAND = "confirm_command"
        val STREAMING_COMMAND = "streaming_command"

        private val MESSAGE = "message"
        private val ROUTINE_ID = "rule_id"

        /**
         * Keys into RoutineMessage.value; handleCommand reads the protocol and the data map
         * through them.
         */
        val REQUEST_PROTOCOL = "requestProtocol"
        val REQUEST_DATA = "requestData"
        val REQUEST_RESULT = "requestResult"

        /**
         * Compared against the requestProtocol value after it has been lower-cased in
         * handleCommand.
         */
        private val REQUEST_TYPE_HTTP = "http"
        private val REQUEST_TYPE_UPNP = "upnp"
        private val REQUEST_TYPE_UDP = "udp"
        private val REQUEST_TYPE_SONOS_WEBSOCKET = "websocket-sonos"
        private const val REQUEST_TYPE_STREAMING = "streaming-command"
        private const val REQUEST_TYPE_CHROMECAST = "CHROMECAST"
        private const val REQUEST_TYPE_HOMEKIT = "HOMEKIT"
        private const val REQUEST_TYPE_PRETTYSMARTLAMP = "PRETTYSMARTLAMP"

        /**
         * 1000 * 60 * 2 = 120000 ms, two minutes.
         */
        private const val MAX_ACCEPTABLE_DELAY = 1000 * 60 * 2
        /**
         * Plain and failure notifications share this custom ID, while confirmation prompts use
         * NOTIFICATION_ACTION_ID.
         */
        private val NOTIFICATION_ID = -1
        val NOTIFICATION_ACTION_ID = -345352
    }

    /**
     * Lazy, so Crashlytics is fetched only the first time something is logged or recorded.
     */
    private val mFirebaseCrashlytics: FirebaseCrashlytics by lazy { WelvevioApplication.getFirebaseCrashlytics() }

    /**
     * Queues the background status job only for a non-null, non-blank id, so null, "" and "  " all
     * do nothing.
     */
    private fun checkRequestStatus(actionID: String?) {
        if (actionID != null && !actionID.isBlank()) {
            ActionRequestJob.queueWork(actionID)
        }
    }

    /**
     * The Wi-Fi check runs first, so when off Wi-Fi no table is read and the returned Completable
     * fails with NotOnWifiError.
     */
    private fun handleCommand(message: RoutineMessage): Completable {
        //Check connected to wifi
        if (!Welvevio.instance.serviceChecker.connectedToWifi()) {
            return Completable.error(NotOnWifiError())
        }
        // A missing key gives the string "null", which matches no protocol and ends in the else
        // branch, throwing UnsupportedRoutineAction.
        val requestProtocol = message.value[REQUEST_PROTOCOL].toString().toLowerCase()
        //UPNP use case
        return when {
            requestProtocol == REQUEST_TYPE_UPNP -> {
                //Grab UPNP params
                val upnpParams = JSONObject(RetroService.convertObjectToJsonString(message.value[REQUEST_DATA]!!))
                // Collects every UPnP emission, then drops the values, so the command completes
                // once the request stream finishes.
                UpnpService().makeRequest(upnpParams, null).toList().ignoreElement()
            }
            requestProtocol == REQUEST_TYPE_HTTP -> {
                val deviceTable = DeviceTable()
                var device: Device? = deviceTable.getDevice(message.deviceID)

                if (device != null) {
                    val type = device.type
                    // Case-insensitive substring match, so any type containing "philips" in any
                    // case is sent to the hub.
                    if (type.contains("philips", true)) {
                        // Philips device check then to see if it's account or hub
                        if (!device.isAccountOrHub()) {
                            // If its a light, get the hub and hit the hub
                            device = deviceTable.getDevice(device.parentIDs[0])
                        }
                        // A light is replaced by the device stored under its first parent id. If
                        // that lookup returns null, the result is a NullError Completable.
                        device?.let {
                            HueHubService(it).fireHubCommand(message)
                        } ?: Completable.error(NullError())
                    } else {
                        // Non-Philips HTTP devices throw instead of returning an error
                        // Completable. Inside flatMapCompletable the throw still becomes a stream
                        // error.
                        throw UnsupportedRoutineAction()
                    }

                } else {
                    Completable.error(NullError())
                }
            }
            requestProtocol == REQUEST_TYPE_UDP -> SocketService().makeRequest(message)
            requestProtocol == REQUEST_TYPE_SONOS_WEBSOCKET -> {
                // Casts of the ip and port entries throw if they are missing or not strings, and a
                // missing body fails at its !!.
                val ip = message.requestData["ip"] as String
                val port = message.requestData["port"] as String
                val body = RetroService.convertObjectToJsonString(message.requestData["body"]!!)
                SonosService(ip).sendCommand(body)
                        .map {
                            // One failed entry fails the whole command: for results [success,
                            // failure] the map throws FailedToRunLocalActionError.
                            val results = it.firstOrNull { !it.isSuccess }
                            if (results != null) {
                                throw FailedToRunLocalActionError()
                            } else {
                                it
                            }
                        }
                        .ignoreElement()
            }
            else -> throw UnsupportedRoutineAction()
        }
    }

    /**
     * Only posts a notification (type 6) carrying the serialized ActionRequest and completes at
     * once, without waiting for the user. Missing title or action_id keys become the string
     * "null".
     */
    private fun handleConfirmCommand(message: RoutineMessage): Completable {
        val title = message.value["title"].toString()
        val actionID = message.value["action_id"].toString()

        val actionRequest = ActionRequest(message.deviceID, actionID, message.value["params"])

        var builder: WelvevioNotificationBuilder = Welvevio.instance.welvevioNotificationBuilder
                .setMessage(title)
                .setIsOnGoing(false)
                .setCustomNotificationID(NOTIFICATION_ACTION_ID)
                .setNotificationType(6)
                .setActionRequest(RetroService.convertObjectToJsonString(actionRequest))
                .setDelayInMS(message.delay)

        NotificationHandler().addNotification(builder)

        return Completable.complete()
    }

    private fun handleNotification(message: RoutineMessage): Completable {
        // Defaults apply when keys are absent: the text becomes "No message entered!" and the
        // routine ID becomes "".
        val messageValue = if (message.value.containsKey(MESSAGE)) message.value[MESSAGE].toString() else "No message entered!"
        val ruleID = if (message.value.containsKey(ROUTINE_ID)) message.value[ROUTINE_ID].toString() else ""
        var builder: WelvevioNotificationBuilder = Welvevio.instance.welvevioNotificationBuilder
                .setMessage(messageValue)
                .setLongMessage(messageValue)
                .setIsOnGoing(false)
                .setNotificationType(1)
                .setRoutineID(ruleID)
                .setCustomNotificationID(NOTIFICATION_ID)
                .setDelayInMS(message.delay)
        NotificationHandler().addNotification(builder)
        return Completable.complete()
    }

    /**
     * flatMap runs messages concurrently, each after its own delay, not one after another. With
     * delays 3000 and 1000, the second message is handled first, at one second.
     */
    private fun handleRoutineMessages(routineMessages: ArrayList<RoutineMessage>): Completable {
        return Observable.fromIterable(routineMessages)
                .flatMap {
                    if (it.delay > 0) {
                        Observable.just(it).delay(it.delay.toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        Observable.just(it)
                    }
                }
                .flatMapCompletable {
                    // Exceptions thrown by any handler here, including the unsupported-type throw,
                    // are turned into errors of the merged Completable.
                    when (it.type) {
                        NOTIFICATION -> handleNotification(it)
                        COMMAND -> handleCommand(it)
                        CONFIRM_COMMAND -> handleConfirmCommand(it)
                        STREAMING_COMMAND -> handleStreaming(it)
                        else -> throw UnsupportedRoutineAction()
                    }
                }.retryWithoutAuth()
                .doOnError {
                    // This records the error once here. The doOnError in handleRoutineResponse
                    // records it again with context logs.
                    mFirebaseCrashlytics.recordException(it)
                }
    }

    private fun handleStreaming(message: RoutineMessage): Completable {
        // The cast throws if ws_uri is missing or not a string.
        val ws_uri = message.value["ws_uri"] as String
        return WebsocketService().openWebsocketForBackAndForth(ws_uri)
    }

    /**
     * Returns the message of the first result that has a routineError, or "" when none does. A
     * null message on that error throws at the !!.
     */
    private fun parseResultsObject(routineResults: ArrayList<RoutineResult>): String {
        routineResults.forEach {
            if (it.routineError != null) {
                return it.routineError!!.message!!
            }
        }
        return ""
    }

    /**
     * Reuses the routine-response path and marks the source as FCM.
     */
    fun handleFcm(fcm: WelvevioFcm): Completable {
        return handleRoutineResponse(fcm.routineResponse, true)
    }

    @Throws(IOException::class)
    fun handleRoutineResponse(body: ResponseBody, fromFcm: Boolean): Completable {
        // The body is read once into a string so both parse attempts below can use it.
        val bodyStr = body.string()

        return try {
            //[{"ruleId": "123-456", ...}]
            val array = RetroService.convertStringToArrayWithException(RoutineResponse::class.java, bodyStr)
            handleRoutineResponse(array, fromFcm)
        } catch (e: IOException) {
            //{"ruleId": "123-456", ...}
            val object_ = RetroService.convertStringToObjectWithException(RoutineResponse::class.java, bodyStr)
            handleRoutineResponse(object_, fromFcm)
        }
    }

    //[{"ruleId" : "401599e2..."}]
    private fun handleRoutineResponse(routineResponses: List<RoutineResponse>, fromFcm: Boolean): Completable {
        // Only the first response is handled. An empty list passes null, which completes without
        // effects.
        return handleRoutineResponse(routineResponses.firstOrNull(), fromFcm)
    }

    //{"ruleId" : "401599e2..."}
    private fun handleRoutineResponse(routineResponse: RoutineResponse?, fromFcm: Boolean): Completable {
        //Check results of routine
        val results = routineResponse?.routineResults
        // The error check comes first, so a response with a routine error neither queues a status
        // check nor runs any message.
        if (results != null && !results.isEmpty()) {
            //Check for an error
            val error = parseResultsObject(routineResponse!!.routineResults)
            if (!error.isBlank()) {
                return Completable.error(ConnectorError(error))
            }
        }
        // The safe call makes a null response or status compare unequal, so nothing is queued.
        if (routineResponse?.status.equals("pending")) {
            checkRequestStatus(routineResponse?.id)
        }

        val messages = routineResponse?.routineMessages
        // With no messages the result completes right away, after any pending check has been
        // queued.
        return if (messages == null || messages.isEmpty()) {
            Completable.complete()
        } else {
            val ruleID = routineResponse!!.ruleID

            //Save time last ran
            if (ruleID != null) {
                // The last-run time is saved while the Completable is built, before any message
                // runs, so it is recorded even if the actions later fail.
                val routineTable = RoutineTable()
                val r: Routine? = routineTable.getRoutine(ruleID)
                if (r != null) {
                    r.lastUpdated = Date()
                    routineTable.replaceObject(r)
                }
            }

            //Parse data
            handleRoutineMessages(routineResponse.routineMessages)
                    .doOnError {
                        //Runs if an exception happens on any of the requests
                        mFirebaseCrashlytics.log("LocalActionService : error in handleRoutineMessages()")
                        // These logs add context before the exception is recorded. doOnError does
                        // not swallow the error, so subscribers still see it.
                        mFirebaseCrashlytics.log("LocalActionService : Failed to run action")
                        mFirebaseCrashlytics.log("LocalActionService : routineResponse.ruleId: ${routineResponse.ruleID}")
                        mFirebaseCrashlytics.recordException(it)

                        val routineId = routineResponse.ruleID
                        if (routineId != null) {
                            val routineTable = RoutineTable()
                            val routine = routineTable.getRoutine(routineId)
                            // The failure notification (type 2) is built with no title and no
                            // delay, and only when the response has a rule ID.
                            var builder = Welvevio.instance.welvevioNotificationBuilder
                                    .setTitle("")
                                    .setMessage(Welvevio.instance.context.getString(R.string.failed_to_run_action))
                                    .setLongMessage(Welvevio.instance.context.getString(R.string.failed_to_run_action))
                                    .setNotificationType(2)
                            // Uses the stored routine's id when the table has it, otherwise the
                            // rule ID from the response.
                            builder = builder.setRoutineID(routine?.id ?: routineId)
                                    .setCustomNotificationID(NOTIFICATION_ID)
                                    .setDelayInMS(0)
                            NotificationHandler().addNotification(builder)
                        }
                    }
        }
    }
}
