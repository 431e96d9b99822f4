/*
 * Retrofit interface that POSTs a Log as a JSON body to a remote log intake service and returns
 * the body-less Response as a Flowable.
 */
package com.welvevio.yonomilib.dal.logging;

import io.reactivex.Flowable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ILog {

    String BASE_URL = "https://logs-01.loggly.com";

    String TOKEN = "YOUR_LOGGLY_TOKEN";

    /**
     * Relative path under BASE_URL, built from TOKEN and a fixed android tag.
     */
    String LOG_URL = "inputs/" + TOKEN + "/tag/android/";


    @Headers("content-type: application/json")
    @POST(LOG_URL)
    Flowable<Response<Void>> logInfo(@Body Log log);

}
