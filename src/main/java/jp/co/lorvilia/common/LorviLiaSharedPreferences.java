/*
 * Keeps the app's login state on the device. The access and refresh tokens and the member number
 * go through SecureData, and the favorite-added flag and the two token expiry strings go through
 * SharedPreferencesUtil. The singleton holds no values of its own, so every getter reads storage
 * and every setter writes straight through. The Context-taking methods build a new SecureData from
 * that context on each call.
 */
package jp.co.lorvilia.common;

import android.content.Context;

import com.lv.imanara.core.base.util.SharedPreferencesUtil;

public class LorviLiaSharedPreferences {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static LorviLiaSharedPreferences instance;
	
	/**
	 * These three keys are read and written only through SecureData.
	 */
	private static final String KEY_ACCESS_TOKEN = "hDdiaJ+pZUpvEhM!*Uc_";
	private static final String KEY_REFRESH_TOKEN = ",eBhGkKg|7V8(5YUg2k#";
	private static final String KEY_MEMBER_NUMBER = "U|&7T$Y+9-X$w9Bb2U~r";
	/**
	 * These three keys are read and written only through SharedPreferencesUtil, with no context.
	 */
	private static final String KEY_ALREADY_ADD_FAVORITE = "uLHbWKps#Snh$i&,cGT/";
	private static final String KEY_EXPIRE_ACCESS = "6&F)1EBxCiP#aTvxTw";
	private static final String KEY_EXPIRE_REFRESH = "omC92@/.l/MB9X@s";

	
	private LorviLiaSharedPreferences(){
	}
	
	public static LorviLiaSharedPreferences getInstance(){
		if(instance == null){
			instance = new LorviLiaSharedPreferences();
		}
		return instance;
	}

	public String getAccessToken(final Context context) {
		return new SecureData(context).getString(KEY_ACCESS_TOKEN);
	}

	public String getRefreshToken(final Context context) {
		return new SecureData(context).getString(KEY_REFRESH_TOKEN);
	}

	/**
	 * A null or empty token is ignored, so the token already stored stays in place instead of
	 * being cleared.
	 */
	public void setAccessToken(final Context context, final String token) {
		final SecureData data = new SecureData(context);
		if (token != null && !token.isEmpty()) {
			data.setString(KEY_ACCESS_TOKEN, token);
		}
	}

	public void setRefreshToken(final Context context, final String token) {
		final SecureData data = new SecureData(context);
		if (token != null && !token.isEmpty()) {
			data.setString(KEY_REFRESH_TOKEN, token);
		}
	}

	/**
	 * Each token is checked on its own. For example, a new access token passed with an empty
	 * refresh token updates only the access token.
	 */
	public void setToken(final Context context, final String accessToken, final String refreshToken) {
		final SecureData data = new SecureData(context);
		if (accessToken != null && !accessToken.isEmpty()) {
			data.setString(KEY_ACCESS_TOKEN, accessToken);
		}
		if (refreshToken != null && !refreshToken.isEmpty()) {
			data.setString(KEY_REFRESH_TOKEN, refreshToken);
		}
	}

	public String getMemberNumber(final Context context) {
		return new SecureData(context).getString(KEY_MEMBER_NUMBER);
	}

	/**
	 * A null or empty member number leaves the stored one unchanged.
	 */
	public void setMemberNumber(final Context context, final String memberNumber) {
		final SecureData data = new SecureData(context);
		if (memberNumber != null && !memberNumber.isEmpty()) {
			data.setString(KEY_MEMBER_NUMBER, memberNumber);
		}
	}
	
	/**
	 * Returns false until alreadyAddFavorite has run; nothing in this class sets the flag back to
	 * false.
	 */
	public boolean isAlreadyAddFavorite() {
		return SharedPreferencesUtil.getBoolean(KEY_ALREADY_ADD_FAVORITE, false);
	}
	
	public void alreadyAddFavorite() {
		SharedPreferencesUtil.setBoolean(KEY_ALREADY_ADD_FAVORITE, true);
	}
	
	/**
	 * トークンの有効期限の保存
	 * @param expireAccess
	 * @param expireRefresh
	 */
	public void saveExpireToken(final String expireAccess, final String expireRefresh) {
		// Unlike the token setters, the expiry writers pass values on as given, with no null or
		// empty check.
		SharedPreferencesUtil.setString(KEY_EXPIRE_ACCESS, expireAccess);
		SharedPreferencesUtil.setString(KEY_EXPIRE_REFRESH, expireRefresh);
	}
	
	public void setExpireAccess(final String value) {
		SharedPreferencesUtil.setString(KEY_EXPIRE_ACCESS, value);
	}
	
	public String getExpireAccess() {
		return SharedPreferencesUtil.getString(KEY_EXPIRE_ACCESS);
	}
	
	public void setExpireRefresh(final String value) {
		SharedPreferencesUtil.setString(KEY_EXPIRE_REFRESH, value);
	}
	
	public String getExpireRefresh() {
		return SharedPreferencesUtil.getString(KEY_EXPIRE_REFRESH);
	}
}
