/*
 * Stores and encrypts data for the member-card app and drives its network calls. It keeps the
 * Royal access and refresh tokens current, opens the member web pages, fetches server time and
 * sends start-up analytics events. It also keeps favourite shops in step between the Royal server
 * and the local User. Token state lives in LorviLiaSharedPreferences: startTokenCheck renews it
 * through LorviLiaApi and then runs a TokenCallback, so calls that send the access token, such as
 * registerFavoriteShopForRoyal, are chained behind it. API results arrive in rx Observers and are
 * passed on to SyncCallback or UpdateCallback, and shops are translated between Royal store codes
 * (tscCd) and MaBaas shop ids with execNewShopList.
 */
package jp.co.lorvilia.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.LorviLiaApi;
import jp.co.lorvilia.api.lv.MaBaasApiNewShopListResult;
import jp.co.lorvilia.api.result.ActivationPreResult;
import jp.co.lorvilia.api.result.AuthCheckResult;
import jp.co.lorvilia.api.result.CustomerinfoResult;
import jp.co.lorvilia.api.result.StoreListInfoResult;
import jp.co.lorvilia.api.result.StorelistResult;
import jp.co.lorvilia.coupon.TrueTimeManager;

import rx.Observer;

public class LorviLiaUtil {

    /**
     * Outcome of syncFavoriteShop: next when a call errors or the store-list result is
     * unsuccessful, notExist when either lookup finds no shops, exist once the found shops have
     * been added to the local favourites.
     */
    public interface SyncCallback {
        void next();

        void notExist();

        void exist();
    }

    /**
     * Outcome of registerFavoriteShopForRoyal and registerRoyalFavoriteShop: onFailed carries the
     * server message only for result code 500, while onError covers transport errors, any other
     * failing code and a shop lookup that returns no shop.
     */
    public interface UpdateCallback {
        void onSuccess();

        void onError();

        void onFailed(String msg);
    }

    /**
     * Run by startTokenCheck once a usable access token is stored; updateAccessToken runs it after
     * any reply, successful or not.
     */
    public interface TokenCallback {
        void proceed();
    }

    /**
     * Gson target for the server-time response; only its date field is read, and it is parsed as a
     * JST yyyyMMddHHmmss string.
     */
    static class MaBaasNtp {
        String date;
    }

    /**
     * Titles passed as PARAM_KEY_OUTSIDE_TITLE by the three web-view helpers below, one per page.
     */
    private static final String WEBVIEW_TITLE_CARD_MIGRATE = "会員カード切替";
    private static final String WEBVIEW_TITLE_MEMBER_LOGIN = "会員専用ページ";
    private static final String WEBVIEW_TITLE_MEMBER_REGISTER = "新規登録";

    public static final String KEY_SYNC_FAVORITE_SHOP_FLG = "sync_favorite_shop_flg";

    public static final String SCHEME_CMD_REGISTER_CARD = "registerCard";
    public static final String SCHEME_CMD_LOGIN_INPUT = "loginInput";
    public static final String SCHEME_CMD_REGISTER_MEMBER = "registerMember";
    public static final String SCHEME_CMD_CHANGE_MEMBER = "changeMember";
    public static final String SCHEME_CMD_SEND_EMAIL = "completeMail";
    public static final String SCHEME_CMD_ERROR_TOP = "errorTop";
    public static final String SCHEME_CMD_ERROR_REGISTER = "errorRegister";

    /**
     * Preference key under which saveCardRank writes the card rank that loadCardRank and
     * getFAAppendCardRank read back.
     */
    private static final String SAVE_CARD_RANK_KEY_NAME = "SAVE_CARD_RANK_KEY_NAME";

    /**
     * Prefix joined in front of the CID before hashing in getClientSecret.
     */
    private static final String SECRET_TOKEN_HEADER = "royal";


