/*
 * Result of an auth check call that takes the Expire_access and Expire_refresh values from the
 * JSON body or from response headers, on top of the tokens BaseResult reads.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lv.imanara.core.base.util.LogUtil;

import java.util.List;

import retrofit.client.Header;

public class AuthCheckResult extends BaseResult {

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
	 * The base pass runs first so the tokens are captured, then the same list is scanned again. A
	 * matching header overwrites any value Gson set from the body, names match case-sensitively,
	 * and a repeated header leaves its last value.
	 */
	@Override
	public void setResponseHeader(List<Header> headerList) {
		super.setResponseHeader(headerList);
		// ヘッダからのToken保存
		for (retrofit.client.Header header : headerList) {
			if (header.getName().equals("Expire_access")) {
				expireAccess = header.getValue();
				LogUtil.d("[token-AuthCheckResult] expireAccess " + expireAccess);

			} else if (header.getName().equals("Expire_refresh")) {
				expireRefresh = header.getValue();
				LogUtil.d("[token-AuthCheckResult] expireRefresh " + expireRefresh);
			}
		}
	}

	public AuthCheckResult(final int code, final String message) {
		super(code, message);
	}
}
