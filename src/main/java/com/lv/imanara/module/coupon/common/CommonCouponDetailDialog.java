/*
 * Shows a coupon's detail in a full-width dialog and runs the coupon's download, exchange and
 * check-in actions from the footer buttons. The constructor builds the whole screen, shows the
 * dialog and then leaves control to the button listeners. Download and exchange each call a
 * MaBaasApiUtil endpoint through an rx Observer, record the result in CommonCouponDao and the
 * shared CommonCoupon entity, and tell the caller through OnCouponConditionUpdateListener.
 * Exchange first fetches a time from TrueTimeManager. For timed coupons, updateExpireVisible
 * recomputes buttons, barcode and the used flag for a given time and starts a single
 * CountDownTimer. onStop cancels pending calls and the timer and restores screen brightness.
 */
package com.lv.imanara.module.coupon.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import jp.co.lorvilia.coupon.CouponExchangeManager;
import jp.co.lorvilia.coupon.TrueTimeManager;

import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;

/**
 * Modal detail view for one CommonCoupon. It edits the passed entity in place (status,
 * downloadId), so the caller's list sees the new state once the listener fires.
 */
public class CommonCouponDetailDialog extends Dialog {

    //クーポンの状態が更新されたときに通知する
    public interface OnCouponConditionUpdateListener {
        /**
         * Called after the coupon's state changed (downloaded, exchanged, or a timed window ended)
         * so the owner can redraw its list.
         */
        void onUpdated();
    }

    /**
     * Owner activity: source of window id, user agent and resources for API calls, and the target
     * of brightness changes and Logic navigation.
     */
    private final MAActivity mMAActivity;
    /**
     * The same object the caller passed in; download and exchange results are written into it
     * directly.
     */
    private final CommonCoupon targetEntity;
    /**
     * Used without a null check on the timed-coupon and countdown paths, but with a check on the
     * dialog-closing paths.
     */
    private final OnCouponConditionUpdateListener mOnCouponConditionUpdateListener;

    /**
     * Kept so onStop can unsubscribe from an exchange call still in flight when the dialog stops.
     */
    private Subscription mExchangeCommonCouponSubscription;

    /**
     * Kept so onStop can unsubscribe from a download call still in flight when the dialog stops.
     */
    private Subscription mDownloadCommonCouponSubscription;

    /**
     * Set at most once per dialog by updateExpireVisible and never reset to null. That null check
     * therefore stops a second countdown from starting, even after this one is cancelled or
     * finishes.
     */
    CountDownTimer mCountDownTimer;

