/*
 * Attaches a fragment with no view to the activity and starts the given intent from it. When the
 * result comes back to that fragment, the fragment removes itself and hands the result to the
 * listener held in memory. Each call creates its own fragment, all added under the same tag.
 */
package com.lv.imanara.module.codereader;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 表示を持たない Fragment。結果待ちで別の画面（スキャナ・カメラ）を起動し、返ってきた結果をリスナーへ渡して自身を取り除く。
 * 起動元の画面に手を入れずに結果を受け取るために使う。
 */
public class ActivityResultFragment extends Fragment {

    /** 起動した画面の結果 */
    public interface OnResultListener {
        void onResult(int resultCode, Intent data);
    }

    private static final String TAG = "ActivityResultFragment";
    private static final int REQUEST_CODE = 1;

    private OnResultListener mListener;

    /**
     * intent を結果待ちで起動する。起動できる画面がない場合は ActivityNotFoundException を投げる
     */
    public static void startForResult(FragmentActivity activity, Intent intent, OnResultListener listener) {
        final ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.mListener = listener;
        final FragmentManager manager = activity.getSupportFragmentManager();
        // Committed at once so that the fragment is attached before startActivityForResult, which
        // a fragment can only call while it is attached.
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            // If the launch fails, the fragment is removed before the exception is rethrown, so a
            // failed launch leaves no fragment behind.
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            throw e;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is local to this fragment; results with other codes are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // 画面が作り直された後はリスナーがないため結果を捨てる
        if (mListener != null) {
            mListener.onResult(resultCode, data);
        }
    }
}
