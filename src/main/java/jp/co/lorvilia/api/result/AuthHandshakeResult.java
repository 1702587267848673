/*
 * Result of the auth handshake that takes the Expire_access and Expire_refresh values from the
 * JSON body or from response headers, on top of the tokens BaseResult reads.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lv.imanara.core.base.util.LogUtil;

import java.util.List;

import retrofit.client.Header;

public class AuthHandshakeResult extends BaseResult {

	@Expose
	@SerializedName("Expire_access")
	private String expireAccess;
	@Expose
	@SerializedName("Expire_refresh")
	private String expireRefresh;

	public String getExpireAccess() {
		return expireAccess;
	}

	public String getExpireRefresh() {
		return expireRefresh;
	}

	/**
	 * The super call must come first so that Access-Token and Refresh-Token are still captured. A
	 * matching header then overwrites any body value, names match case-sensitively, and the last
	 * duplicate wins.
	 */
	@Override
	public void setResponseHeader(final List<Header> headerList) {
		super.setResponseHeader(headerList);
		// ヘッダからのToken保存
		for (final retrofit.client.Header header : headerList) {
			if (header.getName().equals("Expire_access")) {
				expireAccess = header.getValue();
				LogUtil.d("[Token-AuthHandshakeResult] expireAccess " + expireAccess);
			} else if (header.getName().equals("Expire_refresh")) {
				expireRefresh = header.getValue();
				LogUtil.d("[Token-AuthHandshakeResult] expireRefresh " + expireRefresh);
			}
		}
	}

	public AuthHandshakeResult(final int code, final String message) {
		super(code, message);
	}
}
