/*
 * Routes the app's screen changes and small actions for the one activity passed to the
 * constructor. Most public methods take a string-to-string map and hand it to initTransIntent,
 * which copies each entry into Intent extras and starts the target screen. Other methods show
 * dialogs, open the shared web-browser helper, launch or install another app, or start a reader or
 * check-in once a permission callback reports consent. gcmCommandTranslate turns a push or
 * URL-scheme text of the form command:parameter into one of these calls, gated by the
 * terms-agreement state and by flags in the direct-launch module setting. The tutorial and
 * general-page-1 flows query customer info, refresh tokens when the result asks for it, then open
 * the top screen and replay the command and push message that the opening screen passed along.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.LicensesActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.Multipurpose2Activity;
import com.lv.imanara.module.basic.Multipurpose3Activity;
import com.lv.imanara.module.basic.Multipurpose4Activity;
import com.lv.imanara.module.basic.Multipurpose5Activity;
import com.lv.imanara.module.basic.NativeIntroductionUtil;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TermsOfUseActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.codereader.CodeReader;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopMapActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventListActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.member.MembershipCardActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.news.NewsDetailActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.LorviLiaApi;
import jp.co.lorvilia.api.result.AuthCheckResult;
import jp.co.lorvilia.api.result.CustomerinfoResult;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import jp.co.lorvilia.common.LorviLiaUtil;

import rx.Observer;

/**
 * 遷移処理など、基本ロジックを担うクラス
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Logic {
	// 各画面遷移コマンドの定義
	public static final String COMMAND_TRANS_NEWS = "news"; // [お知らせ一覧] or [お知らせ詳細]
	// These command strings are compared with the first colon-separated field of a message in
	// gcmCommandTranslate, and each acts only when its enable_ flag in the direct-launch setting
	// is true. benefit_individual shares the enable_benefit_app flag with benefit_app. The four
	// coupon commands all share enable_common_coupon. web has no flag and is honoured only for
	// URL-scheme input.
	public static final String COMMAND_TRANS_BENEFIT_APP = "benefit_app"; // [全店共通特典一覧] or [全店共通特典詳細]
	public static final String COMMAND_TRANS_BENEFIT_STORE = "benefit_store"; // [店舗別特典一覧] or [店舗別特典詳細]
	public static final String COMMAND_TRANS_BENEFIT_INDIVIDUAL = "benefit_individual"; // [全店共通特典一覧] or [全店共通特典詳細]
	public static final String COMMAND_COMMON_COUPON = "common_coupon"; // 全店共通クーポン取得
	// The four coupon commands open the same common coupon screen and differ only in the
	// coupon_type value, "1" to "4", that gcmCommandTranslate puts in the map.
	public static final String COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON = "common_active_coupon"; // 全店共通クーポン(SDバージョン)
	public static final String COMMAND_INDIVIDUAL_COUPON = "individual_coupon"; // 個店クーポン取得
	public static final String COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON = "individual_active_coupon"; // 個店クーポン(SDバージョン)
	public static final String COMMAND_TRANS_SCRATCH = "scratch"; // スクラッチ
	public static final String COMMAND_TRANS_PUSHBOX = "pushbox"; // プッシュボックス
	public static final String COMMAND_TRANS_EVENTLIST = "eventlist"; // イベント
	public static final String COMMAND_TRANS_CALENDAR = "calendar"; // カレンダー
	public static final String COMMAND_TRANS_SHOP_SEARCH = "shop_search"; // 店舗一覧・マップ検索
	public static final String COMMAND_TRANS_SHOP_LIST = "shop_list"; // 店舗一覧
	public static final String COMMAND_TRANS_SHOP_FAVORITE = "shop_favorite"; // ✰店舗
	public static final String COMMAND_TRANS_GALLERY = "gallery"; // ギャラリー
	public static final String COMMAND_TRANS_MEMBER_ATTRIBUTE = "memberattribute"; // 会員情報更新
	public static final String COMMAND_TRANS_MEMBERSHIP_CARD = "membershipcard"; // 会員カード
	public static final String COMMAND_TRANS_MULTIPURPOSE_1 = "multipurpose1"; // 汎用ページ1
	public static final String COMMAND_TRANS_MULTIPURPOSE_2 = "multipurpose2"; // 汎用ページ2
	public static final String COMMAND_TRANS_MULTIPURPOSE_3 = "multipurpose3"; // 汎用ページ3
	public static final String COMMAND_TRANS_MULTIPURPOSE_4 = "multipurpose4"; // 汎用ページ4
	public static final String COMMAND_TRANS_MULTIPURPOSE_5 = "multipurpose5"; // 汎用ページ5
	public static final String COMMAND_TRANS_SHOP_DETAIL = "shop_detail"; // 個店指定
	public static final String COMMAND_TRANS_STAMP_CARD = "stamp"; // スタンプカード
	public static final String COMMAND_TRANS_STAMP_RALLY = "stamp_rally"; // スタンプラリー
	// check_in calls checkIn, which opens no screen itself; it starts beacon or sound detection or
	// the QR reader, depending on string resources.
	public static final String COMMAND_TRANS_CHECKIN = "check_in"; // チェックイン
	public static final String COMMAND_TRANS_POINTCARD = "pointcard"; // ポイントカード
	public static final String COMMAND_TRANS_RECEIPT_OCR = "receipt_ocr"; // レシートOCR
	// A push message is never matched against web. Push text starting with http is opened by
	// transWebFromGcmCommand instead.
	public static final String COMMAND_TRANS_WEB = "web"; // Web

	// PARAM_KEYの定義
	public static final String PARAM_KEY_MENU_TITLE = "PARAM_KEY_MENU_TITLE";
	// initTransIntent copies every map entry into the Intent under its own key, so these key names
	// are exactly what the target screens find in their extras.
	public static final String PARAM_KEY_MENU_ID = "PARAM_KEY_MENU_ID";
	public static final String PARAM_KEY_OUTSIDE_URL = "PARAM_KEY_OUTSIDE_URL";
	public static final String PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE";
	// transShopMap, transMyCouponMap and transCheckPointMap each write one of three
	// SHOW_MAP_TARGET_ strings under this key before opening the same map screen, which is how
	// that screen knows which stored selection to show.
	public static final String PARAM_KEY_SHOW_MAP_TARGET = "PARAM_KEY_SHOW_MAP_TARGET";
	// In transWebContents only the exact value "int" selects the in-app browser. "ext", any other
	// text or a missing key passes false to startWebBrowser.
	public static final String PARAM_KEY_BROWSE_TYPE = "PARAM_KEY_BROWSE_TYPE";

	public static final String PARAM_KEY_STAMPRALLY_ID = "PARAM_KEY_STAMPRALLY_ID"; // スタンプラリーへの遷移時に必要なパラメータ
	public static final String PARAM_KEY_STAMPCARD_ID = "PARAM_KEY_STAMPCARD_ID"; // スタンプカードへの遷移時に必要なパラメータ
	// When this value is exactly "true", isVisibleBackButton returns false, and transWebContents
	// and transScratch build their browser settings without the up button.
	public static final String PARAM_TAB_PUSH_FLAG = "PARAM_TAB_PUSH_FLAG"; // プッシュからの割り込みフラグ
	// Passed unchanged as the third argument of CoreUtil.startWebBrowser. transWebFromURLScheme
	// fills that argument from the URL-scheme parameter instead.
	public static final String PARAM_KEY_REDIRECT_PARAM = "PARAM_KEY_REDIRECT_PARAM";
	public static final String PARAM_KEY_WITH_TOKEN = "PARAM_KEY_WITH_TOKEN"; // enable/disable to pass token to web browser page
	// Only the exact string "false" turns the button off. Any other value leaves the result from
	// PARAM_TAB_PUSH_FLAG in place, so this key can hide the button but never bring it back.
	public static final String PARAM_SHOW_RETURN_BUTTON = "PARAM_SHOW_RETURN_BUTTON"; // enable/disable return button on navigation bar when user opens an external site
	// Compared with equals, so "True" or "TRUE" does not count. The two append flags below go
	// through Boolean.parseBoolean instead, which ignores case.
	public static final String VALUE_STRING_TRUE = "true";
	// Unlike the PARAM_KEY_-prefixed keys, these two are plain names. transWebContents parses
	// their values with Boolean.parseBoolean, so a missing key or null value means false.
	public static final String PARAM_KEY_APPEND_CID = "appendCID";
	public static final String PARAM_KEY_APPEND_IMANARA_ID = "appendImanaraID";

	// Read only by showNoticeDialog. An empty or missing title shows the dialog without a title,
	// while the message is passed as is.
	private static final String PARAM_KEY_NOTICE_TITLE = "PARAM_KEY_NOTICE_TITLE";
	private static final String PARAM_KEY_NOTICE_MESSAGE = "PARAM_KEY_NOTICE_MESSAGE";

	// The shop ID key is read by transShopDetail, addFavorite, addFavoriteInduction and
	// delFavorite. gcmCommandTranslate fills it from the shop_detail command parameter.
	private static final String PARAM_KEY_SHOP_ID = "PARAM_KEY_SHOP_ID";
	// showVersionUpDialog reads this key. Only "1" and "2" produce a dialog.
	private static final String PARAM_KEY_VERSIONUP_TYPE = "PARAM_KEY_VERSIONUP_TYPE";

	// sendMail passes these three values straight to CoreUtil.sendMail. Missing keys become null
	// arguments.
	private static final String PARAM_KEY_MAIL_ADDRESS = "PARAM_KEY_MAIL_ADDRESS"; // 汎用メール送信
	private static final String PARAM_KEY_MAIL_TITLE = "PARAM_KEY_MAIL_TITLE";
	private static final String PARAM_KEY_MAIL_TEXT = "PARAM_KEY_MAIL_TEXT";

	// callTelephone dials whatever string is stored here, including null when the key is absent.
	private static final String PARAM_KEY_TEL = "PARAM_KEY_TEL"; // 電話

	// Read only by startOtherAppli, which copies the package, class and URL under the ANDROID_
	// keys so runOtherApp can use them.
	private static final String PARAM_OTHER_APP_PACKAGE_NAME = "PARAM_OTHER_APP_PACKAGE_NAME"; //他アプリ遷移
	private static final String PARAM_OTHER_APP_CLASS_NAME = "PARAM_OTHER_APP_CLASS_NAME";
	private static final String PARAM_OTHER_APP_URL = "PARAM_OTHER_APP_URL";

	// runOtherApp reads the ANDROID_ keys. The package name decides whether the app counts as
	// installed. The URL scheme is the preferred way to launch it. The download site, or else the
	// application ID, is used to install it.
	private static final String ANDROID_APPLICATION_ID = "ANDROID_APPLICATION_ID";
	private static final String ANDROID_PACKAGE_NAME = "ANDROID_PACKAGE_NAME";
	private static final String ANDROID_CLASS_NAME = "ANDROID_CLASS_NAME";
	private static final String ANDROID_DL_SITE = "ANDROID_DL_SITE";
	private static final String ANDROID_URL_SCHEME = "ANDROID_URL_SCHEME";
	// A null or empty confirmation message skips the matching dialog, so runOtherApp launches or
	// goes to install without asking.
	private static final String RUN_CONFIRMATION_MESSAGE = "RUN_CONFIRMATION_MESSAGE";
	private static final String INSTALL_CONFIRMATION_MESSAGE = "INSTALL_CONFIRMATION_MESSAGE";

	// Every transition starts from this activity and every dialog attaches to it. The field is
	// final, so one Logic instance serves exactly one activity for its whole life.
	private final MAActivity mMAActivity;
	private AlertDialog alertDialog;
	public Logic(MAActivity mMAActivity) {
		this.mMAActivity = mMAActivity;
	}

	/**
	 * 画面遷移Intentを作成し、遷移に使用するメソッド(RequestCodeの指定なし)
	 *
	 * @param paramMap パラメータ
	 * @param toCls    遷移先クラス
	 * @param isClearTop 遷移後に前画面を排除するか否か
	 */
	private void initTransIntent(HashMap<String, String> paramMap, Class<?> toCls, boolean isClearTop) {
		Intent intent = new Intent(mMAActivity, toCls);
		// With clear-top, an existing instance of the target comes to the front and the screens
		// above it are removed. Otherwise the target starts with FLAG_ACTIVITY_NEW_TASK. setFlags
		// replaces the flag set rather than adding to it, so the two are never combined.
		if (isClearTop) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A null map is accepted and gives an Intent without extras. Each value is put as a String
		// extra, null values included.
		if (paramMap != null) {
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		mMAActivity.startActivity(intent);
		// Zero for both animation resources turns off the enter and exit transitions, so the
		// switch between screens shows no animation.
		mMAActivity.overridePendingTransition(0, 0);
	}

	/**
	 * 先頭タブの画面へ遷移し、現在の画面を閉じる
	 *
	 * @param paramMap パラメータ
	 */
	public void transTopAndClearStack(HashMap<String, String> paramMap) {
		// The first tab-bar entry from the module settings decides where to go. An empty tab list
		// makes get(0) throw IndexOutOfBoundsException before anything opens.
		TabBarItemData tabBarItemData = ModuleSettingManager.getInstance().getTabBarItemDataList().get(0);
		TabBarController.onTappedBottomNavigationItem(tabBarItemData, mMAActivity);
		// The current screen is finished after the tab controller has started the first tab's
		// screen, so back does not lead to it.
		mMAActivity.finish();
	}

	/**
	 * Top画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transTop(HashMap<String, String> paramMap) {
		// Clear-top means a top screen already on the stack is reused and everything above it is
		// dropped.
		initTransIntent(paramMap, TopActivity.class, true);
	}

	/**
	 * Map画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMap(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, CouponMainActivity.class, true);
	}

	/**
	 * Map画面へ遷移し、遷移後にコールバックを呼ぶ
	 *
	 * @param callback 遷移後のコールバック
	 */
	public void transMap(MALogicCallback callback) {
		// The callback fires as soon as startActivity has returned, not when the map screen has
		// finished loading.
		transMap(new HashMap<>());
		callback.successCallback();
	}

	/**
	 * 個店指定の、店舗詳細画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transShopDetail(HashMap<String, String> paramMap) {
		// get is called on the map directly, so the map must not be null. A null or empty shop ID
		// returns without fetching anything.
		String shopId = paramMap.get(PARAM_KEY_SHOP_ID);
		if (TextUtils.isEmpty(shopId)) {
			return;
		}
		// The shop is fetched through ShopFetcher. The selected shop is stored and the detail
		// screen is opened only inside the listener, so the detail screen can read the shop from
		// User when it starts.
		ShopFetcher shopFetcher = new ShopFetcher(mMAActivity, shopId);
		shopFetcher.setShopFetchListener(shop -> {
			User.getInstance().setSelectedShopEntity(mMAActivity, shop);
			// No clear-top here: the detail screen is started with FLAG_ACTIVITY_NEW_TASK on top
			// of the current one, which transNearestShopInfo does as well.
			initTransIntent(paramMap, ShopDetailHtmlActivity.class, false);
		});
		shopFetcher.fetch();
	}

	/**
	 * 最寄り店舗の、店舗詳細画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transNearestShopInfo(HashMap<String, String> paramMap) {
		// Uses the nearest shop already stored in User without fetching. When none is stored,
		// nothing happens.
		Shop shop = User.getInstance().getNearestShopEntity(mMAActivity);
		if (shop != null) {
			User.getInstance().setSelectedShopEntity(mMAActivity, shop);
			initTransIntent(paramMap, ShopDetailHtmlActivity.class, false);
		}
	}

	/**
	 * マイクーポン画面へ遷移
	 * @param paramMap パラメータ
	 */
	public void transMyCoupon(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, MyCouponActivity.class, true);
	}

	/**
	 * 設定画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transSetting(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, SettingActivity.class, true);
	}

	/**
	 * お気に入り画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transFavorite(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, FavoriteShopListActivity.class, true);
	}

	/**
	 * すべての店舗での画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transShopList(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, ShopListActivity.class, true);
	}


	/**
	 * 選択された特典を指定して、すべての店舗での画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transShopListWithSelectedBenefit(HashMap<String, String> paramMap) {
		// When a benefit is selected, its ID and type are written into the caller's map under
		// EXTRA_KEY_ names before the map becomes extras, so the caller's map is changed. With no
		// selection the list opens without those two extras, and a null map then works too.
		BenefitData selectedBenefitData = User.getInstance().getSelectedBenefitData(mMAActivity);
		if (selectedBenefitData != null) {
			paramMap.put("EXTRA_KEY_BENEFIT_ID", selectedBenefitData.benefitId);
			paramMap.put("EXTRA_KEY_BENEFIT_TYPE", selectedBenefitData.benefitType);
		}
		initTransIntent(paramMap, ShopListActivity.class, true);
	}

	/**
	 * 全店共通クーポンへ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transCommonCouponList(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, CommonCouponActivity.class, true);
	}

	/**
	 * メニュー（ギャラリー）画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMenu(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, GalleryListActivity.class, true);
	}

	/**
	 * お知らせ一覧画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transNews(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, NewsActivity.class, true);
	}

	/**
	 * 選択されたニュースの詳細画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transNewsDetail(HashMap<String, String> paramMap) {
		// Unlike the news list, the detail screen uses NEW_TASK, so it stacks on the list instead
		// of clearing the screens above an existing one.
		initTransIntent(paramMap, NewsDetailActivity.class, false);
	}

	/**
	 * 汎用ページ1へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMultipurpose1(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, Multipurpose1Activity.class, true);
	}

	/**
	 * 汎用ページ2へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMultipurpose2(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, Multipurpose2Activity.class, true);
	}

	/**
	 * 汎用ページ3へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMultipurpose3(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, Multipurpose3Activity.class, true);
	}

	/**
	 * 汎用ページ4へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMultipurpose4(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, Multipurpose4Activity.class, true);
	}

	/**
	 * 汎用ページ5へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transMultipurpose5(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, Multipurpose5Activity.class, true);
	}

	/**
	 * バーコードリーダーを起動
	 *
	 * @param paramMap パラメータ
	 */
	public void transBarcodeReader(HashMap<String, String> paramMap) {
		// The reader starts only from onPermitted. A refused camera permission lands in the empty
		// onDenied and nothing further happens.
		mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
			@Override public void onPermitted() {
				CodeReader.readBarcode(mMAActivity);
			}
			@Override public void onDenied() {}
		});
	}

	/**
	 * QRコードリーダーを起動
	 *
	 * @param paramMap パラメータ
	 */
	public void transQRCodeReader(HashMap<String, String> paramMap) {
		mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
			@Override public void onPermitted() {
				CodeReader.readQRCode(mMAActivity);
			}
			@Override public void onDenied() {}
		});
	}

	/**
	 * イントロダクション画面へ遷移
	 *
	 * @param paramMap パラメータ
	 */
	public void transIntroduction(HashMap<String, String> paramMap) {
		// "native" starts the native introduction, and "commonResource" opens the HTML
		// introduction screen with NEW_TASK. "none", null or any other value does nothing.
		// getIntroductionType may run twice, once per comparison.
		if ("native".equals(getIntroductionType())) {
			NativeIntroductionUtil.startNativeIntroduction(mMAActivity);
		} else if ("commonResource".equals(getIntroductionType())) {
			initTransIntent(paramMap, IntroductionActivity.class, false);

		}
	}

	/**
	 * イントロダクションの表示タイプの取得
	 *
	 * @return イントロダクションの表示タイプ
	 */
	private String getIntroductionType() {
		// Without an opening setting the result is "none", which transIntroduction ignores.
		// Otherwise the raw showIntroduction string is returned.
		ModuleSettingData opening = ModuleSettingManager.getInstance().getOpening();
		if (opening == null) {
			return "none";
		}
		return opening.getString("showIntroduction");
	}

	/**
	 * 画面を明るく
	 *
	 * @param paramMap パラメータ
	 */
	public void brightnessIncrease(HashMap<String, String> paramMap) {
		CoreUtil.brightnessIncrease(mMAActivity);
	}

	/**
	 * 閉じるボタンのアクション
	 *
	 * @param paramMap パラメータ
	 */
	public void closeScreen(HashMap<String, String> paramMap) {
		// RESULT_OK is set before finish so that a screen that started this one for a result sees
		// success. Any exception from either call is logged and not rethrown.
		if (mMAActivity != null) {
			try {
				mMAActivity.setResult(Activity.RESULT_OK);
				mMAActivity.finish();
			} catch (Exception e) {
				LogUtil.e(e.toString());
			}
		}
	}

	public void transWebContentsOfSelectedNewsData(HashMap<String, String> paramMap) {
		// The news item stored in User supplies the link. When none is selected, nothing opens.
		final InfoData selectedNewsData = User.getInstance().getSelectedNewsData(mMAActivity);
		if (selectedNewsData == null) {
			return;
		}
		// Opens the link with no redirect parameter, the in-app flag false and no browser
		// settings.
		CoreUtil.startWebBrowser(mMAActivity, selectedNewsData.getLink_url(), null, false, null);
	}

	private boolean checkParamToBoolean(HashMap<String, String> paramMap) {
		// True only for the exact string "true". A missing key gives null and therefore false. The
		// map itself must not be null.
		String flag = paramMap.get(PARAM_TAB_PUSH_FLAG);
		return flag != null && flag.equals(VALUE_STRING_TRUE);
	}

	private boolean isVisibleBackButton(HashMap<String, String> paramMap) {
		return !checkParamToBoolean(paramMap);
	}

	/**
	 * 電話発信に関する処理
	 *
	 * @param paramMap パラメータ
	 */
	public void callTelephone(HashMap<String, String> paramMap) {
		// A null map returns at once. A map without PARAM_KEY_TEL still calls the dialer helper,
		// with null as the number.
		if (paramMap == null) {
			return;
		}
		CoreUtil.callTelephone(mMAActivity, paramMap.get(PARAM_KEY_TEL));
	}

	/**
	 * 選択された店舗に電話発信
	 *
	 * @param paramMap パラメータ
	 */
	public void callTelephonetoSelectedShop(HashMap<String, String> paramMap) {
		// Dials the phone number of the shop stored in User as the current selection.
		final Shop shop = User.getInstance().getSelectedShopEntity(mMAActivity);
		CoreUtil.callTelephone(mMAActivity, shop.getTel());
	}

	/**
	 * 取得クーポンに電話発信
	 *
	 * @param paramMap パラメータ
	 */
	public void callTelephoneToSelectedMyCoupon(HashMap<String, String> paramMap) {
		// The selected downloaded coupon is held as a Shop, so its phone number comes from the
		// same getTel accessor as a shop's.
		final Shop myCoupon = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);
		CoreUtil.callTelephone(mMAActivity, myCoupon.getTel());
	}

	/**
	 * 問い合わせダイアログ表示
	 *
	 * @param paramMap パラメータ
	 */
	public void showToiawaseDialog(HashMap<String, String> paramMap) {
		DialogUtil.showToiawaseDialog(mMAActivity);
	}

	/**
	 * プッシュ受け取り設定のダイアログ表示
	 *
	 * @param paramMap パラメータ
	 */
	public void showPushSettingDialog(HashMap<String, String> paramMap) {
		DialogUtil.showGCMSettingDlg(mMAActivity);
	}

	// Builds browser settings from the map and opens PARAM_KEY_OUTSIDE_URL. The settings hold the
	// title, the up button, the two append flags parsed case-insensitively, no window ID and the
	// token flag. navigateToInstallApp also calls this with a map holding only a URL and sometimes
	// a browse type.
	public void transWebContents(HashMap<String, String> paramMap) {
		if (paramMap == null) {
			return;
		}
		// The button starts visible unless the push flag is "true", and "false" in
		// PARAM_SHOW_RETURN_BUTTON can only switch it off. Example: push flag absent and return
		// button "false" gives false. Push flag "true" and return button "true" still gives false.
		// Both absent gives true.
		boolean isShowReturnButton = isVisibleBackButton(paramMap);
		if (isShowReturnButton) {
			if ("false".equals(paramMap.get(PARAM_SHOW_RETURN_BUTTON))) {
				isShowReturnButton = false;
			}
		}
		final InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
				.setTitle(paramMap.get(PARAM_KEY_OUTSIDE_TITLE))
				.setUpButtonEnable(isShowReturnButton)
				.setAppendCID(getParamBooleanValue(paramMap.get(PARAM_KEY_APPEND_CID)))
				.setAppendImanaraID(getParamBooleanValue(paramMap.get(PARAM_KEY_APPEND_IMANARA_ID)))
				.setWindowID(null)
				.create();

		// withToken is set on the object after create, and only for the exact string "true"; any
		// other value leaves what the builder produced.
		if (VALUE_STRING_TRUE.equals(paramMap.get(PARAM_KEY_WITH_TOKEN))) {
			setting.withToken = true;
		}

		// Only browse type "int" selects the in-app browser. A missing key, as in
		// navigateToInstallApp's download-site case, gives false, the same as "ext".
		CoreUtil.startWebBrowser(
				mMAActivity,
				paramMap.get(PARAM_KEY_OUTSIDE_URL),
				paramMap.get(PARAM_KEY_REDIRECT_PARAM),
				"int".equals(paramMap.get(PARAM_KEY_BROWSE_TYPE)),
				setting);
	}

	public void transWebContents_TabBar1(HashMap<String, String> paramMap) {
		// The five tab methods differ only in which module setting they read and the fixed window
		// ID string they pass to transWebContentsFromTabBar.
		transWebContentsFromTabBar(getModuleSettingManager().getTransWebContentsTabBar1(), "WT01");
	}

	public void transWebContents_TabBar2(HashMap<String, String> paramMap) {
		transWebContentsFromTabBar(getModuleSettingManager().getTransWebContentsTabBar2(), "WT02");
	}

	public void transWebContents_TabBar3(HashMap<String, String> paramMap) {
		transWebContentsFromTabBar(getModuleSettingManager().getTransWebContentsTabBar3(), "WT03");
	}

	public void transWebContents_TabBar4(HashMap<String, String> paramMap) {
		transWebContentsFromTabBar(getModuleSettingManager().getTransWebContentsTabBar4(), "WT04");
	}

	public void transWebContents_TabBar5(HashMap<String, String> paramMap) {
		transWebContentsFromTabBar(getModuleSettingManager().getTransWebContentsTabBar5(), "WT05");
	}

	// The URL, redirect parameter, title, append flags and token flag all come from the tab's
	// module-setting JSON instead of a map. The up button is forced off, and the given window ID
	// is stored in the settings.
	private void transWebContentsFromTabBar(ModuleSettingData moduleSettingData, String windowId) {
		// Like transWebContents, only the value "int" means the in-app browser. A missing
		// browse_type gives false.
		boolean isIntBrowser = "int".equals(moduleSettingData.getString("browse_type"));
		String url = moduleSettingData.getString("url");
		String redirect_param = moduleSettingData.getString("redirect_param");
		final InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
				.setTitle(moduleSettingData.getString("title"))
				.setUpButtonEnable(false)
				.setAppendCID(moduleSettingData.getBoolean("append_cid"))
				.setAppendImanaraID(moduleSettingData.getBoolean("append_imanaraID"))
				.setWindowID(windowId)
				.create();

		// with_token is read as a string and compared with "true", while append_cid and
		// append_imanaraID are read through getBoolean.
		if (VALUE_STRING_TRUE.equals(moduleSettingData.getString("with_token"))) {
			setting.withToken = true;
		}

		CoreUtil.startWebBrowser(
				mMAActivity,
				url,
				redirect_param,
				isIntBrowser,
				setting);
	}

	// Boolean.parseBoolean gives true only for "true" in any letter case, and false for null, so a
	// missing key means false.
	private boolean getParamBooleanValue(String value) {
		return Boolean.parseBoolean(value);
	}

	/**
	 * 選択された店舗の地図を表示
	 * @param paramMap パラメータ
	 */
	public void transShopMap(HashMap<String, String> paramMap) {
		// The target is written into the caller's map, so paramMap must not be null and is
		// changed. The map screen then receives SHOW_MAP_TARGET_SELECTED_SHOP as an extra.
		paramMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_SHOP");
		initTransIntent(paramMap, ShopMapActivity.class, true);
	}

	/**
	 * 現在選択された取得クーポン情報を表示
	 * @param paramMap パラメータ
	 */
	public void transMyCouponMap(HashMap<String, String> paramMap) {
		// Same map screen as transShopMap. Only the target string differs, pointing at the
		// selected downloaded coupon.
		paramMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON");
		initTransIntent(paramMap, ShopMapActivity.class, true);
	}

	/**
	 * 現在選択されたチェックインポイント情報を表示
	 * @param paramMap パラメータ
	 */
	public void transCheckPointMap(HashMap<String, String> paramMap) {
		// Same map screen again, pointed at the selected checkpoint.
		paramMap.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_CHECKPOINT");
		initTransIntent(paramMap, ShopMapActivity.class, true);
	}

	/**
	 * お気に入りを追加するダイアログ表示
	 * @param paramMap パラメータ
	 */
	public void addFavorite(HashMap<String, String> paramMap) {
		// Both a null ID and the four-letter text "null" are rejected with a log line, and no
		// dialog is shown.
		String shopId = getParamShopId(paramMap);
		if (shopId == null || TextUtils.equals(shopId, "null")) {
			LogUtil.e("店舗IDがありません");
			return;
		}

		// The current activity's window ID goes to the dialog helper. The given listener only
		// closes the dialog after the button press.
		DialogUtil.showFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopId,
				(dialog, which) -> dialog.dismiss());
	}

	/**
	 * お気に入りを追加するダイアログ表示（追加後にフローティングダイアログを表示）
	 * @param paramMap パラメータ
	 */
	public void addFavoriteInduction(HashMap<String, String> paramMap) {
		String shopId = getParamShopId(paramMap);
		if (shopId == null || TextUtils.equals(shopId, "null")) {
			LogUtil.e("店舗IDがありません");
			return;
		}
		// Same checks as addFavorite. After the dialog's button is pressed, the dialog closes
		// first and then the activity shows its floating dialog.
		DialogUtil.showInductionFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopId, (dialog, which) -> {
			dialog.dismiss();
			mMAActivity.showFloatingDialog();
		});
	}

	/**
	 * お気に入りを削除するダイアログ表示
	 * @param paramMap パラメータ
	 */
	public void delFavorite(HashMap<String, String> paramMap) {
		String shopId = getParamShopId(paramMap);
		if (shopId == null || TextUtils.equals(shopId, "null")) {
			LogUtil.e("店舗IDがありません");
			return;
		}
		// Unlike the two add methods, no click listener is passed; the delete dialog's buttons are
		// handled inside DialogUtil.
		DialogUtil.showFavoriteDelDlg(mMAActivity.getWindowId(), mMAActivity, shopId);
	}

	/**
	 * クーポンを得るダイアログを表示
	 * @param paramMap パラメータ
	 */
	public void getCoupon(HashMap<String, String> paramMap) {
		DialogUtil.showDlOKDlg("CP_02", mMAActivity);
	}

	// 汎用メール送信機能
	public void sendMail(HashMap<String, String> paramMap) {
		// A null map returns at once. Missing address, title or text keys reach CoreUtil.sendMail
		// as null.
		if (paramMap == null) {
			return;
		}
		final String address = paramMap.get(PARAM_KEY_MAIL_ADDRESS);
		final String title = paramMap.get(PARAM_KEY_MAIL_TITLE);
		final String text = paramMap.get(PARAM_KEY_MAIL_TEXT);
		CoreUtil.sendMail(mMAActivity, address, title, text);
	}

	/**
	 * 他アプリ起動
	 */
	public void startOtherAppli(HashMap<String, String> paramMap) {
		// The map must not be null. These keys are read under their PARAM_OTHER_APP_ names. When
		// the caller's map has no URL scheme, application ID or confirmation message, runOtherApp
		// launches by package and class, or installs from the URL, without asking.
		final String package_name = paramMap.get(PARAM_OTHER_APP_PACKAGE_NAME);
		final String class_name = paramMap.get(PARAM_OTHER_APP_CLASS_NAME);
		final String url = paramMap.get(PARAM_OTHER_APP_URL);

		// The launch values are copied under the ANDROID_* keys that runOtherApp reads, so
		// runOtherApp launches (or installs) the app once, on the same package, class and URL.
		// The caller's map is modified.
		paramMap.put(ANDROID_PACKAGE_NAME, package_name);
		paramMap.put(ANDROID_CLASS_NAME, class_name);
		paramMap.put(ANDROID_DL_SITE, url);

		runOtherApp(paramMap);
	}

	/**
	 * 強制バージョンアップダイアログ
	 */
	public void showVersionUpDialogCompulsion(HashMap<String, String> paramMap) {
		// Both buttons end the process with System.exit(-1). The update button opens the store
		// first, and the cancel button exits directly.
		DialogUtil.showForceVersionUpDialog(mMAActivity, (dialog, which) -> {
			CoreUtil.startGooglePlay(mMAActivity);
			System.exit(-1);
		}, (dialog, which) -> System.exit(-1));
	}

	/**
	 * バージョンアップダイアログ
	 */
	public void showVersionUpDialog(HashMap<String, String> paramMap) {
		if (paramMap == null) {
			return;
		}
		// A missing version-up type shows nothing.
		String type = paramMap.get(PARAM_KEY_VERSIONUP_TYPE);
		if (type == null) {
			return;
		}

		// The update listener is shared by both dialog types. It opens the store listing for this
		// app and then ends the process.
		DialogInterface.OnClickListener dlUpdateClickListener = (dialog, which) -> {
			CoreUtil.startGooglePlay(mMAActivity);
			System.exit(-1);
		};

		// "1" shows a dismissible dialog, and "2" shows a forced one whose cancel exits. Any other
		// value, or none, shows nothing. Updating always exits the process once the store has been
		// opened.
		switch (type) {
			case "1":
				// 非強制Update
				DialogUtil.showNormalVersionUpDialog(mMAActivity, dlUpdateClickListener,
						(dialog, which) -> dialog.dismiss());
				break;
			case "2":
				// 強制Update
				DialogUtil.showForceVersionUpDialog(mMAActivity, dlUpdateClickListener,
						(dialog, which) -> System.exit(-1));
				break;
		}
	}

	/**
	 * 選択された店舗の情報をshareする
	 * @param paramMap パラメータ
	 */
	public void showShareMenuBySelectedShopData(HashMap<String, String> paramMap) {
		// Builds a plain-text share chooser from the selected shop's share string. When no shop is
		// selected, nothing is shown.
		final Shop shop = User.getInstance().getSelectedShopEntity(mMAActivity);
		if (shop != null) {
			ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(mMAActivity);
			builder.setText(shop.toShareString());
			builder.setType("text/plain");
			builder.startChooser();
		}
	}

	/**
	 * 選択された取得クーポンの情報をshareする
	 * @param paramMap パラメータ
	 */
	public void showShareMenuBySelectedDownloadedCouponData(HashMap<String, String> paramMap) {
		// The selected downloaded coupon is a Shop, so the same share-string method and chooser
		// setup apply.
		final Shop shop = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);
		if (shop != null) {
			ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(mMAActivity);
			builder.setText(shop.toShareString());
			builder.setType("text/plain");
			builder.startChooser();
		}
	}

	/**
	 * 選択されたニュースの情報をshareする
	 * @param paramMap パラメータ
	 */
	public void showShareMenuBySelectedNewsData(HashMap<String, String> paramMap) {
		// News items provide their own share string. A null selection skips the chooser in the
		// same way.
		final InfoData info = User.getInstance().getSelectedNewsData(mMAActivity);
		if (info != null) {
			ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(mMAActivity);
			builder.setText(info.toShareString());
			builder.setType("text/plain");
			builder.startChooser();
		}
	}

	/**
	 * 他アプリ起動（未インストールの場合はインストール画面へ）
	 */
	public void runOtherApp(HashMap<String, String> paramMap) {
		// Any of these values may be null. Only the package name takes part in the installed check
		// that picks the launch branch or the install branch.
		final String runConfirmationMessage = paramMap.get(RUN_CONFIRMATION_MESSAGE);
		final String installConfirmationMessage = paramMap.get(INSTALL_CONFIRMATION_MESSAGE);
		final String urlScheme = paramMap.get(ANDROID_URL_SCHEME);
		final String applicationId = paramMap.get(ANDROID_APPLICATION_ID);
		final String packageName = paramMap.get(ANDROID_PACKAGE_NAME);
		final String className = paramMap.get(ANDROID_CLASS_NAME);
		final String dlSite = paramMap.get(ANDROID_DL_SITE);
		// The debug log lines print every value that was read, null ones included.
		LogUtil.d("yuki: runConfirmationMessage = " + runConfirmationMessage);
		LogUtil.d("yuki: installConfirmationMessage = " + installConfirmationMessage);
		LogUtil.d("yuki: urlScheme = " + urlScheme);
		LogUtil.d("yuki: applicationId = " + applicationId);
		LogUtil.d("yuki: packageName = " + packageName);
		LogUtil.d("yuki: className = " + className);
		LogUtil.d("yuki: dlSite = " + dlSite);

		// getApplicationInfo throws NameNotFoundException when no package with that name is
		// installed, which sends control to the install branch below.
		try {
			final ApplicationInfo info = mMAActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (info != null) {
				//端末にアプリがインストール済みの場合
				if (TextUtils.isEmpty(runConfirmationMessage)) {
					//RUN_CONFIRMATION_MESSAGE がnull or emptyの場合は、確認なしで起動
					runApp(packageName, className, urlScheme);
				} else {
					// OK runs the same runApp call as the no-confirmation path. Cancel, back and
					// touching outside only close the dialog. Button labels come from
					// LiteralManager.
					final AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
					builder.setMessage(runConfirmationMessage);
					builder.setPositiveButton(
							getStr("button_ok"),
							(dialog, which) -> runApp(packageName, className, urlScheme));
					builder.setNegativeButton(
							getStr("button_cancel"),
							(dialog, which) -> dialog.dismiss());
					// Cancelling through back or an outside tap closes the dialog like the cancel
					// button does.
					builder.setOnCancelListener(DialogInterface::dismiss);
					builder.show();
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			//端末にアプリがインストールされていない場合
			if (TextUtils.isEmpty(installConfirmationMessage)) {
				//INSTALL_CONFIRMATION_MESSAGE がnull or emptyの場合は、確認なしでインストール画面へ遷移
				navigateToInstallApp(dlSite, applicationId);
			} else {
				// Same dialog shape as the launch confirmation, but OK calls navigateToInstallApp
				// with the download site and application ID.
				final AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
				builder.setMessage(installConfirmationMessage);
				builder.setPositiveButton(
						getStr("button_ok"),
						(dialog, which) -> navigateToInstallApp(dlSite, applicationId));
				builder.setNegativeButton(
						getStr("button_cancel"),
						(dialog, which) -> dialog.dismiss());
				builder.setOnCancelListener(DialogInterface::dismiss);
				builder.show();
			}
		} catch (final Exception e) {
			// Any other exception, including one thrown by runApp or navigateToInstallApp when
			// called directly inside the try, is logged and not rethrown. Calls made later from
			// dialog buttons run outside this try.
			LogUtil.e("Logic#runOtherApp Exception=" + e.toString());
		}
	}

	/**
	 * アプリ起動
	 */
	private void runApp(@Nullable String packageName, @Nullable String className, @Nullable String urlScheme) {
		// The URL scheme takes priority, then the package and class pair, then the package alone.
		// Example: scheme empty, package set, class empty gives the package's launch Intent.
		// Scheme set gives ACTION_VIEW on that URI whatever the package and class are.
		if (!TextUtils.isEmpty(urlScheme)) {
			//UrlSchemeで起動
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
			// Only the URL-scheme Intent gets FLAG_ACTIVITY_NEW_TASK. The other two branches start
			// without it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LogUtil.d("yuki: urlScheme起動 urlScheme = " + urlScheme);
			mMAActivity.startActivity(intent);
		} else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
			//packageNameとclassNameを指定して起動
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(packageName, className);
			LogUtil.d("yuki: packageName.className起動 packageName.className = " + packageName + "." + className);
			mMAActivity.startActivity(intent);
		} else {
			//packageNameのみで起動
			final Intent intent = mMAActivity.getPackageManager().getLaunchIntentForPackage(packageName);
			LogUtil.d("yuki: packageName起動 packageName = " + packageName);
			mMAActivity.startActivity(intent);
		}
	}

	/**
	 * アプリインストール画面へ遷移
	 */
	private void navigateToInstallApp(@Nullable String dlSite, @Nullable String applicationId) {
		// A non-empty download site opens through transWebContents with only the URL set, so the
		// browse type is absent and the in-app flag is false. Without a site the store app is
		// asked to show the listing for the application ID.
		if (!TextUtils.isEmpty(dlSite)) {
			//WebブラウザでdlSiteに遷移
			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put(PARAM_KEY_OUTSIDE_URL, dlSite);
			LogUtil.d("yuki: transWebContents = " + dlSite);
			transWebContents(paramMap);
		} else {
			// The application ID is appended as is. A null ID becomes the text "null" in the URI.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
			try {
				//Google Play Storeで起動
				LogUtil.d("yuki: Google Play Store起動 applicationId = " + applicationId);
				// If startActivity throws, for example when no app handles market: URIs, the catch
				// below opens the store's web page for the same ID.
				mMAActivity.startActivity(intent);
			} catch (Exception ex) {
				//Google Play Storeで起動できない場合は、外部ブラウザでストアページを開く
				HashMap<String, String> paramMap = new HashMap<>();
				// Same ID, but as the store's https page. Browse type "ext" makes transWebContents
				// pass false for the in-app browser.
				paramMap.put(PARAM_KEY_OUTSIDE_URL, "https://play.google.com/store/apps/details?id=" + applicationId);
				paramMap.put(PARAM_KEY_BROWSE_TYPE, "ext");
				LogUtil.d("yuki: transWebContents = https://play.google.com/store/apps/details?id=" + applicationId);
				transWebContents(paramMap);
			}
		}
	}

	/**
	 * OSSライセンスボタンを押したときの処理
	 * @param paramMap パラメータ
	 */
	public void showLegalNotices(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, LicensesActivity.class, true);
	}

	/**
	 * イマナラIDリフレッシュ
	 * @param paramMap パラメータ
	 */
	public void refreshImanaraID(HashMap<String, String> paramMap) {
		DialogUtil.showRefreshImanaraID(mMAActivity);
	}

	/**
	 * 店舗IDを取得
	 * @param paramMap パラメータ
	 */
	private String getParamShopId(HashMap<String, String> paramMap) {
		// Null-safe: a null map gives null, which each caller treats like a missing ID.
		if (paramMap != null) {
			return paramMap.get(PARAM_KEY_SHOP_ID);
		}
		return null;
	}

	// Looks up display text, such as dialog button labels, by key through LiteralManager.
	private String getStr(String key) {
		return LiteralManager.getInstance().getStr(key);
	}

	private ModuleSettingManager getModuleSettingManager() {
		return ModuleSettingManager.getInstance();
	}

	@SuppressWarnings("SameParameterValue")
	private ModuleSettingData getModuleSettingData(String jsonTitle) {
		return ModuleSettingManager.getInstance().getModuleSetting(jsonTitle);
	}

	/**
	 * 会員情報の編集画面起動
	 */
	public void transMemberAttributeEditor(HashMap<String, String> paramMap) {
		// The editor opens only from inside the brand-list update listener, so the brand data is
		// refreshed before the check below runs.
		final BrandListUpdater brandListUpdater = new BrandListUpdater(mMAActivity);
		brandListUpdater.setBrandListUpdateListener(() -> {
			// ブランド設定がある場合のみ、DBにブランド情報が存在しているかチェックする
			if (MemberAttributeManager.getProperty("attribute_brand").isUse()) {
				final MemberAttributeBrandMasterDao dao = new MemberAttributeBrandMasterDao(mMAActivity);
				// When the brand attribute is in use and the local brand master table has zero
				// rows, the transition-NG message is shown and the editor does not open.
				if (dao.selectBrandAll().size() == 0) {
					// 遷移NGにする
					DialogUtil.showAlertDialog(mMAActivity, getStr("member_attribute_editor_trans_ng"));
					return;
				}
			}
			// Clear-top start of the editor, with the caller's map as extras.
			initTransIntent(paramMap, MemberAttributeEditorActivity.class, true);
		});
		brandListUpdater.update();
	}

	/**
	 * 顧客情報の更新
	 */
	public void updateMemberAttribute(HashMap<String, String> paramMap) {
		// The map carries the edited attribute values to User. The benefit fetch runs right after
		// the save.
		User.getInstance().updateMemberAttribute(mMAActivity, paramMap);
		// 会員情報に紐づいた特典を取得
		BenefitRepositoryImpl.getInstance(mMAActivity).fetchAll(null, mMAActivity);

		// The app moves to the top screen only when the opening setting enables member
		// registration and registration is still to show. Otherwise it stays on the current screen
		// after saving.
		if (!isShowRegisterMember() || !PreferencesManager.isRegisterMemberStillToShow()) {
			return;
		}
		// 会員情報登録画面が表示済の場合は、トップ画面へ
		PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
		// The already-displayed flag is stored before moving to the first tab's screen, which
		// finishes the current screen.
		transTopAndClearStack(paramMap);
	}

	/**
	 * 特典一覧画面を表示
	 */
	public void transBenefitsList(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, BenefitsListActivity.class, true);
	}

	/**
	 * プッシュボックスを表示
	 */
	public void transPushBox(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, PushBoxActivity.class, true);
	}

	public void transEventList(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, EventListActivity.class, true);
	}

	/**
	 * カレンダー画面を表示
	 */
	public void transCalendar(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, CalendarActivity.class, true);
	}

	/**
	 * 特典詳細画面を表示
	 */
	public void transBenefitsDetail(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, BenefitsDetailActivity.class, true);
	}

	/**
	 * ピックアップ特典一覧画面を表示
	 */
	public void transPickUpBenefitsList(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, PickUpBenefitsListActivity.class, true);
	}

	public void transMembershipCard(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, MembershipCardActivity.class, false);
	}

	// Stamp
	public void transStampCard(HashMap<String, String> paramMap) {
		// The stored STAMP_CARD_CURRENT_SELECTED_ID is set to null before the screen starts, so
		// whatever the screen reads under that key begins empty.
		SharedPreferencesUtil.setString("STAMP_CARD_CURRENT_SELECTED_ID", null);
		initTransIntent(paramMap, StampCardActivity.class, false);
	}

	// Stamp
	public void transStampRally(HashMap<String, String> paramMap) {
		// Same reset for the stamp rally's stored selected ID before opening the rally screen.
		SharedPreferencesUtil.setString("STAMP_RALLY_CURRENT_SELECTED_ID", null);
		initTransIntent(paramMap, StampRallyActivity.class, false);
	}

	/**
	 * チェックイン
	 */
	public void checkIn(HashMap<String, String> paramMap) {
		// Both switches come from string resources compared with "true". Any other text, "TRUE"
		// included, counts as disabled.
		boolean enableDSD = "true".equals(mMAActivity.getString(R.string.airstamp_enable_dsd));
		boolean enableBLE = "true".equals(mMAActivity.getString(R.string.airstamp_enable_ble));
		// ソフトウェアStampDetectSDK、BLEのどちらも使用しない場合はQRコードを起動する
		if (!enableDSD && !enableBLE) {
			// With neither detector enabled, only the QR reader is requested.
			mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
				@Override public void onPermitted() {
					CodeReader.readQRCodeForCheckIn(mMAActivity);
				}
				@Override public void onDenied() {}
			});
			return;
		}

		// ソフトウェアStampDetectSDK
		if (enableDSD) {
			// With DSD enabled, whether or not BLE is on, the executor is created and started only
			// after record-audio permission is granted. With only BLE enabled, the else branch
			// starts it at once with no permission request here.
			mMAActivity.requestRecordAudioPermissionWithCheck(new PermissionsCallback() {
				@Override public void onPermitted() {
					// The executor is stored in the activity's field, so the activity holds the
					// running instance; a new one replaces any earlier one on each check-in.
					mMAActivity.mExplicitCheckInExecutor = new ExplicitCheckInExecutor(mMAActivity);
					if (mMAActivity.mExplicitCheckInExecutor != null) {
						mMAActivity.mExplicitCheckInExecutor.startCheckInWithBeacon();
					}
				}
				@Override public void onDenied() {}
			});
		} else {
			// DSDを使用しない場合はそのままチェックイン処理を起動する
			mMAActivity.mExplicitCheckInExecutor = new ExplicitCheckInExecutor(mMAActivity);
			// Same start as the DSD path, used when only BLE is enabled.
			if (mMAActivity.mExplicitCheckInExecutor != null) {
				mMAActivity.mExplicitCheckInExecutor.startCheckInWithBeacon();
			}
		}
	}

	/**
	 * ポイントカード画面を表示
	 */
	public void transPointCard(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, PointCardActivity.class, false);
	}

	/**
	 * コード表示ボタンが押された際の処理
	 * @param paramMap パラメータ
	 */
	public void showContactCode(HashMap<String, String> paramMap) {
		// The fetcher reports the code through the lambda once start runs. A null activity or an
		// empty code shows nothing.
		final ContactCodeFetcher contactCodeFetcher = new ContactCodeFetcher(mMAActivity, contactCode -> {
			if (mMAActivity == null || TextUtils.isEmpty(contactCode)) {
				return;
			}
			// The dialog can be cancelled and has two buttons. Close only dismisses. Copy
			// dismisses, puts the code on the clipboard and shows a short Snackbar on the
			// activity's snackbar parent.
			final AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
			builder.setTitle(mMAActivity.getStr("contact_cd_dialog_title"))
					.setCancelable(true)
					.setMessage(contactCode)
					.setNeutralButton(mMAActivity.getStr("button_close"), (dialog, which) -> dialog.dismiss())
					.setPositiveButton("クリップボードにコピー", (dialog, which) -> {
						dialog.dismiss();
						//クリップボードにコードコピー
						CoreUtil.copyStringToClipBoard(contactCode, mMAActivity);
						Snackbar.make(mMAActivity.getSnackBarParent(), "コピーしました", Snackbar.LENGTH_SHORT).show();
					}).create().show();
		});
		contactCodeFetcher.start();
	}

	/**
	 * ダイアログを表示する
	 * @param paramMap パラメータ
	 */
	public void showNoticeDialog(HashMap<String, String> paramMap) {
		// The map must not be null. The title is set only when non-empty, while the message is
		// passed even when null. OK, back and an outside tap all only close the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(mMAActivity);
		// アラートタイトルの設定
		final String title = paramMap.get(PARAM_KEY_NOTICE_TITLE);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		// アラートメッセージの設定
		builder.setMessage(paramMap.get(PARAM_KEY_NOTICE_MESSAGE));
		// アラートボタンの追加
		builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
		// キャンセルで閉じる処理
		builder.setOnCancelListener(DialogInterface::dismiss);
		// アラートダイアログを表示
		builder.show();
	}

	/**
	 * 領収書撮影起動
	 *
	 * @param paramMap パラメータ
	 */
	public void transOCR(HashMap<String, String> paramMap) {
		// The receipt reader starts only after camera permission is granted. A refusal does
		// nothing.
		mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
			@Override public void onPermitted() {
				ReceiptOCRReader.readReceipt(mMAActivity);
			}
			@Override public void onDenied() {}
		});
	}

	/**
	 * イントロダクション説明画面の次へボタン押下時の挙動
	 *
	 * @param paramMap パラメータ
	 */
	public void didFinishIntroductionView(HashMap<String, String> paramMap) {
		// The introduction's next step is the same customer-info flow as displayNextView, with the
		// same map.
		displayNextView(paramMap);
	}

	/**
	 * JavaScript: 準備完了通知
	 *
	 * @param paramMap パラメータ
	 */
	public void informJsReady(HashMap<String, String> paramMap) {
		LogUtil.d("Logic informJsReady called");
		// Only MACommonResourceHtmlActivity receives the ready notice. Any other activity just
		// writes the log line.
		if (mMAActivity instanceof MACommonResourceHtmlActivity) {
			((MACommonResourceHtmlActivity)mMAActivity).onJsReady();
		}
	}

	/**
	 * 会員登録が表示されうるかを取得
	 */
	private boolean isShowRegisterMember() {
		// False when the opening setting is missing or its regist_member_attribute flag is off.
		final ModuleSettingData opening = getModuleSettingManager().getOpening();
		return ((opening != null) && opening.getBoolean("regist_member_attribute"));
	}

	/**
	 * JavaScript:会員情報登録画面完了
	 *
	 * @param paramMap パラメータ
	 */
	public void didFinishRegistMemberAttributeView(HashMap<String, String> paramMap) {
		// Runs only when member registration is configured in the opening setting and
		// PreferencesManager still reports it as pending. Otherwise the call returns and the
		// screen stays.
		if (!isShowRegisterMember() || !PreferencesManager.isRegisterMemberStillToShow()) {
			return;
		}
		// 会員情報登録画面が表示済の場合は、トップ画面へ
		PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
		transTopAndClearStack(paramMap);
	}

	/**
	 * スクラッチを起動
	 *
	 * @param paramMap パラメータ
	 */
	public void transScratch(HashMap<String, String> paramMap) {
		// A null map returns. The map supplies only the push flag that decides the up button.
		if (paramMap == null) {
			return;
		}

		// The title comes from the header_scratch literal. Both append flags are off, and no
		// window ID is set.
		final InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
				.setTitle(LiteralManager.getInstance().getStr("header_scratch"))
				.setUpButtonEnable(isVisibleBackButton(paramMap))
				.setAppendCID(false)
				.setAppendImanaraID(false)
				.setWindowID(null)
				.create();

		// The landing URL comes from a string resource. It opens in the in-app browser with no
		// redirect parameter.
		CoreUtil.startWebBrowser(mMAActivity, mMAActivity
						.getString(R.string.scratch_landing_page_url),
				null,
				true,
				setting);
	}

	/**
	 * プッシュ・URLスキームのコマンドに応じて画面を起動
	 *
	 * @param notificationMessage 1.コマンド　2.パラメータ
	 * @param isFromTappedPush    プッシュ通知から開かれたかのフラグ
	 * @param isFromUrlScheme     URLスキームから開かれたかのフラグ
	 */
	public void gcmCommandTranslate(String notificationMessage, boolean isFromTappedPush, boolean isFromUrlScheme) {
		// A null message does nothing, which is how execStartCommands skips a missing command or
		// push message.
		if (notificationMessage == null) {
			return;
		}

		// 利用条件画面
		final ModuleSettingData opening = ModuleSettingManager.getInstance().getOpening();
		// When terms display is on and agreement is still pending, the message is dropped and not
		// kept for later.
		boolean isShowTermsOfUse = (opening != null && opening.getBoolean("show_terms")); // ModuleSetting設定（大枠）
		// 利用条件の設定状態によっては遷移しない
		if (isShowTermsOfUse && PreferencesManager.isWaitingForTermsAgreement()) {
			return;
		}

		final List<String> commandAndParamList = new ArrayList<>();
		// split keeps at most the first two fields and drops trailing empty ones. Examples: "news"
		// gives ["news", null]. "benefit_app:12" gives ["benefit_app", "12"]. "news:" gives
		// ["news", null]. "a:b:c" loses "c". ":" gives an empty array, which returns below.
		final String[] substring_array = notificationMessage.split(":");
		if (substring_array.length < 1) {
			return;
		}
		// With a single field, null is stored as the parameter, so the list always has exactly two
		// entries.
		if (substring_array.length < 2) {
			commandAndParamList.add(substring_array[0]);
			commandAndParamList.add(null);
		} else {
			commandAndParamList.add(substring_array[0]);
			commandAndParamList.add(substring_array[1]);
		}

		// Each block below is a separate if, not an else-if chain. Since the command strings all
		// differ, at most one block acts for a message, and push input also gets the http check at
		// the end.
		final ModuleSettingData directLaunchSetting = ModuleSettingManager.getInstance().getDirectLaunchSetting();
		//　１．[お知らせ一覧]
		if (directLaunchSetting.getBoolean("enable_news")) {
			if (COMMAND_TRANS_NEWS.equals(commandAndParamList.get(0))) {
				// (パラメータ用意しない)
				LogUtil.e("[お知らせ一覧]を起動");
				transNews(new HashMap<>());
			}
		}
		// ２．全店共通特典（アプリ毎）起動用コマンド
		if (directLaunchSetting.getBoolean("enable_benefit_app")) {
			if (COMMAND_TRANS_BENEFIT_APP.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通を起動:" + commandAndParamList.get(1));
				// The list size is always 2 here, so only an empty or null parameter decides
				// between the pick-up list for that benefit ID and the full benefits list.
				if (commandAndParamList.size() >= 2 && !TextUtils.isEmpty(commandAndParamList.get(1))) {
					HashMap<String, String> benefitParamMap = new HashMap<>();
					benefitParamMap.put("benefitID", commandAndParamList.get(1));
					benefitParamMap.put("benefitType", "1");
					benefitParamMap.put("isShopBenefit", "false");
					transPickUpBenefitsList(benefitParamMap);
				} else {
					transBenefitsList(new HashMap<>());
				}
			}
		}
		// ３．店舗別特典（店舗毎）起動用コマンド
		if (directLaunchSetting.getBoolean("enable_benefit_store")) {
			if (COMMAND_TRANS_BENEFIT_STORE.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:店舗別を起動:" + commandAndParamList.get(1));
				if (commandAndParamList.size() >= 2 && !TextUtils.isEmpty(commandAndParamList.get(1))) {
					HashMap<String, String> benefitParamMap = new HashMap<>();
					benefitParamMap.put("benefitID", commandAndParamList.get(1));
					benefitParamMap.put("benefitType", "1");
					// Same handling as benefit_app, except isShopBenefit is "true".
					benefitParamMap.put("isShopBenefit", "true");
					transPickUpBenefitsList(benefitParamMap);
				} else {
					transBenefitsList(new HashMap<>());
				}
			}
		}
		// ４．全店共通特典（個人毎）
		if (directLaunchSetting.getBoolean("enable_benefit_app")) {
			if (COMMAND_TRANS_BENEFIT_INDIVIDUAL.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通を起動:" + commandAndParamList.get(1));
				if (commandAndParamList.size() >= 2 && !TextUtils.isEmpty(commandAndParamList.get(1))) {
					HashMap<String, String> benefitParamMap = new HashMap<>();
					benefitParamMap.put("benefitID", commandAndParamList.get(1));
					// Gated by enable_benefit_app like benefit_app. It differs only in benefitType
					// "2".
					benefitParamMap.put("benefitType", "2");
					benefitParamMap.put("isShopBenefit", "false");
					transPickUpBenefitsList(benefitParamMap);
				} else {
					transBenefitsList(new HashMap<>());
				}
			}
		}
		// ５．全店共通クーポン
		if (directLaunchSetting.getBoolean("enable_common_coupon")) {
			if (COMMAND_COMMON_COUPON.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通クーポンを起動:" + commandAndParamList.get(1));
				HashMap<String, String> commonCouponParamMap = new HashMap<>();
				// A command without a parameter stores null as common_coupon_id. The coupon screen
				// still receives the type.
				commonCouponParamMap.put("common_coupon_id", commandAndParamList.get(1));
				commonCouponParamMap.put("coupon_type", "1"); // 種別で１は全店共通クーポン
				transCommonCouponList(commonCouponParamMap);
			}
		}
		// ６. 個店クーポン
		if (directLaunchSetting.getBoolean("enable_common_coupon")) {
			if (COMMAND_INDIVIDUAL_COUPON.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通クーポンを起動:" + commandAndParamList.get(1));
				HashMap<String, String> commonCouponParamMap = new HashMap<>();
				commonCouponParamMap.put("common_coupon_id", commandAndParamList.get(1));
				// The coupon type is the only difference from common_coupon. The log text is the
				// same for all four coupon commands.
				commonCouponParamMap.put("coupon_type", "2"); // 種別で２は個店クーポン
				transCommonCouponList(commonCouponParamMap);
			}
		}
		// ７.全店共通クーポン（SDバージョン）
		if (directLaunchSetting.getBoolean("enable_common_coupon")) {
			if (COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通クーポンを起動:" + commandAndParamList.get(1));
				HashMap<String, String> commonCouponParamMap = new HashMap<>();
				commonCouponParamMap.put("common_coupon_id", commandAndParamList.get(1));
				commonCouponParamMap.put("coupon_type", "3"); // 種別で３は全店共通クーポン(SDチェックイン)
				transCommonCouponList(commonCouponParamMap);
			}
		}
		// ８.個店クーポン（SDバージョン）
		if (directLaunchSetting.getBoolean("enable_common_coupon")) {
			if (COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:全店共通クーポンを起動:" + commandAndParamList.get(1));
				HashMap<String, String> commonCouponParamMap = new HashMap<>();
				commonCouponParamMap.put("common_coupon_id", commandAndParamList.get(1));
				commonCouponParamMap.put("coupon_type", "4"); // 種別で４は個店クーポン(SDチェックイン)
				transCommonCouponList(commonCouponParamMap);
			}
		}

		// ９．スクラッチ起動用コマンド
		if (directLaunchSetting.getBoolean("enable_scratch")) {
			if (COMMAND_TRANS_SCRATCH.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:スクラッチを起動:");
				transScratch(new HashMap<>());
			}
		}
		// 10．プッシュボックス
		if (directLaunchSetting.getBoolean("enable_pushbox")) {
			if (COMMAND_TRANS_PUSHBOX.equals(commandAndParamList.get(0))) {
				// When the message came from tapping a push notification, the push box is not
				// opened.
				if (!isFromTappedPush) {
					// プッシュから起動してない時だけ表示する
					LogUtil.e("be:プッシュボックスを起動:");
					transPushBox(new HashMap<>());
				}
			}
		}
		// 11．イベントリスト
		if (directLaunchSetting.getBoolean("enable_eventlist")) {
			if (COMMAND_TRANS_EVENTLIST.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:イベントリストを起動:");
				transEventList(new HashMap<>());
			}
		}
		// 12．カレンダー
		if (directLaunchSetting.getBoolean("enable_calendar")) {
			if (COMMAND_TRANS_CALENDAR.equals(commandAndParamList.get(0))) {
				LogUtil.e("be:ゴミカレンダーを起動:");
				transCalendar(new HashMap<>());
			}
		}
		// 13．店舗一覧・マップ検索
		if (directLaunchSetting.getBoolean("enable_shop_search")) {
			if (COMMAND_TRANS_SHOP_SEARCH.equals(commandAndParamList.get(0))) {
				// shop_search opens the same clear-top screen as transMap(HashMap).
				transMap(new HashMap<>());
			}
		}
		// 14．店舗一覧
		if (directLaunchSetting.getBoolean("enable_shop_list")) {
			if (COMMAND_TRANS_SHOP_LIST.equals(commandAndParamList.get(0))) {
				transShopList(new HashMap<>());
			}
		}
		// 15.☆店舗
		if (directLaunchSetting.getBoolean("enable_shop_favorite")) {
			if (COMMAND_TRANS_SHOP_FAVORITE.equals(commandAndParamList.get(0))) {
				transFavorite(new HashMap<>());
			}
		}
		// 16．ギャラリー
		if (directLaunchSetting.getBoolean("enable_gallery")) {
			if (COMMAND_TRANS_GALLERY.equals(commandAndParamList.get(0))) {
				transMenu(new HashMap<>());
			}
		}
		// 17．会員情報更新
		if (directLaunchSetting.getBoolean("enable_member_attribute")) {
			if (COMMAND_TRANS_MEMBER_ATTRIBUTE.equals(commandAndParamList.get(0))) {
				// The editor still passes through the brand-list update and brand check in
				// transMemberAttributeEditor, so it may not open.
				transMemberAttributeEditor(new HashMap<>());
			}
		}
		// 18．会員カード
		if (directLaunchSetting.getBoolean("enable_membership_card")) {
			if (COMMAND_TRANS_MEMBERSHIP_CARD.equals(commandAndParamList.get(0))) {
				transMembershipCard(new HashMap<>());
			}
		}
		// 19. MultiPurpose1
		if (directLaunchSetting.getBoolean("enable_multipurpose1")) {
			if (COMMAND_TRANS_MULTIPURPOSE_1.equals(commandAndParamList.get(0))) {
				transMultipurpose1(new HashMap<>());
			}
		}
		// 20. MultiPurpose2
		if (directLaunchSetting.getBoolean("enable_multipurpose2")) {
			if (COMMAND_TRANS_MULTIPURPOSE_2.equals(commandAndParamList.get(0))) {
				transMultipurpose2(new HashMap<>());
			}
		}
		// 21. MultiPurpose3
		if (directLaunchSetting.getBoolean("enable_multipurpose3")) {
			if (COMMAND_TRANS_MULTIPURPOSE_3.equals(commandAndParamList.get(0))) {
				transMultipurpose3(new HashMap<>());
			}
		}
		// 22. MultiPurpose4
		if (directLaunchSetting.getBoolean("enable_multipurpose4")) {
			if (COMMAND_TRANS_MULTIPURPOSE_4.equals(commandAndParamList.get(0))) {
				transMultipurpose4(new HashMap<>());
			}
		}
		// 23. MultiPurpose5
		if (directLaunchSetting.getBoolean("enable_multipurpose5")) {
			if (COMMAND_TRANS_MULTIPURPOSE_5.equals(commandAndParamList.get(0))) {
				transMultipurpose5(new HashMap<>());
			}
		}
		// 24. Single Shop
		if (directLaunchSetting.getBoolean("enable_shop_detail")) {
			// Only the parameter is used as the shop ID. The shop itself is fetched before the
			// detail screen opens.
			if (COMMAND_TRANS_SHOP_DETAIL.equals(commandAndParamList.get(0))) {
				HashMap<String, String> shopParamMap = new HashMap<>();
				// transShopDetail reads this key. A missing parameter stores null, and
				// transShopDetail then returns without fetching.
				shopParamMap.put(PARAM_KEY_SHOP_ID, commandAndParamList.get(1));
				transShopDetail(shopParamMap);
			}
		}
		// 25. StampCard
		if (directLaunchSetting.getBoolean("enable_stampcard")) {
			if (COMMAND_TRANS_STAMP_CARD.equals(commandAndParamList.get(0))) {
				transStampCard(new HashMap<>());
			}
		}
		// 26. StampRally
		if (directLaunchSetting.getBoolean("enable_stamprally")) {
			if (COMMAND_TRANS_STAMP_RALLY.equals(commandAndParamList.get(0))) {
				transStampRally(new HashMap<>());
			}
		}
		// 27. CheckIn
		if (directLaunchSetting.getBoolean("enable_checkin")) {
			if (COMMAND_TRANS_CHECKIN.equals(commandAndParamList.get(0))) {
				// check_in runs the same detector selection as a direct checkIn call, with an
				// empty map.
				checkIn(new HashMap<>());
			}
		}
		// 28. PointCard
		if (directLaunchSetting.getBoolean("enable_pointcard")) {
			if (COMMAND_TRANS_POINTCARD.equals(commandAndParamList.get(0))) {
				transPointCard(new HashMap<>());
			}
		}

		// 29. OCR
		if (directLaunchSetting.getBoolean("enable_recipt_ocr")) {
			if (COMMAND_TRANS_RECEIPT_OCR.equals(commandAndParamList.get(0))) {
				transOCR(new HashMap<>());
			}
		}

		// 30. WebContents
		if (isFromUrlScheme) {
			// The parameter goes to transWebFromURLScheme. A web command with no parameter passes
			// null there.
			if (COMMAND_TRANS_WEB.equals(commandAndParamList.get(0))) {
				transWebFromURLScheme(commandAndParamList.get(1));
			}
		}

		// Push input reaches this check even when a command above already acted. Text starting
		// with http matches no command, since splitting such text at ':' leaves "http" or "https"
		// as the command, so only the browser opens.
		if (!isFromUrlScheme) {
			// httpで始まるメッセージはWebブラウザで開く
			transWebFromGcmCommand(notificationMessage);
		}
	}

	// The browser opens in-app with an empty title, the up button on, no append flags and no
	// window ID. The argument is passed as the redirect parameter and the URL is null.
	private void transWebFromURLScheme(String title) {
		final InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
				.setTitle("")
				.setUpButtonEnable(true)
				.setAppendCID(false)
				.setAppendImanaraID(false)
				.setWindowID(null)
				.create();


		CoreUtil.startWebBrowser(mMAActivity, null,
				title,
				true,
				setting);
	}

	private void transWebFromGcmCommand(String title) {
		Pattern p = Pattern.compile("^http");
		Matcher m = p.matcher(title);
		if (m.find()) {
			// The whole message is used as the URL, with no redirect parameter, the in-app flag
			// false and no browser settings.
			CoreUtil.startWebBrowser(mMAActivity, title, null, false, null);
		}
	}

	// チュートリアルの次へボタン押下時
	public void displayNextView(HashMap<String, String> paramMap) {
		// チュートリアルの次へボタン押下時は、顧客番号取得APIを再度実行
		LorviLiaApi.execCustomerinfo(
				mMAActivity.getApplicationContext(),
				LorviLiaSharedPreferences.getInstance().getAccessToken(mMAActivity.getApplicationContext()),
				LorviLiaSharedPreferences.getInstance().getRefreshToken(mMAActivity.getApplicationContext()),
				User.getInstance().getCID(),
				new Observer<CustomerinfoResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// A failed customer-info call shows the network-error message. OK on that
						// dialog sends the app to the background.
						showAppFinishDialog(mMAActivity.getString(R.string.lorvilia_net_work_error_message));

					}

					@Override
					public void onNext(CustomerinfoResult customerinfoResult) {
						// The start event is sent and the customer number is saved before the
						// result code is checked, so both happen for every response that arrives
						// here.
						LorviLiaUtil.execStartFAEvent(mMAActivity, customerinfoResult);
						LorviLiaSharedPreferences.getInstance().setMemberNumber(mMAActivity.getApplicationContext(), customerinfoResult.getCustomerNumber());
						LogUtil.d("Maple 会員ステータス確認 code: "+customerinfoResult.getCode());
						// ResultCode: 200, 201
						if (customerinfoResult.getCode() == 200 || customerinfoResult.getCode() == 201) {
							// アクセストークンの更新
							LorviLiaUtil.updateAccessToken(mMAActivity.getApplicationContext(), LorviLiaSharedPreferences.getInstance().getRefreshToken(mMAActivity.getApplicationContext()), () -> {
								// After the token update completes, the top screen opens first.
								// The saved start commands then run from this activity, and finish
								// comes last, after those screens have been started.
								transTop(null);
								execStartCommands(paramMap);
								mMAActivity.finish();
							});
						// ResultCode: 401「アクセストークン期限切れ」
						} else if(customerinfoResult.getCode() == 401) {
							// Code 401 goes through refreshToken, which stores new tokens and
							// repeats the customer-info call.
							refreshToken(paramMap);
						// ResultCode: 406「会員ステータス エラー」
						}else if(customerinfoResult.getCode() == 406) {
							LorviLiaUtil.updateAccessToken(mMAActivity.getApplicationContext(), LorviLiaSharedPreferences.getInstance().getRefreshToken(mMAActivity.getApplicationContext()), () -> {
								// Code 406 opens general page 1 with the same map. Its command and
								// push-message entries become extras there, which the no-argument
								// execStartCommands reads back later.
								transMultipurpose1(paramMap);
								mMAActivity.finish();
							});
						}else{
							// Any other code shows the result's message. OK on that dialog sends
							// the task to the background instead of continuing.
							showAppFinishDialog(customerinfoResult.getMessage());
							LogUtil.d("Maple 会員ステータス確認 error: " + customerinfoResult.getMessage());
						}
					}
				}
		);

	}

	/**
	 * 起動処理がトップ画面に着いた後、URLスキームのコマンドとタップされたプッシュのメッセージを実行する
	 *
	 * @param paramMap 起動画面が渡したパラメータ
	 */
	private void execStartCommands(HashMap<String, String> paramMap) {
		// A null map runs nothing. The URL-scheme command runs first as URL-scheme input, then the
		// push message as tapped-push input. Null values return early inside gcmCommandTranslate.
		if (paramMap != null) {
			gcmCommandTranslate(paramMap.get(OpeningActivity.URL_SCHEME_PARAM_CMD), false, true);
			gcmCommandTranslate(paramMap.get(OpeningActivity.PUSH_EXTRA_MESSAGE), true, false);
		}
	}

	/**
	 * 汎用ページ1からトップ画面へ進む時、起動画面が汎用ページ1へ渡したコマンドとメッセージを実行する
	 */
	public void execStartCommands() {
		// Both values are read back from this activity's own Intent extras. A missing extra gives
		// null, which gcmCommandTranslate ignores.
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put(OpeningActivity.URL_SCHEME_PARAM_CMD, mMAActivity.getIntent().getStringExtra(OpeningActivity.URL_SCHEME_PARAM_CMD));
		paramMap.put(OpeningActivity.PUSH_EXTRA_MESSAGE, mMAActivity.getIntent().getStringExtra(OpeningActivity.PUSH_EXTRA_MESSAGE));
		execStartCommands(paramMap);
	}

	// 汎用ページ１のアクション「次へ」 押下時
	public void nextActionInMultipurpose1(HashMap<String, String> paramMap) {
		// The map must not be null. An empty or missing type returns without doing anything.
		final String type = paramMap.get("type");
		if (TextUtils.isEmpty(type)) {
			return;
		}
		// The stored customer number, read once, decides between the direct web view and the token
		// check plus pre-registration in the register and later branches.
		final String customer_number = LorviLiaSharedPreferences.getInstance().getMemberNumber(mMAActivity.getApplicationContext());

		// data-onclickアクション
		// 「新規会員登録」
		if ("register".equals(type)) {
			// The analytics event is sent before the branch, so it is recorded even when the terms
			// screen comes first.
			GoogleAnalyticsUtil.send(mMAActivity, mMAActivity.getResources().getString(R.string.lorvilia_fa_event_new_member_reg));

			// When isWaitingForTermsAgreement() returns true, the terms screen is started for a result.
			// Request code 701 marks the registration path and 702 below marks the card path, so
			// the two can be told apart when the result comes back.
			if (PreferencesManager.isWaitingForTermsAgreement()) {
				// 規約画面を表示
				Intent intent = new Intent(mMAActivity, TermsOfUseActivity.class);
				mMAActivity.startActivityForResult(intent, TermsOfUseActivity.REQUEST_CODE_MEMBER_REGISTER);
			} else {
				// With a customer number the registration web view opens directly. Without one, a
				// token check runs first and its callback starts pre-registration with false,
				// where the later branch passes true.
				if (!TextUtils.isEmpty(customer_number)) {
					// 顧客番号存在する場合は会員登録WebViewを表示
					LorviLiaUtil.showMemberRegisterWebView(mMAActivity);
				} else {
					// 顧客番号が存在しない場合は、顧客取得APIを実行し、顧客番号を取得する（アクセストークン確認も含む）
					LorviLiaUtil.startTokenCheck(mMAActivity, () -> LorviLiaUtil.startPreMemberRegister(mMAActivity, false));
				}
			}
		} else if ("has_card".equals(type)) {
			// Card migration sends its own analytics event and then follows the same terms check
			// as registration.
			GoogleAnalyticsUtil.send(mMAActivity, mMAActivity.getResources().getString(R.string.lorvilia_fa_event_change_member_card));
			if (PreferencesManager.isWaitingForTermsAgreement()) {
				// 規約画面を表示
				Intent intent = new Intent(mMAActivity, TermsOfUseActivity.class);
				// Started for a result with the card-migration request code, so the returned
				// result can be told apart from the registration case.
				mMAActivity.startActivityForResult(intent, TermsOfUseActivity.REQUEST_CODE_CARD_MIGRATION);
			} else {
				// カード移行WebViewを表示
				LorviLiaUtil.showCardMigrationWebView(mMAActivity);
			}
		} else if ("later".equals(type)) {
			// あとで移行
			if (!TextUtils.isEmpty(customer_number)) {
				// 顧客番号が存在する場合はトップ画面へ
				transTop(paramMap);
				// transTop receives the button's map, but execStartCommands() reads the command
				// and push message from this activity's Intent. The screen finishes only after
				// both have started their screens.
				execStartCommands();
				mMAActivity.finish();
			} else {
				// 顧客番号が存在しない場合は、顧客取得APIを実行し、顧客番号を取得する（アクセストークン確認も含む）
				LorviLiaUtil.startTokenCheck(mMAActivity, () -> LorviLiaUtil.startPreMemberRegister(mMAActivity, true));
			}
		} else if ("login".equals(type)) {
			// ログインボタン
			LorviLiaUtil.showLoginWebView(mMAActivity);
		}
	}

	/**
	 * メモ履歴画面へ遷移
	 */
	public void transSizeWithMemoHistory(HashMap<String, String> paramMap) {
		initTransIntent(paramMap, MemoHistoryActivity.class, true);
	}

	// リフレッシュトークン取得
	private void refreshToken(HashMap<String, String> paramMap) {
		// Refreshes the tokens for the current CID. onCompleted and onError have empty bodies, so
		// no UI follows when no result arrives.
		LorviLiaApi.execAuthRefresh(
				mMAActivity,
				User.getInstance().getCID(),
				new Observer<AuthCheckResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(AuthCheckResult authCheckResult) {
						// An unsuccessful refresh shows the result's message and stops. The stored
						// tokens stay unchanged.
						if (!authCheckResult.isSuccess()) {
							showAppFinishDialog(authCheckResult.getMessage());
							return;
						}
						// 新しく取得した accesstoken、refreshtoken を保存
						LorviLiaSharedPreferences.getInstance().setToken(mMAActivity, authCheckResult.getAccessToken(), authCheckResult.getRefreshToken());
						// 新しく取得した有効期限を保存
						LorviLiaSharedPreferences.getInstance().saveExpireToken(authCheckResult.getExpireAccess(), authCheckResult.getExpireRefresh());
						// 新しいaccessTokenで顧客番号取得APIを実行
						LorviLiaApi.execCustomerinfo(
								mMAActivity.getApplicationContext(),
								LorviLiaSharedPreferences.getInstance().getAccessToken(mMAActivity.getApplicationContext()),
								LorviLiaSharedPreferences.getInstance().getRefreshToken(mMAActivity.getApplicationContext()),
								User.getInstance().getCID(),
								new Observer<CustomerinfoResult>() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable e) {
										showAppFinishDialog(mMAActivity.getString(R.string.lorvilia_net_work_error_message));

									}

									@Override
									public void onNext(CustomerinfoResult customerinfoResult) {
										// Same order as displayNextView: the start event and the
										// customer number are handled before the result is judged.
										LorviLiaUtil.execStartFAEvent(mMAActivity, customerinfoResult);

										LorviLiaSharedPreferences.getInstance().setMemberNumber(mMAActivity.getApplicationContext(), customerinfoResult.getCustomerNumber());
										LogUtil.d("Maple 会員ステータス確認 code: " + customerinfoResult.getCode());
										//顧客番号取得APIの結果が「取得成功」の場合
										if (customerinfoResult.isSuccess()) {
											// This retry decides through isSuccess and
											// isShowMultipurpose rather than raw codes, and it
											// never calls refreshToken again, so a refresh happens
											// at most once per flow.
											transTop(null);
											execStartCommands(paramMap);
											mMAActivity.finish();
										} else if (customerinfoResult.isShowMultipurpose()) {
											//汎用ページ1を表示する結果の場合
											transMultipurpose1(paramMap);
											// As in the 406 path, the map moves to general page 1
											// as extras before this screen finishes.
											mMAActivity.finish();
										} else {
											// Any other result shows its message in the dialog
											// that sends the app to the background.
											showAppFinishDialog(customerinfoResult.getMessage());
											LogUtil.d("Maple 会員ステータス確認 error: " + customerinfoResult.getMessage());
										}
									}
								}
						);
					}
				}
		);
	}

	/**
	 * メッセージを表示し、OK押下でアプリをバックグラウンドへ移動するダイアログ
	 */
	private void showAppFinishDialog(String message) {
		// Only an OK button with this listener is given; the null arguments leave the other dialog
		// options unset, and the final argument is false.
		DialogUtil.showAlertDialog(mMAActivity, null, message, "OK",
				(dialog, which) -> {
					dialog.dismiss();
					// moveTaskToBack(true) sends the whole task to the background without
					// finishing its activities, so returning to the app shows the same screen
					// again.
					mMAActivity.moveTaskToBack(true);
				}, null, null, null, null, false);
	}
}
