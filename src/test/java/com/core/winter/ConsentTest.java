/*
 * Tests the consent path. The IAB TCF keys in the default shared preferences, together with the
 * game server's answer read at init, decide whether privacy options are required and what the UMP
 * parameter JSON holds. The privacy options form reports its outcome both to a Java listener and,
 * as JSON carrying the caller's message id, to Unity. ConsentManager's bit rules are also checked
 * directly against hand-built TCF bit strings.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.core.winter.impl.WinterGoogleUMPListener;
import com.core.winter.unity.WinterUnityApi;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsentTest extends SdkTestBase {
    /**
     * Gets "success" or "code message" from the form listener; showForm waits until the first
     * entry arrives.
     */
    private final List<String> formResults = new ArrayList<>();

    /** A TCF string with only the given 1-based positions set. */
    private static String bits(int length, int... positions) {
        // For example, bits(5, 1, 3) gives "10100"; every position must lie between 1 and length.
        char[] bits = new char[length];
        Arrays.fill(bits, '0');
        for (int position : positions) {
            bits[position - 1] = '1';
        }
        return new String(bits);
    }

    private SharedPreferences prefs() {
        // TCF values are kept in the app's default shared preferences, where ConsentManager reads
        // them.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void showForm() throws Exception {
        WinterApi.winterShowPrivacyOptionsForm(new WinterGoogleUMPListener() {
            @Override
            public void onSuccess() {
                formResults.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                formResults.add(code + " " + msg);
            }
        });
        await(() -> !formResults.isEmpty());
    }

    /** Unity's call of the form, and the JSON that comes back to Unity. */
    private JSONObject showUnityForm(int messageId) throws Exception {
        WinterUnityApi.winterBridgeShowPrivacyOptionsForm(messageId);
        await(() -> !UnityPlayer.messages.isEmpty());
        // Reads only the first Unity message, so no other message may be sent earlier in the same
        // test.
        return new JSONObject(UnityPlayer.messages.get(0)[2]);
    }

    @Test
    public void aEuropeanPlayerGetsTheFormAndTheTcfAnswers() throws Exception {
        server.stop();
        // The server is replaced before init so that init reads this server's answer; with it,
        // privacy options are expected to be required.
        server = new GameServer(true);
        prefs().edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", bits(10, 1, 2, 3, 4, 7, 9, 10))
                .putString("IABTCF_VendorConsents", bits(755, 755))
                .putString("IABTCF_TCString", "CPabc")
                .putString("other", "not copied")
                .commit();
        init(config());

        assertTrue(WinterApi.winterIsPrivacyOptionsRequired());
        assertEquals("true", WinterUnityApi.winterBridgeIsPrivacyOptionsRequired());
        JSONObject ump = new JSONObject(WinterUnityApi.winterBridgeGetUMPParameters());
        assertTrue(ump.getBoolean("enabled"));
        assertTrue(ump.getBoolean("consentGranted"));
        assertTrue(ump.getBoolean("allConsent"));
        assertTrue(ump.getBoolean("fullConsent"));
        assertTrue(ump.getBoolean("legitimateInterestConsent"));
        assertEquals(1, ump.get("IABTCF_gdprApplies"));
        assertEquals("CPabc", ump.get("IABTCF_TCString"));
        // Only IABTCF keys are copied into the UMP JSON; the "other" key is left out.
        assertFalse(ump.has("other"));

        showForm();
        assertEquals("[success]", formResults.toString());
        JSONObject json = showUnityForm(3);
        assertEquals(3, json.getInt("messageId"));
        // The Unity answer echoes the message id passed to the bridge call.
        assertEquals("success", json.getString("status"));
    }

    @Test
    public void elsewhereNoOptionsAreRequiredAndTheFormPassesOnItsError() throws Exception {
        init(config());

        assertFalse(WinterApi.winterIsPrivacyOptionsRequired());
        JSONObject ump = new JSONObject(WinterApi.winterGetUMPParameters());
        assertFalse(ump.getBoolean("enabled"));
        assertFalse(ump.getBoolean("consentGranted"));

        showForm();
        // Without the consent answer, the form fails, and its code and message are passed on.
        assertNotEquals("[success]", formResults.toString());
        JSONObject json = showUnityForm(4);
        assertEquals("failed", json.getString("status"));
        // Unity gets the code and message that the listener got
        assertEquals(formResults.get(0), json.getInt("errorCode") + " " + json.getString("errorMsg"));
    }

    @Test
    public void theFormBeforeInitAnswersAFailure() throws Exception {
        showForm();
        // Before init, the form fails with code 400 both to the listener and to Unity.
        assertTrue(formResults.toString(), formResults.get(0).startsWith("400 "));
        JSONObject json = showUnityForm(6);
        assertEquals("6 failed 400", json.getInt("messageId") + " " + json.getString("status") + " " + json.getInt("errorCode"));
    }

    @Test
    public void consentBitRules() {
        ConsentManager consent = ConsentManager.instance;
        // The activity is set directly so the bit checks can read preferences without init.
        consent.activity = activity;

        // positions are 1-based; one past the end is not set
        assertTrue(consent.isBitSet("101", 3));
        // A position past the end of the string reads as not set rather than failing.
        assertFalse(consent.isBitSet("101", 4));

        // purpose 1 needs vendor 755's consent
        prefs().edit().putString("IABTCF_PurposeConsents", bits(10, 1, 2, 3, 4, 7, 9, 10))
                .putString("IABTCF_VendorConsents", bits(754, 754)).commit();
        assertFalse(consent.hasBasicConsent());
        prefs().edit().putString("IABTCF_VendorConsents", bits(755, 755)).commit();
        assertTrue(consent.hasBasicConsent());
        // All seven purposes are given through consent here, so the extended rule, which also
        // needs 3 and 4, holds as well.
        assertTrue(consent.hasExtendedConsent());

        // 2, 7, 9 and 10 through legitimate interest need vendor 755's legitimate interest
        prefs().edit().putString("IABTCF_PurposeConsents", bits(10, 1))
                .putString("IABTCF_PurposeLegitimateInterests", bits(10, 2, 7, 9, 10)).commit();
        assertFalse(consent.hasInterestConsent());
        prefs().edit().putString("IABTCF_VendorLegitimateInterests", bits(755, 755)).commit();
        assertTrue(consent.hasInterestConsent());
        assertTrue(consent.hasBasicConsent());
        // 3 and 4 only count through consent
        assertFalse(consent.hasExtendedConsent());

        // one missing purpose, by either way, fails the rule
        prefs().edit().putString("IABTCF_PurposeLegitimateInterests", bits(10, 2, 7, 9)).commit();
        // Purpose 10 is removed from legitimate interest and is not among the consents either, so
        // the rule fails.
        assertFalse(consent.hasInterestConsent());
    }
}
