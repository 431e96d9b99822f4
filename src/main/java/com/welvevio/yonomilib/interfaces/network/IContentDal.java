package com.welvevio.yonomilib.interfaces.network;

import com.welvevio.yonomilib.dal.models.content.Content;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit GET definitions for content entries. Each path is the START_URL prefix with a
 * content_type filter appended as a literal query, and the token is added as a further
 * access_token parameter. Example: getDevices("t") requests
 * spaces/SPACE_ID/entries?content_type=device&access_token=t.
 */
public interface IContentDal {

	// Configuration
	String MANUFACTURER = "content_type=manufacturer";
	String CATEGORY = "content_type=deviceType";
	/**
	 * These must stay compile-time constants, because the annotation values below are concatenated
	 * from them.
	 */
	String START_URL = "spaces/SPACE_ID/entries?";
	String DEVICES = "content_type=device";

	@GET(START_URL + CATEGORY) Flowable<Response<Content>> getCategory(
			@Query("access_token") String token);

	@GET(START_URL + DEVICES) Flowable<Response<Content>> getDevices(
			@Query("access_token") String token);

	@GET(START_URL + MANUFACTURER) Flowable<Response<Content>> getManufacturer(
			@Query("access_token") String token);

	@GET(START_URL) Flowable<Response<Content>> getContent(@Query("access_token") String token);
}
