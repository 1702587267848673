/*
 * Serves as the base for every screen. Before the platform onCreate it initializes the preference,
 * literal, module setting and user singletons, then runs the onCreateCalled hook. It adds toolbar
 * helpers, builds a bottom tab bar from module settings, and runs Logic commands by name through
 * reflection. Start-up runs syncFavoriteShopThenInduction, then startFavoriteInduction, which
 * either saves the newest location and starts the favorite induction or falls back to the floating
 * ad. Permission requests keep one pending callback per permission until
 * MAActivityPermissionsDispatcher reports grant or denial.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiSaveLocationResult;
import com.lv.imanara.core.maapi.result.entity.CommercialData;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;
import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaUtil;
import rx.Observer;

/**
 * 全画面の基底Activity。共通リソース・設定の初期化、ツールバー、タブバー、
 * フローティング広告、実行時パーミッションを受け持つ。
 */
public class MAActivity extends AppCompatActivity {
    /** タブバーに並べられる最大数 */
    private static final int TAB_BAR_MAX_ITEMS = 5;

    /** チェックイン実行中のExecutor(Logic#checkInが設定する) */
    public ExplicitCheckInExecutor mExplicitCheckInExecutor;

    /**
     * Null until setWindowId is called; the helper classes pass it to every platform API request
     * they make.
     */
    private String mWindowId;
    /**
     * Null until addTabBar first builds a bar; after that, addTabBar only shows it again.
     */
    private BottomNavigationView mTabBar;
    /** パーミッション要求中のコールバック(拒否時に通知する) */
    private final HashMap<String, PermissionsCallback> mPermissionsCallbacks = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各マネージャはsuper.onCreateより先に初期化する
        Context context = getApplicationContext();
        PreferencesManager.init(context);
        SharedPreferencesUtil.init(context);
        LiteralManager.init(context);
        ModuleSettingManager.init(context);
        User.init(context);
        super.onCreate(savedInstanceState);
        // Subclasses set their content view here, after super.onCreate has run and the singletons
        // are ready.
        onCreateCalled(savedInstanceState);
    }

    /**
     * onCreateの後に呼ばれる各画面の初期化処理
     */
    public void onCreateCalled(Bundle savedInstanceState) {
    }

    public String getStr(String key) {
        // Looks the key up in the literal table that onCreate initialized.
        return LiteralManager.getInstance().getStr(key);
    }

    public String getUserAgent() {
        return CoreUtil.getUserAgent(this);
    }

    public String getWindowId() {
        return mWindowId;
    }

    public void setWindowId(String windowId) {
        mWindowId = windowId;
    }

    public View getSnackBarParent() {
        // The content frame is used as the anchor view for snackbars.
        return findViewById(android.R.id.content);
    }

    // <editor-fold desc="Toolbar">

    public void enableToolbarUpButton(boolean enable) {
        // getSupportActionBar is null until a toolbar is installed with setSupportActionBar, so
        // this helper and the next two do nothing before that.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setToolbarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * ツールバー(R.id.tool_bar)のタイトル文字色をモジュール設定の色にする
     */
    public void setToolbarTitleTextColor() {
        View toolbar = findViewById(R.id.tool_bar);
        // If the layout has no view with this id, or that view is not a Toolbar, the colour is
        // left unchanged.
        if (toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // アップボタンは画面を閉じる
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true consumes the event so the superclass does not handle it as well.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // </editor-fold>

    // <editor-fold desc="TabBar">

    /**
     * モジュール設定のタブバーを画面下部に表示する。タップでそのタブのコマンドを実行する。
     */
    public void addTabBar() {
        // The tab items are read from module settings only on the first successful call; later
        // calls reuse the bar that was built then.
        if (mTabBar != null) {
            mTabBar.setVisibility(View.VISIBLE);
            return;
        }
        final List<TabBarItemData> items = ModuleSettingManager.getInstance().getTabBarItemDataList();
        if (items == null || items.isEmpty()) {
            // With no tab items, mTabBar stays null, so a later call will try again.
            return;
        }
        BottomNavigationView tabBar = new BottomNavigationView(this);
        tabBar.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Each menu item's id is its index in items, which the listeners use to map a tap back to
        // its data. With 7 items, ids 0 to 4 are added and items 5 and 6 are dropped.
        for (int i = 0; i < items.size() && i < TAB_BAR_MAX_ITEMS; i++) {
            tabBar.getMenu().add(Menu.NONE, i, i, items.get(i).getTitle());
        }
        // 選択状態は変えず、タップのたびにコマンドを実行する
        tabBar.setOnNavigationItemSelectedListener(item -> {
            TabBarController.onTappedBottomNavigationItem(items.get(item.getItemId()), this);
            // Returning false keeps the first item shown as selected, so taps on it arrive as
            // reselection, which is why a second listener is needed.
            return false;
        });
        tabBar.setOnNavigationItemReselectedListener(item ->
                TabBarController.onTappedBottomNavigationItem(items.get(item.getItemId()), this));

        ViewGroup content = findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // A vertical LinearLayout root gets the bar appended below its content. Any other root
        // gets the bar overlaid at the bottom of the content frame.
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) root).addView(tabBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            content.addView(tabBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mTabBar = tabBar;
    }

    public void hideTabBar() {
        if (mTabBar != null) {
            // GONE removes the bar from layout so it takes no space; a later addTabBar shows it
            // again.
            mTabBar.setVisibility(View.GONE);
        }
    }

    // </editor-fold>

    /**
     * Logicのコマンド(HashMap<String, String>を受け取るpublicメソッド)を名前で実行する
     */
    void executeLogicCommand(String command, HashMap<String, String> params) {
        try {
            // The command name must match a public Logic method that takes a HashMap. For example,
            // "transWebContents" runs Logic.transWebContents(params) on a new Logic for this
            // activity. An exception thrown inside the command arrives as
            // InvocationTargetException, and its cause is what gets logged.
            Logic.class.getMethod(command, HashMap.class).invoke(new Logic(this), params);
        } catch (NoSuchMethodException e) {
            LogUtil.e("MAActivity unknown command: " + command);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtil.e("MAActivity command " + command + " failed: "
                    + (e.getCause() != null ? e.getCause() : e));
        }
    }

    /**
     * 起動時に取得したフローティング広告を一度だけ表示する
     */
    public void showFloatingDialog() {
        // Taking the ad empties the shared slot before the checks below, so an ad taken while this
        // activity is finishing is not shown anywhere.
        final CommercialData advertisement = FloatingAdvertisementFetcher.takeAdvertisement();
        if (advertisement == null || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(advertisement.title)
                .setNegativeButton(getStr("button_close"), (dialog, which) -> dialog.dismiss());
        // Without an image URL the dialog shows only the title and the close button; Picasso fills
        // the ImageView asynchronously.
        if (!TextUtils.isEmpty(advertisement.imageUrl)) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            Picasso.with(this).load(advertisement.imageUrl).into(imageView);
            builder.setView(imageView);
        }
        if (!TextUtils.isEmpty(advertisement.linkUrl)) {
            // The OK button exists only when the ad has a link; it opens that link in the web
            // screen, with the ad's title.
            builder.setPositiveButton(getStr("button_ok"), (dialog, which) -> {
                HashMap<String, String> params = new HashMap<>();
                params.put(Logic.PARAM_KEY_OUTSIDE_URL, advertisement.linkUrl);
                params.put(Logic.PARAM_KEY_OUTSIDE_TITLE, advertisement.title);
                new Logic(this).transWebContents(params);
            });
        }
        builder.show();
    }

    /**
     * 位置情報が許可され現在地（端末の最新の測位）が分かれば、それを User に保存し、
     * 周辺店舗のお気に入り登録の誘導（InductionAddFavorites）を始める。誘導の周辺検索が行われなければ最寄り店舗をここで求める。
     * 現在地が分からなければフローティング広告だけを表示する。
     */
    public void startFavoriteInduction() {
        // Without fine location permission no location is read, and the method falls through to
        // the floating ad.
        Location location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? getLastKnownLocation() : null;
        if (location == null) {
            showFloatingDialog();
            return;
        }
        LVLocation currentLocation = new LVLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        // Stored before any request is sent, so code running later reads this location from User.
        User.getInstance().setCurrentLocation(currentLocation);
        // 分かった現在地をプラットフォームへ送る（トップ画面の周辺クーポン数のもとになる）
        MaBaasApiUtil.execSaveLocation(currentLocation.getLat(), currentLocation.getLon(), getWindowId(), getUserAgent(),
                new Observer<MaBaasApiSaveLocationResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("save location failed:" + e);
                    }

                    @Override
                    public void onNext(MaBaasApiSaveLocationResult result) {
                        LogUtil.d("save location stat:" + result.stat);
                    }
                }, e -> e);
        new ShopSearchExecutor(this).fetch(currentLocation, 0, null, 1, 0, null, null, 0, (shops, time) -> {
        });
        new InductionAddFavorites(this).searchShops(location);
    }

    /**
     * 端末の最新の測位（位置情報の許可が必要。無ければ null）
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Among enabled providers, the fix with the latest getTime wins. For example, a GPS fix at
        // time 1000 and a network fix at time 1500 give the network fix. The result is null when
        // no provider has a fix.
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        return location;
    }

    /**
     * 会員APIのお気に入り店舗をインストールにつき一度同期してから（失敗時は次回の起動で再度同期する）startFavoriteInduction を行う。
     */
    public void syncFavoriteShopThenInduction() {
        // The flag is set only by the exist and notExist callbacks; next leaves it unset, so the
        // sync runs again on a later launch.
        if (SharedPreferencesUtil.getBoolean(LorviLiaUtil.KEY_SYNC_FAVORITE_SHOP_FLG, false)) {
            startFavoriteInduction();
            return;
        }
        LorviLiaUtil.syncFavoriteShop(this, new LorviLiaUtil.SyncCallback() {
            @Override
            public void next() {
                startFavoriteInduction();
            }

            @Override
            public void notExist() {
                SharedPreferencesUtil.setBoolean(LorviLiaUtil.KEY_SYNC_FAVORITE_SHOP_FLG, true);
                startFavoriteInduction();
            }

            @Override
            public void exist() {
                SharedPreferencesUtil.setBoolean(LorviLiaUtil.KEY_SYNC_FAVORITE_SHOP_FLG, true);
                startFavoriteInduction();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 画面を離れたらチェックインの検出を止める
        if (mExplicitCheckInExecutor != null) {
            // The executor is only stopped here and not cleared, so a later onPause stops it
            // again.
            mExplicitCheckInExecutor.stop();
        }
    }

    // <editor-fold desc="Permissions">

    public void requestAccessFineLocationPermissionWithCheck(PermissionsCallback permissionsCallback) {
        // The callback is stored before the request, keyed by permission. A second request for the
        // same permission replaces the earlier callback.
        mPermissionsCallbacks.put(Manifest.permission.ACCESS_FINE_LOCATION, permissionsCallback);
        MAActivityPermissionsDispatcher.onNeedsAccessFineLocationWithPermissionCheck(this, permissionsCallback);
    }

    public void requestCameraPermissionWithCheck(PermissionsCallback permissionsCallback) {
        mPermissionsCallbacks.put(Manifest.permission.CAMERA, permissionsCallback);
        MAActivityPermissionsDispatcher.onNeedsCameraWithPermissionCheck(this, permissionsCallback);
    }

    public void requestExternalStoragePermissionWithCheck(PermissionsCallback permissionsCallback) {
        mPermissionsCallbacks.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionsCallback);
        MAActivityPermissionsDispatcher.onNeedsExternalStorageWithPermissionCheck(this, permissionsCallback);
    }

    public void requestRecordAudioPermissionWithCheck(PermissionsCallback permissionsCallback) {
        mPermissionsCallbacks.put(Manifest.permission.RECORD_AUDIO, permissionsCallback);
        MAActivityPermissionsDispatcher.onNeedsRecordAudioWithPermissionCheck(this, permissionsCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to the dispatcher, which calls the matching onNeeds or onDenied
        // method below.
        MAActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onNeedsAccessFineLocation(PermissionsCallback permissionsCallback) {
        // This and the other three onNeeds methods share permitted, so a grant clears the pending
        // entry and runs the callback the dispatcher hands back.
        permitted(Manifest.permission.ACCESS_FINE_LOCATION, permissionsCallback);
    }

    public void onNeedsCamera(PermissionsCallback permissionsCallback) {
        permitted(Manifest.permission.CAMERA, permissionsCallback);
    }

    public void onNeedsExternalStorage(PermissionsCallback permissionsCallback) {
        permitted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionsCallback);
    }

    public void onNeedsRecordAudio(PermissionsCallback permissionsCallback) {
        permitted(Manifest.permission.RECORD_AUDIO, permissionsCallback);
    }

    public void onDeniedAccessFineLocation() {
        // Only a location denial shows a dialog; the other denial handlers only notify their
        // callback.
        DialogUtil.showLocationPermissionDeniedDialog(this);
        denied(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void onDeniedCamera() {
        denied(Manifest.permission.CAMERA);
    }

    public void onDeniedWriteExternalStorage() {
        denied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void onDeniedRecordAudio() {
        denied(Manifest.permission.RECORD_AUDIO);
    }

    private void permitted(String permission, PermissionsCallback permissionsCallback) {
        // The stored entry is dropped, but the callback that runs is the one passed in, not the
        // stored one.
        mPermissionsCallbacks.remove(permission);
        if (permissionsCallback != null) {
            permissionsCallback.onPermitted();
        }
    }

    private void denied(String permission) {
        // Denial handlers get no callback from the dispatcher, so the stored one is used; if none
        // is stored, nothing runs.
        PermissionsCallback permissionsCallback = mPermissionsCallbacks.remove(permission);
        if (permissionsCallback != null) {
            permissionsCallback.onDenied();
        }
    }

    // </editor-fold>
}
