// Stand-in for Stetho's OkHttp 3 network interceptor (com.facebook.stetho:stetho-okhttp3), which
// the package registry does not serve. It passes every request on unchanged and, once Stetho is
// initialised, logs the request line, the response code and the time taken.
package com.facebook.stetho.okhttp3;

import android.util.Log;

import com.facebook.stetho.Stetho;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    private static final String TAG = "StethoInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!Stetho.isInitialized()) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " in "
                    + (System.nanoTime() - start) / 1000000L + " ms");
            return response;
        } catch (IOException e) {
            Log.d(TAG, request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
