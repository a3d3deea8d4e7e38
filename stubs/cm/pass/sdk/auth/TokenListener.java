/*
 * Stand-in for the carrier SDK's token callback (see AuthnHelper).
 */
package cm.pass.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(JSONObject result);
}
