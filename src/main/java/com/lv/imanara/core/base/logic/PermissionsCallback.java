package com.lv.imanara.core.base.logic;

/**
 * 実行時パーミッションの要求結果を受け取るコールバック
 */
public interface PermissionsCallback {
    /** 許可された(または許可済みだった)場合 */
    void onPermitted();

    /** 拒否された場合 */
    void onDenied();
}
