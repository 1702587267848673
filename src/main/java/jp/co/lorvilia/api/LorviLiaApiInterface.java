/*
 * Declares, for Retrofit 1, the LorviLia form-encoded POST endpoints, with paths relative to the
 * endpoint LorviLiaApi configures. Every method sends CID as a form field, with the user agent and
 * any credentials as headers; storeList also sends favorite_store and delete. Each returns
 * Observable<Response> rather than a parsed type, so LorviLiaApi can read both the JSON body and
 * the response headers.
 */
package jp.co.lorvilia.api;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

/**
 * LorviLia APIインターフェース
 */
public interface LorviLiaApiInterface {
    /**
     * The access token header is sent by activationPre, customerInfo, storeList and storeListInfo.
     */
    public final static String HEADER_ACCESS_TOKEN = "Access-Token";
    /**
     * Every method in this interface sends the user agent header.
     */
    public final static String HEADER_USER_AGENT = "User-Agent";
    public final static String HEADER_CONTENT_TYPE = "Content-Type: application/x-www-form-urlencoded";
    /**
     * The refresh token header is sent by authCheck and customerInfo.
     */
    public final static String HEADER_REFRESH_TOKEN = "Refresh-Token";
    public final static String HEADER_EXPIRE_ACCESS = "Expire_access";
    public final static String HEADER_EXPIRE_REFRESH = "Expire_refresh";
    /**
     * The client secret header is sent only by authHandshake and authRefresh, the two calls that
     * carry no token.
     */
    public final static String CLIENT_SECRET = "Client_secret";

    /**
     * アクセストークン取得
     * @param userAgent
     * @return アクセストークン
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/auth/handshake")
    Observable<Response> authHandshake(@Header(HEADER_USER_AGENT) String userAgent,
                                       @Header(CLIENT_SECRET) String client_secret,
                                       @Field("CID") String cid);


    /**
     * アクセストークンリフレッシュ
     * @param userAgent
     * @return アクセストークン
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/auth/refresh")
    Observable<Response> authRefresh(@Header(HEADER_USER_AGENT) String userAgent,
                                     @Header(CLIENT_SECRET) String client_secret,
                                     @Field("CID") String cid);

    /**
     * リフレッシュトークンチェック
     * @param userAgent
     * @param refreshToken
     * @param cid
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/auth/check")
    Observable<Response> authCheck(@Header(HEADER_REFRESH_TOKEN) String refreshToken,
                                   @Header(HEADER_USER_AGENT) String userAgent,
                                   @Field("CID") String cid);

    /**
     * サーバー提携事前通知
     * @param accessToken
     * @param userAgent
     * @param cid
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/activation/pre")
    Observable<Response> activationPre(@Header(HEADER_ACCESS_TOKEN) String accessToken,
                                       @Header(HEADER_USER_AGENT) String userAgent,
                                       @Field("CID") String cid);

    /**
     * 決済サービス情報の取得
     * @param accessToken
     * @param refreshToken
     * @param userAgent
     * @param cid
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/customer_info")
    Observable<Response> customerInfo(@Header(HEADER_ACCESS_TOKEN) String accessToken,
                                      @Header(HEADER_REFRESH_TOKEN) String refreshToken,
                                      @Header(HEADER_USER_AGENT) String userAgent,
                                      @Field("CID") String cid);

    /**
     * 登録済加盟店リスト、お気に入り店舗
     * @param accessToken
     * @param userAgent
     * @param cid
     * @param favoriteStore
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/store_list")
    Observable<Response> storeList(@Header(HEADER_ACCESS_TOKEN) String accessToken,
                                   @Header(HEADER_USER_AGENT) String userAgent,
                                   @Field("CID") String cid,
                                   @Field("favorite_store") String favoriteStore,
                                   @Field("delete") String delete);

    /**
     * 登録済加盟店リスト、お気に入り店舗
     * @param accessToken
     * @param userAgent
     * @param cid
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADER_CONTENT_TYPE)
    @POST("/store_list_info")
    Observable<Response> 	storeListInfo(@Header(HEADER_ACCESS_TOKEN) String accessToken,
                                              @Header(HEADER_USER_AGENT) String userAgent,
                                              @Field("CID") String cid);
}
