/*
 * Wraps each server action in a static method that builds a Retrofit 1 adapter, calls the matching
 * MaBaasApi proxy method with a shared block of device and app arguments followed by the action's
 * own values, and returns an RxJava Subscription. Each request is subscribed on a new thread, and
 * its results reach the caller's Observer on the Android main thread. Before the observer's
 * onNext, MABaasApiCommonResponseAction saves the server's install id in PreferencesManager when
 * none is stored, and every later call reads that id while building its arguments. checkApiFailure
 * turns a null or non-"ok" result into a toast. Every method reads XML through getRestAdapter
 * except execNewShopList, which reads JSON through getGsonConverterRestAdapter.
 */
package com.lv.imanara.core.maapi;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBannerTapCountResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCheckInResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCommonCouponViewIncResult;
import com.lv.imanara.core.maapi.result.MaBaasApiCouponCountResult;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeStampPrizeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGeoCodingListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetContactCodeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCouponDownloadIncrementResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointPrizeListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopAccountUserCodeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampCardResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampRallyCardResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiLocationResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoFavoriteShopResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoMultiListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL1Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL2Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL3Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL4Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMunicipalityListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiOpenPushMessageResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPointPrizeExchangeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.MaBaasApiRewriteInstallIdResult;
import com.lv.imanara.core.maapi.result.MaBaasApiSaveLocationResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult;
import com.lv.imanara.core.maapi.result.MaBaasApiUploadReceiptResult;
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult;
import com.lv.imanara.core.maapi.result.MaBaasApiViewClickCommercialResult;
import com.mobprofs.retrofit.converters.SimpleXmlConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.lorvilia.api.lv.MaBaasApiNewShopListResult;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields: each exec method builds its own adapter and proxy, so separate calls share only
 * PreferencesManager's install id and the static values in ModuleSettingManager. Most exec methods
 * return null instead of a Subscription when the observer or error handler is null. Otherwise they
 * return a live Subscription that the caller can unsubscribe to stop delivery, for example when a
 * screen closes.
 */
public class MaBaasApiUtil {

    /**
     * Builds a new RestAdapter for a single request. The endpoint comes from
     * ModuleSettingManager.MA_BAAS_API_DOMAIN, SimpleXmlConverter reads the response body as XML
     * into the requested result type, and the caller's ErrorHandler is installed. Retrofit passes
     * each RetrofitError through that handler, and the Throwable it returns reaches the observer's
     * onError. No HTTP client is set here, so Retrofit picks its default.
     */
    private static RestAdapter getRestAdapter(ErrorHandler errorHandler) {
        // Logging is off. Raising this level would write request lines to the log, and at higher
        // levels bodies too, which carry the user code and install id.
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        return new RestAdapter.Builder()
                .setEndpoint(ModuleSettingManager.MA_BAAS_API_DOMAIN)
                .setConverter(new SimpleXmlConverter())
                .setLogLevel(logLevel)
                .setErrorHandler(errorHandler)
                .build();
    }

