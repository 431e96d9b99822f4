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
import f.a.b
import net.openid.appauth.d
import net.openid.appauth.f

class OAuthService(private val thing: Device) {

    fun auth(activity: Activity): b {
        // The device OAuth record is fetched first; its access token goes into the authorization
        // URL.
        return Welvevio.instance.authService.deviceOauth.b { auth(it, activity) }
    }

    private fun auth(auth: WelvevioOAuth, activity: Activity): b {
        // Strips the redirect and cancel parameters from the device type's URL, then appends the
        // device id and token.
        val authUri =
            Uri.parse(
                thing.deviceType.authorization?.url?.replace("&cancel_uri=welvevio://auth?status=fail", "")
                    ?.replace("&redirect_uri=welvevio://auth", "")
            )
                .buildUpon()
                .appendQueryParameter("device_id", thing.id)
                .appendQueryParameter("token", auth.accessToken)
                .build()
        val config = net.openid.appauth.g(
            authUri,  // authorization endpoint
            authUri,  // token endpoint
            null
        ) // registration endpoint
        val builder = d.b(
            config,  // the authorization service configuration
            Welvevio.instance.oauthClientID,  // the client ID
            "code",  // the response_type value: we want a code
            Uri.parse(Welvevio.instance.oauthUrl)
        ) // the redirect URI to which the auth response is sent
        val authRequest = builder.a()
        val oauthReceiverIntent = Intent(activity, OAuthReceiver::class.java)
        val authService = f(activity)
        // The authorization response is delivered as a broadcast to OAuthReceiver.
        authService.a(
            authRequest,
            PendingIntent.getBroadcast(activity, 59356, oauthReceiverIntent, 0)
        )

        val filters = IntentFilter()
        filters.addAction(Welvevio.instance.oauthIntent)

        authService.a()

        // The result waits on a broadcast whose action matches the filter above.
        return RxBroadcastReceiver.create(activity, filters).c { _ ->
            b.g()
        }
    }

    companion object {
        /**
         * Uses the same action as the receiver filter, so sending this intent is what ends the
         * wait in auth.
         */
        val oauthIntent: Intent
            get() {
                val oauthCallbackIntent = Intent()
                oauthCallbackIntent.action = Welvevio.instance.oauthIntent
                return oauthCallbackIntent
            }
    }
}
