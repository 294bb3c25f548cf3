/*
 * Answers consent questions from strings kept in the activity's default shared preferences, and
 * holds the consent state of one shared instance. Each check reads a consents string, an interests
 * string and two vendor strings, turns the vendor strings into two grant flags at position 755,
 * and combines them with allBitsSet and allBitsSetInEither. Any exception during a check makes it
 * return null rather than a boolean. The checks nest: a true extended check implies a true basic
 * check, which implies a true interest check.
 */
package com.core.winter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.core.winter.impl.PrivacyOptionsCallback;
import com.core.winter.impl.ConsentFlowListener;
import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    public static final String logTag = String.format("%s[%s]", WinterConstants.TAG_PREFIX, WinterConstants.CONSENT_TAG);
    public static final String configKey = WinterConstants.CONSENT_CONFIG;

    /**
     * Set by the first initSdkOnce call even when no listener is registered yet, so a listener
     * added afterwards gets no onInitSDK from later calls.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final ArrayList<String> purposeList;

    public ConsentInformation consentInfo;
    public ConsentFlowListener consentFlowListener;
    public PrivacyOptionsCallback privacyOptionsCallback;

    public Activity activity;
    public boolean enabled;
    public int state;

    /**
     * Same object as InstanceHolder.INSTANCE; initSdkOnce and PrivacyOptionsRunnable read their
     * callbacks from it, so objects made with the public constructor are not consulted by them.
     */
    public static ConsentManager instance = InstanceHolder.INSTANCE;

    public ConsentManager() {
        this.consentInfo = null;
        this.consentFlowListener = null;
        this.privacyOptionsCallback = null;

        this.activity = null;
        this.enabled = false;

        this.purposeList = new ArrayList<String>();
        this.state = 1;
    }

    public static class InstanceHolder {
        public static final ConsentManager INSTANCE = new ConsentManager();
    }

    public static void initSdkOnce() {
        // getAndSet returns the old value, so only the first caller, even among concurrent ones,
        // sees false and notifies the listener.
        if (!instance.initialized.getAndSet(true)) {
            ConsentFlowListener consentFlowListener = instance.consentFlowListener;
            if (null != consentFlowListener) {
                consentFlowListener.onInitSDK();
            }
        }
    }

    /**
     * Needs position 1 set in the consents string together with the vendor consent flag, then
     * positions 2, 7, 9 and 10 each granted by either path; the second check is skipped when the
     * first fails.
     */
    public final Boolean hasBasicConsent() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            String consents = preferences.getString(WinterConstants.KEY_CONSENTS, "");
            String vendorConsents = preferences.getString(WinterConstants.KEY_VENDOR_CONSENTS, "");
            String vendorInterests = preferences.getString(WinterConstants.KEY_VENDOR_INTERESTS, "");
            String interests = preferences.getString(WinterConstants.KEY_INTERESTS, "");
            // Both vendor strings are checked at position 755
            boolean vendorConsent = isBitSet(vendorConsents, 755);
            boolean vendorInterest = isBitSet(vendorInterests, 755);
            return allBitsSet(Collections.singletonList(Integer.valueOf(1)), consents, vendorConsent)
                    && allBitsSetInEither(Arrays.asList(new Integer[]{Integer.valueOf(2), Integer.valueOf(7),
                    Integer.valueOf(9), Integer.valueOf(10)}), consents, interests, vendorConsent, vendorInterest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies only the either-path check on positions 2, 7, 9 and 10, so it can be true with
     * position 1 unset or with the vendor consent flag false.
     */
    public final Boolean hasInterestConsent() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            String consents = preferences.getString(WinterConstants.KEY_CONSENTS, "");
            String vendorConsents = preferences.getString(WinterConstants.KEY_VENDOR_CONSENTS, "");
            String vendorInterests = preferences.getString(WinterConstants.KEY_VENDOR_INTERESTS, "");
            String interests = preferences.getString(WinterConstants.KEY_INTERESTS, "");
            boolean vendorConsent = isBitSet(vendorConsents, 755);
            boolean vendorInterest = isBitSet(vendorInterests, 755);
            return allBitsSetInEither(Arrays.asList(new Integer[]{Integer.valueOf(2), Integer.valueOf(7),
                    Integer.valueOf(9), Integer.valueOf(10)}), consents, interests, vendorConsent, vendorInterest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like hasBasicConsent, but positions 1, 3 and 4 must all be set in the consents string.
     */
    public final Boolean hasExtendedConsent() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            String consents = preferences.getString(WinterConstants.KEY_CONSENTS, "");
            String vendorConsents = preferences.getString(WinterConstants.KEY_VENDOR_CONSENTS, "");
            String vendorInterests = preferences.getString(WinterConstants.KEY_VENDOR_INTERESTS, "");
            String interests = preferences.getString(WinterConstants.KEY_INTERESTS, "");
            boolean vendorConsent = isBitSet(vendorConsents, 755);
            boolean vendorInterest = isBitSet(vendorInterests, 755);
            return allBitsSet(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(3),
                    Integer.valueOf(4)}), consents, vendorConsent)
                    && allBitsSetInEither(Arrays.asList(new Integer[]{Integer.valueOf(2), Integer.valueOf(7),
                    Integer.valueOf(9), Integer.valueOf(10)}), consents, interests, vendorConsent, vendorInterest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for a stored value of exactly 1; a missing key reads as 0 and gives false, and a
     * value stored under another type makes getInt throw, giving null.
     */
    public final Boolean isConsentApplicable() {
        try {
            return PreferenceManager.getDefaultSharedPreferences(this.activity)
                    .getInt(WinterConstants.KEY_CONSENT_APPLIES, 0) == 1;
        } catch (Exception e) {
            return null;
        }
    }

    // Positions are 1-based; a position past the end counts as not set
    public final boolean isBitSet(String bits, int position) {
        // Example: isBitSet("1011", 3) checks the third character, '1', and returns true, while
        // isBitSet("1011", 5) returns false because the string is too short; characters other than
        // '1' count as unset, and a position below 1 makes substring throw.
        return bits.length() >= position && "1".equals(bits.substring(position - 1, position));
    }

    /**
     * The loop stops at the first unset position; an empty position list leaves allSet true, so
     * the result is then just vendorGranted.
     */
    public final boolean allBitsSet(List<Integer> positions, String bits, boolean vendorGranted) {
        int size = positions.size();
        boolean allSet = true;
        for (int index = 0; index < size; index++) {
            allSet = isBitSet(bits, positions.get(index).intValue());
            if (!allSet) {
                break;
            }
        }
        return allSet && vendorGranted;
    }

    // Each position must be granted either through the interests or through the consents string
    public final boolean allBitsSetInEither(List<Integer> positions, String consents, String interests,
                                            boolean vendorConsent, boolean vendorInterest) {
        int size = positions.size();
        boolean allSet = true;
        for (int index = 0; index < size; index++) {
            int position = positions.get(index).intValue();
            // && binds tighter than ||, so a position passes through interests with the vendor
            // interest flag or through consents with the vendor consent flag. Example: position 2
            // with consents "1000000000", interests "0100000000", vendorInterest true and
            // vendorConsent false passes through interests. An empty list returns true whatever
            // the flags.
            allSet = isBitSet(interests, position) && vendorInterest || isBitSet(consents, position) && vendorConsent;
            if (!allSet) {
                break;
            }
        }
        return allSet;
    }

}
