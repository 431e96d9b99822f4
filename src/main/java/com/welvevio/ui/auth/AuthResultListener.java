/*
 * Callback that receives the result of an authentication attempt.
 */
package com.welvevio.ui.auth;

import org.json.JSONObject;

public interface AuthResultListener
{
	void onAuthResult(boolean success, boolean requiresBridge, JSONObject thing);
}
