/*
 * Customer info result carrying customer number, points, point expiry and card rank. Its status
 * checks accept 201 as success alongside 200 and single out code 406. Card rank strings decide
 * membership.
 */
package jp.co.lorvilia.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerinfoResult extends BaseResult {

	public static final String CARD_RANK_HEART_ONE_NORMAL = "01";
	public static final String CARD_RANK_HEART_ONE_GOLD = "02";
	public static final String CARD_RANK_APP_NORMAL = "06";
	public static final String CARD_RANK_APP_GOLD = "08";
	public static final String CARD_RANK_TEMP_NORMAL = "05";
	public static final String CARD_RANK_TEMP_GOLD = "07";
	private static final int CODE_SUCCESS_WAIT_REGIST = 201;

	public CustomerinfoResult(final int code, final String message) {
		super(code, message);
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public int getPoint() {
		return point;
	}

	public String getPointExpirationDate() {
		return pointExpirationDate;
	}

	public int getExpirePoint() {
		return expirePoint;
	}

	public String getCardRank() {
		return cardRank;
	}

	/**
	 * Widens success to 200 or 201, so a caller that checks only isSuccess sees both alike and
	 * must call isWaitRegist to tell them apart.
	 */
	@Override
	public boolean isSuccess() {
		boolean result = super.isSuccess();
		if (result) {
			return result;
		}
		result = (code == CODE_SUCCESS_WAIT_REGIST) ? true : false;
		return result;
	}

	public boolean isWaitRegist() {
		return (code == CODE_SUCCESS_WAIT_REGIST) ? true : false;
	}

	/**
	 * True only for 406, a code that isSuccess treats as failure.
	 */
	public boolean isShowMultipurpose() {
		return (code == 406) ? true : false;
	}

	/**
	 * Any rank other than the two temporary ones counts as a member, null or unknown ranks
	 * included. For example, "06" gives true, while "05" or "07" gives false.
	 */
	public boolean isMember() {
		return (!CARD_RANK_TEMP_NORMAL.equals(cardRank) && !CARD_RANK_TEMP_GOLD.equals(cardRank)) ? true : false;
	}

	@Expose
	@SerializedName("Customer_number")
	private String customerNumber;
	@Expose
	@SerializedName("Point")
	private int point;
	@Expose
	@SerializedName("Point_expiration_date")
	private String pointExpirationDate;
	@Expose
	@SerializedName("Expire_point")
	private int expirePoint;
	@Expose
	@SerializedName("Card_rank")
	private String cardRank;
}
