/*
 * Stand-in for the carrier's one-click sign-in SDK, whose servers are not here. It answers from
 * the device's own state: with no network "102101"; with no ready SIM or no number on it
 * "200010"; else "000" with a token that the server stand-in (server.AppServer) turns back into
 * the SIM's number, the SIM's subscriber id as uniqueid and imsi.
 */
package cm.pass.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AuthnHelper {

    private static AuthnHelper instance;

    private final Context context;
    private int simSlotId;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public void setSimLoginSlotId(int slotId) {
        this.simSlotId = slotId;
    }

    /**
     * Answers the listener on the main thread.
     */
    public void umcLoginByType(String appId, String appKey, int loginType, final TokenListener listener, boolean sendSms) {
        final JSONObject result = new JSONObject();
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (network == null || !network.isConnected()) {
                result.put("resultcode", "102101").put("resultdesc", "网络异常");
            } else if (telephony.getSimState(simSlotId) != TelephonyManager.SIM_STATE_READY
                    || TextUtils.isEmpty(telephony.getLine1Number())) {
                result.put("resultcode", "200010").put("resultdesc", "无法识别sim卡或没有sim卡");
            } else {
                String token = Base64.encodeToString(telephony.getLine1Number().getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP | Base64.URL_SAFE);
                result.put("resultcode", "000").put("resultdesc", "成功").put("accessToken", token)
                        .put("uniqueid", telephony.getSubscriberId()).put("imsi", telephony.getSubscriberId());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
