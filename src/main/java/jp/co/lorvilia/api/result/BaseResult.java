/*
 * Common base for API results. Gson fills code and message from the body, and setResponseHeader
 * pulls the access and refresh tokens from response headers. Subclasses add body fields and may
 * widen isSuccess.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.client.Header;

public abstract class BaseResult {
	public BaseResult(final int code, final String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * Names are compared case-sensitively with equals. A token with no matching header stays null,
	 * and if a header repeats, its last value is kept.
	 */
	public void setResponseHeader(final List<Header> headerList) {
		// ヘッダからのToken保存
		for (final Header header : headerList) {
			if (header.getName().equals("Access-Token")) {
				accessToken = header.getValue();
			} else if (header.getName().equals("Refresh-Token")) {
				refreshToken = header.getValue();
			}
		}
	}

	/**
	 * Only code 200 counts as success here, so the two error codes below never pass.
	 */
	public boolean isSuccess() {
		return code == CODE_SUCCESS;
	}

	@Expose
	@SerializedName("Code")
	protected int code;
	@Expose
	@SerializedName("Message")
	private String message;
	private String accessToken;
	private String refreshToken;

	/**
	 * Public codes for callers to build failed results with, through the constructor.
	 */
	public static final int NET_WORK_ERROR = 999;
	public static final int ILLEGAL_RESPONSE_ERROR = 998;
	private static final int CODE_SUCCESS = 200;
}
