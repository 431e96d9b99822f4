/*
 * Turns network and RxJava failures into typed, readable errors and reports them. The static
 * wrappers unwrap a CompositeException, map the HTTP status of a Retrofit HttpException to a typed
 * error, and pull a message out of the error body's JSON, falling back to a fixed text; the result
 * is emitted as a failed Completable or Single. Instances record a throwable to Crashlytics in
 * handleError and, for HTTP failures, pass the status and raw body to the overridable onHttpError
 * hook.
 */
package com.welvevio.yonomilib.errors;

import com.akaita.java.rxjava2debug.RxJava2Debug;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.WelvevioApplication;
import com.welvevio.yonomilib.errors.errorTypes.AuthenticationError;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.errors.errorTypes.ExistingAccountError;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Abstract so callers subclass it, yet no method is abstract and onHttpError defaults to doing
 * nothing.
 */
public abstract class WelvevioErrorHandler {

    /**
     * These are the same key strings parseIfJsonReceived reads, though it uses literals rather
     * than these constants.
     */
    public static final String ERROR_DESCRIPTION = "error_description";
    public static final String ERROR_TOP_LEVEL_KEY = "error";
    public static final String ERROR_MESSAGE_KEY = "message";

    /**
     * These statuses are matched by buildHttpException; any other status from 400 to 505 becomes a
     * plain RuntimeException.
     */
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int CONFLICT = 409;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int ERROR_HTTP_VERSION = 505;

    /**
     * The field is still null while this initializer runs, so the instance always comes from
     * WelvevioApplication.
     */
    private FirebaseCrashlytics mFirebaseCrashlytics = getCrashlyticsInstance();

    /**
     * Picks the error type from the status and keeps the message. Both 400 and 500 give
     * BadRequestError, so their types cannot be told apart; for example 403 with message
     * "Forbidden" falls to default and becomes RuntimeException("Forbidden").
     */
    private static Throwable buildHttpException(String errorMsg, int httpStatus) {

        switch (httpStatus) {
            case BAD_REQUEST:
                return new BadRequestError(errorMsg);

            case UNAUTHORIZED:
                return new AuthenticationError(errorMsg);

            case CONFLICT:
                // For 409 the server text is replaced by a localized string, but only when
                // Welvevio.instance exists. Otherwise the server message is kept.
                if (Welvevio.instance != null)
                    errorMsg = WelvevioApplication.getStringFromResource(R.string.duplicate_account);

                return new ExistingAccountError(errorMsg);

            case INTERNAL_SERVER_ERROR:
                return new BadRequestError(errorMsg);

            default:
                return new RuntimeException(errorMsg);
        }
    }

    /**
     * Returns the cached instance, fetching it from WelvevioApplication only while the field is
     * still null.
     */
    private FirebaseCrashlytics getCrashlyticsInstance() {
        if (mFirebaseCrashlytics == null)
            mFirebaseCrashlytics = WelvevioApplication.getFirebaseCrashlytics();
        return mFirebaseCrashlytics;
    }

    /**
     * Only the first inner exception of a CompositeException is used. An HttpException with status
     * 400 to 505 becomes a typed error via buildHttpException; anything else becomes a bare
     * Throwable carrying only the trimmed message, so the original type and cause are not passed
     * on.
     */
    private static Throwable buildThrowableWithMessage(Throwable throwable) {

        if (throwable instanceof CompositeException) {
            CompositeException compositeException = (CompositeException) throwable;
            throwable = (Throwable) compositeException.getExceptions().get(0);
        }

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            Response response = httpException.response();
            int httpCode = response.code();
            String httpErrorMsg = getHttpErrorMsg(response);

            if (httpCode >= 400 && httpCode <= 505)
                return buildHttpException(httpErrorMsg, httpCode);
        }

