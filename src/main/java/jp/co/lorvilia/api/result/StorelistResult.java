/*
 * Store registration result whose isSuccess accepts 201 as well as 200.
 */
package jp.co.lorvilia.api.result;

import com.lv.imanara.core.base.util.LogUtil;

public class StorelistResult extends BaseResult {

	public StorelistResult(final int code, final String message) {
		super(code, message);
	}

	/**
	 * Logs the code whenever it isn't 200, then passes only 201.
	 */
	@Override
	public boolean isSuccess() {
		if (super.isSuccess()) {
			return true;
		} else {
			LogUtil.d("Royal 店舗登録: " + code);
			return (code == CODE_SUCCESS_ALREADY_REGIST) ? true : false;
		}
	}

	private static final int CODE_SUCCESS_ALREADY_REGIST = 201;

}
