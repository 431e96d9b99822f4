package com.welvevio.yonomilib.dal.logging;

import f.a.i_2;
import retrofit2.Response;
import retrofit2.q.Body;
import retrofit2.q.Headers;
import retrofit2.q.l;

public interface ILog {

    String BASE_URL = "http://logs-01.loggly.com";

    String TOKEN = "YOUR_LOGGLY_TOKEN";

    /**
     * The path is relative to BASE_URL and includes the token, so changing TOKEN changes the
     * endpoint path.
     */
    String LOG_URL = "inputs/" + TOKEN + "/tag/android/";


    @Headers("content-type: application/json")
    @l(LOG_URL)
    i_2<Response<Void>> logInfo(@Body Log log);

}
