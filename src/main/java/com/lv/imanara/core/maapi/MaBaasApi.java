package com.lv.imanara.core.maapi;

import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBannerTapCountResult;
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

import java.util.List;
import java.util.Map;

import jp.co.lorvilia.api.lv.MaBaasApiNewShopListResult;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * プラットフォームAPI（Retrofit 1）。エンドポイントは ModuleSettingManager.MA_BAAS_API_DOMAIN。
 * 各メソッドは PATH へのフォームPOSTで、先頭の method 欄がAPI名を表す（uploadReceipt だけは
 * PATH_UPLOAD_RECEIPT へのマルチパート）。引数の並びは MaBaasApiUtil の呼び出しと位置で対応し、
 * 欄名はそこで渡す値の名前。null の欄は送られない。応答は XML（new_shop_list のみ JSON）。
 */
public interface MaBaasApi {

    /**
     * Relative path appended to the endpoint. Every form-encoded method posts to this one path, so
     * only the method field tells the calls apart.
     */
    String PATH = "/api";
    /**
     * Used only by uploadReceipt. Its PartMap adds one file part per map entry, named by the
     * entry's key, alongside the fixed string parts.
     */
    String PATH_UPLOAD_RECEIPT = "/upload_receipt";

    /** shop_detail */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiShopDetailResult> shopDetail(
            @Field("method") String method, @Field("user_cd") String userCd, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("push_enabled") String pushEnabled, @Field("install_id") String installId,
            @Field("shop_cd") List<String> shopCd);

    /** view_click_cm */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiViewClickCommercialResult> viewClickCommercial(
            @Field("method") String method, @Field("user_cd") String userCd, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("type") String type, @Field("install_id") String installId,
            @Field("commercial_cd") String commercialCd, @Field("shop_cd") String shopCd, @Field("coupon_cd") String couponCd);

    /** municipality_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMunicipalityListResult> municipalityList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("todoufuken_cd") String todoufukenCd);

    /** member_info_favorite_shop */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMemberInfoFavoriteShopResult> memberInfoFavoriteShop(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("shop_cd") List<String> shopCd, @Field("todoufuken_cd") String todoufukenCd);

    /** member_info */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMemberInfoResult> memberInfo(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("shop_cd") String shopCd, @Field("email") String email, @Field("email_enabled") String emailEnabled,
            @Field("app_version") String appVersion, @Field("os_version_mj") String osVersionMj, @Field("os_version_mn") String osVersionMn,
            @Field("push_enabled") String pushEnabled, @Field("spt_push_enabled") String sptPushEnabled, @Field("banner_push_enabled") String bannerPushEnabled,
            @Field("commercial_push_enabled") String commercialPushEnabled, @Field("coupon_push_enabled") String couponPushEnabled, @Field("sex") String sex,
            @Field("age") String age, @Field("manzoku_map") String manzokuMap, @Field("manzoku_menu") String manzokuMenu,
            @Field("manzoku_price") String manzokuPrice, @Field("manzoku_count") String manzokuCount, @Field("manzoku_h_hours") String manzokuHHours,
            @Field("manzoku_h_money") String manzokuHMoney, @Field("model_info") String modelInfo, @Field("captcha") String captcha,
            @Field("latitude") String latitude, @Field("longitude") String longitude);

    /** location */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiLocationResult> getLocation(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("initial") String initial, @Field("install_id") String installId,
            @Field("ipaddr") String ipaddr, @Field("latitude") String latitude, @Field("longitude") String longitude,
            @Field("nearest_jibundata") String nearestJibundata, @Field("jibundata") String jibundata);

    /** get_shop_account_user_cd */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetShopAccountUserCodeResult> getShopAccountUserCode(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("shop_cd") String shopCd, @Field("install_id") String installId);

    /** coupon_view_dl_inc */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetCouponDownloadIncrementResult> couponViewDownloadIncrement(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("shop_cd") String shopCd, @Field("coupon_cd") String couponCd);

    /** coupon_count */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiCouponCountResult> couponCount(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** brand_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiBrandListResult> brandList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** geocoding_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGeoCodingListResult> geoCodingList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("address") String address);

    /** version */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiVersionResult> version(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("app_version") String appVersion, @Field("install_id") String installId,
            @Field("type_code") String typeCode, @Field("os_version_mj") String osVersionMj, @Field("os_version_mn") String osVersionMn);

