/*
 * Stand-in for permissions.dispatcher.GrantableRequest (PermissionsDispatcher runtime, not served;
 * the real one takes proceed()/cancel() from its PermissionRequest parent): a permission request
 * kept pending until the user answers.
 */
package permissions.dispatcher;

public interface GrantableRequest {

    /** 許可されたとき: 保留していた処理を実行する */
    void grant();

    /** 拒否されたとき */
    void cancel();

    /** もう一度許可を求める */
    void proceed();
}
