/*
 * Retrofit definitions for a local device API: login posts a HueLogin and gets a list of HueModel,
 * putHueCommand sends a key-value map to any path, and getHueBulbData reads lights under a user
 * name. endPoint is inserted unencoded, so a multi-segment path like the example above keeps its
 * slashes. Both ResponseBody results come back raw and unparsed.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.HueLogin;
import com.welvevio.yonomilib.dal.models.HueModel;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IHue {

	@POST("api") Flowable<Response<ArrayList<HueModel>>> login(@Body HueLogin body);

	// {endPoint} example:
	// api/{hueUserName}/lights/{lightId}/state
	@PUT("{endPoint}") Flowable<Response<ResponseBody>> putHueCommand(
			@Path(value = "endPoint", encoded = true) String endPoint,
			@Body HashMap<String, Object> object);

	@GET("api/{hueUserName}/lights") Flowable<Response<ResponseBody>> getHueBulbData(
			@Path("hueUserName") String hueUserName);
}