    /**
     * nowTime is the reference time used for the title, download count and, for timed coupons, the
     * first expiry refresh. The caller supplies it, so all of these views use the same instant.
     */
    public CommonCouponDetailDialog(MAActivity activity,
                                    final CommonCoupon clickTargetEntity,
                                    final DateTime nowTime,
                                    final OnCouponConditionUpdateListener onCouponConditionUpdateListener) {
        // The activity is both the Dialog context and, through setOwnerActivity below, the parent
        // for the progress, alert and confirmation dialogs opened later.
        super(activity);
        mMAActivity = activity;
        targetEntity = clickTargetEntity;
        mOnCouponConditionUpdateListener = onCouponConditionUpdateListener;
        // Must run before setContentView; the window feature can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);

        // The layout must be inflated before any of the init methods below, since each one looks
        // up views with findViewById.
        setContentView(R.layout.common_coupon_detail_dialog);

        ((TextView) findViewById(R.id.common_coupon_detail_dialog_title)).setText(getStr("header_common_coupon_detail_dialog"));
        // Order matters: colours first, then content, then footer buttons. initContents may
        // already call updateExpireVisible, which reads and sets the footer button visibility.
        initColorAndText();
        initContents(clickTargetEntity, nowTime);
        initFooterButtonController(clickTargetEntity);

        // The constructor shows the dialog itself, so callers only need to create it.
        show();

        // The width is set after show(), on the displayed window, so the dialog spans the full
        // screen width instead of the default dialog width.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Runs when the dialog stops, for example on dismiss. It tears down everything that could
     * still call back into this dialog's views.
     */
    @Override
    protected void onStop() {
        // Unsubscribing drops a late API result so its onNext/onError will not touch views or open
        // dialogs for a closed coupon.
        super.onStop();
        LogUtil.d("CommonCouponDetailDialog onStop");
        if (mDownloadCommonCouponSubscription != null) {
            mDownloadCommonCouponSubscription.unsubscribe();
        }
        if (mExchangeCommonCouponSubscription != null) {
            mExchangeCommonCouponSubscription.unsubscribe();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Undoes any brightnessIncrease done while the barcode was shown.
        CoreUtil.backToUserSetBrightness();
    }

    /**
     * 交換APIへ接続
     */
    private void exchange(final String commonCouponDownloadId, final String exchangeCode) {
        // Blocking progress dialog. It is not cancelable, so the user cannot fire a second
        // exchange while this one runs; every outcome path dismisses it.
        final ProgressDialog waitDialog = new ProgressDialog(CommonCouponDetailDialog.this
                .getOwnerActivity());
        waitDialog.setMessage("通信中");
        waitDialog.setCancelable(false);
        waitDialog.show();

        // The exchange time comes from TrueTimeManager rather than straight from the device clock.
        // It is passed to the API call path and becomes the start of a timed coupon's window via
        // updateExpireTime.
        TrueTimeManager.getInstance().fetchTrueTime(getContext(), new TrueTimeManager.TrueTimeListener() {
            @Override
            public void onSuccess(DateTime exchangeDateTime) {
                exchange(commonCouponDownloadId, exchangeCode, waitDialog, exchangeDateTime);
            }

            @Override
            public void onFailure() {
                // No time means no exchange request is sent at all; the user only sees the failure
                // toast.
                waitDialog.dismiss();
                MaBaasApiUtil.checkApiFailure( null, CommonCouponDetailDialog.this
                                .getOwnerActivity(), null );
                Toast.makeText(CommonCouponDetailDialog.this
                        .getOwnerActivity(), getStr( "fetchTrueTime_failure" ), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the exchange request and interprets its result code. On success it updates local
     * storage, the entity and the UI. exchangeCode is null unless the coupon's exchangeType is 2.
     */
    private void exchange(final String commonCouponDownloadId, final String exchangeCode, final ProgressDialog waitDialog, final DateTime exchangeDateTime) {
        // The subscription is stored before any result can arrive, so onError and onStop can
        // unsubscribe it.
        mExchangeCommonCouponSubscription = MaBaasApiUtil.execExchangeCommonCoupon(commonCouponDownloadId,
                targetEntity.couponType,
                exchangeCode,
                User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiExchangeCommonCouponResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        waitDialog.dismiss();

                        // Unsubscribes explicitly on error so no further callbacks from this call
                        // reach the dialog.
                        if (mExchangeCommonCouponSubscription != null) {
                            mExchangeCommonCouponSubscription.unsubscribe();
                        }
                        MaBaasApiUtil.checkApiFailure( null, CommonCouponDetailDialog.this
                                        .getOwnerActivity(), null );
                        Toast.makeText(CommonCouponDetailDialog.this
                                .getOwnerActivity(), getStr( "common_coupon_connect_failure" ), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(MaBaasApiExchangeCommonCouponResult response) {
                        // The wait dialog is dismissed first on every result path, before any
                        // result or alert dialog opens.
                        waitDialog.dismiss();
                        boolean isOk = false;
                        // Only stat "ok" counts as a processed request. A null response or any
                        // other stat goes to checkApiFailure, and the result code is then ignored.
                        if (response != null && "ok".equals(response.stat)) {
                            isOk = true;
                        }
                        if (isOk) {
                            // ECC000 is the only code that treats the exchange as newly done.
                            // ECC101 is also stored as exchanged below, but with a different
                            // message. ECC100, ECC102, ECC999 and unknown codes change nothing
                            // locally and only show an alert.
                            if ("ECC000".equals(response.result)) {
                                //利用済みに変更
                                exchangeCommonCoupon(targetEntity.commonCouponId,
                                        targetEntity.couponType,
                                        targetEntity.exchangeId);
                                //targetEntityの状態も更新
                                targetEntity.status = CommonCoupon.STATUS_EXCHANGED;

                                // The status was set just above, before this refresh, so the
                                // button and barcode logic rereads the entity as exchanged.
                                // Example: the exchange button hides, the back button reappears,
                                // the barcode shows while in the window, and the countdown starts
                                // from exchangeDateTime.
                                if (targetEntity.isTimedCoupon) {
                                    //時間付きクーポンの場合
                                    CouponExchangeManager.getInstance().updateExpireTime(getContext(), targetEntity.commonCouponId, exchangeDateTime);
                                    // Refreshes with the exchange time itself, which is when the
                                    // new window begins.
                                    updateExpireVisible(exchangeDateTime);
                                    // Timed coupons stay open after exchange so the user can show
                                    // the barcode during the window. Non-timed coupons instead
                                    // confirm and close.
                                    mOnCouponConditionUpdateListener.onUpdated();
                                } else {
                                    //通常クーポンの場合
                                    DialogUtil.showOKDialog(CommonCouponDetailDialog.this.getOwnerActivity(),
                                            getStr( "common_coupon_exchange_result_ok" ),
                                            (dialog, which) -> {
                                                //利用済みとしてリスト画面のボタン表示を更新する
                                                if (mOnCouponConditionUpdateListener != null) {
                                                    mOnCouponConditionUpdateListener.onUpdated();
                                                }
                                                dismiss();
                                            },
                                            false);
                                }
                            } else if ("ECC100".equals(response.result)) {
                                // The user sees the ECC100 message; the coupon stays unexchanged
                                // and the dialog stays open.
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this.getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_ecc100" ));
                            } else if ("ECC101".equals(response.result)) {
                                //利用済みに変更
                                exchangeCommonCoupon(targetEntity.commonCouponId,
                                        targetEntity.couponType,
                                        targetEntity.exchangeId);
                                //targetEntityの状態も更新
                                targetEntity.status = CommonCoupon.STATUS_EXCHANGED;
                                // ECC101 is stored as exchanged exactly like ECC000, but the
                                // dialog closes after the OK press whether or not the coupon is
                                // timed, and no expiry time is recorded.
                                DialogUtil.showOKDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_ecc101" ),
                                        (dialog, which) -> {
                                            //利用済みとしてリスト画面のボタン表示を更新する
                                            if (mOnCouponConditionUpdateListener != null) {
                                                mOnCouponConditionUpdateListener.onUpdated();
                                            }
                                            dismiss();
                                        },
                                        false);

                            } else if ("ECC102".equals(response.result)) {
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_ecc102" ));
                            } else if ("ECC999".equals(response.result)) {
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_ecc999" ));
                            } else {
                                //その他エラー
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_ecc999" ));
                            }
                        } else {
                            // The raw response, which may be null, is handed to the shared failure
                            // handler, and no result dialog is shown.
                            MaBaasApiUtil.checkApiFailure( response, CommonCouponDetailDialog.this
                                    .getOwnerActivity(), null );

                        }
                    }
                },
                e -> e);
    }

    /**
     * ダウンロードボタンを押したときの処理
     */
    private void download(final Handler resultHandler, boolean isConfirm) {
        // Same non-cancelable wait dialog as in exchange, so repeated taps cannot start a second
        // download while this one runs.
        final ProgressDialog waitDialog = new ProgressDialog(CommonCouponDetailDialog.this
                .getOwnerActivity());
        waitDialog.setMessage("通信中");
        waitDialog.setCancelable(false);
        waitDialog.show();

        // Download is requested by the coupon's id, type and exchangeId plus the user's current
        // location. The server returns the commonCouponDownloadId that a later exchange needs.
        mDownloadCommonCouponSubscription = MaBaasApiUtil.execDownloadCommonCoupon(targetEntity.commonCouponId,
                targetEntity.couponType,
                targetEntity.exchangeId,
                User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiDownloadCommonCouponResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        waitDialog.dismiss();

                        // Unsubscribes on error so no further callbacks from this call reach the
                        // dialog.
                        if (mDownloadCommonCouponSubscription != null) {
                            mDownloadCommonCouponSubscription.unsubscribe();
                        }
                        MaBaasApiUtil.checkApiFailure( null, CommonCouponDetailDialog.this
                                        .getOwnerActivity(), null );
                        Toast.makeText(CommonCouponDetailDialog.this
                                .getOwnerActivity(), getStr( "common_coupon_connect_failure" ), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(MaBaasApiDownloadCommonCouponResult response) {
                        waitDialog.dismiss();

                        // A null response gets the generic DCC999 alert and never reaches
                        // resultHandler, so a caller waiting to exchange after download does
                        // nothing.
                        if (response == null) {
                            DialogUtil.showAlertDialog(
                                    CommonCouponDetailDialog.this.getOwnerActivity(),
                                    getStr( "common_coupon_connect_ng_dcc999" )
                            );
                            return;
                        }

                        // Only stat "ok" lets the result code be read; any other stat goes to
                        // checkApiFailure and resultHandler is not called.
                        boolean isOk = false;
                        if (response != null && "ok".equals(response.stat)) {
                            isOk = true;
                        }

                        if (isOk) {
                            // DCC000 and DCC100 both persist the coupon as downloaded and then
                            // notify resultHandler. They differ only in the message. DCC101,
                            // DCC102, DCC999 and unknown codes show an alert and never notify it.
                            if ("DCC000".equals(response.result)) {
                                //ダウンロード完了に変更
                                downloadCommonCoupon(targetEntity, response.commonCouponDownloadId);
                                //ダイアログを表示させてOKを押してもらう
                                if (isConfirm) {
                                // With confirmation, resultHandler is notified only after the user
                                // presses OK. Without it, the message goes out at once; the
                                // exchange-after-download path uses that to go straight on to
                                // exchanging.
                                DialogUtil.showOKDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_download_result_ok" ),
                                        (dialog, which) -> {
                                            //結果をハンドラーへ通知
                                            Message msg = Message.obtain();
                                            msg.obj = response;
                                            resultHandler.sendMessage(msg);
                                        },
                                        false);
                                } else {
                                    // The handler receives the response as msg.obj; the callbacks
                                    // in this dialog do not read it.
                                    Message msg = Message.obtain();
                                    msg.obj = response;
                                    resultHandler.sendMessage(msg);
                                }
                            } else if ("DCC100".equals(response.result)) {
                                //ダウンロード完了に変更
                                downloadCommonCoupon(targetEntity, response.commonCouponDownloadId);
                                // Same confirm-or-notify choice as DCC000, with the DCC100 text
                                // shown.
                                if (isConfirm) {
                                DialogUtil.showOKDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_dcc100" ),
                                        (dialog, which) -> {
                                            //結果をハンドラーへ通知
                                            Message msg = Message.obtain();
                                            msg.obj = response;
                                            resultHandler.sendMessage(msg);
                                        },
                                        false);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.obj = response;
                                    resultHandler.sendMessage(msg);
                                }

                            } else if ("DCC101".equals(response.result)) {
                                // DCC101 and the codes after it leave the coupon undownloaded and
                                // keep the dialog open.
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_dcc101" ));

                            } else if ("DCC102".equals(response.result)) {
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_dcc102" ));

                            } else if ("DCC999".equals(response.result)) {
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_dcc999" ));

                            } else {
                                //その他エラー
                                DialogUtil.showAlertDialog(CommonCouponDetailDialog.this
                                                .getOwnerActivity(),
                                        getStr( "common_coupon_connect_ng_dcc999" ));

                            }
                        } else {
                            // Non-ok stat with a non-null response; handled by the shared API
                            // failure routine.
                            MaBaasApiUtil.checkApiFailure( response, getOwnerActivity(), null );

                        }
                    }
                },
                e -> e);
    }

    /**
     * Decides which footer buttons are visible from the entity's flags and two module settings.
     * The back button shows only when no action button does.
     */
    private void initButtonVisibility(View downloadButton,
                                      View exchangeButton,
                                      View exchangeAndDownloadButton,
                                      View backButton,
                                      View checkInButton) {

        // Without module settings the method returns before touching any button, so all of them
        // keep their layout visibility.
        ModuleSettingData data = ModuleSettingManager.getInstance().getCommonCouponList();
        if (data == null) {
            return;
        }

        // The setting key is read exactly as spelled; changing it here would stop matching the
        // stored setting.
        boolean isShowDownloadAndExchangeButton = data.getBoolean("show_exchange_befor_download_button");
        boolean isShowDownloadButton = data.getBoolean("show_download_button");

        // Starts from a state with only the back button showing; each rule below can only add a
        // button and hide back.
        checkInButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        exchangeButton.setVisibility(View.GONE);
        exchangeAndDownloadButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        LogUtil.d("dev: exchange type: " + targetEntity.exchangeType);
        LogUtil.d("dev: isDownloaded: " + targetEntity.isDownloaded());
        LogUtil.d("dev: isExchanged: " + targetEntity.isExchanged());
        LogUtil.d("dev: isExpired: " + targetEntity.isExpired());
        LogUtil.d("dev: isSoldOut: " + targetEntity.isSold());
        LogUtil.d("dev: downloadButtonEnable: " + isShowDownloadButton);
        LogUtil.d("dev: downloadAndExchangeButtonEnable: " + isShowDownloadAndExchangeButton);

        //メンテナンス中の場合は、交換処理をせずに戻る
        if (!targetEntity.isActiveAsBoolean()) {
            // An inactive coupon shows only the check-in button; even the back button is hidden,
            // which leaves the close icon as the way out.
            checkInButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            return;
        }
        // From here the coupon is active. Only exchangeType 1 or 2 can reveal an action button;
        // any other type keeps just the back button.
        checkInButton.setVisibility(View.GONE);

        //exchangeTypeが1または2（利用番号入力）の場合
        if (targetEntity.exchangeType == 1
                || targetEntity.exchangeType == 2) {

            //Download Button
            if (!targetEntity.isDownloaded()
                    && !targetEntity.isSold()
                    && !targetEntity.isExpired()
                    && isShowDownloadButton) {
                // Download needs the coupon to be not yet downloaded, not sold out, not expired,
                // and show_download_button enabled.
                downloadButton.setVisibility(View.VISIBLE);
                LogUtil.d("dev show DL Button");
                backButton.setVisibility(View.GONE);
            }

            //Exchange Button
            if (targetEntity.isDownloaded()
                    && !targetEntity.isExchanged()
                    && !targetEntity.isExpired()) {
                // Exchange needs a downloaded, unexchanged, unexpired coupon and no setting.
                // Example: downloaded, unexchanged, unexpired gives exchange only, because the
                // download rules require not downloaded.
                exchangeButton.setVisibility(View.VISIBLE);
                LogUtil.d("dev show Exchange Button");
                backButton.setVisibility(View.GONE);
            }

            //Exchange and Download Button
            if (!targetEntity.isDownloaded()
                    && !targetEntity.isExchanged()
                    && !targetEntity.isSold()
                    && !targetEntity.isExpired()
                    && isShowDownloadAndExchangeButton) {
                // Exchange-and-download covers the not-yet-downloaded case and can appear next to
                // the download button when both settings are on.
                exchangeAndDownloadButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the texts, colours and click actions of all footer buttons, then sets which ones are
     * visible. Visibility runs last so it overrides the layout defaults.
     */
    private void initFooterButtonController(final CommonCoupon clickTargetEntity) {

        //閉じるボタン
        ImageButton quitButton =
                this.findViewById(R.id.dialog_common_coupon_close_button);
        // The close icon always dismisses, independent of the footer button visibility.
        quitButton.setOnClickListener(view -> this.dismiss());

        // These ids are looked up again in updateExpireVisible, which reapplies visibility to the
        // same views.
        Button downloadButton = findViewById(R.id.button_download);
        Button exchangeButton = findViewById(R.id.button_exchange);
        Button exchangeAndDownloadButton = findViewById(R.id.button_download_and_exchange);
        Button backButton = findViewById(R.id.button_back);
        Button checkInButton = findViewById(R.id.button_check_in);

        downloadButton.setText(getStr("common_coupon_dialog_download_button"));
        exchangeButton.setText(getStr("common_coupon_dialog_exchange_button"));
        exchangeAndDownloadButton.setText(getStr("common_coupon_dialog_now_use_button"));
        backButton.setText(getStr("button_close"));
        checkInButton.setText(getStr("checkin_button"));

        // All five footer buttons share the accent colour.
        int buttonTextColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_ACCENT
        );
        downloadButton.setTextColor(buttonTextColor);
        exchangeButton.setTextColor(buttonTextColor);
        exchangeAndDownloadButton.setTextColor(buttonTextColor);
        backButton.setTextColor(buttonTextColor);
        checkInButton.setTextColor(buttonTextColor);

        //ダウンロードボタンを押したときの処理
        downloadButton.setOnClickListener(v -> {
            // The analytics label joins couponType and commonCouponId with an underscore, e.g.
            // type "A" and id "12" give "A_12".
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DL_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Disabled for 3 * SECOND_IN_MILLIS = 3000 ms, then re-enabled no matter how the
            // download ends. This blocks rapid repeat taps.
            downloadButton.setEnabled(false);
            // The Handler is created on the click thread (the UI thread), so the re-enable runs
            // there too.
            new Handler().postDelayed(() -> downloadButton.setEnabled(true), 3 * DateUtils.SECOND_IN_MILLIS);

            // Runs only after a successful download (DCC000/DCC100) and the user's OK. It
            // refreshes the caller's list, then closes this dialog.
            download(new Handler(msg -> {
                //リスト画面のボタン表示を更新する
                if(mOnCouponConditionUpdateListener != null){
                    mOnCouponConditionUpdateListener.onUpdated();
                }
                //ダイアログを閉じる
                dismiss();
                return true;
            }), true);
        });

        //今すぐ使う（ダウンロードと交換）を押したときの処理
        exchangeAndDownloadButton.setOnClickListener(v -> {
            // Logs the same event name as the exchange button and opens the same confirmation. The
            // okCallBack then downloads first, because this button only appears for coupons not
            // yet downloaded.
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // The exchange button, not this one, is what showExchangeDialog disables for 3
            // seconds.
            showExchangeDialog(exchangeButton, clickTargetEntity);
        });


        //交換ボタンを押したときの処理
        exchangeButton.setOnClickListener(v -> {
            // Same event and same confirmation flow as the "use now" button.
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            showExchangeDialog(exchangeButton, clickTargetEntity);
        });


        //閉じるボタン
        backButton.setOnClickListener(v -> dismiss());

        //チェックインボタン
        checkInButton.setOnClickListener(v -> {
            // Check-in is the only action offered for inactive coupons; it hands off to Logic with
            // no parameters and closes the dialog.
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_CHECKIN",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Logic is created per tap with the owner activity, which it needs for navigation.
            Logic logic = new Logic( mMAActivity );
            logic.checkIn( new HashMap<String, String>() );
            this.dismiss();
        });

        //ボタンの表示制御をする
        initButtonVisibility(downloadButton,
                exchangeButton,
                exchangeAndDownloadButton,
                backButton,
                checkInButton);
    }

    /**
     * Asks the user to confirm an exchange, with a code field for exchangeType 2. On confirmation
     * it downloads if needed and then exchanges.
     */
    private void showExchangeDialog(final Button exchangeButton, final CommonCoupon clickTargetEntity) {
        //利用番号入力のaddViewのため
        final EditText editText = new EditText(getContext());
        // The EditText is always created, because actionExchange receives it, but it is added to
        // the dialog only for exchangeType 2, the only type whose text is read.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Built on the owner activity so the confirmation appears above this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder( getOwnerActivity() );

        if (targetEntity.exchangeType == 2) {
            builder.setView(editText);
        }

        // Runs only on the positive button; the negative button has a null listener and just
        // closes the prompt.
        DialogInterface.OnClickListener okCallBack = (dialog, which) -> {
            //はいを押した場合は成功の有無に拘わらず3秒間押せなくする
            if (exchangeButton != null) {
                // Blocks repeat exchange taps for 3000 ms whatever the outcome.
                exchangeButton.setEnabled(false);
                new Handler().postDelayed(() -> exchangeButton.setEnabled(true), 3 * DateUtils.SECOND_IN_MILLIS);
            }


            //ダウンロードされていなかったら交換の前にダウンロードする
            if (!targetEntity.isDownloaded()) {
                // Exchange must wait for the download: downloadCommonCoupon sets
                // targetEntity.downloadId, which actionExchange then sends. With isConfirm false
                // the handler fires right after a DCC000/DCC100 result, without another OK dialog.
                download(new Handler(msg -> {
                    actionExchange(editText);
                    return false;
                }), false);
            } else {
                // Already downloaded, so the stored downloadId is used at once.
                actionExchange(editText);
            }
        };

        // Timed coupons get the app string resource and different button labels; other coupons get
        // LiteralManager text.
        if (clickTargetEntity.isTimedCoupon) {
            builder.setMessage( mMAActivity.getResources().getString( R.string.lorvilia_common_coupon_exchange_confirmation_text ));
            builder.setNegativeButton("キャンセル", null );
            builder.setPositiveButton("使用する", okCallBack);
        } else {
            builder.setMessage( getStr( "common_coupon_exchange_confirmation_text" ) );
            builder.setNegativeButton("いいえ", null );
            builder.setPositiveButton("はい", okCallBack);
        }

        // The dialog is created first so its window exists for the soft-input mode below.
        AlertDialog alert = builder.create();
        // Keeps the keyboard up so a code can be typed at once, which matters for exchangeType 2.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alert.show();
    }

    /**
     * Reads the exchange code when required and starts the exchange. exchangeType 2 demands a
     * non-empty code; other types send null.
     */
    private void actionExchange(EditText editText) {
        // Stays null unless exchangeType is 2, and is passed on as null.
        String exchangeCode = null;
        //ユーザーからinputNumberを取得
        if (targetEntity.exchangeType == 2) {
            // The text is sent exactly as typed; no trimming or format check happens here.
            exchangeCode = editText.getText().toString();
            LogUtil.e("exchange_code length:" + exchangeCode.length());
            // An empty code sends no request. The screen and list are still refreshed, so a
            // download that just happened in okCallBack shows up.
            if (TextUtils.isEmpty(exchangeCode)) {
                DialogUtil.showAlertDialog(getOwnerActivity(),
                        "利用番号が入力されていません");
                // Passes no time, so no countdown can start (it requires a non-null time), and the
                // barcode stays hidden for an exchanged coupon.
                updateExpireVisible(null);
                mOnCouponConditionUpdateListener.onUpdated();
                return;
            }
        }
        // targetEntity.downloadId comes from the stored entity or from downloadCommonCoupon just
        // before.
        exchange(targetEntity.downloadId, exchangeCode);
    }

    /**
     * Marks the coupon row identified by id, type and exchangeId as exchanged in the local
     * database. It runs before the in-memory status is changed.
     */
    private void exchangeCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        CommonCouponDao dao = new CommonCouponDao(getContext());
        dao.updateExchangeCommonCoupon(commonCouponId, couponType, exchangeId);
    }

    /**
     * Stores the coupon as downloaded, both in the passed entity and in the local database.
     */
    private void downloadCommonCoupon(CommonCoupon clickTargetEntity, String downloadId) {

        // A null or empty id becomes "", so a null id never reaches the entity or the row.
        if (TextUtils.isEmpty(downloadId)) {
            downloadId = "";
        }

        CommonCouponDao dao = new CommonCouponDao(getContext());

        // The entity is changed before the insert so the stored row carries the new downloadId and
        // STATUS_DOWNLOADED.
        clickTargetEntity.downloadId = downloadId;
        clickTargetEntity.status = CommonCoupon.STATUS_DOWNLOADED;
        //挿入前に一度消す
        dao.deleteDLCommonCoupon(clickTargetEntity.commonCouponId,
                clickTargetEntity.couponType,
                clickTargetEntity.exchangeId);

        // The delete just above, on the same id, type and exchangeId, keeps this insert from
        // adding a second row for one coupon.
        dao.insertDLCommonCoupon(clickTargetEntity);
    }

    /**
     * Colours header, content area and footer from the module settings, and makes a tap on the
     * content brighten the screen while the barcode is visible.
     */
    private void initColorAndText() {
        //ヘッダーの実装
        int headerBackgroundColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_MAIN_BACKGROUND
        );
        findViewById(R.id.dialog_header_common_coupon)
                .setBackgroundColor(headerBackgroundColor);
        TextView headerText = findViewById(R.id.common_coupon_detail_dialog_title);

        int headerTextColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_MAIN_TEXT
        );
        headerText.setTextColor(headerTextColor);
        //コンテンツの実装
        int contentsBackgroundColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_BACKGROUND
        );
        findViewById(R.id.dialog_base_linearlayout)
                .setBackgroundColor(contentsBackgroundColor);

        //フッターの実装
        int footerBorderBackgroundColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_FRAME
        );
        View border = findViewById(R.id.dialog_footer_border);
        border.setBackgroundColor(footerBorderBackgroundColor);

        int footerBackgroundColor = CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_BACKGROUND
        );
        findViewById(R.id.dialog_footer_common_coupon)
                .setBackgroundColor(footerBackgroundColor);

        // The view id is spelled as in the layout resource and must match it.
        View contents = findViewById(R.id.detail_contets);
        contents.setOnClickListener(v -> {
            View barcodeLayout = findViewById(R.id.common_coupon_barcode_layout);
            // Brightness is raised only while the barcode layout is visible. onStop undoes it
            // through backToUserSetBrightness.
            if (barcodeLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            CoreUtil.brightnessIncrease(mMAActivity);
        });
    }

    /**
     * Fills every content view from the entity: image or maintenance image, title, counts, text,
     * conditions, link, barcodes and member number. Many parts are hidden when the coupon is
     * inactive.
     */
    private void initContents(final CommonCoupon clickTargetEntity, final DateTime nowTime) {

        //時間付きクーポンの場合は交換済みフラグをここで制御しない
        if (!clickTargetEntity.isTimedCoupon) {
            //交換済みフラグの表示制御
            if (clickTargetEntity.isExchanged()) {
                // Only for non-timed coupons: the used flag simply follows isExchanged. Timed
                // coupons set it in updateExpireVisible from the time window.
                findViewById(R.id.exchange_after_imageView).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.exchange_after_imageView).setVisibility(View.INVISIBLE);
            }
        }

        //クーポン画像
        ImageView couponImageView = findViewById(R.id.dialog_common_coupon_image);
        // The URL is stored as the view tag, where CommonCouponUtils can read it.
        couponImageView.setTag(clickTargetEntity.commonCouponImageUrl);
        CommonCouponUtils.initCommonCouponImage(this.getContext(),
                couponImageView,
                findViewById(R.id.dialog_item_cover_frame),
                findViewById(R.id.dialog_image_load_progress),
                clickTargetEntity);

        //メンテナンス中画像
        ImageView couponMaintenanceImageView = findViewById(R.id.dialog_inactive_image);
        // Inactive coupons swap the coupon image for a maintenance image.
        if (clickTargetEntity.isActiveAsBoolean()) {
            couponImageView.setVisibility(View.VISIBLE);
            couponMaintenanceImageView.setVisibility(View.GONE);
        } else {
            couponImageView.setVisibility(View.GONE);
            couponMaintenanceImageView.setVisibility(View.VISIBLE);

            // No custom inactive image means the bundled one. A custom URL that fails to load
            // falls back to the same drawable.
            if (TextUtils.isEmpty(clickTargetEntity.inactiveImage)) {
                Picasso.with(getOwnerActivity())
                        .load(R.drawable.inactive_image)
                        .into(couponMaintenanceImageView);
            } else {
                Picasso.with(getOwnerActivity())
                        .load(clickTargetEntity.inactiveImage)
                        .error(R.drawable.inactive_image)
                        .into(couponMaintenanceImageView);
            }
        }


        //個別クーポンアイコン
        CommonCouponUtils.initCommonCouponIndividualIcon(findViewById(R.id.common_coupon_individual_icon), clickTargetEntity);

        //クーポンタイトル
        CommonCouponUtils.initCommonCouponTitle(CommonCouponUtils.VIEW_TYPE_DIALOG,
                findViewById(R.id.dialog_common_coupon_title),
                clickTargetEntity,
                nowTime);

        //ダウンロード回数
        TextView downloadCount = findViewById(R.id.dialog_common_coupon_download_count);
        // The helper may leave the view INVISIBLE; this method then changes it to GONE so it takes
        // no space.
        CommonCouponUtils.initCommonCouponDownloadCount(
                downloadCount,
                clickTargetEntity,
                nowTime
        );
        // INVISIBLE still takes layout space, GONE does not.
        if(downloadCount.getVisibility() == View.INVISIBLE){
            downloadCount.setVisibility(View.GONE);
        }

        //クローズ日
        CommonCouponUtils.initCommonCouponCloseDate(findViewById(R.id.dialog_common_coupon_close_date), clickTargetEntity);

        //本文
        TextView contents;
        // Inactive coupons show the maintenance text in place of the coupon text, in the same
        // view.
        if (clickTargetEntity.isActiveAsBoolean()) {
            contents = insertTextViewContents(R.id.dialog_common_coupon_text, clickTargetEntity.commonCouponText);
        } else {
            //メンテナンス時の表示
            contents = insertTextViewContents(R.id.dialog_common_coupon_text, clickTargetEntity.inactiveText);
        }

        //利用条件タイトル
        TextView conditionTitle = insertTextViewContents(R.id.dialog_common_coupon_notics_title, "ご利用条件");

        // The title is fixed text, so insertTextViewContents never hides it. Visibility follows
        // whether noticeText is empty, and the check just below hides it again for an inactive
        // coupon.
        if (TextUtils.isEmpty(clickTargetEntity.noticeText)) {
            conditionTitle.setVisibility(View.GONE);
        } else {
            conditionTitle.setVisibility(View.VISIBLE);
        }
        //クーポンvalidでの制御
        if (!clickTargetEntity.isActiveAsBoolean()) {
            // Inactive hides the title even when noticeText exists.
            conditionTitle.setVisibility(View.GONE);
        }

        //利用条件
        TextView condition = insertTextViewContents(R.id.dialog_common_coupon_notics, clickTargetEntity.noticeText);
        //クーポンvalidでの制御
        if (!clickTargetEntity.isActiveAsBoolean()) {
            condition.setVisibility(View.GONE);
        }

        //外部サイトリンク表示(処理はこの次）
        TextView couponUrl= insertTextViewContents(R.id.common_coupon_url, clickTargetEntity.url);
        // Underlines the whole URL, spans 0 to length, e.g. a 20-character URL is underlined on
        // 0..20. An empty URL was already hidden by insertTextViewContents.
        if (!TextUtils.isEmpty( clickTargetEntity.url )) {
            String content = clickTargetEntity.url;
            // The factory copies the text into a Spannable, which setSpan needs.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable( content );
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // getSpanFlags on a span not yet attached returns 0, so the span is added with default
            // flags.
            spannable.setSpan( underlineSpan, 0, content.length(), spannable.getSpanFlags( underlineSpan ) );
            couponUrl.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // The listener is set even when the link view is hidden; a hidden view receives no taps.
        couponUrl.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DETAIL_LINK",
                    clickTargetEntity.couponType + "_" + clickTargetEntity.commonCouponId);
            Logic logic = new Logic( mMAActivity );

            // Hands the URL and an empty title to Logic.transWebContents under these fixed keys.
            HashMap<String, String> outsideParam = new HashMap<>();
            outsideParam.put( "PARAM_KEY_OUTSIDE_URL", clickTargetEntity.url );
            outsideParam.put( "PARAM_KEY_OUTSIDE_TITLE", "" );

            logic.transWebContents( outsideParam );
        });

        //クーポンvalidでの制御
        if (!clickTargetEntity.isActiveAsBoolean()) {
            couponUrl.setVisibility(View.GONE);
        }

        //文字色
        int dialogContentsTextColor = CommonCouponUtils.getDialogContentsTextColor(clickTargetEntity);
        // One colour from CommonCouponUtils is shared by body, category and, unless exchanged, the
        // link.
        contents.setTextColor(dialogContentsTextColor);

        // An exchanged coupon's link uses the accent colour, so it stands out from the other text.
        if (clickTargetEntity.isExchanged()) {
            couponUrl.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        } else {
            couponUrl.setTextColor(dialogContentsTextColor);
        }


        // Condition texts take the content colour only when the coupon is both exchanged and sold
        // out; otherwise the sub-text colour.
        if (clickTargetEntity.isExchanged() && clickTargetEntity.isSold()) {
            conditionTitle.setTextColor(dialogContentsTextColor);
            condition.setTextColor(dialogContentsTextColor);
        } else {
            int normalTextSubColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);
            conditionTitle.setTextColor(normalTextSubColor);
            condition.setTextColor(normalTextSubColor);
        }

        //バーコード
        ImageView qrCodeImageView = findViewById(R.id.common_coupon_barcode_image);
        // Tag set before the helper runs, as with the coupon image.
        qrCodeImageView.setTag(clickTargetEntity.barcodeImageUrl);
        CommonCouponUtils.initCommonCouponBarcode(this.getContext(),
                qrCodeImageView,
                clickTargetEntity);
        //クーポンvalidでの制御
        if (!clickTargetEntity.isActiveAsBoolean()) {
            qrCodeImageView.setVisibility(View.GONE);
        }

        //クーポンのカテゴリー名
        TextView categoryName = insertTextViewContents(R.id.dialog_common_coupon_category_name, clickTargetEntity.categoryName);
        categoryName.setTextColor(dialogContentsTextColor);

        //会員番号取得＆表示＆バーコード生成
        String memberNumber = LorviLiaSharedPreferences.getInstance().getMemberNumber(getContext());
        ((TextView) findViewById(R.id.member_barcode_number)).setText(memberNumber.substring(0, 1) + " " + memberNumber.substring(1, 7) + " " + memberNumber.substring(7, 13));
        ((ImageView) findViewById(R.id.member_barcode_image)).setImageBitmap(CoreUtil.createBarcodeImage(memberNumber));
        // For timed coupons, buttons, barcode, flag and countdown are set from the dialog's
        // reference time once the footer is known. This is also why the footer must be built
        // before the content.
        if (clickTargetEntity.isTimedCoupon) {
            updateExpireVisible(nowTime);
        }
    }

    /**
     * Sets the text or hides the view when the text is null or empty. It returns the view either
     * way so callers can restyle or hide it further.
     */
    private TextView insertTextViewContents(int viewId, String contentsString) {
        TextView view = findViewById(viewId);
        if (!TextUtils.isEmpty(contentsString)) {
            view.setText(contentsString);
        } else {
            view.setVisibility(View.GONE);
        }

        // A hidden view is still returned; setting its colour later has no visible effect.
        return view;
    }

    /**
     * All user-visible literals except a few hard-coded ones come from LiteralManager by key.
     */
    private String getStr(String key) {
        return LiteralManager.getInstance().getStr( key );
    }

    /**
     * Recomputes a timed coupon's screen for a given time: footer buttons, used flag, download
     * count, image cover, barcode and the start of the countdown. It is called on open, after an
     * exchange, on expiry, and after an empty code.
     */
    private void updateExpireVisible(DateTime nowTime) {
        // Looks up the same footer views built in initFooterButtonController and reapplies the
        // current visibility rules to them.
        Button downloadButton = findViewById(R.id.button_download);
        Button exchangeButton = findViewById(R.id.button_exchange);
        Button exchangeAndDownloadButton = findViewById(R.id.button_download_and_exchange);
        Button backButton = findViewById(R.id.button_back);

        //ボタンの表示制御をする
        initButtonVisibility(downloadButton,
                exchangeButton,
                exchangeAndDownloadButton,
                backButton,
                findViewById(R.id.button_check_in));

        //利用後の有効時間内かどうか
        boolean isInTime = CouponExchangeManager.getInstance().inTime(getContext(), targetEntity.commonCouponId, nowTime);

        //利用済みかつ有効時間外の場合はフラグを表示
        if (targetEntity.isExchanged() && !isInTime) {
            // Exchanged and past the window means used up: the flag is shown. Inside the window
            // the flag stays hidden so the barcode can be used.
            findViewById(R.id.exchange_after_imageView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.exchange_after_imageView).setVisibility(View.INVISIBLE);
        }

        // Refreshes the download count for the new time, with the same INVISIBLE-to-GONE collapse.
        updateDownloadCount(nowTime);

        // The image cover is also refreshed for this time.
        CommonCouponUtils.updateCommonCouponImage(getContext(), findViewById(R.id.dialog_item_cover_frame), targetEntity, nowTime);

        //交換版バーコード
        View barcodeLayout = findViewById(R.id.common_coupon_barcode_layout);
        ImageView barcodeImageView = findViewById(R.id.common_coupon_barcode_image);

        // A hidden back button means an action button (download or exchange) is showing. The
        // coupon is not usable yet, so its barcode stays hidden.
        if (backButton.getVisibility() != View.VISIBLE) {
            //DLや利用の場合
            barcodeLayout.setVisibility(View.GONE);
            barcodeImageView.setVisibility(View.GONE);
        } else {
            // For an exchanged coupon, the barcode shows only inside the window with a known time;
            // a null time, as from an empty code, hides it. A not-yet-exchanged coupon with only
            // the back button still shows it.
            if (targetEntity.isExchanged() && (!isInTime || nowTime == null)) {
                barcodeLayout.setVisibility(View.GONE);
                barcodeImageView.setVisibility(View.GONE);
            } else {
                barcodeLayout.setVisibility(View.VISIBLE);
                barcodeImageView.setVisibility(View.VISIBLE);
                //バーコード表示時は画面を明るくする
                CoreUtil.brightnessIncrease(mMAActivity);
            }
        }

        //有効時間内でカウントダウン未開始の場合
        if (isInTime && mCountDownTimer == null && nowTime != null) {
            // Starts the countdown once per dialog: inside the window, no timer yet, and a known
            // time. Later refreshes, including those from the timer itself, never start another.
            findViewById(R.id.common_coupon_remaining_layout).setVisibility(View.VISIBLE);
            TextView limitTextView = findViewById(R.id.common_coupon_limit);
            // The limit line shows nowTime as a JST date with slashes, formatted by
            // MADateTimeUtil.
            String limit = getContext().getString(R.string.lorvilia_coupon_limit, MADateTimeUtil.convertToJSTyyyyMMddWithSlash(nowTime));
            limitTextView.setText(limit);
            // Stored in the field before start so the tick callback and onStop can cancel it.
            mCountDownTimer = createCountDownTimer(nowTime);
            mCountDownTimer.start();
        }
    }

    /**
     * Recomputes the download count view for the given time.
     */
    private void updateDownloadCount(DateTime nowTime) {
        TextView downloadCount = findViewById(R.id.dialog_common_coupon_download_count);
        CommonCouponUtils.initCommonCouponDownloadCount(
                downloadCount,
                targetEntity,
                nowTime
        );
        // Collapses an INVISIBLE result to GONE, as in initContents.
        if(downloadCount.getVisibility() == View.INVISIBLE){
            downloadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a timer that shows the time left in the coupon's window and refreshes the screen once
     * the window ends.
     */
    private CountDownTimer createCountDownTimer(DateTime nowTime) {

        final TextView remainingText = findViewById(R.id.common_coupon_expire_date);

        // Remaining milliseconds in the window, measured from nowTime. Example: 90 000 gives a
        // 90-second timer.
        long limitTime = CouponExchangeManager.getInstance().getRemainTimeMillis(getContext(), targetEntity.commonCouponId, nowTime);

        // Ticks every 500 ms, so the text updates about twice a second.
        CountDownTimer countDownTimer = new CountDownTimer(limitTime, 500) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Every tick also fetches a fresh time, so an expired window is caught by that
                // time, not only by the local countdown.
                TrueTimeManager.getInstance().fetchTrueTime(getContext(), new TrueTimeManager.TrueTimeListener() {
                    @Override
                    public void onSuccess(DateTime now) {
                        // Out of the window at the fetched time: refresh with that time, notify
                        // the list, and stop ticking.
                        if (!CouponExchangeManager.getInstance().inTime(getContext(), targetEntity.commonCouponId, now)) {
                            updateExpireVisible(now);
                            mOnCouponConditionUpdateListener.onUpdated();
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                            }
                            return;
                        }
                        // The text shows the local countdown value, millisUntilFinished, not the
                        // fetched time. A failed fetch leaves the text as it was.
                        remainingText.setText(TimeUtil.getLimitTimeOut(millisUntilFinished));
                    }

                    @Override
                    public void onFailure() {
                        //何もしない
                    }
                });
            }

            // Example: nowTime 10:00:00 with 90 000 ms remaining refreshes with 10:01:30, the
            // window's end, which inTime treats as the boundary.
            @Override
            public void onFinish() {
                // Refreshes with the time the countdown has reached: the end of the window.
                updateExpireVisible(nowTime.plus(limitTime));
                // The list is told even if the tick path already refreshed it.
                mOnCouponConditionUpdateListener.onUpdated();
            }
        };
        // Returned unstarted; the caller stores it and starts it.
        return countDownTimer;
    }
}
