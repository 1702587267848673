/*
 * Adds the "Customer_number" body field to BaseResult's code and message; the constructor leaves
 * it null until Gson fills it.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationPreResult extends BaseResult {

	@Expose
	@SerializedName("Customer_number")
	private String customerNumber;

	public ActivationPreResult(final int code, final String message) {
		super(code, message);
	}

	public String getCustomerNumber() {
		return customerNumber;
	}
}
