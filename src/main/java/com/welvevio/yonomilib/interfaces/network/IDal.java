/*
 * Retrofit definition of the main REST API: favorites, the current user, locations, routines,
 * devices and their preferences, recommendations, clients, device logins, push and action
 * requests, discoveries and device types. Every call returns a Flowable of Retrofit Response, so a
 * non-2xx status arrives as a value the caller must check. Only network or parsing failures
 * surface as stream errors, and Void responses keep just the status and headers. Paths without a
 * leading slash resolve under the base URL's path, while the /users/@me paths start at the host
 * root. Several methods share one endpoint and differ only in body type or parameters.
 */
package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.ActionRequest;
import com.welvevio.yonomilib.dal.models.ActionRequestForNest;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.dal.models.FavoriteOrder;
import com.welvevio.yonomilib.dal.models.PushrequestData;
import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.dal.models.WelvevioUsernamePassword;
import com.welvevio.yonomilib.dal.models.WelvevioValue;
import com.welvevio.yonomilib.dal.models.client.Client;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.dal.models.discovery.Discovery;
import com.welvevio.yonomilib.dal.models.discovery.DiscoveryDevice;
import com.welvevio.yonomilib.dal.models.gcm.WelvevioFcm;
import com.welvevio.yonomilib.dal.models.recommendation.Recommendation;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse;
import com.welvevio.yonomilib.dal.models.routine.RunRoutine;
import com.welvevio.yonomilib.dal.models.ui.DeviceName;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.dal.models.user.ResetPassword;
import com.welvevio.yonomilib.dal.models.user.UpdateGcm;
import com.welvevio.yonomilib.dal.models.user.UpdatePassword;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IDal {


  /**
   * Sends the whole new ordering as one list of FavoriteOrder and receives the favorites back as a
   * list.
   */
  @PATCH("favorites") Flowable<Response<ArrayList<Favorite>>> updateFavoriteOrder(@Body ArrayList<FavoriteOrder> body);



  // **********************************************************************************************
  // FAVORITES
  // **********************************************************************************************

  @GET("favorites") Flowable<Response<ArrayList<Favorite>>> getFavorites();

  /**
   * Only the annotation key favoriteID binds the first argument into the path; the Java parameter
   * name plays no part.
   */
  @PUT("favorites/{favoriteID}") Flowable<Response<Favorite>> updateFavorite(
          @Path("favoriteID") String sfavoriteID, @Body Favorite body);

  @POST("favorites") Flowable<Response<Favorite>> createFavorite(@Body Favorite body);

  /**
   * Response<Void> drops any body, so success is read from the status code alone.
   */
  @DELETE("favorites/{favoriteID}") Flowable<Response<Void>> deleteFavorite(@Path("favoriteID") String fid);

  // **********************************************************************************************
  // USER
  // **********************************************************************************************

  @PUT("/users/@me") Flowable<Response<User>> updateUser(@Body UpdateUser body);

  /**
   * Same PUT as updateUser but with a full User. Retrofit serializes whatever type each method
   * declares, so these four methods send four different bodies to one endpoint.
   */
  @PUT("/users/@me") Flowable<Response<User>> updateUserPrefs(@Body User body);

  @PUT("/users/@me") Flowable<Response<User>> updateGcm(@Body UpdateGcm body);

  /**
   * Unlike the other three PUTs to this path, this one returns no User.
   */
  @PUT("/users/@me") Flowable<Response<Void>> updatePassword(@Body UpdatePassword body);


  @POST("users") Flowable<Response<Void>> createNewUser(@Body CreateUser body);

  @POST("newpassword") Flowable<Response<Void>> resetPassword(@Body ResetPassword body);

  @GET("/users/@me") Flowable<Response<User>> getUser();

  // **********************************************************************************************
  // LOCATIONS
  // **********************************************************************************************

  @GET("locations") Flowable<Response<ArrayList<WelvevioLocationNEW>>> getLocations();

  @POST("locations") Flowable<Response<WelvevioLocationNEW>> createNewLocation(@Body WelvevioLocationNEW body);

  /**
   * The locationID key fills the path, and the body carries the location's new state.
   */
  @PUT("locations/{locationID}") Flowable<Response<WelvevioLocationNEW>> updateLocation(
          @Path("locationID") String slocationID, @Body WelvevioLocationNEW body);

  @DELETE("locations/{locationID}") Flowable<Response<Void>> deleteLocation(@Path("locationID") String slocationID);

  // **********************************************************************************************
  // ROUTINES
  // **********************************************************************************************

  @GET("routines") Flowable<Response<ArrayList<Routine>>> getRoutines();

  @POST("routines") Flowable<Response<Routine>> createRoutine(@Body Routine body);

  @PUT("routines/{routineID}") Flowable<Response<Routine>> updateRoutine(
          @Path("routineID") String sroutineID, @Body Routine body);

  @DELETE("routines/{routineID}") Flowable<Response<Void>> deleteRoutine(@Path("routineID") String rroutineID);



  /**
   * Both filters are fixed in the path, so this requests devices?is_supported=true&is_account=true
   * relative to the base URL.
   */
  @GET("devices?is_supported=true&is_account=true") Flowable<Response<ArrayList<Device>>> getAccounts();

  @POST("devices") Flowable<Response<Device>> createDevice(@Body Device body);

  @DELETE("devices/{deviceID}") Flowable<Response<Void>> deleteDevice(@Path("deviceID") String csdeviceID);

  // Login service
  @POST("login") Flowable<Response<Void>> login();

  /**
   * PUT to the whole device resource with only a DeviceName body; the path key is deviceID, even
   * though the argument is named spath.
   */
  @PUT("devices/{deviceID}") Flowable<Response<Device>> updateDeviceName(
          @Path("deviceID") String spath, @Body DeviceName body);

  // change device prefs
  @PUT("devices/{deviceID}/preferences/{preferenceID}") Flowable<Response<Void>> updateDevicePreference(
          @Path("deviceID") String deviceID, @Path("preferenceID") String preferenceID,
          @Body WelvevioValue body);

  /**
   * The platform segment is fixed in the path, so this always asks for configs/android.
   */
  @GET("configs/android") Flowable<Response<WelvevioConfig>> getConfig();

  // **********************************************************************************************
  // RECOMMENDATIONS
  // **********************************************************************************************
  @GET("recommendationdata?visible=true") Flowable<Response<ArrayList<RecommendationData>>> getRecommendationData();

  /**
   * The argument becomes data_ref, and Retrofit leaves the parameter out when the argument is
   * null. Example: getRecommendation("42") requests recommendations?data_ref=42.
   */
  @GET("recommendations")
  Flowable<Response<ArrayList<Recommendation>>> getRecommendation(@Query("data_ref") String dataID);

  @GET("recommendationgroups?visible=true")
  Flowable<Response<ArrayList<RecommendationGroup>>> getRecommendationGroups();

  /**
   * A GET with the fixed flags create=true and auto_fav=true; the body is discarded, so only the
   * status reports the outcome.
   */
  @GET("recommendations?create=true&auto_fav=true") Flowable<Response<Void>> autoCreateRoutinesAndFavorites();

  /**
   * Same path as getRecommendationData, but filtered with recent=true and shuffle=true instead of
   * visible=true.
   */
  @GET("recommendationdata?recent=true&shuffle=true") Flowable<Response<ArrayList<RecommendationData>>> getNewDevicesRecommendationData();


  // **********************************************************************************************
  // CLIENTS
  // **********************************************************************************************

  @GET("clients") Flowable<Response<ArrayList<Client>>> getClients();

  @PUT("clients/{clientID}") Flowable<Response<Client>> updateClient(@Path("clientID") String sclientID, @Body Client body);

  @POST("clients") Flowable<Response<Client>> createClient(@Body Client body);

  @DELETE("clients/{clientID}") Flowable<Response<Void>> deleteClient(@Path("clientID") String sclientID);

  /**
   * Overloaded with the next method on the same login path: this one posts no credentials, and the
   * other posts a WelvevioUsernamePassword body.
   */
  @POST("devices/{deviceID}/login") Flowable<Response<Void>> simpleDeviceLogin(@Path("deviceID") String deviceID);

  @POST("devices/{deviceID}/login") Flowable<Response<Void>> simpleDeviceLogin(
          @Path("deviceID") String deviceID, @Body WelvevioUsernamePassword body);

  @POST("devices/{deviceID}/logout") Flowable<Response<Void>> logoutDevice(@Path("deviceID") String deviceID);


  @POST("pushrequests") Flowable<Response<WelvevioFcm>> getGcmRequest(@Body PushrequestData data);

  /**
   * Both booleans become the query strings true or false, in declaration order. Example:
   * runAction(false, true, req) posts to actionrequests?returnLocalCommand=false&async=true. This
   * overload returns no body.
   */
  @POST("actionrequests") Flowable<Response<Void>> runAction(
          @Query("returnLocalCommand") boolean returnLocalCommand, @Query("async") boolean isAsync,
          @Body ActionRequestForNest object);

  /**
   * Overload on the same path that adds the x-request-key header and parses a RoutineResponse;
   * Retrofit omits the header when its value is null.
   */
  @POST("actionrequests") Flowable<Response<RoutineResponse>> runAction(
          @Header("x-request-key") String todoValue,
          @Query("async") boolean isAsync, @Body ActionRequest object);

  /**
   * Header, two query flags and body are combined into one POST. Example: runRoutine(k, true,
   * false, r) posts to routinerequests?returnLocalCommand=true&async=false with the header set to
   * k.
   */
  @POST("routinerequests") Flowable<Response<RoutineResponse>> runRoutine(
          @Header("x-request-key") String todoValue,
          @Query("returnLocalCommand") boolean returnLocalCommand,
          @Query("async") boolean isAsync,  @Body RunRoutine routine);

  /**
   * Same filter as getChildrenDevices, without a parent_id.
   */
  @GET("devices?is_supported=true") Flowable<Response<ArrayList<Device>>> getDevices();

  /**
   * Adds parent_id after the fixed filter. Example: getChildrenDevices("p1") requests
   * devices?is_supported=true&parent_id=p1.
   */
  @GET("devices?is_supported=true") Flowable<Response<ArrayList<Device>>> getChildrenDevices(@Query("parent_id") String query);

  @GET("devices/{deviceID}") Flowable<Response<Device>> getDevice(@Path("deviceID") String sDeviceID);

  /**
   * Sends every Discovery entry in one request and receives a list of DiscoveryDevice.
   */
  @POST("discoveries") Flowable<Response<ArrayList<DiscoveryDevice>>> getDiscoveryDevices(@Body ArrayList<Discovery> body);

  // **********************************************************************************************
  // DEVICE TYPES
  // **********************************************************************************************
  @GET("devicetypes") Flowable<Response<ArrayList<DeviceType>>> getDeviceTypes();

  /**
   * The id is percent-encoded into a single path segment.
   */
  @GET("devicetypes/{deviceTypeID}") Flowable<Response<DeviceType>> getDeviceType(@Path("deviceTypeID") String deviceTypeID);
}
