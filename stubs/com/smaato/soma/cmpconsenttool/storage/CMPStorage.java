package com.smaato.soma.cmpconsenttool.storage;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the Smaato CMP consent storage: keeps the consent string in the default
 * preferences under IABTCF_TCString, beside the IABTCF keys that ConsentStringDecoder writes.
 */
public class CMPStorage {
    public static void setConsentString(Context context, String consentString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_TCString", consentString)
                .apply();
    }
}
