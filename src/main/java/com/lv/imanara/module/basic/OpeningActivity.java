/*
 * Runs the app's startup screen: it runs the startup requests in parallel, waits for all of them
 * on a polling thread, then authenticates and picks the next screen. onResume resets the
 * completion flags and starts a version check; its outcome triggers a common-resource update and
 * the second stage (push registration job, member attributes, floating advertisement, benefits).
 * Each callback sets one boolean flag, and a background thread checks them every 500 ms until all
 * are true and no blocking dialog is open. Then it either finishes, if back was pressed, or marks
 * startup done and runs the auth handshake. The handshake leads to transNextActivity, which
 * chooses between introduction, terms, member registration and the main flow. onPause cancels the
 * running requests and stops the polling thread, and the flags are saved and restored across
 * recreation.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.lv.imanara.core.base.logic.CommonResourceUpdater;
import com.lv.imanara.core.base.logic.FloatingAdvertisementFetcher;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.MemberInfoMultiListUpdater;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiOpenPushMessageResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LVProgressDialog;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.dortalor.MAFCMRegistrationJobService;

import java.util.HashMap;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.LorviLiaApi;
import jp.co.lorvilia.api.result.AuthHandshakeResult;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import jp.co.lorvilia.common.LorviLiaUtil;

import rx.Observer;

/**
 * 起動画面クラス
 */
public class OpeningActivity extends MAActivity {

    /** 画面名 */
    private static final String SCREEN_NAME = "起動画面";

    /** バンドルステートキー 特典情報の取得が完了したか */
    private static final String STATE_BENEFIT_FETCH_FINISHED = "STATE_BENEFIT_FETCH_FINISHED";
    /** バンドルステートキー 接続処理が完了したか */
    private static final String STATE_CONNECT_FINISHED = "STATE_CONNECT_FINISHED";
    /** バンドルステートキー 接続処理(CM)が完了したか */
    private static final String STATE_CM_CONNECT_FINISHED = "STATE_CM_CONNECT_FINISHED";
    /** バンドルステートキー 接続処理(会員情報取得)が完了したか */
    private static final String STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED = "STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED";
    /** バンドルステートキー ダイアログの表示が完了したか */
    private static final String STATE_DIALOG_SHOWN = "STATE_DIALOG_SHOWN";
    /** バンドルステートキー スレッドが停止されたか */
    private static final String STATE_THREAD_STOPPED = "STATE_THREAD_STOPPED";
    /** バンドルステートキー 起動処理が全て完了したか */
    private static final String STATE_ALL_PROCESS_FINISHED = "STATE_ALL_PROCESS_FINISHED";

    /** バンドルステートキー 戻るボタンが押されたか */
    private static final String STATE_BACK_KEY_PRESSED = "STATE_BACK_KEY_PRESSED";
    /** 特典情報の取得が完了したか */
    private boolean mBenefitFetchFinished = false;
    /** 接続処理の完了フラグ */
    private boolean mConnectFinished = false;
    /** 接続処理の完了フラグ(フローティング) */
    private boolean mCMConnectFinished = false;
    /** 接続処理の完了フラグ(会員情報取得) */
    private boolean mMemberInfoMultiConnectFinished = false;
    /** ダイアログの表示が完了したか */
    private boolean mDialogShown = true;
    /** プログレスダイアログ */
    private LVProgressDialog mLVProgressDialog;
    /** バージョンアップチェッカー */
    private VersionChecker mVersionChecker;
    /** コモンリソースアップデーター */
    private CommonResourceUpdater mCommonResourceUpdater;
    /** 会員属性取得 */
    private MemberInfoMultiListUpdater mMemberInfoMultiFetcher;
    /**
     * Holds the current advertisement fetcher so onPause can cancel it and a repeated second stage
     * can replace it.
     */
    private FloatingAdvertisementFetcher mFloatingAdvertisementFetcher;
    /** スレッドが中断されたか */
    private boolean mThreadStopped = false;
    /** 起動処理が全て完了したか */
    private boolean allProcessFinished = false;

