/*
 * Runs payment checks through WinterApi.winterCheckPay and the Unity bridge against the local
 * GameServer, and records each callback as a string in answers. A check succeeds only once the
 * server has the order marked paid. Success logs a Firebase purchase event with value, currency
 * and item, and tracks the config's Adjust purchase token. Failures carry codes: 1001 for order
 * data that is not JSON, 1002 for an unpaid order, 400 before init, 500 when the request itself
 * fails, and -1 when the server's answer has no usable code.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.core.winter.impl.WinterPaymentCheckPayCallback;
import com.core.winter.unity.WinterUnityApi;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PaymentTest extends SdkTestBase {
    private final List<String> answers = new ArrayList<>();
    /**
     * This is the Firebase instance whose recorded eventNames and eventParams the tests read and
     * clear.
     */
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);

    private final WinterPaymentCheckPayCallback callback = new WinterPaymentCheckPayCallback() {
        @Override
        public void onSuccess(String json) {
            answers.add("success " + json);
        }

        @Override
        public void onFailed(int code, String msg) {
            answers.add("failed " + code + " " + msg);
        }
    };

    /**
     * Clearing first makes await wait for this call's own answer instead of returning at once on
     * an earlier one.
     */
    private void checkPay(String order) throws Exception {
        answers.clear();
        WinterApi.winterCheckPay("gems100", order, callback);
        await(() -> !answers.isEmpty());
    }

    @Test
    public void onlyAnOrderThatThePlayerPaidPasses() throws Exception {
        init(config());
        // The lists are cleared after init so only events logged by the payment checks are
        // counted.
        firebase.eventNames.clear();
        firebase.eventParams.clear();

        checkPay("{\"orderId\":\"GPA.1\"}");
        assertEquals("[failed 1002 order not paid]", answers.toString());
        assertEquals("[]", firebase.eventNames.toString());

        // Marking the order paid at 4.99 makes the next check succeed, and that price becomes the
        // purchase event's value.
        server.markPaid("GPA.1", 4.99);
        checkPay("{\"orderId\":\"GPA.1\"}");
        JSONObject data = new JSONObject(answers.get(0).substring("success ".length()));
        assertEquals("GPA.1", data.getString("orderId"));
        assertEquals("gems100", data.getString("productId"));
        assertEquals("[purchase]", firebase.eventNames.toString());
        Bundle purchase = firebase.eventParams.get(0);
        assertEquals(4.99, purchase.getDouble("value"), 1e-9);
        assertEquals("USD", purchase.getString("currency"));
        assertEquals("GPA.1", ((Bundle) purchase.getParcelableArray("items")[0]).getString("item_name"));
        // The last tracked Adjust event uses the androidAdjustPurchase token set in config().
        assertEquals("tokPurchase", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).token);
    }

    @Test
    public void orderDataThatIsNoJsonOrNoServerFails() throws Exception {
        // before init there is no game server to ask
        checkPay("{\"orderId\":\"GPA.2\"}");
        assertTrue(answers.get(0), answers.get(0).startsWith("failed 400 "));

        init(config());

        checkPay("not json");
        assertEquals("[failed 1001 no order]", answers.toString());

        // Stopping the server leaves nothing answering at the configured gameUrl. A new server is
        // assigned so the field stays non-null for stopServer, and it is stopped at once as well.
        server.stop();
        server = new gameserver.GameServer(false);
        server.stop();
        checkPay("{\"orderId\":\"GPA.2\"}");
        // the worker's error reaches the callback as a failure of the request
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failed 500 exception - "));
    }

    @Test
    public void theAnswersCodeAndMissingDataDecide() throws Exception {
        init(config());
        firebase.eventNames.clear();
        firebase.eventParams.clear();

        // Raw server answers go straight to the adapter with no request: an empty object, code 0
        // with no data, and text that is not JSON.
        new PaymentCallbackAdapter(callback, "GPA.3").onSuccess("{}");
        new PaymentCallbackAdapter(callback, "GPA.3").onSuccess("{\"state\":{\"code\":0}}");
        new PaymentCallbackAdapter(callback, "GPA.3").onSuccess("<html>");

        assertEquals(3, answers.size());
        assertEquals("failed -1 ", answers.get(0));
        // code 0 without data: a purchase of 0
        assertEquals("success {}", answers.get(1));
        // With no data, the purchase event is still logged, with a value of 0.
        assertEquals(0.0, firebase.eventParams.get(0).getDouble("value"), 0);
        // Only the prefix "failed -1" is asserted; the message after it is not checked.
        assertEquals("failed -1", answers.get(2).substring(0, 9));
    }

    @Test
    public void unityCheckPayAnswersWithJson() throws Exception {
        init(config());
        // The bridge answers "{}" at once. The result arrives later as a UnityPlayer message whose
        // JSON holds the caller's messageId 9, the status and the errorCode.
        assertEquals("{}", WinterUnityApi.winterBridgeCheckPay(9, "gems100", "{\"orderId\":\"GPA.4\"}"));
        await(() -> !UnityPlayer.messages.isEmpty());

        // Index 2 of a message is its JSON payload; indexes 0 and 1 name the receiving object and
        // method.
        JSONObject json = new JSONObject(UnityPlayer.messages.get(0)[2]);
        assertEquals(9, json.getInt("messageId"));
        assertEquals("failed", json.getString("status"));
        assertEquals(1002, json.getInt("errorCode"));
    }
}