    /**
     * Requests details for every shop code in shopCds. The argument order differs from most
     * methods: user_cd goes in the second position and push_enabled in the position right after
     * the digest, where most other calls put type and user_cd. Keep this order in step with the
     * shopDetail declaration in MaBaasApi.
     */
    public static Subscription execShopDetail(List<String> shopCds, String push_enabled, String user_cd,
                                              @NonNull Observer<MaBaasApiShopDetailResult> observer, @NonNull ErrorHandler errorHandler) {
        // With a null observer the method returns before any adapter is built or request is sent.
        // The caller gets null instead of a Subscription and must check for it before
        // unsubscribing.
        if (observer == null) {
            return null;
        }
        // A null handler is rejected the same way and before getRestAdapter runs, because that
        // method hands the handler straight to the builder.
        if (errorHandler == null) {
            return null;
        }
        // create makes a proxy of the MaBaasApi interface bound to this adapter. The proxy is
        // built again on every call, never cached.
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        // The argument block shared by every call: first the action name, then a position that
        // varies by method, then the fixed "2", the OS release string such as "13", a null,
        // "imei_disable_device", the app id, the fixed "1.1.0", the default locale such as
        // "ja_JP", and a digest of the constant "imanaraimei_disable_device" computed anew on each
        // call. The install id is read from PreferencesManager at this moment, so an id saved
        // later only reaches requests built afterwards.
        return api.shopDetail("shop_detail", user_cd, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), push_enabled, PreferencesManager.getInstallId(), shopCds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Reports a view or click on a commercial, identified by commercialCd together with shopCd and
     * couponCd. As in execShopDetail, user_cd fills the second position and type fills the
     * position after the digest, the reverse of most methods.
     */
    public static Subscription execViewClickCommercial(String commercialCd, String shopCd, String couponCd,
                                                       String type, String user_cd,
                                                       @NonNull Observer<MaBaasApiViewClickCommercialResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        // The chain used by every method works as follows. subscribeOn(Schedulers.newThread())
        // makes the subscription on a new thread instead of the caller's. observeOn(mainThread)
        // moves onNext, onError and onCompleted to the Android main thread, so observers can touch
        // views. doOnNext comes after observeOn, so MABaasApiCommonResponseAction also runs on the
        // main thread, just before the observer's onNext. subscribe starts the request at once.
        return api.viewClickCommercial("view_click_cm", user_cd, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), type, PreferencesManager.getInstallId(), commercialCd, shopCd, couponCd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);

    }

