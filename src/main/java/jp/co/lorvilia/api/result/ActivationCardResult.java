/*
 * Adds the "URI" body field to BaseResult's code and message; the constructor leaves uri null
 * until Gson fills it.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationCardResult extends BaseResult {
	@Expose
	@SerializedName("URI")
	private String uri;

	public ActivationCardResult(final int code, final String message) {
		super(code, message);
	}

	public String getUri() {
		return uri;
	}
}
