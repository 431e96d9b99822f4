/*
 * Runs a browser OAuth authorization for one device. It first fetches the app's device OAuth token
 * from the auth service. It then builds an authorization URI from the device type's authorization
 * url and launches an AppAuth request whose result is sent as a broadcast to OAuthReceiver. The
 * returned Completable is driven by broadcasts that carry Welvevio.instance.oauthIntent as their
 * action, the same action the companion's oauthIntent sets.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.welvevio.yonomilib.dal.models.authorization.WelvevioOAuth
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.receiver.OAuthReceiver
import com.welvevio.yonomilib.services.RxBroadcastReceiver
import io.reactivex.Completable
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService

class OAuthService(private val thing: Device) {

    fun auth(activity: Activity): Completable {
        // The token must be fetched before the URI can be built, hence the flatMap into the
        // private overload.
        return Welvevio.instance.authService.getDeviceOauth().flatMapCompletable { auth(it, activity) }
    }

    private fun auth(auth: WelvevioOAuth, activity: Activity): Completable {
        // The embedded cancel_uri and redirect_uri pairs are stripped from the device type's url.
        // device_id and token are then appended as query parameters.
        val authUri =
            Uri.parse(
                thing.deviceType.authorization?.url?.replace("&cancel_uri=welvevio://auth?status=fail", "")
                    ?.replace("&redirect_uri=welvevio://auth", "")
            )
                .buildUpon()
                .appendQueryParameter("device_id", thing.id)
                .appendQueryParameter("token", auth.accessToken)
                .build()
        val config = net.openid.appauth.AuthorizationServiceConfiguration(
            authUri,  // authorization endpoint
            authUri,  // token endpoint
            null
        ) // registration endpoint
        val builder = AuthorizationRequest.Builder(
            config,  // the authorization service configuration
            Welvevio.instance.oauthClientID,  // the client ID
            "code",  // the response_type value: we want a code
            Uri.parse(Welvevio.instance.oauthUrl)
        ) // the redirect URI to which the auth response is sent
        val authRequest = builder.build()
        // The authorization result goes to OAuthReceiver through a broadcast PendingIntent rather
        // than back to this activity.
        val oauthReceiverIntent = Intent(activity, OAuthReceiver::class.java)
        val authService = AuthorizationService(activity)
        authService.performAuthorizationRequest(
            authRequest,
            PendingIntent.getBroadcast(activity, 59356, oauthReceiverIntent, 0)
        )

        // Only broadcasts with this action reach the returned stream.
        val filters = IntentFilter()
        filters.addAction(Welvevio.instance.oauthIntent)

        // The AuthorizationService is disposed right after the request is launched; the result is
        // still delivered through the PendingIntent broadcast.
        authService.dispose()

        // Each matching broadcast maps to an empty Completable, so its contents are ignored here.
        return RxBroadcastReceiver.create(activity, filters).flatMapCompletable { _ ->
            Completable.complete()
        }
    }

    companion object {
        /**
         * Each access builds a new Intent carrying the action the filter in auth listens for.
         */
        val oauthIntent: Intent
            get() {
                val oauthCallbackIntent = Intent()
                oauthCallbackIntent.action = Welvevio.instance.oauthIntent
                return oauthCallbackIntent
            }
    }
}
