/*
 * Builds and shows AppCompat alert dialogs for the app: notices and errors whose text comes from
 * literal keys, confirmations for adding or deleting favorite shops, the coupon download,
 * version-up prompts, jumps to the system settings screen and HTTP authentication for a WebView.
 * Most presets funnel into the ten-argument showAlertDialog, which adds only the non-null title,
 * message and buttons and then sets whether the dialog can be cancelled. The favorite and coupon
 * flows chain dialogs. A confirmation's OK listener starts a server call, and the callback or
 * Handler for that call opens the follow-up dialog on the same activity. State lives in the User,
 * LiteralManager and other singletons; the class keeps none of its own.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.network.result.ApiGetCouponDlIncResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.LVException;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaUtil;

/**
 * Holds only static helpers, so callers use it without creating an instance.
 */
public class DialogUtil implements IfLiteral {
    /**
     * Looks up display text by key from the LiteralManager singleton, so nearly every label and
     * message here can be changed in the literal data rather than in code.
     */
    public static String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /**
     * Shows the generic coupon download failure; connectCouponDlInc uses it for any result that is
     * neither success nor error code 301.
     */
    public static void showDLCouponNG(Activity activity) {
        showAlertDialog(activity, getStr("dlg_dl_coupon_error_common"));
    }
    /**
     * Used by connectCouponDlInc when the server answers with error code 301.
     */
    public static void showDLCouponNGInvalid(Activity activity) {
        showAlertDialog(activity, getStr("dlg_dl_coupon_error"));
    }
    /**
     * Unlike the single-message helpers, this one sets both a title and a message.
     */
    public static void showNoNetworkDialog(Activity activity) {
        showAlertDialog(activity,
                getStr("dlg_network_error_title"),
                getStr("dlg_network_error"));
    }
    public static void showNoShopAndItemDialog(Activity activity) {
        showAlertDialog(activity, getStr("dlg_no_search_area"));
    }
    /**
     * Offers the two contact routes: the positive button mails the inquiry address, and the
     * neutral button opens the Q&A page in the internal browser. There is no negative button, so
     * the back key is the way to close without choosing.
     */
    public static void showToiawaseDialog(final Context context) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(getStr("dlg_toiawase_title"));
        dlg.setPositiveButton(getStr("button_toiawase_mail"), (dialog, which) -> {
            // Subject and body are passed as empty strings, so the user writes the whole mail.
            CoreUtil.sendMail(context, ModuleSettingManager.INQUIRY_MAIL_ADDRESS, "", "");
            dialog.dismiss();
        })
                .setNeutralButton(getStr("button_toiawase_q_a"), (dialog, which) -> {
                    // The Q&A module setting supplies both the browser title and the redirect
                    // parameter used below.
                    ModuleSettingData q_and_A = ModuleSettingManager.getInstance().getQ_and_A();

                    // Neither the CID nor the Imanara ID is appended to the URL for this page, and
                    // no window ID is set.
                    InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder()
                            .setTitle(q_and_A.getString("title"))
                            .setUpButtonEnable(true)
                            .setAppendCID(false)
                            .setAppendImanaraID(false)
                            .setWindowID(null)
                            .create();
                    CoreUtil.startWebBrowser(context,
                            null,
                            q_and_A.getString("redirect_param"), true,
                            setting);
                    dialog.dismiss();
                })
                .setCancelable(true)
                .setOnCancelListener(DialogInterface::dismiss)
                .create()
                .show();
    }

    /**
     * Sends the user to the system settings for notification changes, with its messages written in
     * Japanese in code rather than taken from literal keys.
     */
    public static void showGCMSettingDlg(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("通知設定の変更はお使いの端末の設定アプリより行ってください。");

        builder.setNegativeButton(getStr("button_close"), (dialog, id) -> dialog.dismiss());
        builder.setCancelable(true)
                .setOnCancelListener(DialogInterface::dismiss);

        builder.setPositiveButton("設定アプリを開く", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI built from this app's package name makes
            // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details screen.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);

            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Not cancelable, so the back key cannot dismiss it and the user must pick update or cancel,
     * each handled by the caller's listener.
     */
    public static void showNormalVersionUpDialog(MAActivity mActivity, OnClickListener okEvent, OnClickListener cancelEvent) {
        showAlertDialog(mActivity, null, getStr("dlg_new_version"), getStr("button_new_version"), okEvent, getStr("button_cancel"), cancelEvent, null, null, false);
    }
    /**
     * Same layout as the normal prompt, but with the exit message and an exit button; it is also
     * not cancelable, so the user must take one of the two actions.
     */
    public static void showForceVersionUpDialog(MAActivity mActivity, OnClickListener okEvent, OnClickListener cancelEvent) {
        showAlertDialog(mActivity, null, getStr("dlg_new_version_exit"), getStr("button_new_version"), okEvent, getStr("button_exit"), cancelEvent, null, null, false);
    }

    /**
     * Delete flow: confirm, then tell the server through registerRoyalFavoriteShop, passing true
     * where the add flow passes false. Only on success is the shop removed locally and the new
     * list sent; the final OK finishes the activity.
     */
    public static void showFavoriteDelDlg(String windowID, final MAActivity targetActivity, final String shopId) {
        OnClickListener okEvent = (dialog, which) -> {
            LorviLiaUtil.UpdateCallback callback = new LorviLiaUtil.UpdateCallback() {
                @Override
                public void onSuccess() {
                    User.getInstance().deleteFavorite(targetActivity.getApplicationContext(), shopId);
                    // The Handler callback runs once the favorite list has been sent, shows the
                    // completion dialog and returns true to mark the message as handled.
                    User.getInstance().sendCurrentFavoriteShops(windowID, targetActivity.getApplicationContext(), new Handler(message -> {
                        OnClickListener cancelEvent1 = (dialog1, which1) -> {
                            dialog1.dismiss();
                            // Finishing here closes the screen of the shop that is no longer a
                            // favorite after the user acknowledges.
                            targetActivity.finish();
                        };
                        showOKDialog(targetActivity, DialogUtil.getStr("dlg_favorite_del_ok"), cancelEvent1);
                        return true;
                    }), CoreUtil.getUserAgent(targetActivity));
                }

                @Override
                public void onFailed(String errorMsg) {
                    // A failure reported by the server shows its message as given; onError below
                    // falls back to a fixed string resource.
                    DialogUtil.showAlertDialog(targetActivity, errorMsg);
                }

                @Override
                public void onError() {
                    DialogUtil.showAlertDialog(targetActivity, targetActivity.getString(R.string.lorvilia_favorite_shop_delete_error));
                }
            };
            LorviLiaUtil.registerRoyalFavoriteShop(targetActivity, shopId, true, windowID, CoreUtil.getUserAgent(targetActivity), callback);
        };
        OnClickListener cancelEvent = (dialog, which) -> dialog.dismiss();
        showOKCancelAndMessageDialog(targetActivity, DialogUtil.getStr("dlg_favorite_del"), okEvent, cancelEvent);
    }

    /**
     * Add flow: confirm, register with the server, then add locally, sync the list, refresh
     * benefits and finally show closeEvent's OK dialog.
     */
    public static void showFavoriteAddDlg(String windowID, final MAActivity targetActivity, final String shopId, final OnClickListener closeEvent) {
        // The early check skips both the confirmation and the server call when the shop is already
        // a favorite.
        if(User.getInstance().isFavoriteIn(targetActivity.getApplicationContext(), shopId)) {
            showAlertDialog(targetActivity, getStr("dlg_favorite_reg_exist"));
            return;
        }

        OnClickListener okEvent = (dialog, which) -> {
            LogUtil.e("追加する店舗ID:" + shopId);


            LorviLiaUtil.UpdateCallback callback = new LorviLiaUtil.UpdateCallback() {
                @Override
                public void onSuccess() {
                    // Checked again on success because the shop may have become a favorite since
                    // the dialog opened. In that case nothing is added or sent and no success
                    // dialog appears.
                    if (User.getInstance().isFavoriteIn(targetActivity.getApplicationContext(), shopId))
                        return;

                    User.getInstance().addFavorite(targetActivity.getApplicationContext(), shopId);
                    User.getInstance().sendCurrentFavoriteShops(windowID, targetActivity.getApplicationContext(), new Handler(message -> {
                        LogUtil.e("Royal okClick shopId: " + shopId);
                        // Benefits are fetched again after the sync because the favorite set
                        // changed. The last update date is then cleared, and the success dialog is
                        // shown only if the activity is not finishing, so it is never attached to
                        // a closing window.
                        BenefitRepositoryImpl.getInstance(targetActivity).fetchAll(result -> {
                            PreferencesManager.setLastAppBenefitsUpdateDate(null);
                            if (!targetActivity.isFinishing())
                                showOKDialog(targetActivity, getStr("dlg_favorite_reg_ok"), closeEvent);
                        }, targetActivity);

                        return true;
                    }), CoreUtil.getUserAgent(targetActivity));
                }

                @Override
                public void onFailed(String errorMsg) {
                    DialogUtil.showAlertDialog(targetActivity, errorMsg);
                }

                @Override
                public void onError() {
                    DialogUtil.showAlertDialog(targetActivity, targetActivity.getString(R.string.lorvilia_favorite_shop_add_error));
                }
            };

            LorviLiaUtil.registerRoyalFavoriteShop(targetActivity, shopId, false, windowID, CoreUtil.getUserAgent(targetActivity), callback);
        };
        OnClickListener cancelEvent = (dialog, which) -> dialog.dismiss();
        showOKCancelAndMessageDialog(targetActivity, getStr("dlg_favorite_reg"), okEvent, cancelEvent);
    }

    /**
     * Variant with no server registration step: it adds the favorite locally and syncs directly.
     * It casts activity to MAActivity for the benefit fetch, so callers must pass an MAActivity or
     * a ClassCastException is thrown when the list is sent. Unlike showFavoriteAddDlg, it does not
     * check isFinishing before showing the result.
     */
    public static void showInductionFavoriteAddDlg(String windowID, final Activity activity, final String shopId, final OnClickListener closeEvent) {
        if(User.getInstance().isFavoriteIn(activity.getApplicationContext(), shopId)) {
            showAlertDialog(activity, getStr("dlg_favorite_reg_exist"));
            return;
        }

        OnClickListener okEvent = (dialog, which) -> {
            LogUtil.e("追加する店舗ID:" + shopId);
            User.getInstance().addFavorite(activity.getApplicationContext(), shopId);
            User.getInstance().sendCurrentFavoriteShops(windowID, activity.getApplicationContext(), new Handler(message -> {
                BenefitRepositoryImpl.getInstance((MAActivity) activity).fetchAll(result -> {
                    PreferencesManager.setLastAppBenefitsUpdateDate(null);
                    showOKDialog(activity, getStr("dlg_favorite_reg_ok"), closeEvent);
                }, (MAActivity)activity);
                return true;
            }), CoreUtil.getUserAgent(activity));
        };
        OnClickListener cancelEvent = (dialog, which) -> dialog.dismiss();
        showOKCancelAndMessageDialog(activity, getStr("dlg_favorite_reg"), okEvent, cancelEvent);
    }

    /**
     * Requests a coupon download for the currently selected shop. The Handler receives an
     * ApiGetCouponDlIncResult in message.obj and picks success, invalid, or generic failure.
     */
    private static void connectCouponDlInc(final String windowID, final Activity activity) {
        Handler dlHandler = new Handler(message -> {
            try {
                ApiGetCouponDlIncResult result = (ApiGetCouponDlIncResult) message.obj;
                // A null result ends silently, with no dialog at all.
                if(result == null) return true;

                Shop myShop = User.getInstance().getSelectedShopEntity(activity.getApplicationContext());

                LogUtil.d("DialogUtil : connectCouponDlInc : shop = " + myShop);

                // Result "1" is success. The coupon is stored with the server's cipher code, the
                // shop is stamped with the current JST time in the Japanese format, marked as the
                // selected downloaded coupon, and the user's coupons are checked again.
                if ("1".equals(result.getResult())) {
                    LogUtil.d("DialogUtil : connectCouponDlInc : getUser() = " + User.getInstance());
                    User.getInstance().addDlCoupon(activity.getApplicationContext(), myShop, myShop.getDiscountWord(), result.getCipherCode());
                    myShop.setCipherCode(result.getCipherCode());
                    myShop.setLastUpd(MADateTimeUtil.convertToJSTYyyyMMddHHmm4Japanese(MADateTimeUtil.nowJSTDateTime()));

                    User.getInstance().setSelectedDownloadedCoupon(activity.getApplicationContext(), myShop);

                    User.getInstance().checkMyCoupon(activity.getApplicationContext());

                    // OK opens the coupon page with RESPONSE set to 2 and finishes this activity,
                    // so back navigation does not return here.
                    OnClickListener okClick = (dialog, which) -> {
                        Intent intent = new Intent(activity, ShopCouponHtmlActivity.class);
                        intent.putExtra("RESPONSE", 2);
                        activity.startActivityForResult(intent, 0);
                        dialog.dismiss();
                        activity.finish();
                    };
                    showOKDialog(activity, getStr("dlg_get_coupon"), okClick);
                } else if("301".equals(result.getError_code())) {
                    showDLCouponNGInvalid(activity);
                } else {
                    // Throwing here sends every other outcome to the catch. That catch also takes
                    // any exception raised while handling success, so all of them show the generic
                    // failure dialog.
                    throw new LVException();
                }
            } catch (Throwable e) {
                showDLCouponNG(activity);
            }
            return true;
        });

        // The coupon ID comes from the shop selected when the request is made; the handler reads
        // the selected shop again when the response arrives.
        Shop selectShop = User.getInstance().getSelectedShopEntity(activity.getApplicationContext());
        ApiConnectManager.getInstance().incGetCoupon(windowID, activity, selectShop.getCouponId(), dlHandler);
    }

    /**
     * Confirms a coupon download. The wording depends on whether the coupon's start time is still
     * in the future: if not, type1 is used, otherwise type2. Choosing OK starts
     * connectCouponDlInc.
     */
    public static void showDlOKDlg(String windowID, final Activity activity) {
        Shop selectShop = User.getInstance().getSelectedShopEntity(activity.getApplicationContext());
        String couponFrom = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(selectShop.getCouponFrom());    // クーポンの開始日時

        boolean isFuture = MADateTimeUtil.isFutureDateTime(couponFrom);   // 開始時間より前の場合

        String message;

        if (!isFuture) {  // 当日の処理
            message = getStr("dlg_dl_coupon_type1");
        } else {         // 未来の処理
            message = getStr("dlg_dl_coupon_type2");
        }
        showOKCancelAndMessageDialog(activity, message,
                (dialog, which) -> connectCouponDlInc(windowID, activity),
                (dialog, which) -> dialog.dismiss());
    }


    /**
     * Same as showAlertDialog(activity, text) with the back key enabled; the separate name marks
     * its widget use.
     */
    public static void showWidgetAlertDlg(Activity activity, String text) {
        showAlertDialog(activity, text, true);
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message, getStr("button_ok"), null, null, null, null, null, true);
    }

    public static void showAlertDialog(Activity activity, String message, boolean isBackKeyEnable) {
        showAlertDialog(activity, null, message, getStr("button_ok"), null, null, null, null, null, isBackKeyEnable);
    }

    public static void showAlertDialog(Activity activity, String message) {
        showAlertDialog(activity, null, message, getStr("button_ok"), null, null, null, null, null, true);
    }

    /**
     * Passes a null title, so no title is set.
     */
    public static void showOKDialog(Activity activity, String message, OnClickListener okEvent) {
        showAlertDialog(activity, null, message, getStr("button_ok"), okEvent, null, null, null, null, true);
    }

    /**
     * Passes an empty title rather than null, so setTitle is still called; the back-key behavior
     * comes from the caller.
     */
    public static void showOKDialog(Activity activity, String message, OnClickListener okEvent, boolean isBackKeyEnable) {
        showAlertDialog(activity, "", message, getStr("button_ok"), okEvent, null, null, null, null, isBackKeyEnable);
    }

    /**
     * OK/Cancel confirmation with an empty title that can be cancelled. Most of the flow helpers
     * above are built on it.
     */
    public static void showOKCancelAndMessageDialog(Activity activity, String message, OnClickListener okEvent, OnClickListener cancelEvent) {
        showAlertDialog(activity, "", message, getStr("button_ok"), okEvent, getStr("button_cancel"), cancelEvent, null, null, true);
    }

    /**
     * Core builder. Each null part is left out, so a dialog can have zero to three buttons. A
     * button with a null listener still closes the dialog, because AlertDialog buttons dismiss
     * after a click.
     */
    public static void showAlertDialog(Activity activity, String title, String message, String okText, OnClickListener okEvent,
                                       String cancelText, OnClickListener cancelEvent, String otherText, OnClickListener otherEvent,
                                       boolean isBackKeyEnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (okText != null) {
            builder.setPositiveButton(okText, okEvent);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelEvent);
        }
        if (otherText != null) {
            builder.setNeutralButton(otherText, otherEvent);
        }
        // When false, neither the back key nor a touch outside the dialog cancels it, so only a
        // button can close it.
        builder.setCancelable(isBackKeyEnable);

        builder.create().show();
    }

    /**
     * Asks for Basic authentication credentials for a WebView request, using two plain EditText
     * fields stacked vertically.
     */
    public static void showHttpAuthDialog(@NonNull final Activity activity, @NonNull final WebView webView, @NonNull final HttpAuthHandler handler, final String host, final String realm, final String title, final String name, final String password) {

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView userText = new TextView(activity);
        userText.setText("username");

        final EditText userEdit = new EditText(activity);

        TextView passText = new TextView(activity);
        passText.setText("password");

        final EditText passEdit = new EditText(activity);

        linearLayout.addView(userText);
        linearLayout.addView(userEdit);

        linearLayout.addView(passText);
        linearLayout.addView(passEdit);


        DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
            final String usernameEdit = userEdit.getText().toString();
            final String passwordEdit = passEdit.getText().toString();
            // The entered pair is saved in the WebView for this host and realm, then used to
            // continue the pending request.
            webView.setHttpAuthUsernamePassword(host, realm, usernameEdit, passwordEdit);
            handler.proceed(usernameEdit, passwordEdit);
        };
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
            handler.cancel();
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Basic Authentication");
        builder.setView(linearLayout);
        // Not cancelable, so the pending HttpAuthHandler is always answered by either proceed or
        // cancel through one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", positiveListener);
        builder.setNegativeButton("Cancel", negativeListener);
        builder.create().show();
    }

    /**
     * Two-step flow: confirm, then regenerate the ID through User and report that it is done.
     */
    public static void showRefreshImanaraID(Activity activity) {
        // 再発行しますか
        DialogInterface.OnClickListener okEvent = (dialog, which) -> {
            User.getInstance().refreshImanaraID();
            // 再発行完了しました
            DialogInterface.OnClickListener cancelEvent = (dialog1, which1) -> dialog1.dismiss();
            showOKDialog(activity, getStr("label_refresh_imanara_id_complete"), cancelEvent);
        };
        DialogInterface.OnClickListener cancelEvent = (dialog, which) -> dialog.dismiss();
        showOKCancelAndMessageDialog(activity, getStr("label_refresh_imanara_id_confirm"), okEvent, cancelEvent);
    }

    /**
     * Shown after location permission is denied. It offers the app's details settings screen,
     * where the permission can be granted; the negative button only closes the dialog.
     */
    public static void showLocationPermissionDeniedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("現在位置情報が利用できません。現在位置情報を利用するには、設定画面より権限を許可してください。")
                .setPositiveButton("設定画面を開く", (dialog, which) -> {
                    // アプリの詳細設定画面を開く
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" URI targets this app's own details screen, the same way
                    // showGCMSettingDlg does.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .setNegativeButton("今はしない", (dialog, which) -> {
                    // nothing to do
                })
                .show();
    }
}
