/*
 * Result holding the "Store" list of strings from the body, or a list passed in when built by
 * hand.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreListInfoResult extends BaseResult{

	@Expose
	@SerializedName("Store")
	private List<String> storeList;

	public StoreListInfoResult(int code, String message) {
		super(code, message);
	}
	
	/**
	 * Sets storeList directly without Gson; the two-argument form leaves it null.
	 */
	public StoreListInfoResult(int code, String message, List<String> storeList) {
		super(code, message);
		this.storeList = storeList;
	}

	public List<String> getStoreList() {
		return storeList;
	}
}
