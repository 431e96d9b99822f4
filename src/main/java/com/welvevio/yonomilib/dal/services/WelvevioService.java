/*
 * Base class for the data services: it builds the Retrofit IDal client against the API server URL
 * and wraps Retrofit response Flowables in a StatusCheckFlowable that checks the response status
 * before data reaches the caller. Subclasses pass in a call from getiDal plus optional log strings
 * and pick a helper by the result they need: the body, the body as a JSON string, or just
 * completion as an EmptyBody, each with or without the auth variant.
 */
package com.welvevio.yonomilib.dal.services;

import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.errorHandling.StatusCheckFlowable;
import com.welvevio.yonomilib.interfaces.network.IDal;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import io.reactivex.Flowable;

import io.reactivex.functions.Function;

import retrofit2.Response;

public abstract class WelvevioService {

    private IDal iDal;

    public WelvevioService() {
        iDal = new RetroService().create(IDal.class, Welvevio.instance.getApiServerUrl());
    }

    /**
     * Every log string is recorded on the wrapper in the order given; none is fine.
     */
    private <T> StatusCheckFlowable getStatusCheckFlowable(Flowable<Response<T>> iDalCall, String... logs) {
        StatusCheckFlowable statusCheckFlowable = new StatusCheckFlowable<>(iDalCall);
        for (String log : logs) {
            statusCheckFlowable.log(log);
        }
        return statusCheckFlowable;
    }

    protected <T> Flowable<EmptyBody> callVoidApi(Flowable<Response<T>> iDalCall, String... logs) {
        // The response body is discarded and each accepted response becomes a fresh EmptyBody, so
        // callers only learn that the call passed the status check.
        return getStatusCheckFlowable(iDalCall, logs).getVoidData().map(new Function<Response<T>, EmptyBody>() {
            @Override
            public EmptyBody apply(Response<T> response) throws Exception {
                return new EmptyBody();
            }
        });
    }

    protected <T> Flowable<EmptyBody> callVoidApiWithoutAuth(Flowable<Response<T>> iDalCall, String... logs) {
        // Same as callVoidApi but goes through the wrapper's without-auth variant.
        return getStatusCheckFlowable(iDalCall, logs).getVoidDataWithoutAuth().map(new Function<Response<T>, EmptyBody>() {
            @Override
            public EmptyBody apply(Response<T> response) throws Exception {
                return new EmptyBody();
            }
        });
    }

    protected <T> Flowable<T> getData(Flowable<Response<T>> iDalCall, String... logs) {
        return getStatusCheckFlowable(iDalCall, logs).getData();
    }

    protected <T> Flowable<T> getDataWithoutAuth(Flowable<Response<T>> iDalCall, String... logs) {
        return getStatusCheckFlowable(iDalCall, logs).getDataWithoutAuth();
    }

    protected <T> Flowable<String> getJsonString(Flowable<Response<T>> iDalCall, String... logs) {
        return getStatusCheckFlowable(iDalCall, logs).getJsonString();
    }

    public IDal getiDal() {
        return iDal;
    }
}
