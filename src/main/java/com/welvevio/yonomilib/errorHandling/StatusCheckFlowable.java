/*
 * Turns a stream of Retrofit responses into a stream of bodies, JSON strings or checked responses.
 * Every getter follows the same path: handleErrorCode checks the status, and retryWhen decides
 * whether to resubscribe to responseFlowable. doOnError then records the final error in
 * Crashlytics and optionally logs it, and the chain subscribes on the io scheduler. getData and
 * getVoidData use the token-refreshing retry; the other getters use the plain delayed retry.
 */
package com.welvevio.yonomilib.errorHandling;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.dal.logging.LogHandler;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import java.io.IOException;

import retrofit2.Response;

/**
 * Wraps a Retrofit response stream. Codes from response.code() in 400–599 become typed errors, and
 * each public getter adds a retry handler, Crashlytics error recording and a scheduler.
 */
public class StatusCheckFlowable<T> {

    private FirebaseCrashlytics mFirebaseCrashlytics;
    private static final int UNAUTHORIZED = 401;
    private static final int BAD_REQUEST = 400;
    private static final int TEMP_BAD_REQUEST = 500;
    private Flowable<Response<T>> responseFlowable;

    public StatusCheckFlowable(Flowable<Response<T>> responseFlowable){
        // The field is still null at this point, so this always fetches the application's
        // Crashlytics instance.
        mFirebaseCrashlytics = getCrashlyticsInstance();
        this.responseFlowable = responseFlowable;
    }

    private FirebaseCrashlytics getCrashlyticsInstance(){
        if (mFirebaseCrashlytics == null)
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        return mFirebaseCrashlytics;
    }

    /**
     * handleErrorCode throws for every 5xx and every 4xx, so response.body() is only reached for codes
     * it lets through.
     */
    private Flowable<T> getDataFlowable(Response<T> response){
        // A null body, as on a 204, makes this map fail with a NullPointerException, because
        // RxJava 2 rejects null values. getVoidData emits the Response itself and so avoids this.
        return Flowable.just(response).subscribeOn(Schedulers.io()).map(new Function<Response<T>, T>() {
            @Override
            public T apply(Response<T> response) throws Exception {

                handleErrorCode(response);

                return response.body();
            }
        });
    }