    /**
     * Returns the absolute path of "<barcodeNumber>.png" in the app files directory, first having
     * CoreUtil write the image when LocalStorage reports the file missing; e.g. barcode 123 gives
     * filesDir + "/123.png".
     */
    public static String getBarcodeImagePath(Context context, String barcodeNumber){
        String fileName = barcodeNumber + ".png";
        if (!LocalStorage.exists(context, fileName)) {
            CoreUtil.saveBarcodeImage(barcodeNumber, context);
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileName;
    }

    /**
     * Returns the MD5 digest of the prefix joined to the current user's CID, or an empty string
     * when there is no CID, so no digest is ever made from the prefix alone.
     */
    public static String getClientSecret() {
        if (TextUtils.isEmpty(User.getInstance().getCID())) {
            return "";
        }

        String clientSecret = CreateMd5.createDigest(SECRET_TOKEN_HEADER + User.getInstance().getCID());
        return clientSecret;
    }

    /**
     * Makes sure the stored tokens are usable before running callback: an expired refresh token is
     * re-issued through execAuthRefresh with the CID, an expired access token is renewed through
     * execAuthCheck with the refresh token, and otherwise the callback runs at once. The refresh
     * check comes first, so execAuthCheck is only sent a refresh token whose expiry has not
     * passed.
     */
    public static void startTokenCheck(MAActivity activity, TokenCallback callback) {
        // Shared by both renewal calls: a successful result stores both tokens and both expiry
        // times before proceeding; a failing result shows its message in a dialog and the callback
        // is not run. onError is empty, so a transport error also leaves the callback unrun.
        Observer<AuthCheckResult> tokenObserver = new Observer<AuthCheckResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AuthCheckResult authCheckResult) {
                if (authCheckResult.isSuccess()) {
                    LorviLiaSharedPreferences.getInstance().setToken(activity, authCheckResult.getAccessToken(), authCheckResult.getRefreshToken());
                    LorviLiaSharedPreferences.getInstance().saveExpireToken(authCheckResult.getExpireAccess(),
                            authCheckResult.getExpireRefresh());
                    callback.proceed();
                } else {
                    DialogUtil.showOKDialog(activity, authCheckResult.getMessage(), null);
                    LogUtil.d("Royal startTokenCheck error: " + authCheckResult.getMessage());
                }
            }
        };


