/*
 * Retrofit definitions that post device events to {deviceType}/notify. Every method hits that same
 * path and differs only in the body type and in whether a Device list comes back. The declared
 * type of the body argument decides which overload the compiler picks and what object Retrofit
 * serializes. The deviceType value is percent-encoded into one path segment, so a slash inside it
 * is escaped rather than adding a segment. Example: notifyConnector("sensor", update) posts to
 * sensor/notify relative to the base URL.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.ConnectorUpdate;
import com.welvevio.yonomilib.dal.models.LocationConnectorUpdate;
import com.welvevio.yonomilib.dal.models.PhoneCallState;
import com.welvevio.yonomilib.dal.models.UpnpUpdate;
import com.welvevio.yonomilib.dal.models.WifiConnectorUpdate;
import com.welvevio.yonomilib.dal.models.device.Device;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IConnector {

	// **********************************************************************************************
	// Generic call for devices to communicate events directly to Welvevio.
	// **********************************************************************************************
	@POST("{deviceType}/notify") Flowable<Response<ArrayList<Device>>> notifyConnector(
			@Path("deviceType") String deviceType, @Body ConnectorUpdate body);

	// **********************************************************************************************
	// Generic call for devices to communicate events directly to Welvevio.
	// **********************************************************************************************
	@POST("{deviceType}/notify")
	Flowable<Response<ArrayList<Device>>> notifyConnector(@Path("deviceType") String deviceType,
			@Body UpnpUpdate body);


	// **********************************************************************************************
	// Notify device
	// **********************************************************************************************
	@POST("{deviceType}/notify") Flowable<Response<Void>> notifyWifiConnector(
		@Path("deviceType") String deviceType, @Body WifiConnectorUpdate body);

	// **********************************************************************************************
	// Notify device
	// **********************************************************************************************
	@POST("{deviceType}/notify") Flowable<Response<Void>> notifyLocationConnector(
		@Path("deviceType") String deviceType, @Body LocationConnectorUpdate body);

	/**
	 * Like the two methods above, this returns Response<Void>, so only the status and headers are
	 * kept; the body sent is a PhoneCallState.
	 */
	@POST("{deviceType}/notify") Flowable<Response<Void>> notifyPhoneCallConnector(
			@Path("deviceType") String deviceType, @Body PhoneCallState body);
}
