/*
 * Wraps the LorviLia REST endpoints as static calls that each build a Retrofit adapter, send one
 * form POST and hand an RxJava observer a typed result. Every exec method runs the request on a
 * new thread, delivers on the Android main thread, parses the raw Response body with Gson and
 * copies the response headers onto the result. Network and HTTP failures become a result carrying
 * NET_WORK_ERROR, except in execCustomerinfo, which forwards the error. Bodies that cannot be
 * parsed become ILLEGAL_RESPONSE_ERROR. Callers keep the returned Subscription so they can cancel
 * delivery.
 */
package jp.co.lorvilia.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.model.actor.User;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.result.ActivationPreResult;
import jp.co.lorvilia.api.result.AuthCheckResult;
import jp.co.lorvilia.api.result.AuthHandshakeResult;
import jp.co.lorvilia.api.result.BaseResult;
import jp.co.lorvilia.api.result.CustomerinfoResult;
import jp.co.lorvilia.api.result.StoreListInfoResult;
import jp.co.lorvilia.api.result.StorelistResult;
import jp.co.lorvilia.common.LorviLiaUtil;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LorviLiaApi {
    /**
     * Builds a fresh adapter and OkClient on every call, so requests never share client state. The
     * base URL comes from the lorvilia_api_endpoint string resource, so the context must be able
     * to resolve app resources.
     */
    private static RestAdapter getRestAdapter(final Context context){
        // With NONE, the AndroidLog tag below is set but Retrofit writes nothing; raise this level
        // to see request and response logs.
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        final Gson gson = new GsonBuilder()
                .create();
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.lorvilia_api_endpoint))
                .setClient(new OkClient())
                .setConverter(new GsonConverter(gson))
                .setLogLevel(logLevel)
                .setLog(new AndroidLog("=LorviLiaApi="))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Returning the RetrofitError unchanged means every failure, including
                        // non-2xx HTTP statuses, reaches the subscriber's onError as that
                        // RetrofitError.
                        return cause;
                    }
                })
                .build();
    }

    /**
     * Sends cid with the client secret from LorviLiaUtil and delivers one AuthHandshakeResult
     * through onNext, with the response headers attached.
     */
    public static Subscription execAuthHandshake(@NonNull final Context context, String cid, @NonNull final Observer<AuthHandshakeResult> observer){
        // The request runs on a newly created thread and every callback below runs on the main
        // thread, so observer may update views directly.
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .authHandshake(CoreUtil.getUserAgent(context), LorviLiaUtil.getClientSecret(), cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether there is no connection or the server returns an
                        // HTTP error status, is reported as a NET_WORK_ERROR result through
                        // onNext. Because onCompleted never follows onError, the observer sees
                        // exactly this one value and no completion.
                        AuthHandshakeResult result = new AuthHandshakeResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        // The interface returns the raw Response, so the body is converted here by
                        // hand; this keeps the headers available alongside the parsed object.
                        Gson gson = new Gson();
                        try {
                            // fromBody throws ConversionException when the body is not JSON
                            // matching AuthHandshakeResult, and that case goes to the catch below.
                            AuthHandshakeResult result = (AuthHandshakeResult) new GsonConverter(gson).fromBody(response.getBody(), AuthHandshakeResult.class);
                            // The headers are copied after parsing because the JSON body alone
                            // does not include them.
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            // No headers are attached to this error result, since the body could
                            // not be turned into a result object.
                            AuthHandshakeResult result = new AuthHandshakeResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    /**
     * Unlike the other calls, the CID sent here is read from the User singleton rather than passed
     * in, so it is whatever user is current when the call is made.
     */
    public static Subscription execAuthCheck(@NonNull final Context context, String refreshToken, @NonNull final Observer<AuthCheckResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .authCheck(refreshToken, CoreUtil.getUserAgent(context), User.getInstance().getCID())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure mapping as execAuthHandshake: one NET_WORK_ERROR result and
                        // no completion.
                        AuthCheckResult result = new AuthCheckResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            AuthCheckResult result = (AuthCheckResult) new GsonConverter(gson).fromBody(response.getBody(), AuthCheckResult.class);
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            AuthCheckResult result = new AuthCheckResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    /**
     * Posts to /auth/refresh with the same inputs as the handshake but parses the reply as
     * AuthCheckResult, so refresh and check callers share one result type.
     */
    public static Subscription execAuthRefresh(@NonNull final Context context, String cid, @NonNull final Observer<AuthCheckResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .authRefresh(CoreUtil.getUserAgent(context), LorviLiaUtil.getClientSecret(), cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AuthCheckResult result = new AuthCheckResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            AuthCheckResult result = (AuthCheckResult) new GsonConverter(gson).fromBody(response.getBody(), AuthCheckResult.class);
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            AuthCheckResult result = new AuthCheckResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    /**
     * Sends accessToken as the Access-Token header and cid as a form field.
     */
    public static Subscription execActivationPre(@NonNull final Context context, String accessToken, String cid, @NonNull final Observer<ActivationPreResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .activationPre(accessToken, CoreUtil.getUserAgent(context), cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivationPreResult result = new ActivationPreResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            ActivationPreResult result = (ActivationPreResult) new GsonConverter(gson).fromBody(response.getBody(), ActivationPreResult.class);
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            ActivationPreResult result = new ActivationPreResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    /**
     * Besides returning the parsed CustomerinfoResult, this call stores its card rank through
     * LorviLiaUtil as a side effect.
     */
    public static Subscription execCustomerinfo(@NonNull final Context context, String accessToken, String refreshToken, String cid, @NonNull final Observer<CustomerinfoResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .customerInfo(accessToken, refreshToken, CoreUtil.getUserAgent(context), cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike every other exec method, a failure is passed through as the raw
                        // Throwable (a RetrofitError) to observer.onError, so callers must handle
                        // onError here instead of checking a result code.
                        observer.onError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            CustomerinfoResult result = (CustomerinfoResult) new GsonConverter(gson).fromBody(response.getBody(), CustomerinfoResult.class);
                            result.setResponseHeader(response.getHeaders());
                            // The card rank is saved before observer.onNext, so code reacting to
                            // the result already sees the stored rank. Nothing is saved when the
                            // body fails to parse.
                            LorviLiaUtil.saveCardRank(result.getCardRank());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            CustomerinfoResult result = new CustomerinfoResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    public static Subscription execStoreList(final Context context, String accessToken, String cid, String favoriteStore, boolean delete, final Observer<StorelistResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .storeList(accessToken, CoreUtil.getUserAgent(context), cid, favoriteStore, delete ? "1":null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StorelistResult result = new StorelistResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            StorelistResult result = (StorelistResult) new GsonConverter(gson).fromBody(response.getBody(), StorelistResult.class);
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            StorelistResult result = new StorelistResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }

    /**
     * Reads the store list without sending favorite_store or delete, and uses the same failure and
     * parse mapping as execStoreList.
     */
    public static Subscription execStoreListInfo(final Context context, String accessToken, String cid, final Observer<StoreListInfoResult> observer){
        return getRestAdapter(context).create(LorviLiaApiInterface.class)
                .storeListInfo(accessToken, CoreUtil.getUserAgent(context), cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>(){
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StoreListInfoResult result = new StoreListInfoResult(BaseResult.NET_WORK_ERROR, context.getString(R.string.lorvilia_net_work_error_message));
                        observer.onNext(result);
                    }

                    @Override
                    public void onNext(Response response) {
                        Gson gson = new Gson();
                        try {
                            StoreListInfoResult result = (StoreListInfoResult) new GsonConverter(gson).fromBody(response.getBody(), StoreListInfoResult.class);
                            result.setResponseHeader(response.getHeaders());
                            observer.onNext(result);
                        }catch(ConversionException e){
                            StoreListInfoResult result = new StoreListInfoResult(BaseResult.ILLEGAL_RESPONSE_ERROR, context.getString(R.string.lorvilia_illegal_response_error_message));
                            observer.onNext(result);
                        }
                    }
                });
    }


}