    private Consumer<Throwable> getErrorHandler(){
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Runs once per subscription, for the error that is left after retries, since
                // retryWhen passes on only the error its handler gives up on.
                mFirebaseCrashlytics.recordException(throwable);
                if (Welvevio.Companion.getShowLogs()) Log.e("Welvevio","",throwable);
            }
        };
    }

    private String getErrorJson(Response response){
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private RetryWithDelay getRetryWithDelay(){
        // With maxRetries 1, the first error raises retryCount to 1, which is not below 1. So this
        // handler passes every error on at once, and no delay is used.
        return new RetryWithDelay(1, 3000);
    }

    private RetryWithDelayAndAuth getRetryWithDelayAndAuth(){
        // With maxRetries 1, only a single 401 HttpException is refreshed and retried after 1000
        // ms. Any other error, or a second 401, ends the stream.
        return new RetryWithDelayAndAuth(1, 1000);
    }

    /**
     * A 400 becomes a BadRequestError holding the trimmed error body, or an empty string if there
     * is no body or it can't be read. A 401 becomes an AuthenticationError. Other 4xx codes throw
     * AuthenticationError when not logged in, else BadRequestError("unknown error").
     */
    private void handle400(Response response){

        LogHandler.getInstance().logInfo("ResponseError: " + response.toString());

        switch (response.code()){
            case BAD_REQUEST:
                String json = "";
                if (response.errorBody() != null) try {
                    json = new String(response.errorBody().bytes()).trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                throw new BadRequestError(json);

            case UNAUTHORIZED:
                throw new AuthenticationError();

            default:
                if (!Welvevio.instance.isLogin()) throw new AuthenticationError();
                else throw new BadRequestError("unknown error");
        }
    }

    /**
     * Same shape as handle400, for 5xx codes. A 500 puts the trimmed error body, or an empty
     * string if it is missing or unreadable, in a BadRequestError. Codes 501–599 throw
     * AuthenticationError when not logged in, else BadRequestError("unknown error"). Every path
     * throws.
     */
    private void handle500(Response response){

        LogHandler.getInstance().logInfo("ResponseError: " + response.toString());

        switch (response.code()){
            case TEMP_BAD_REQUEST:
                String json = "";
                if (response.errorBody() != null) try {
                    json = new String(response.errorBody().bytes()).trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw new BadRequestError(json);

            default:
                if (!Welvevio.instance.isLogin()) throw new AuthenticationError();
                else throw new BadRequestError("unknown error");
        }
    }

    /**
     * Codes outside 400–599, including 2xx and 3xx, return normally. Both handlers always throw,
     * so returning here means the response is accepted.
     */
    private void handleErrorCode(Response<T> response){

        int code = response.code();
        if(code >= BAD_REQUEST && code < 500){
            handle400(response);
        }
        else if (code >= 500 && code < 600){
            handle500(response);
        }
    }

    public Flowable<T> getData(){

        // flatMap passes each response to getDataFlowable, whose io-scheduled map checks the
        // status and unwraps the body.
        return responseFlowable

                .flatMap(new Function<Response<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Response<T> thisResponse) throws Exception {

                        return getDataFlowable(thisResponse);
                    }
                })

                .retryWhen(getRetryWithDelayAndAuth())

                .doOnError(getErrorHandler())

                .subscribeOn(Schedulers.io());
    }

    /**
     * Differs from getData only in using RetryWithDelay, so a 401 never triggers a token refresh
     * here.
     */
    public Flowable<T> getDataWithoutAuth(){

        return responseFlowable

                .flatMap(new Function<Response<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Response<T> thisResponse) throws Exception {

                        return getDataFlowable(thisResponse);
                    }
                })

                .retryWhen(getRetryWithDelay())

                .doOnError(getErrorHandler())

                .subscribeOn(Schedulers.io());
    }

    /**
     * Requires T to be ResponseBody, since the body is cast to it and read with string(). A null
     * body fails with a NullPointerException.
     */
    public Flowable<String> getJsonString(){
        return responseFlowable

                .map(new Function<Response<T>, String>() {
                    @Override
                    public String apply(Response<T> response) throws Exception {

                        handleErrorCode(response);

                        return ((ResponseBody) response.body()).string();
                    }
                })

                .retryWhen(getRetryWithDelay())

                .doOnError(getErrorHandler())

                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the Response itself after the status check, so an empty body causes no failure;
     * callers can read the headers or body themselves.
     */
    public Flowable<Response<T>> getVoidData(){

        return responseFlowable

                .map(new Function<Response<T>, Response<T>>() {
                    @Override
                    public Response<T> apply(Response<T> response) throws Exception {

                        handleErrorCode(response);

                        return response;
                    }
                })

                .retryWhen(getRetryWithDelayAndAuth())

                .doOnError(getErrorHandler())

                .subscribeOn(Schedulers.io());
    }

    public Flowable<Response<T>> getVoidDataWithoutAuth(){

        return responseFlowable

                .map(new Function<Response<T>, Response<T>>() {
                    @Override
                    public Response<T> apply(Response<T> response) throws Exception {

                        handleErrorCode(response);

                        return response;
                    }
                })

                .retryWhen(getRetryWithDelay())

                .doOnError(getErrorHandler())

                .subscribeOn(Schedulers.io());
    }

    /**
     * Adds a Crashlytics breadcrumb and returns this, so it can be chained before a getter.
     */
    public StatusCheckFlowable<T> log(String message){
        mFirebaseCrashlytics.log("Type of data: " + message);
        return this;
    }
}