        return new Throwable(getTrimmedThrowableMessage(throwable));
    }

    /**
     * Returns "" when errorBody() is null or reading it fails. Unlike getHttpErrorMsg, there is no
     * fallback text.
     */
    private String getErrorMessage(Response response) {
        if (response.errorBody() != null) {
            try {
                // Reading the body consumes it, so a later read of the same response will not
                // return the text again.
                return response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Reads the error body once and derives a message. Example: body {"error":{"message":"Bad
     * token"}} yields "Bad token"; a missing or empty body, or a failed read, yields the
     * connection fallback text.
     */
    private static String getHttpErrorMsg(Response response) {

        String errorMsg = "";

        ResponseBody responseBody = response.errorBody();
        if (responseBody != null) {
            try {
                errorMsg = response.errorBody().string();
                return errorMsg.isEmpty() ? "We seem to be having issues connecting, please try again." : parseIfJsonReceived(errorMsg, "We seem to be having issues connecting, please try again.");
            } catch (IOException e) {
                // If string() succeeded but JSON parsing threw, errorMsg already holds the raw
                // body and that text is returned; if the read itself failed it is still empty and
                // the fallback is used.
                errorMsg = errorMsg.isEmpty() ? "We seem to be having issues connecting, please try again." : errorMsg;
            }
        }
        if (errorMsg.isEmpty())
            errorMsg = "We seem to be having issues connecting, please try again.";
        return errorMsg;
    }

    /**
     * A null or whitespace-only message counts as missing and is replaced by the connection
     * fallback text.
     */
    private static String getTrimmedThrowableMessage(Throwable throwable) {
        if (throwable.getMessage() != null && !throwable.getMessage().trim().isEmpty()) {
            return throwable.getMessage().trim();
        } else {
            return "We seem to be having issues connecting, please try again.";
        }
    }

    /**
     * error.message wins over error_description. Example:
     * {"error":"invalid_grant","error_description":"Bad creds"} yields "Bad creds", because a
     * text-valued error has no message field. textValue() gives null when the chosen node is not a
     * string.
     */
    private static String parseIfJsonReceived(String errorResponse, String fallback) throws IOException {

        JsonNode jsonObject = RetroService.Companion.convertStringToObjectWithException(JsonNode.class, errorResponse);

        if(jsonObject == null || (!jsonObject.has("error") && !jsonObject.has("error_description")))
            return fallback;

        if(jsonObject.has("error") && jsonObject.get("error").has("message"))
            return jsonObject.get("error").get("message").textValue();

        if(jsonObject.has("error_description"))
            return jsonObject.get("error_description").textValue();

        // Reached when error exists without a message field and there is no error_description.
        return fallback;

    }

    /**
     * The throwable is mapped by buildThrowableWithMessage before being passed to Completable.error.
     */
    public static Completable wrapCompletableException(Throwable throwable) {
        return Completable.error(buildThrowableWithMessage(throwable));
    }

    /**
     * Same mapping as wrapCompletableException, passed to Single.error instead.
     */
    public static Single wrapSingleException(Throwable throwable) {
        return Single.error(buildThrowableWithMessage(throwable));
    }

    /**
     * Logs and records the throwable before dispatching, so a subclass's onHttpError runs after
     * Crashlytics has it. This needs mFirebaseCrashlytics to be non-null, which depends on
     * WelvevioApplication supplying an instance at construction.
     */
    protected void handleError(Throwable throwable) {

        mFirebaseCrashlytics.log("WelvevioErrorHandler.handleError()");
        mFirebaseCrashlytics.log(throwable.getMessage());
        // The throwable is recorded with the stack trace that RxJava2Debug builds for it.
        mFirebaseCrashlytics.recordException(RxJava2Debug.getEnhancedStackTrace(throwable));

        // Only a direct HttpException reaches onHttpError; one wrapped in a CompositeException is
        // recorded but not dispatched.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            Response response = httpException.response();
            onHttpError(response.code(), getErrorMessage(response));
        }
    }

    /**
     * Does nothing by default; errorMsg is the raw body text, or an empty string when the body is
     * absent or unreadable.
     */
    public void onHttpError(int httpCode, String errorMsg) {
        //subclasses may override to react to HTTP errors
    }
}
