/*
 * Asks the platform API where to download the common resource bundle, passing the screen density
 * and pixel size. It then downloads the zip on an IO thread, unpacks it into a sibling temporary
 * directory and swaps that in for the stored directory. On success the listener gets onProceed
 * once the URL is known, onProceed again after storage, and then onSucceeded. Any failure along
 * the way goes to onFailed instead. execute cancels any earlier run first, and cancel drops both
 * the API and the download subscription.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 共通リソース(リテラル・モジュール設定・HTML)をプラットフォームAPI(get_common_resource)から取得し、
 * filesDir/common_resource に保存する。保存されるまでは assets の common_resource を使う。
 */
public class CommonResourceUpdater {
    public static final String DIR_NAME = LocalStorage.COMMON_RESOURCE_DIR;
    /**
     * Version marker inside the resource directory: getStoredVersion reads it, and store writes it
     * when the zip does not contain one.
     */
    private static final String VERSION_FILE = "version.txt";
    /**
     * Passed unchanged as the type argument of get_common_resource.
     */
    private static final String TYPE_CODE = "1";

    private final MAActivity mActivity;
    private final CommonResourceFetchedListener mListener;
    /**
     * Both subscriptions are kept only so cancel can unsubscribe them; the download one exists
     * only after the API gave a usable URL.
     */
    private Subscription mApiSubscription;
    private Subscription mDownloadSubscription;

    public CommonResourceUpdater(MAActivity activity, CommonResourceFetchedListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 保存済み共通リソースのディレクトリ
     */
    public static File getCommonResourceDir(Context context) {
        return new File(context.getFilesDir(), DIR_NAME);
    }

    /**
     * 使用中の共通リソースのバージョン(保存済み、なければassets)。どちらもなければ空文字。
     */
    public static String getStoredVersion(Context context) {
        try {
            // trim drops surrounding whitespace such as a trailing newline, so a file holding
            // "12\n" yields "12".
            return LocalStorage.readCommonResource(context, VERSION_FILE).trim();
        } catch (IOException e) {
            return "";
        }
    }

    public void execute() {
        // Without this, a reply from an earlier execute could still start its own download into
        // the same temporary directory.
        cancel();
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Metrics go as decimal strings; for example, a densityDpi of 420 is sent as "420".
        mApiSubscription = MaBaasApiUtil.execGetCommonResource(String.valueOf(metrics.densityDpi),
                String.valueOf(metrics.heightPixels), String.valueOf(metrics.widthPixels), TYPE_CODE,
                mActivity.getUserAgent(), new Observer<MaBaasApiGetCommonResourceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFailed(e);
                    }

                    @Override
                    public void onNext(MaBaasApiGetCommonResourceResult result) {
                        // A reply is usable only with stat "ok" and a non-empty url. Otherwise the
                        // reply's errorMsg becomes the failure message when present, or a fixed
                        // text when the reply is null or has none.
                        if (result == null || !"ok".equals(result.stat) || TextUtils.isEmpty(result.url)) {
                            mListener.onFailed(new IOException(result != null && !TextUtils.isEmpty(result.errorMsg)
                                    ? result.errorMsg : "get_common_resource failed"));
                            return;
                        }
                        // First progress step: the download location is known.
                        mListener.onProceed();
                        download(result.url, result.version);
                    }
                }, cause -> cause);
    }

    private void download(String url, String version) {
        final Context context = mActivity.getApplicationContext();
        // store blocks on network and disk, so it runs on the IO scheduler; the result and any
        // exception are delivered on the main thread, where the listener is called.
        mDownloadSubscription = Observable.fromCallable(() -> {
            store(context, url, version);
            return version;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    LogUtil.d("CommonResourceUpdater stored version " + v);
                    // Second progress step (files in place), immediately followed by success.
                    mListener.onProceed();
                    mListener.onSucceeded();
                }, mListener::onFailed);
    }

    /**
     * zipを一時ディレクトリへ展開してから、保存済みのものと入れ替える
     */
    private static void store(Context context, String url, String version) throws IOException {
        File dir = getCommonResourceDir(context);
        File tmp = new File(context.getFilesDir(), DIR_NAME + "_tmp");
        // Leftovers from an earlier run that stopped midway are removed so old files cannot mix
        // with the new bundle.
        deleteRecursive(tmp);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, for example 404, fails before the body is read, so the
            // stored directory is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            unzip(connection.getInputStream(), tmp);
        } finally {
            // Disconnect only after unzip has consumed the whole stream.
            connection.disconnect();
        }
        File versionFile = new File(tmp, VERSION_FILE);
        // A version.txt shipped inside the zip takes precedence over the API's version; a null API
        // version with no file in the zip leaves no marker.
        if (!versionFile.exists() && version != null) {
            try (OutputStream out = new FileOutputStream(versionFile)) {
                out.write(version.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The old directory is removed first because renameTo onto an existing non-empty directory
        // does not succeed.
        deleteRecursive(dir);
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot replace " + dir);
        }
    }

    private static void unzip(InputStream in, File target) throws IOException {
        // The trailing separator makes the prefix test exact. With a target of
        // files/common_resource_tmp, an entry "../x" resolves to files/x and is skipped. A sibling
        // such as common_resource_tmp2 also fails the test.
        String root = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // ディレクトリ外を指すエントリは展開しない
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zip files need not list directory entries before their files, so each file's
                // parent directories are created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // list returns null when nothing was written and the directory was never created. That
        // happens with an empty zip or one whose entries were all skipped, and it fails store
        // before the stored directory is deleted.
        String[] names = target.list();
        if (names == null || names.length == 0) {
            throw new IOException("empty common resource");
        }
    }

    /**
     * Children are deleted before their parent because File.delete does not remove a non-empty
     * directory. For a plain file or a missing path, listFiles returns null and only delete runs.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Nulling the fields makes repeated calls do nothing further; execute calls this before every
     * run.
     */
    public void cancel() {
        if (mApiSubscription != null) {
            mApiSubscription.unsubscribe();
            mApiSubscription = null;
        }
        if (mDownloadSubscription != null) {
            mDownloadSubscription.unsubscribe();
            mDownloadSubscription = null;
        }
    }

    public interface CommonResourceFetchedListener {
        /** 処理が1段階進んだ(取得先の確認、保存) */
        void onProceed();

        /**
         * Called only after the new directory has replaced the old one.
         */
        void onSucceeded();

        void onFailed(Throwable e);
    }
}