        if (checkRefreshTokenExpire()) {
            // リフレッシュトークンの期限が切れている場合、再発行APIへ
            LorviLiaApi.execAuthRefresh(activity, User.getInstance().getCID(), tokenObserver);
        } else if (checkAccessTokenExpire()) {
            // アクセストークンの期限が切れている場合
            LorviLiaApi.execAuthCheck(activity, LorviLiaSharedPreferences.getInstance().getRefreshToken(activity), tokenObserver);
        } else {
            callback.proceed();
        }
    }

    /**
     * True when the stored access-token expiry, parsed by MADateTimeUtil from its JST string, is
     * already in the past.
     */
    private static boolean checkAccessTokenExpire() {
        DateTime accessTokenExpire = MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(LorviLiaSharedPreferences.getInstance().getExpireAccess());
        return accessTokenExpire.isBeforeNow();
    }

    /**
     * Same test as checkAccessTokenExpire, applied to the stored refresh-token expiry.
     */
    private static boolean checkRefreshTokenExpire() {
        DateTime refreshTokenExpire = MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(LorviLiaSharedPreferences.getInstance().getExpireRefresh());
        return refreshTokenExpire.isBeforeNow();
    }

    /**
     * Calls the pre-activation API with the stored access token and the CID. On success it stores
     * the returned customer number as the member number, then goes to the top screen when isAfter
     * is true or opens the registration web page otherwise. A failing result shows its message in
     * a dialog.
     */
    public static void startPreMemberRegister(final MAActivity activity, final boolean isAfter) {
        Observer<ActivationPreResult> observer = new Observer<ActivationPreResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ActivationPreResult preActivationResult) {
                if (preActivationResult.isSuccess()) {
                    // member_IDを保持
                    LorviLiaSharedPreferences.getInstance().setMemberNumber(activity, preActivationResult.getCustomerNumber());

                    // isAfterの場合は会員登録画面に遷移せずに、トップに画面展開
                    if (isAfter) {
                        // Top screen first, then the start commands, then finish so this activity
                        // does not stay behind the top screen.
                        Logic logic = new Logic(activity);
                        logic.transTop(null);
                        logic.execStartCommands();
                        activity.finish();
                    }else {
                        showMemberRegisterWebView(activity);
                    }

                } else {
                    DialogUtil.showOKDialog(activity, preActivationResult.getMessage(), null);
                }

            }
        };
        String accessToken = LorviLiaSharedPreferences.getInstance().getAccessToken(activity);
        LorviLiaApi.execActivationPre(activity.getApplicationContext(), accessToken, User.getInstance().getCID(), observer);

    }

    /**
     * Opens the registration URL from resources in the in-app web view ("int" browse type) and
     * sets PARAM_KEY_WITH_TOKEN and appendCID to "true" for Logic.transWebContents to read.
     */
    public static void showMemberRegisterWebView(MAActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PARAM_KEY_OUTSIDE_URL", activity.getString(R.string.multipurpose_register_url));
        params.put("PARAM_KEY_OUTSIDE_TITLE", WEBVIEW_TITLE_MEMBER_REGISTER);
        params.put("PARAM_KEY_BROWSE_TYPE", "int");
        params.put("PARAM_KEY_WITH_TOKEN", "true");
        params.put("appendCID", "true");

        new Logic(activity).transWebContents(params);
    }

    /**
     * Same parameters as showMemberRegisterWebView, but with the card-switch URL and title.
     */
    public static void showCardMigrationWebView(MAActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PARAM_KEY_OUTSIDE_URL", activity.getString(R.string.multipurpose_has_card_url));
        params.put("PARAM_KEY_OUTSIDE_TITLE", WEBVIEW_TITLE_CARD_MIGRATE);
        params.put("PARAM_KEY_BROWSE_TYPE", "int");
        params.put("PARAM_KEY_WITH_TOKEN", "true");
        params.put("appendCID", "true");

        new Logic(activity).transWebContents(params);
    }

    /**
     * Same parameters as showMemberRegisterWebView, but with the member login URL and title.
     */
    public static void showLoginWebView(MAActivity activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PARAM_KEY_OUTSIDE_URL", activity.getApplicationContext().getString(R.string.multipurpose_login_url));
        params.put("PARAM_KEY_OUTSIDE_TITLE", WEBVIEW_TITLE_MEMBER_LOGIN);
        params.put("PARAM_KEY_BROWSE_TYPE", "int");
        params.put("PARAM_KEY_WITH_TOKEN", "true");
        params.put("appendCID", "true");

        new Logic(activity).transWebContents(params);
    }

    /**
     * Token renewal with no follow-up callback.
     */
    public static void updateAccessToken(final Context context, @NonNull String refreshToken) {
        updateAccessToken(context, refreshToken, null);
    }

    /**
     * Sends the refresh token to execAuthCheck. On success it stores the new token pair and the
     * new access expiry; unlike startTokenCheck, it does not store the refresh expiry. A given
     * callback runs after both successful and failing results, but not after onError.
     */
    public static void updateAccessToken(final Context context, @NonNull String refreshToken, TokenCallback tokenCallback) {
        LorviLiaApi.execAuthCheck(context, refreshToken, new Observer<AuthCheckResult>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AuthCheckResult updateAccessTokenResult) {
                if (updateAccessTokenResult.isSuccess()) {
                    LogUtil.e("Royal execAuthCheck AccessToken updated");
                    LorviLiaSharedPreferences.getInstance().setToken(context, updateAccessTokenResult.getAccessToken(), updateAccessTokenResult.getRefreshToken());
                    LorviLiaSharedPreferences.getInstance().setExpireAccess(updateAccessTokenResult.getExpireAccess());
                } else {
                    LogUtil.e("Royal execAuthCheck error: " + updateAccessTokenResult.getMessage());
                }

                if (tokenCallback != null) {
                    tokenCallback.proceed();
                }
            }
        });
    }

    /**
     * Fetches server time with a blocking OkHttp call, so it has to run off the main thread, where
     * Android rejects network calls. Each outcome is posted to the main looper: a 2xx response has
     * its JSON date parsed and passed to onSuccess, while a non-2xx response or an IOException
     * calls onFailure.
     */
    public static void substituteMaBaasNtp(Context context, final TrueTimeManager.TrueTimeListener trueTimeListener) {
        final Handler handler = new Handler(Looper.getMainLooper());

        Request request = new Request.Builder()
                .url(context.getString(R.string.ma_baas_ntp_url))
                .build();
        OkHttpClient client = new OkHttpClient();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                Gson gson = new GsonBuilder().create();
                // string() reads the whole body and closes it, so this branch needs no separate
                // close.
                MaBaasNtp maBaasNtp = gson.fromJson(response.body().string(), MaBaasNtp.class);
                handler.post(() -> trueTimeListener.onSuccess(
                        MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(maBaasNtp.date)));
            } else {
                // The unread body is closed to release the connection before failure is reported.
                response.body().close();
                handler.post(trueTimeListener::onFailure);
            }
        } catch (IOException e) {
            handler.post(trueTimeListener::onFailure);
            e.printStackTrace();
        }
    }

    /**
     * Sends a start-up analytics event chosen by card rank: nothing for an empty rank or "0", the
     * pre-member event for "05" or "07", and the member event for any other value, such as "03".
     */
    public static void execStartFAEvent(MAActivity activity, CustomerinfoResult customerinfoResult) {
        if (TextUtils.isEmpty(customerinfoResult.getCardRank())) {
            return;
        }

        String cardRank = customerinfoResult.getCardRank();
        if(!TextUtils.isEmpty(cardRank)) {
            if (TextUtils.equals("0", cardRank)) {
                // 本会員起動時（03）/事前会員起動時（05,07）
            } else if (cardRank.equals("05") || cardRank.equals("07")) {
                GoogleAnalyticsUtil.send(activity, activity.getResources().getString(R.string.lorvilia_fa_event_start_pre));
            } else {
                // 03 :会員
                GoogleAnalyticsUtil.send(activity, activity.getResources().getString(R.string.lorvilia_fa_event_start_member));
            }
        }

    }



    // 同期処理（お気に入り追加）
    public static void syncFavoriteShop(MAActivity activity, final SyncCallback syncCallback) {

        // Pulls the user's favourite store codes from the Royal server and mirrors them locally.
        // The codes are joined with commas, e.g. [A1, B2] becomes "A1,B2", and resolved to shops
        // with findNewShopList. Each shop not yet a favourite is added, the full favourite list is
        // sent back to the server, and syncCallback.exist follows. An empty list at either lookup
        // gives notExist; an error or unsuccessful result gives next.
        LorviLiaApi.execStoreListInfo(activity.getApplicationContext(), LorviLiaSharedPreferences.getInstance().getAccessToken(activity.getApplicationContext()), User.getInstance().getCID(), new Observer<StoreListInfoResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        syncCallback.next();
                    }

                    @Override
                    public void onNext(StoreListInfoResult storeListInfoResult) {
                        if (storeListInfoResult.isSuccess()) {
                            List<String> storeList = storeListInfoResult.getStoreList();
                            if (storeList == null || storeList.isEmpty()) {
                                LogUtil.d("Royal 対向システムにお気に入り店舗なし");
                                syncCallback.notExist();
                                return;
                            } else {

                                String tscCd = TextUtils.join(",", storeList);
                                LogUtil.d("Royal execStoreListInfo tscCd: " + tscCd);

                                findNewShopList(activity, tscCd, new Observer<MaBaasApiNewShopListResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.d("execNewShopList onError:" + e.getMessage());
                                        syncCallback.next();
                                    }

                                    @Override
                                    public void onNext(MaBaasApiNewShopListResult maBaasApiNewShopListResult) {
                                        List<Shop> shopList = maBaasApiNewShopListResult.getShopList();

                                        if (shopList == null || shopList.isEmpty()) {
                                            syncCallback.notExist();
                                        } else {
                                            for (Shop shop : shopList) {
                                                LogUtil.d("Royal お気に入り店舗　ローカル登録: " + shop.getShopId());
                                                // お気に入り操作
                                                if (!User.getInstance().isFavoriteIn(activity, shop.getShopId())) {
                                                    // The isFavoriteIn check keeps a shop that is
                                                    // already a local favourite from being added twice.
                                                    User.getInstance().addFavorite(activity.getApplicationContext(), shop.getShopId());
                                                }
                                            }

                                            // お気に入り店舗を現在の値で上書きする
                                            User.getInstance().sendCurrentFavoriteShops(activity.getWindowId(), activity.getApplicationContext(), new Handler(msg -> {

                                                // Runs when the send reports back through the
                                                // Handler: it refetches all benefits and resets the
                                                // last benefits update date to null whatever
                                                // isSuccess is, then returns true to mark the
                                                // message handled.
                                                BenefitRepositoryImpl.getInstance(activity).fetchAll(isSuccess -> PreferencesManager.setLastAppBenefitsUpdateDate(null)
                                                        , activity);
                                                return true;
                                            }), activity.getUserAgent());

                                            // exist is called as soon as the send has been
                                            // started, not after its Handler has run.
                                            syncCallback.exist();
                                        }
                                    }
                                });
                            }
                        } else {
                            syncCallback.next();
                        }
                    }
                });
    }

    /**
     * Looks up shops by Royal store codes (tscCd, comma-joined) with "0" as favoriteFlg and null
     * or 0 for every other filter. The last lambda hands any throwable back unchanged.
     */
    public static void findNewShopList(MAActivity activity, String tscCd, Observer<MaBaasApiNewShopListResult> observer) {
        MaBaasApiUtil.execNewShopList(
                null, // Category ID
                null, // Art ID
                0, //  displayCount
                null, //  Display Layout
                "0", //  favoriteFlg
                null, // Latitude
                null, // Logitude
                0, //  distanceMeter
                0, //  addressCode
                null, //  SearchWord
                null, // available
                null, //  storeid
                tscCd, //  StoreNo
                activity.getWindowId(), // WindowId
                activity.getUserAgent(),
                observer, (throwable) -> throwable
        );

    }

    /**
     * Converts the old local shop id to the new id and looks the shop up to get its Royal store
     * code. After startTokenCheck it registers that code, or removes it when isDelete is true.
     * Only the first returned shop is used; an empty result or a lookup error gives onError.
     */
    public static void registerRoyalFavoriteShop(MAActivity targetActivity, String shopId, boolean isDelete, String windowId, String userAgent, final UpdateCallback updateCallback) {
        // 新しいshop_idを求める処理
        MaBaasApiUtil.execNewShopList(
                null, // categoryId
                null, //  artId
                0, //  displayCount
                null, // 	displayLayout
                "0", //    favoriteFlg
                null, //    latitude
                null, //    longitude
                0, //  distance
                0, //  addressCode
                null, //    searchWord
                null, //    available
                Shop.convertOldShopIdToNewShopId(shopId), //  storeid
                null, //  tscCd
                windowId,
                userAgent, //  userAgent
                new Observer<MaBaasApiNewShopListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("execNewShopList onError:" + e.getMessage());
                        updateCallback.onError();
                    }

                    @Override
                    public void onNext(MaBaasApiNewShopListResult maBaasApiNewShopListResult) {

                        List<Shop> shops = maBaasApiNewShopListResult.getShopList();
                        if (shops == null || shops.isEmpty()) {
                            updateCallback.onError();
                        } else {
                            // Deferred behind startTokenCheck so that execStoreList reads an
                            // access token that has just been checked or renewed.
                            startTokenCheck(targetActivity, () -> registerFavoriteShopForRoyal(targetActivity, shops.get(0).getTscCd(), isDelete, updateCallback));
                        }
                    }
                }, (throwable) -> throwable
        );
    }

    /**
     * Adds tscCd to the user's Royal store list, or removes it when isDelete is true, using the
     * stored access token and the CID. It does no token check itself; registerRoyalFavoriteShop
     * runs startTokenCheck before calling it.
     */
    public static void registerFavoriteShopForRoyal(Activity activity, String tscCd, boolean isDelete, final UpdateCallback updateCallback) {
        LogUtil.d("registerFavoriteShopForRoyal tscCd: " + tscCd + ", isDelete: " + isDelete);
        LorviLiaApi.execStoreList(
                activity,
                LorviLiaSharedPreferences.getInstance().getAccessToken(activity),
                User.getInstance().getCID(),
                tscCd,
                isDelete,
                new Observer<StorelistResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        updateCallback.onError();
                    }

                    @Override
                    public void onNext(StorelistResult storeResult) {
                        if (storeResult.isSuccess()) {
                            updateCallback.onSuccess();
                        } else if (storeResult.getCode() == 500) {
                            updateCallback.onFailed(storeResult.getMessage());
                        } else {
                            updateCallback.onError();
                        }
                    }
                });
    }

    /**
     * An empty or null rank is ignored, so any previously saved rank is kept.
     */
    public static void saveCardRank(String cardRank) {
        if(!TextUtils.isEmpty(cardRank)) {
            SharedPreferencesUtil.setString(SAVE_CARD_RANK_KEY_NAME, cardRank);
        }
    }

    public static String loadCardRank() {
        return SharedPreferencesUtil.getString(SAVE_CARD_RANK_KEY_NAME);
    }

    /**
     * Builds the suffix for analytics names: "_" plus the saved rank, e.g. "03" gives "_03"; it is
     * empty when no rank is saved or the rank is "0".
     */
    public static String getFAAppendCardRank() {
        String cardRank = loadCardRank();
        if (TextUtils.isEmpty(cardRank) || cardRank.equals("0")) {
        } else {
            return "_" + cardRank;
        }
        return "";
    }

}