    /** バックキー押下アプリ終了時の設定用 */
    private boolean backKeyPressed = false;
    /** 戻った画面の結果で認証を開始したか（直後の onResume では待ち処理を始めない） */
    private boolean mAuthStartedOnResult = false;

    /**
     * Query parameter read from the launch URI in transNextActivity; the values errorTop,
     * registerMember and errorRegister pick a fixed screen and skip the normal next-view path.
     */
    public static final String URL_SCHEME_PARAM_CMD = "cmd";
    /** タップされたプッシュ通知のデータ（プッシュサービスが起動 Intent の extras に入れる）: メッセージ、通知ID、通知日時 */
    public static final String PUSH_EXTRA_MESSAGE = "message";
    /**
     * The id and timestamp extras are only sent to the open-push-message API; only the message
     * extra is forwarded to the next screen in params.
     */
    public static final String PUSH_EXTRA_ID = "push_id";
    public static final String PUSH_EXTRA_TIMESTAMP = "push_timestamp";
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);

        // タスクが既に存在する状態でランチャーから起動された場合は、この画面を閉じる
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            // Happens when the launcher icon is tapped while a task for the app already exists;
            // closing this extra instance leaves the existing task as it was instead of running
            // startup again.
            finish();
            return;
        }
    }

    /**
     * Restores the saved flags; onResume resets all of them except allProcessFinished when startup
     * has not finished, so the restored allProcessFinished mainly decides whether startup runs
     * again.
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        LogUtil.d("OpeningActivity onCreateCalled");
        enableToolbarUpButton(false); // アップボタン非表示
        hideTabBar();                 // タブバー非表示

        if (savedInstanceState != null) {
            LogUtil.d("OpeningActivity onCreateCalled savedInstanceState not null");
            // Activity復帰用
            mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
            mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
            mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
            mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
            mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
            mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
            allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
            backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
        }
    }

    /**
     * Android calls this between onStart and onResume, so it repeats the restore before onResume
     * reads the flags.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("OpeningActivity onRestoreInstanceState");
        if (savedInstanceState != null) {
            // Activity復帰用
            mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
            mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
            mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
            mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
            mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
            mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
            allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
            backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
        }
    }

    /**
     * Writes the same eight keys both restore methods read; a flag added here must be added to
     * both of them as well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("OpeningActivity onSaveInstanceState");
        // Activity復帰用
        outState.putBoolean(STATE_BENEFIT_FETCH_FINISHED, mBenefitFetchFinished);
        outState.putBoolean(STATE_CONNECT_FINISHED, mConnectFinished);
        outState.putBoolean(STATE_CM_CONNECT_FINISHED, mCMConnectFinished);
        outState.putBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED, mMemberInfoMultiConnectFinished);
        outState.putBoolean(STATE_DIALOG_SHOWN, mDialogShown);
        outState.putBoolean(STATE_THREAD_STOPPED, mThreadStopped);
        outState.putBoolean(STATE_ALL_PROCESS_FINISHED, allProcessFinished);
        outState.putBoolean(STATE_BACK_KEY_PRESSED, backKeyPressed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Sends the screen view first and then the startup event, once on every start, including
        // returns from the next screen.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
        // Firebase Analytics イベント送信(起動画面)
        GoogleAnalyticsUtil.send(this, getResources().getString(R.string.lorvilia_fa_event_starting));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 起動処理が全て終わった状態でなければ、接続確認等の起動処理を開始
        if (!allProcessFinished) {
            // 各フラグを初期化
            mBenefitFetchFinished = false;
            // mDialogShown true means no blocking dialog is open; mThreadStopped false lets the
            // new waiting thread run.
            mConnectFinished = false;
            mCMConnectFinished = false;
            mMemberInfoMultiConnectFinished = false;
            mDialogShown = true;
            mThreadStopped = false;
            backKeyPressed = false;

            // 起動時の処理を実行
            startFirstStageProcesses();
        }
        // 次の画面遷移判断のスレッドを開始（戻った画面の結果で認証を開始した場合を除く）
        if (!mAuthStartedOnResult) {
            // When startup has already finished, the flags keep their last values: if all are true
            // the thread skips the loop and goes straight to the handshake, otherwise the
            // mThreadStopped left true by onPause makes it return after its first sleep.
            startWaitingProcesses();
        }
        // Cleared so that skipping the waiting thread applies only to the one resume right after
        // onActivityResult.
        mAuthStartedOnResult = false;
    } // onResumeの終わり

    @Override
    public void onPause() {
        // The benefit repository is a shared instance, so it is cancelled even when this screen
        // never started a fetch.
        super.onPause();

        // 実行中の非同期処理を中断
        BenefitRepositoryImpl.getInstance(this).cancel();
        if (mVersionChecker != null) {
            mVersionChecker.cancel();
        }
        if (mCommonResourceUpdater != null) {
            mCommonResourceUpdater.cancel();
        }
        if (mFloatingAdvertisementFetcher != null) {
            mFloatingAdvertisementFetcher.cancel();
        }
        if (mMemberInfoMultiFetcher != null) {
            mMemberInfoMultiFetcher.cancel();
        }

        if (mLVProgressDialog != null) {
            mLVProgressDialog.hide();
        }
        // The waiting thread checks this flag after each sleep, so a paused screen's thread
        // returns within about 500 ms without navigating.
        mThreadStopped = true;
    }

    /**
     * 起動時の処理
     */
    private void startFirstStageProcesses() {
        // Only the version check is asynchronous; the search-map and search-condition resets below
        // run at once, on every startup that has not finished.
        LogUtil.d("OpeningActivity startFirstStageProcesses");

        // バージョンアップ実行
        getVersionUp();

        // 地図の中心位置をクリア
        User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation());

        // 店舗検索条件(前回履歴)情報を作成する
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(new ShopSearchCondition());
        // The temporary condition was just set to a new default object, so copying it over resets
        // the current shop search condition.
        ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
        // 画面生成フラグを未生成に設定する
        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
        User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
    }

    /**
     * バージョンチェック実行
     */
    private void getVersionUp() {

        LogUtil.d("OpeningActivity getVersionUp");

        // Cancels any check left from an earlier resume before a new one replaces it.
        if (mVersionChecker != null) {
            mVersionChecker.cancel();
        }
        // Each of the four outcomes decides whether mConnectFinished is set and whether the second
        // stage starts; a forced update does neither.
        mVersionChecker = new VersionChecker(this, new VersionChecker.VersionCheckListener() {

            @Override
            public void onChecked(boolean shouldCommonResourceUpdate) {

                LogUtil.d("OpeningActivity VersionChecker onChecked shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // バージョンチェックが正常に終了したので、各種初期化処理を実行
                startSecondStageProcesses();

                // When resources need updating, mConnectFinished is left to the updater's success
                // callback instead.
                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else {
                    mConnectFinished = true;
                }
            }

            @Override
            public void onNewerVersionAvailable(boolean shouldCommonResourceUpdate) {

                LogUtil.d("OpeningActivity VersionChecker onNewerVersionAvailable shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // 通常アップデートダイアログ表示
                showNormalVersionUpDialog();

                // Unlike onChecked, the second stage is not started here; it starts only when the
                // user closes the normal update dialog.
                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else {
                    mConnectFinished = true;
                }
            }

            @Override
            public void onMustVersionUp(boolean shouldCommonResourceUpdate) {

                // mConnectFinished stays false and the dialog sets mDialogShown false, so the
                // waiting thread never moves on; both dialog buttons send the task to the back.
                LogUtil.d("OpeningActivity VersionChecker onMustVersionUp shouldCommonResourceUpdate: " + shouldCommonResourceUpdate);
                // 強制アップデートダイアログ表示
                showForceVersionUpDialog();
            }

            @Override
            public void onCheckFailed() {

                LogUtil.d("OpeningActivity VersionChecker onCheckFailed");
                // A failed check counts as connected, so startup continues with the second stage
                // as it would after a successful check.
                mConnectFinished = true;
                // バージョンチェック失敗時も各種初期化処理を実行
                startSecondStageProcesses();
            }
        });

        mVersionChecker.check();
    }

    /**
     * コモンリソース取得処理実行
     */
    private void getCommonResource() {

        LogUtil.d("OpeningActivity getCommonResource");

        // プログレスダイアログを生成、表示
        mLVProgressDialog = new LVProgressDialog(this,
                getStr("lbl_update_progress"), null, 100, 50);
        // Shown until the updater reports success or failure; onPause only hides it.
        mLVProgressDialog.show();

        // コモンリソースを更新
        if (mCommonResourceUpdater != null) {
            // Replacing the updater cancels the one started before, so only the newest run can set
            // mConnectFinished.
            mCommonResourceUpdater.cancel();
        }
        mCommonResourceUpdater = new CommonResourceUpdater(this,
                new CommonResourceUpdater.CommonResourceFetchedListener() {

                    @Override
                    public void onProceed() {
                        LogUtil.d("OpeningActivity CommonResourceUpdater onProceed");
                        // Advances the dialog's progress by one step each time the updater reports
                        // progress.
                        mLVProgressDialog.proceed();
                    }

                    @Override
                    public void onSucceeded() {
                        LogUtil.d("OpeningActivity CommonResourceUpdater onSucceeded");
                        // プログレスダイアログを削除
                        mLVProgressDialog.hide();
                        // Only the success path sets mConnectFinished, so the waiting thread can
                        // continue only after the resources are updated.
                        mConnectFinished = true;
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // mConnectFinished stays false here, so the waiting thread keeps polling;
                        // the toast joins the message with the exception text, or with nothing
                        // when e is null.
                        LogUtil.d("OpeningActivity CommonResourceUpdater onFailed" + e);
                        // プログレスダイアログを削除
                        mLVProgressDialog.hide();
                        // 取得失敗トースト表示
                        MAToast.makeText(OpeningActivity.this,
                                getStr("dlg_update_data_false")
                                        + (e != null ? e.toString() : ""),
                                Toast.LENGTH_LONG).show();
                    }
                });
        mCommonResourceUpdater.execute();
    }

    /**
     * バージョンが最新の場合の各種初期化処理を実行
     */
    private void startSecondStageProcesses() {
        // Can run more than once per startup (after a check, after a failed check, or after
        // closing the normal update dialog); each helper cancels its previous request before
        // starting a new one.
        LogUtil.d("OpeningActivity startSecondStageProcesses");

        // FCM(Firebase Cloud Messaging)登録
        registerFCM();

        // 会員属性取得
        getMemberInfoMulti();

        // 広告取得
        getFloatingAdvertisement();

        // LogEnableCheck
        showLogEnabledToast();

        // 特典情報を取得する
        BenefitRepositoryImpl.getInstance(this).fetchAll(success -> {
            LogUtil.d("OpeningActivity BenefitFetch finished:" + success);
            // Set whether or not the fetch succeeded, so a failed benefit fetch does not hold up
            // startup.
            mBenefitFetchFinished = true;
        }, this);
    }

    /**
     * FCM登録ジョブのスケジュール
     */
    private void registerFCM() {
        LogUtil.d("OpeningActivity registerFCM");
        // GooglePlayServiceが使用可能かを確認
        if (FCMUtil.isGooglePlayServicesAvailable(this)) {
            // Without Google Play services no job is scheduled and startup goes on unchanged; none
            // of the wait flags depends on this job.
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));

            // The job runs the registration service under a fixed tag.
            Job myJob = dispatcher.newJobBuilder()
                    .setService(MAFCMRegistrationJobService.class)
                    .setTag("MAFCMRegistrationJobService")
                    .build();

            // JobScheduler登録
            dispatcher.mustSchedule(myJob);
        }
    }

    /**
     * 会員属性取得
     */
    private void getMemberInfoMulti() {
        LogUtil.d("OpeningActivity getMemberInfoMulti");
        // 会員属性取得開始
        if (mMemberInfoMultiFetcher != null) {
            // Cancels the previous attribute request so its callbacks cannot change the flags of
            // this run.
            mMemberInfoMultiFetcher.cancel();
        }
        mMemberInfoMultiFetcher = new MemberInfoMultiListUpdater(this,
                new MemberInfoMultiListUpdater.MemberInfoMultiListUpdateListener() {

                    @Override
                    public void onSucceeded() {
                        LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onSucceeded");

                        // One of the conditions the waiting thread requires before it
                        // authenticates.
                        mMemberInfoMultiConnectFinished = true;

                    }

                    @Override
                    public void onFailed() {
                        LogUtil.d("OpeningActivity getMemberInfoMulti MemberInfoMultiListUpdater onFailed");
                        // The flag stays false and the dialog sets mDialogShown false, so startup
                        // stops here until the user sends the app to the back.
                        showAppFinishDialog();
                    }
                });
        mMemberInfoMultiFetcher.start();
    }

    /**
     * フローティング取得、表示
     */
    private void getFloatingAdvertisement() {
        LogUtil.d("OpeningActivity getMemberInfoMulti getFloatingAdvertisement");

        // Cleared before each fetch so the waiting thread also waits for a fetch started again
        // later.
        mCMConnectFinished = false;

        // 実行中の取得処理を中断
        if (mFloatingAdvertisementFetcher != null) {
            mFloatingAdvertisementFetcher.cancel();
        }

        // フローティング広告パネル生成
        mFloatingAdvertisementFetcher = new FloatingAdvertisementFetcher(this, () -> {
            LogUtil.d("OpeningActivity FloatingAdvertisementFetcher onFetchFinished");
            // Set when the fetch finishes; the callback has no argument, so there is no separate
            // failure path.
            mCMConnectFinished = true;
        });

        // フローティング広告表示開始
        mFloatingAdvertisementFetcher.fetch();
    }

    /**
     * 初期化失敗時にアプリを閉じるダイアログ表示処理
     */
    private void showAppFinishDialog() {

        // While this is false the waiting thread keeps polling, so nothing navigates behind the
        // dialog.
        mDialogShown = false;

        DialogUtil.showAlertDialog(OpeningActivity.this,
                null,
                getStr("app_initialize_ng"),
                "OK",
                (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    // The flag is set true again, but the task is already moved to the back when
                    // the waiting thread next checks the flags.
                    moveTaskToBack(true);
                },
                null,
                null,
                null,
                null,
                false);
    }

    /**
     * 通常アップデートダイアログ表示処理
     */
    private void showNormalVersionUpDialog() {

        // Blocks the waiting thread until the user chooses a button.
        mDialogShown = false;

        DialogUtil.showNormalVersionUpDialog(this, (dialog, which) -> {
            // ストア起動→閉じる
            CoreUtil.startGooglePlay(OpeningActivity.this);
            // The store button never sets mDialogShown back to true, so this startup stays blocked
            // until the next resume resets the flags.
            moveTaskToBack(true); // タスクを裏へ

        }, (dialog, which) -> {
            // 閉じるだけ
            mDialogShown = true;
            // Closing the dialog is what starts the second stage in the newer-version case, since
            // onNewerVersionAvailable does not start it.
            dialog.dismiss();
            // バージョンが最新の場合の各種初期化処理を実行
            startSecondStageProcesses();
        });

    }

    /**
     * 強制アップデートダイアログ表示処理
     */
    private void showForceVersionUpDialog() {

        mDialogShown = false;

        // Both buttons end with the task in the back, so a forced update never reaches the auth
        // handshake.
        DialogUtil.showForceVersionUpDialog(this, (dialog, which) -> {
            // ストア起動→閉じる
            CoreUtil.startGooglePlay(OpeningActivity.this);
            moveTaskToBack(true); // タスクを裏へ
        }, (dialog, which) -> {
            // 閉じるだけ
            mDialogShown = true;
            dialog.dismiss();
            moveTaskToBack(true); // タスクを裏へ
        });

    }

    /**
     * ダイアログの表示完了、サーバ接続完了を待ち、まわすスレッド
     */
    private void startWaitingProcesses() {

        Runnable task = () -> {
            // The loop below needs the connect, advertisement and member flags and no open dialog;
            // the benefit flag only counts while the repository reports a pending all-fetch
            // listener, so when it reports none mBenefitFetchFinished is ignored.
            LogUtil.e("待ち処理:" + mConnectFinished
                    + ":" + mDialogShown
                    + ":" + mCMConnectFinished
                    + ":" + mMemberInfoMultiConnectFinished
                    + ":" + mBenefitFetchFinished);

            // ダイアログの表示完了、各接続処理、特典情報の取得が完了するまで待機
            while (!mConnectFinished
                    || !mCMConnectFinished
                    || !mDialogShown
                    || !mMemberInfoMultiConnectFinished
                    || (BenefitRepositoryImpl.getInstance(this).hasOnAllFetchFinishListener() && !mBenefitFetchFinished)) {

                LogUtil.e("次の画面遷移処理:" + mConnectFinished
                        + ":" + mDialogShown
                        + ":" + mCMConnectFinished
                        + ":" + mMemberInfoMultiConnectFinished
                        + ":" + mBenefitFetchFinished);

                // Sleepする
                try {
                    // The stop check comes after the sleep, so a stopped thread may still sleep
                    // once before it returns and skips the navigation below.
                    Thread.sleep(500);
                    if (mThreadStopped) {
                        // スレッド停止時は以後の処理をしない
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; the message is logged only when it is
                    // not empty, then the flags are checked again.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        LogUtil.e("OpeningActivity: " + e.getMessage());
                    }
                }

            }

            // A back press made during startup is honoured only here, after every request has
            // finished, by closing the screen instead of continuing.
            if (backKeyPressed) {
                // バックキーが押されていたらアプリ閉じる
                finish();
            } else {
                // 起動処理完了
                allProcessFinished = true;
                // 認証開始
                execAuthHandshake();
            }
        };
        // A new plain thread is started on every resume, whether or not startup has already
        // finished, except right after a returned screen's result has started authentication.
        new Thread(task).start();

    } // startWaitingProcessesの終わり

    /**
     * 認証処理実行
     */
    private void execAuthHandshake() {

        // アクセストークンが登録済みかチェック
        String accessToken = LorviLiaSharedPreferences.getInstance()
                .getAccessToken(getApplicationContext());

        // With a stored token the handshake request is skipped and the next screen is chosen at
        // once.
        if (accessToken.isEmpty()) {
            // アクセストークンが未登録の場合
            // 認証ハンドシェイク実行
            LorviLiaApi.execAuthHandshake(getApplicationContext(),
                    User.getInstance().getCID(),
                    new Observer<AuthHandshakeResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are ignored here; only onNext leads to the finish dialog or to
                        // the next screen.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(AuthHandshakeResult result) {
                            // 通信エラー時
                            if (!result.isSuccess()) {
                                // An unsuccessful handshake stops startup with the same dialog
                                // used for a member-attribute failure.
                                showAppFinishDialog();
                                return;
                            }

                            // アクセストークンTOKEN保存
                            LorviLiaSharedPreferences.getInstance().setToken(getApplicationContext(),
                                    result.getAccessToken(),
                                    result.getRefreshToken());
                            // アクセストークンTOKENの有効期限を保存
                            LorviLiaSharedPreferences.getInstance().saveExpireToken(
                                    result.getExpireAccess(),
                                    result.getExpireRefresh());
                            // 次画面へ移動
                            transNextActivity();
                        }
                    });
        } else {
            // アクセストークンが登録済みの場合
            // 次画面へ移動
            transNextActivity();
        }
    }

    /**
     * 遷移先画面の開始処理を実行する。
     */
    private void transNextActivity() {
        // The branches below are checked in a fixed order: native introduction, tutorial screen,
        // terms of use, member registration, then the normal next screen; only the first branch
        // that matches runs.
        boolean isIntroductionNotYetDisplayed = !PreferencesManager.getIsIntroductionAlreadyDisplayed();
        // getIntroductionType returns "none" when the opening settings are missing, and any value
        // other than "native" or "commonResource" skips both introduction branches.
        if ("native".equals(getIntroductionType()) && isIntroductionNotYetDisplayed) {
            // 初回起動時の場合
            NativeIntroductionUtil.startNativeIntroduction(this);
        } else if ("commonResource".equals(getIntroductionType()) && isIntroductionNotYetDisplayed) {
            // チュートリアル画面を表示
            startActivityForResult(new Intent(this, IntroductionActivity.class), NativeIntroductionUtil.REQUEST_CODE);
        } else if (shouldShowSettingTerms() && PreferencesManager.isWaitingForTermsAgreement()) {
            Intent intent = new Intent(this, TermsOfUseActivity.class);
            // The result comes back in onActivityResult, which runs the handshake again on
            // RESULT_OK and closes this screen otherwise.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, TermsOfUseActivity.REQUEST_CODE);
        } else if (shouldShowRegisterMember() && PreferencesManager.isRegisterMemberStillToShow()) {
            // Switches to the UI thread before starting the next screen; finish removes the
            // startup screen from the back stack.
            runOnUiThread(() -> {
                // 会員登録画面を表示
                HashMap<String, String> params = new HashMap<>();
                // Marks the attribute editor as opened from startup.
                params.put("KEY_CALL_FROM_OPENING", "true");
                new Logic(this).transMemberAttributeEditor(params);
                finish();
            });
        } else {
            // お気に入り登録がなければ、お気に入りダイアログを表示する設定にする
            if (!User.getInstance().isRegisteringFavorites(this)) {
                // Only set when no favorites are registered; an existing setting is left alone
                // otherwise.
                PreferencesManager.setShowFavoriteDialog(true);
            }
            // Url(通常起動ではないならば、Intentからの遷移パラメータをHashMapに移し、それで次のlogicを呼ぶ。
            // それ以外であれば、普通に次のlogicを呼ぶ。
            Uri uri = getIntent().getData();
            HashMap<String, String> params = new HashMap<>();
            // A non-null data URI means the app was launched through its URL scheme rather than
            // normally.
            if (uri != null) {// 通常起動ではない場合,uriからパラメータを取得して、logicを実行。
                String paramCmd = uri.getQueryParameter(URL_SCHEME_PARAM_CMD);
                if (paramCmd != null) {
                    LogUtil.d("Royal URLスキーム起動：" + paramCmd);
                    params.put(URL_SCHEME_PARAM_CMD, paramCmd);
                    // "errorTop" and "registerMember" both open the top screen, "errorRegister"
                    // opens the multipurpose screen, and any other value keeps cmd in params and
                    // continues below.
                    switch (paramCmd) {
                        case "errorTop":// 後でトップ
                        case "registerMember":// 会員登録
                            // トップ画面へ遷移
                            new Logic(this).transTop(params);
                            // Returning here skips the push handling and the token check used on
                            // the normal path.
                            return;
                        case "errorRegister":// 会員登録失敗
                            new Logic(this).transMultipurpose1(params);
                            return;
                        default:
                            break;
                    }
                }
            }
            // タップされたプッシュ通知からの起動: 開封を送り、受信箱の新着を立て、メッセージは次画面の後で実行する
            String pushMessage = getIntent().getStringExtra(PUSH_EXTRA_MESSAGE);
            // The message extra is forwarded to the next screen and the inbox new-message flag is
            // set before the open is reported.
            if (pushMessage != null) {
                params.put(PUSH_EXTRA_MESSAGE, pushMessage);
                PreferencesManager.setNewlyPushHistoryFlag(true);
                // The open report runs separately from navigation; its result and any error are
                // only logged.
                MaBaasApiUtil.execOpenPushMessage(getIntent().getStringExtra(PUSH_EXTRA_ID), getIntent().getStringExtra(PUSH_EXTRA_TIMESTAMP),
                        null, null, null, null, getWindowId(), getUserAgent(),
                        new Observer<MaBaasApiOpenPushMessageResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e("open push message failed:" + e);
                            }

                            @Override
                            public void onNext(MaBaasApiOpenPushMessageResult result) {
                                LogUtil.d("open push message stat:" + result.stat);
                            }
                        }, e -> e);
            }
            // トークンチェック後に次画面を表示する
            LorviLiaUtil.startTokenCheck(this, () -> new Logic(this).displayNextView(params));
        }
    }

    /**
     * イントロの表示方法を返します。
     *
     * @return イントロの表示方法
     */
    private String getIntroductionType() {
        // Stays "none" when the opening settings are missing.
        String value = "none";

        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();
        if (moduleSettingData != null) {
            value = moduleSettingData.getString("showIntroduction");
        }
        return value;
    }

    /**
     * 利用規約画面を表示するか否かを返します。
     *
     * @return true：表示する, false：表示しない
     */
    private boolean shouldShowSettingTerms() {
        // False when the opening settings are missing, so the terms screen is skipped.
        boolean value = false;
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();
        if (moduleSettingData != null) {
            value = moduleSettingData.getBoolean("show_terms");
        }
        return value;
    }

    /**
     * 会員登録画面を表示するか否かを返します。
     *
     * @return true：表示する, false：表示しない
     */
    private boolean shouldShowRegisterMember() {
        // False when the opening settings are missing, so member registration is skipped.
        boolean value = false;
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getOpening();
        if (moduleSettingData != null) {
            value = moduleSettingData.getBoolean("regist_member_attribute");
        }
        return value;
    }

    /**
     * 「Log Output」Toast表示（現在は何もしない）
     */
    private void showLogEnabledToast() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the press; the waiting thread reads it once the startup requests finish,
        // and onResume clears it when startup restarts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // バックキー押下時のフラグを立てる
            backKeyPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("OpeningActivity onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // The introduction is marked as displayed whatever the result, so it is not offered again
        // on the next launch.
        if (requestCode == NativeIntroductionUtil.REQUEST_CODE) {
            PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
            if (resultCode == RESULT_OK) {
                // onActivityResult runs before onResume, so setting mAuthStartedOnResult here
                // stops the following onResume from starting a waiting thread that would run a
                // second handshake.
                LogUtil.d("Tutorial finished");
                // チュートリアルを読み終わってから認証ハンドシェイクを実行
                mAuthStartedOnResult = true;
                execAuthHandshake();
            } else {
                // Any result other than RESULT_OK, such as the user backing out, closes the
                // startup screen.
                finish();
            }
        } else if (requestCode == TermsOfUseActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LogUtil.d("TermOfUse finished");
                // 利用規約を読み終わってから認証ハンドシェイクを実行
                mAuthStartedOnResult = true;
                // Same ordering as the introduction case: the flag set here makes the next
                // onResume skip the waiting thread.
                execAuthHandshake();
            } else {
                // Leaving the terms screen without agreeing closes the startup screen.
                finish();
            }
        }
    }
}