    public static Subscription execMunicipalityList(String todoufukenCd, String user_cd, String type,
                                                    @NonNull Observer<MaBaasApiMunicipalityListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.municipalityList("municipality_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), todoufukenCd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    public static Subscription execMemberInfoFavoriteShop(List<String> shop_cds, String todoufukenCd, String user_cd, String type,
                                                          @NonNull Observer<MaBaasApiMemberInfoFavoriteShopResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.memberInfoFavoriteShop("member_info_favorite_shop", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), shop_cds, todoufukenCd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Sends the whole member profile in one request. The 23 values from shop_cd through longitude
     * follow the install id in exactly the declared parameter order. Adding, removing or moving a
     * field therefore means changing this parameter list, the call below and MaBaasApi.memberInfo
     * together. Every value is a String, so numeric settings such as age are formatted by the
     * caller.
     */
    public static Subscription execMemberInfo(String shop_cd, String email, String email_enabled, String app_version, String os_version_mj,
                                              String os_version_mn, String push_enabled, String spt_push_enabled, String banner_push_enabled, String commercial_push_enabled,
                                              String coupon_push_enabled, String sex, String age, String manzoku_map, String manzoku_menu, String manzoku_price, String manzoku_count,
                                              String manzoku_h_hours, String manzoku_h_money, String model_info, String captcha, String latitude, String longitude,
                                              String user_cd,
                                              String type,
                                              @NonNull Observer<MaBaasApiMemberInfoResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        // The caller's app_version travels alongside the fixed "1.1.0" in the common block. The
        // two are independent values, and changing one does not change the other.
        return api.memberInfo("member_info", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), shop_cd, email, email_enabled, app_version, os_version_mj, os_version_mn, push_enabled, spt_push_enabled, banner_push_enabled, commercial_push_enabled, coupon_push_enabled, sex, age, manzoku_map, manzoku_menu, manzoku_price, manzoku_count, manzoku_h_hours, manzoku_h_money, model_info, captcha, latitude, longitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Asks for location data based on an IP address, coordinates and the two jibundata values.
     * initial goes in the position after the digest, which most methods use for user_cd, so this
     * request carries no user code at all.
     */
    public static Subscription execGetLocation(String ipaddr, String latitude, String longitude, String nearest_jibundata, String jibundata,
                                               String initial, String type,
                                               @NonNull Observer<MaBaasApiLocationResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.getLocation("location", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), initial, PreferencesManager.getInstallId(), ipaddr, latitude, longitude, nearest_jibundata, jibundata)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Requests a user code for shop_cd. shop_cd fills the position after the digest, no user_cd
     * parameter exists, and the install id is the only other per-user value sent.
     */
    public static Subscription execGetShopAccountUserCode(String shop_cd, String type,
                                                          @NonNull Observer<MaBaasApiGetShopAccountUserCodeResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.getShopAccountUserCode("get_shop_account_user_cd", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), shop_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Reports a view or download of the coupon coupon_cd at shop shop_cd. Both codes follow the
     * install id in that order.
     */
    public static Subscription execCouponViewDownloadIncrement(String shop_cd, String coupon_cd
            , String user_cd, String type,
                                                               @NonNull Observer<MaBaasApiGetCouponDownloadIncrementResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.couponViewDownloadIncrement("coupon_view_dl_inc", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), shop_cd, coupon_cd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Asks for the user's coupon count. Only the common block, type, user_cd and the install id
     * are sent.
     */
    public static Subscription execCouponCountApi(String user_cd, String type,
                                                  @NonNull Observer<MaBaasApiCouponCountResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.couponCount("coupon_count", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches the brand list with the same minimal arguments as execCouponCountApi. Only the
     * action name and the result type differ.
     */
    public static Subscription execBrandListApi(String user_cd, String type,
                                                @NonNull Observer<MaBaasApiBrandListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.brandList("brand_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Geocodes the free-text address, which is passed exactly as given. Any trimming or
     * empty-string handling happens in the caller.
     */
    public static Subscription execGeoCodingListApi(String address, String user_cd, String type,
                                                    @NonNull Observer<MaBaasApiGeoCodingListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);

        return api.geoCodingList("geocoding_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), address)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Checks the app version. app_version takes the position after the digest, and type_code,
     * os_version_mj and os_version_mn follow the install id. No user code is sent, so this call
     * depends only on device and app values.
     */
    public static Subscription execVersionApi(String type_code, String os_version_mj, String os_version_mn, String app_version, String type,
                                              @NonNull Observer<MaBaasApiVersionResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.version("version", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), app_version, PreferencesManager.getInstallId(), type_code, os_version_mj, os_version_mn)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Registers push_token for user_cd. The token is the only value after the install id. A
     * successful result also passes through MABaasApiCommonResponseAction, so this call can supply
     * the first install id like any other.
     */
    public static Subscription execTokenRegisterApi(String push_token, String user_cd, String type,
                                                    @NonNull Observer<MaBaasApiTokenRegisterResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.tokenRegister("token_regist", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), push_token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    public static Subscription execCommercial(String user_cd, String type, String todoufukenCd,
                                              @NonNull Observer<MaBaasApiCommercialResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.commercial("commercial", todoufukenCd, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), type, PreferencesManager.getInstallId(), user_cd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Asks the server to rewrite the install id for user_cd, sending the id stored now.
     * MABaasApiCommonResponseAction only saves an id when none is stored, so an id returned in
     * this result does not replace the saved one through that path.
     */
    public static Subscription execRewriteInstallId(String user_cd, String type,
                                                    @NonNull Observer<MaBaasApiRewriteInstallIdResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.rewriteInstallId("rewrite_install_id", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches shared resources for capture_size, height and width, which are Strings the caller
     * formats. type_code takes the position after the digest, and no user code is sent.
     */
    public static Subscription execGetCommonResource(String capture_size, String height, String width, String type_code, String type,
                                                     @NonNull Observer<MaBaasApiGetCommonResourceResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getCommonResource("get_common_resource", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), type_code, PreferencesManager.getInstallId(), capture_size, height, width)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches the member's multi list with just the common block, type, user_cd and the install
     * id.
     */
    public static Subscription execMemberInfoMulti(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiMemberInfoMultiListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.memberInfoMultiList("member_info_multi_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches the user's stamp card. It has the same minimal argument shape as
     * execMemberInfoMulti.
     */
    public static Subscription execGetStampCard(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetStampCardResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getStampCard
                ("get_stamp_card", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches the stamp rally card. Only the action name and the result type distinguish it from
     * execGetStampCard.
     */
    public static Subscription execGetStampRallyCard(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetStampRallyCardResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getStampRallyCard
                ("get_stamp_rally_card", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Records a check-in. Fourteen values follow the install id in the declared order, from
     * latitude through put_timestamp. All are Strings, including the counts card_stamp_num and
     * stamp_num and the timestamp, so formatting them is the caller's job.
     */
    public static Subscription execCheckIn(String latitude, String longitude, String card_stamp_num, String key,
                                           String staff_cd, String staff_name, String capture_size_shop, String cash_register_place, String memo, String stamp_get_id,
                                           String stamp_num, String get_spot_cd,
                                           String type_code, String put_timestamp, String user_cd, String type,
                                           @NonNull Observer<MaBaasApiCheckInResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.checkIn
                ("check_in", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), latitude, longitude, card_stamp_num, key,
                        staff_cd, staff_name, capture_size_shop, cash_register_place, memo, stamp_get_id, stamp_num, get_spot_cd,
                        type_code, put_timestamp)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Exchanges a stamp prize for stamp_card_cd and stamp_get_id. stamp_prize_id is an int here,
     * while execDownloadCommonCoupon and execExchangeCommonCoupon take their stamp_prize_id as a
     * String.
     */
    public static Subscription execExchangeStampPrize(
            String stamp_card_cd, String stamp_get_id, int stamp_prize_id,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiExchangeStampPrizeResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.exchangeStampPrize
                ("stamp_prize_exchange", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), stamp_card_cd, stamp_get_id, stamp_prize_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Requests the user's individual coupons, filtered by stamp rally card, favorite shops, area,
     * location and coupon_status. favorite_shop_cd_list and municipality_cd_list are single
     * Strings, so the caller joins any list into one value before calling.
     */
    public static Subscription execGetUserIndividualCoupon(
            String request_stamp_rally_card_cd,
            String favorite_shop_cd_list, String todoufukenCd, String municipality_cd_list, String location_latitude,
            String location_longitude, String coupon_status,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetUserIndividualCouponResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        // A fixed "3" is appended after coupon_status on every request, and callers cannot change
        // it.
        return api.getUserIndividualCoupon
                ("get_user_individual_coupon", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId()
                        , request_stamp_rally_card_cd, favorite_shop_cd_list, todoufukenCd, municipality_cd_list, location_latitude, location_longitude, coupon_status, "3")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Downloads a common coupon. Longitude comes before latitude here, both in the parameters and
     * in the call, which is the reverse of execSaveLocation. Callers must match the names, not a
     * habitual order.
     */
    public static Subscription execDownloadCommonCoupon(
            String stamp_prize_id, String location_longitude, String location_latitude,
            String city_id, String sprice,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiDownloadCommonCouponResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.downloadCommonCoupon
                ("download_common_coupon", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId()
                        , stamp_prize_id, location_longitude, location_latitude, city_id, sprice)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Exchanges a common coupon for stamp_prize_id and stamp_get_id. As in
     * execDownloadCommonCoupon, location_longitude precedes location_latitude.
     */
    public static Subscription execExchangeCommonCoupon(
            String stamp_prize_id, String stamp_get_id, String location_longitude, String location_latitude,
            String city_id,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiExchangeCommonCouponResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.exchangeCommonCoupon(
                "exchange_common_coupon", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device"
                , ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(),
                stamp_prize_id, stamp_get_id, location_longitude, location_latitude, city_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Requests the user's individual benefits. Seven values follow the install id in the declared
     * order. type_code_desired and stamp_prize_desired are ints, and the other five are Strings.
     */
    public static Subscription execGetUserIndividualBenefit(
            String individualCoSaStrizIdDesired, int type_code_desired, int stamp_prize_desired, String benefit_type_desired,
            String benefit_type_desired_multiple, String benefit_flag_desired, String option_desired,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetUserIndividualBenefitResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getUserIndividualBenefit(
                "get_user_individual_benefit", type, "2", Build.VERSION.RELEASE, null
                , "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(),
                individualCoSaStrizIdDesired, type_code_desired, stamp_prize_desired, benefit_type_desired,
                benefit_type_desired_multiple, benefit_flag_desired, option_desired)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Requests shop benefits using retrieval_information_cd, latitude, the two int flags and
     * kind_cd1. These five values follow the install id in that order.
     */
    public static Subscription execGetShopBenefit(
            String retrieval_information_cd, String latitude, int retrieval_information_cd_flag,
            int kind_cd_flag, String kind_cd1,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetShopBenefitResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getShopBenefit(
                "get_shop_benefit", type, "2", Build.VERSION.RELEASE, null
                , "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(),
                retrieval_information_cd, latitude, retrieval_information_cd_flag, kind_cd_flag
                , kind_cd1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches the point prize list with only the common block, type, user_cd and the install id.
     */
    public static Subscription execGetPointPrizeList(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetPointPrizeListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getPointPrizeList(
                "get_point_prize_list", type, "2", Build.VERSION.RELEASE, null
                , "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches the user's point history total. It has the same minimal arguments as
     * execGetPointPrizeList.
     */
    public static Subscription execGetPointHistoryTotal(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetPointHistoryTotalResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getPointHistoryTotal(
                "get_point_history_total", type, "2", Build.VERSION.RELEASE, null
                , "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches the user's contact code with the minimal argument set.
     */
    public static Subscription execGetContactCd(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetContactCodeResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getContactCd
                ("get_contact_cd", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Uploads receipt files, given as a map of names to TypedFile. This is the only call that
     * sends no action name string first: its argument list begins with type, one position earlier
     * than all the others.
     */
    public static Subscription execUploadReceipt(
            HashMap<String, TypedFile> parameter,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiUploadReceiptResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        // The map is handed over unchanged. A TypedFile is read when Retrofit writes the request
        // body, so each file must still exist after this method returns and the subscription runs.
        return api.uploadReceipt
                (type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches one page of point history. page and page_size are ints passed straight through, and
     * no range check is made here, so zero or negative values are sent as they are.
     */
    public static Subscription execGetPointHistoryList(
            int page, int page_size,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiGetPointHistoryListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.getPointHistoryList
                ("get_point_history_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId()
                        , page, page_size)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Exchanges points for the prize point_prize_id, an int, under exchange_cd. Both values follow
     * the install id.
     */
    public static Subscription execPointPrizeExchange(
            String exchange_cd, int point_prize_id, String user_cd, String type,
            @NonNull Observer<MaBaasApiPointPrizeExchangeResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.pointPrizeExchange
                ("point_prize_exchange", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(),
                        exchange_cd, point_prize_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * 取得、格納した位置情報をサーバ上に保存する
     */
    public static Subscription execSaveLocation(
            String latitude, String longitude, String user_cd, String type,
            @NonNull Observer<MaBaasApiSaveLocationResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        // latitude precedes longitude here, the reverse of the coupon methods above.
        return api.saveLocation
                ("save_location", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), latitude, longitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches push history one page at a time, filtered by push_kind. page and count_per_page are
     * ints sent unchanged.
     */
    public static Subscription execPushHistory(
            int page, int count_per_page, String push_kind,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiPushHistoryResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.pushHistory
                ("push_history", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), page, count_per_page, push_kind)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Searches shops. Sixteen values follow the install id in the declared order. The user
     * coordinates are ordered longitude first, but the search coordinates latitude first. page is
     * a String while page_size and insert_position are ints, so keep the types aligned with
     * MaBaasApi.shopList when editing.
     */
    public static Subscription execShopList(String kind_cd, String kind_cd1, int search_range, String user_coords_longitude,
                                            String user_coords_latitude, String search_coords_latitude, String search_coords_longitude, String keyword,
                                            int insert_position, int page_size, String page, String has_coupon, String has_coupon_today_only, String coupon_cd, String shop_cd, String coupon_sp_instruction,
                                            String user_cd, String type,
                                            @NonNull Observer<MaBaasApiShopListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.shopList
                ("shop_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), kind_cd, kind_cd1, search_range, user_coords_longitude,
                        user_coords_latitude, search_coords_latitude, search_coords_longitude, keyword,
                        insert_position, page_size, page, has_coupon, has_coupon_today_only, coupon_cd, shop_cd, coupon_sp_instruction)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Builds the same kind of adapter as getRestAdapter, with the same endpoint, log level and
     * error handler, but it reads JSON with Gson and sets an OkClient explicitly. It is built
     * again for every call.
     */
    private static RestAdapter getGsonConverterRestAdapter(ErrorHandler errorHandler) {
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        // LOWER_CASE_WITH_UNDERSCORES maps Java field names to snake_case JSON keys, so the JSON
        // key "install_id" fills the field installId, and "stat" fills stat. The fields that
        // MABaasApiCommonResponseAction reads are filled this way for the JSON result.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        return new RestAdapter.Builder()
                .setEndpoint(ModuleSettingManager.MA_BAAS_API_DOMAIN)
                .setClient(new OkClient())
                .setConverter(new GsonConverter(gson))
                .setLogLevel(logLevel)
                .setErrorHandler(errorHandler)
                .build();
    }


    /**
     * The only method that uses the JSON adapter, and its result type comes from a different
     * package than the other results. The list-named parameters such as favorite_shop_list_list
     * are single Strings, and page and page_size are ints.
     */
    public static Subscription execNewShopList(String tab_shop_search_word, String postal_code, int search_range, String user_coords_longitude
            , String user_coords_latitude, String search_coords_latitude, String search_coords_longitude, int page_size, int page, String favorite_shop_list_list, String in_charge_cd_list_list
            , String added_tag_cd_list_list, String added_staff_cd_list_list, String user_cd, String type,
                                               @NonNull Observer<MaBaasApiNewShopListResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getGsonConverterRestAdapter(errorHandler).create(MaBaasApi.class);
        // TextUtils.isEmpty treats null and "" alike, so either one sends "BS00" in the user-code
        // position, while a non-empty user_cd is sent unchanged. No other method substitutes a
        // user code.
        return api.newShopList
                ("new_shop_list", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(),
                        CreateMd5.createDigest("imanaraimei_disable_device"),
                        TextUtils.isEmpty(user_cd) ? "BS00" : user_cd, PreferencesManager.getInstallId(), tab_shop_search_word, postal_code, search_range, user_coords_longitude
                        , user_coords_latitude, search_coords_latitude, search_coords_longitude, page_size, page, favorite_shop_list_list, in_charge_cd_list_list
                        , added_tag_cd_list_list, added_staff_cd_list_list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches app information and sends ios_app_version as the only value after the install id.
     */
    public static Subscription execAppInfo(
            String ios_app_version, String user_cd, String type,
            @NonNull Observer<MaBaasApiAppInfoResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.appInfo
                ("app_info", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId(), ios_app_version)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }

    /**
     * Fetches the top menu level with just the common block, type, user_cd and the install id.
     */
    public static Subscription execMenuL1(
            String user_cd, String type,
            @NonNull Observer<MaBaasApiMenuL1Result> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.menuL1
                ("menu_l1", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fetches the second menu level for menu_key. execMenuL3 and execMenuL4 have the same shape
     * and differ only in action name and result type.
     */
    public static Subscription execMenuL2(
            String menu_key, String user_cd, String type,
            @NonNull Observer<MaBaasApiMenuL2Result> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.menuL2
                ("menu_l2", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId(), menu_key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Third menu level, with menu_key as the only extra value.
     */
    public static Subscription execMenuL3(
            String menu_key, String user_cd, String type,
            @NonNull Observer<MaBaasApiMenuL3Result> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.menuL3
                ("menu_l3", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString() , CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId(), menu_key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Fourth menu level, with menu_key as the only extra value.
     */
    public static Subscription execMenuL4(
            String menu_key, String user_cd, String type,
            @NonNull Observer<MaBaasApiMenuL4Result> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.menuL4
                ("menu_l4", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId(), menu_key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Reports that a push message was opened. Six values follow the install id in order, from
     * push_id through old_app_version.
     */
    public static Subscription execOpenPushMessage(
            String push_id, String push_timestamp, String notification_cd, String push_action_type, String action_extra, String old_app_version,
            String user_cd, String type,
            @NonNull Observer<MaBaasApiOpenPushMessageResult> observer, @NonNull ErrorHandler errorHandler) {
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.openPushMessage
                ("open_push_message", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device")
                        , user_cd, PreferencesManager.getInstallId(), push_id, push_timestamp, notification_cd, push_action_type, action_extra, old_app_version)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Increments the view count for the common coupon coupon_cd. The int type_code_flag and
     * additional_condition follow the coupon code.
     */
    public static Subscription execCommonCouponViewInc(
            String user_cd, String type, String coupon_cd, int type_code_flag, String additional_condition,
            @NonNull Observer<MaBaasApiCommonCouponViewIncResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.commonCouponViewInc
                ("common_coupon_view_inc", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), coupon_cd, type_code_flag, additional_condition)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Counts a tap on banner banner_cd with its attention_level. Both are sent after the install
     * id.
     */
    public static Subscription execBannerTapCount(
            String user_cd, String type, String banner_cd, String attention_level,
            @NonNull Observer<MaBaasApiBannerTapCountResult> observer, @NonNull ErrorHandler errorHandler) {
        if (observer == null) {
            return null;
        }
        if (errorHandler == null) {
            return null;
        }
        MaBaasApi api = getRestAdapter(errorHandler).create(MaBaasApi.class);
        return api.bannerTapCount
                ("banner_tap_count", type, "2", Build.VERSION.RELEASE, null, "imei_disable_device", ModuleSettingManager.SHOP_ACCOUNT_APP_ID, "1.1.0", Locale.getDefault().toString(), CreateMd5.createDigest("imanaraimei_disable_device"), user_cd, PreferencesManager.getInstallId(), banner_cd, attention_level)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MABaasApiCommonResponseAction())
                .subscribe(observer);
    }


    /**
     * Shows a toast when a result signals failure and does nothing on success. Examples: a null
     * result shows 通信できませんでした; stat "ng" with errorMsg "Expired" shows "Expired"; stat "ng" with
     * an empty errorMsg shows 通信に失敗しました。; stat "ok" shows nothing.
     */
    public static void checkApiFailure(MaBaasApiBaseResult result, Activity activity, CoordinatorLayout coordinatorLayout) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null result gets the fixed no-connection message.
        if (result == null) {
            stringBuilder.append("通信できませんでした");
        } else if (!"ok".equals(result.stat)) {
            // The server's errorMsg is preferred, and a null or empty one falls back to the
            // generic failure message.
            if (!TextUtils.isEmpty(result.errorMsg)) {
                stringBuilder.append(result.errorMsg);
            } else {
                stringBuilder.append("通信に失敗しました。");
            }
        } else {
            // On success the builder stays empty, and the empty check below makes the method
            // return without a toast.
            LogUtil.d("MaBaasApiUtil#checkApiFailure: stat ok");
        }
        LogUtil.d("MaBaasApiUtil#checkApiFailure: " + stringBuilder.toString());
        // An empty message is how success is detected here, since only the failure branches append
        // text.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return;
        }

        // MAToast receives the activity, the message, Toast.LENGTH_LONG and the CoordinatorLayout.
        // The activity and layout are used only on this failure path.
        MAToast.makeText(activity, stringBuilder.toString(), Toast.LENGTH_LONG, coordinatorLayout).show();
    }


    /**
     * Runs for each result of each exec method, on the main thread and just before the observer's
     * onNext. It is the only place in this file that writes the install id.
     */
    static class MABaasApiCommonResponseAction implements Action1<MaBaasApiBaseResult> {
        @Override
        public void call(MaBaasApiBaseResult result) {
            // Null and failed results return early, so an error response can never set the install
            // id.
            if (result == null || !"ok".equals(result.stat)) {
                //Nothing to do.
                return;
            }
            // Logs the concrete result class name, which tells which API answered.
            LogUtil.d("MABaasApiCommonResponseAction call: " + result.getClass().getName());
            // Saves the server's install id only when none is stored yet and the result carries a
            // non-empty one. A stored id is never overwritten: with "A" stored and "B" in the
            // result, "A" stays. The next request built after this point sends the saved id.
            if (TextUtils.isEmpty(PreferencesManager.getInstallId()) && !TextUtils.isEmpty(result.installId)) {
                PreferencesManager.setInstallId(result.installId);
            }
        }
    }
}
