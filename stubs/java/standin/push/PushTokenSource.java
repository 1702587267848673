/*
 * Stand-in for the push service's registration token (Firebase Cloud Messaging is a Google
 * service this host does not have): a random token made once per install and kept in the app's
 * own preferences, so every later call gives the same token until the app data is cleared.
 */
package standin.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class PushTokenSource {
    private static final String PREFS_NAME = "standin_push_token";
    private static final String KEY_TOKEN = "token";

    private PushTokenSource() {
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
