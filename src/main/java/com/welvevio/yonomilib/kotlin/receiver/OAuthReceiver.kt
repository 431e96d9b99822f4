/*
 * Answers every broadcast it receives by sending OAuthService.oauthIntent; a null context makes it
 * do nothing.
 */
package com.welvevio.yonomilib.kotlin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welvevio.yonomilib.kotlin.dal.services.OAuthService

class OAuthReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    context?.sendBroadcast(OAuthService.oauthIntent)
  }

}
