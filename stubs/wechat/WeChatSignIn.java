/*
 * Stand-in for WeChat's sign-in, which needs the WeChat app on the device: it answers an
 * authorisation with a code for the WeChat account named by the system property "wechat.account",
 * and refuses when none is set. The server stand-in (server.AppServer) turns the code back into
 * that account's openid.
 */
package wechat;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeChatSignIn {

    public static final String ACCOUNT_PROPERTY = "wechat.account";
    public static final String REFUSED = "-4";

    public interface Listener {
        void onCode(String code);

        void onRefused(String errCode, String reason);
    }

    /**
     * Answers on the main thread, as WeChat does when it returns to the app.
     */
    public static void authorize(String state, final Listener listener) {
        final String account = System.getProperty(ACCOUNT_PROPERTY, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account.isEmpty()) {
                    listener.onRefused(REFUSED, "no WeChat account signed in");
                } else {
                    listener.onCode(codeFor(account));
                }
            }
        });
    }

    /**
     * A one-time code: a random part, then the account.
     */
    public static String codeFor(String account) {
        return UUID.randomUUID().toString().replace("-", "") + "_" + account;
    }
}