    /** token_regist */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiTokenRegisterResult> tokenRegister(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("push_token") String pushToken);

    /** commercial */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiCommercialResult> commercial(
            @Field("method") String method, @Field("todoufuken_cd") String todoufukenCd, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("type") String type, @Field("install_id") String installId,
            @Field("user_cd") String userCd);

    /** rewrite_install_id */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiRewriteInstallIdResult> rewriteInstallId(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_common_resource */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetCommonResourceResult> getCommonResource(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("type_code") String typeCode, @Field("install_id") String installId,
            @Field("capture_size") String captureSize, @Field("height") String height, @Field("width") String width);

    /** member_info_multi_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMemberInfoMultiListResult> memberInfoMultiList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_stamp_card */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetStampCardResult> getStampCard(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_stamp_rally_card */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetStampRallyCardResult> getStampRallyCard(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** check_in */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiCheckInResult> checkIn(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("card_stamp_num") String cardStampNum,
            @Field("key") String key, @Field("staff_cd") String staffCd, @Field("staff_name") String staffName,
            @Field("capture_size_shop") String captureSizeShop, @Field("cash_register_place") String cashRegisterPlace, @Field("memo") String memo,
            @Field("stamp_get_id") String stampGetId, @Field("stamp_num") String stampNum, @Field("get_spot_cd") String getSpotCd,
            @Field("type_code") String typeCode, @Field("put_timestamp") String putTimestamp);

    /** stamp_prize_exchange */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiExchangeStampPrizeResult> exchangeStampPrize(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("stamp_card_cd") String stampCardCd, @Field("stamp_get_id") String stampGetId, @Field("stamp_prize_id") int stampPrizeId);

    /** get_user_individual_coupon */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetUserIndividualCouponResult> getUserIndividualCoupon(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("request_stamp_rally_card_cd") String requestStampRallyCardCd, @Field("favorite_shop_cd_list") String favoriteShopCdList, @Field("todoufuken_cd") String todoufukenCd,
            @Field("municipality_cd_list") String municipalityCdList, @Field("location_latitude") String locationLatitude, @Field("location_longitude") String locationLongitude,
            @Field("coupon_status") String couponStatus, @Field("response_version") String responseVersion);

    /** download_common_coupon */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiDownloadCommonCouponResult> downloadCommonCoupon(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("stamp_prize_id") String stampPrizeId, @Field("location_longitude") String locationLongitude, @Field("location_latitude") String locationLatitude,
            @Field("city_id") String cityId, @Field("sprice") String sprice);

    /** exchange_common_coupon */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiExchangeCommonCouponResult> exchangeCommonCoupon(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("stamp_prize_id") String stampPrizeId, @Field("stamp_get_id") String stampGetId, @Field("location_longitude") String locationLongitude,
            @Field("location_latitude") String locationLatitude, @Field("city_id") String cityId);

    /** get_user_individual_benefit */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetUserIndividualBenefitResult> getUserIndividualBenefit(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("individual_co_sa_striz_id_desired") String individualCoSaStrizIdDesired, @Field("type_code_desired") int typeCodeDesired, @Field("stamp_prize_desired") int stampPrizeDesired,
            @Field("benefit_type_desired") String benefitTypeDesired, @Field("benefit_type_desired_multiple") String benefitTypeDesiredMultiple, @Field("benefit_flag_desired") String benefitFlagDesired,
            @Field("option_desired") String optionDesired);

    /** get_shop_benefit */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetShopBenefitResult> getShopBenefit(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("retrieval_information_cd") String retrievalInformationCd, @Field("latitude") String latitude, @Field("retrieval_information_cd_flag") int retrievalInformationCdFlag,
            @Field("kind_cd_flag") int kindCdFlag, @Field("kind_cd1") String kindCd1);

    /** get_point_prize_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetPointPrizeListResult> getPointPrizeList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_point_history_total */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetPointHistoryTotalResult> getPointHistoryTotal(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_contact_cd */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetContactCodeResult> getContactCd(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** get_point_history_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiGetPointHistoryListResult> getPointHistoryList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("page") int page, @Field("page_size") int pageSize);

    /** point_prize_exchange */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiPointPrizeExchangeResult> pointPrizeExchange(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("exchange_cd") String exchangeCd, @Field("point_prize_id") int pointPrizeId);

    /** save_location */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiSaveLocationResult> saveLocation(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("latitude") String latitude, @Field("longitude") String longitude);

    /** push_history */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiPushHistoryResult> pushHistory(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("page") int page, @Field("count_per_page") int countPerPage, @Field("push_kind") String pushKind);

    /** shop_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiShopListResult> shopList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("kind_cd") String kindCd, @Field("kind_cd1") String kindCd1, @Field("search_range") int searchRange,
            @Field("user_coords_longitude") String userCoordsLongitude, @Field("user_coords_latitude") String userCoordsLatitude, @Field("search_coords_latitude") String searchCoordsLatitude,
            @Field("search_coords_longitude") String searchCoordsLongitude, @Field("keyword") String keyword, @Field("insert_position") int insertPosition,
            @Field("page_size") int pageSize, @Field("page") String page, @Field("has_coupon") String hasCoupon,
            @Field("has_coupon_today_only") String hasCouponTodayOnly, @Field("coupon_cd") String couponCd, @Field("shop_cd") String shopCd,
            @Field("coupon_sp_instruction") String couponSpInstruction);

    /** new_shop_list */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiNewShopListResult> newShopList(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("tab_shop_search_word") String tabShopSearchWord, @Field("postal_code") String postalCode, @Field("search_range") int searchRange,
            @Field("user_coords_longitude") String userCoordsLongitude, @Field("user_coords_latitude") String userCoordsLatitude, @Field("search_coords_latitude") String searchCoordsLatitude,
            @Field("search_coords_longitude") String searchCoordsLongitude, @Field("page_size") int pageSize, @Field("page") int page,
            @Field("favorite_shop_list_list") String favoriteShopListList, @Field("in_charge_cd_list_list") String inChargeCdListList, @Field("added_tag_cd_list_list") String addedTagCdListList,
            @Field("added_staff_cd_list_list") String addedStaffCdListList);

    /** app_info */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiAppInfoResult> appInfo(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("ios_app_version") String iosAppVersion);

    /** menu_l1 */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMenuL1Result> menuL1(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId);

    /** menu_l2 */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMenuL2Result> menuL2(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("menu_key") String menuKey);

    /** menu_l3 */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMenuL3Result> menuL3(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("menu_key") String menuKey);

    /** menu_l4 */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiMenuL4Result> menuL4(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("menu_key") String menuKey);

    /** open_push_message */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiOpenPushMessageResult> openPushMessage(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("push_id") String pushId, @Field("push_timestamp") String pushTimestamp, @Field("notification_cd") String notificationCd,
            @Field("push_action_type") String pushActionType, @Field("action_extra") String actionExtra, @Field("old_app_version") String oldAppVersion);

    /** common_coupon_view_inc */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiCommonCouponViewIncResult> commonCouponViewInc(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("coupon_cd") String couponCd, @Field("type_code_flag") int typeCodeFlag, @Field("additional_condition") String additionalCondition);

    /** banner_tap_count */
    @FormUrlEncoded
    @POST(PATH)
    Observable<MaBaasApiBannerTapCountResult> bannerTapCount(
            @Field("method") String method, @Field("type") String type, @Field("os_type") String osType,
            @Field("os_version") String osVersion, @Field("uuid") String uuid, @Field("imei") String imei,
            @Field("app_id") String appId, @Field("api_version") String apiVersion, @Field("locale") String locale,
            @Field("hash") String hash, @Field("user_cd") String userCd, @Field("install_id") String installId,
            @Field("banner_cd") String bannerCd, @Field("attention_level") String attentionLevel);

    /** レシート画像の送信（method 欄なし。マルチパートで別パスへ送る） */
    @Multipart
    @POST(PATH_UPLOAD_RECEIPT)
    Observable<MaBaasApiUploadReceiptResult> uploadReceipt(
            @Part("type") String type, @Part("os_type") String osType, @Part("os_version") String osVersion,
            @Part("uuid") String uuid, @Part("imei") String imei, @Part("app_id") String appId,
            @Part("api_version") String apiVersion, @Part("locale") String locale, @Part("hash") String hash,
            @Part("user_cd") String userCd, @Part("install_id") String installId,
            @PartMap Map<String, TypedFile> parameter);
}
