package com.smaato.soma.cmpconsenttool.model;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the Smaato CMP consent string decoder. Decodes an IAB consent string of version 1
 * (base64url bits: version, dates, CMP, screen, language, vendor list version, 24 purpose bits,
 * the highest vendor id, then a bit field or ranges of vendors) and stores the vendors' consents
 * in the default preferences as IABTCF_VendorConsents, one '0' or '1' per vendor id from 1.
 */
public class ConsentStringDecoder {
    private final Context context;

    public ConsentStringDecoder(Context context) {
        this.context = context;
    }

    public void processConsentString(String consentString) {
        byte[] bytes = Base64.getUrlDecoder().decode(consentString);
        Bits bits = new Bits(bytes);
        // version 6, created 36, last updated 36, CMP id 12, CMP version 12, consent screen 6,
        // consent language 12, vendor list version 12, purposes allowed 24
        bits.skip(6 + 36 + 36 + 12 + 12 + 6 + 12 + 12 + 24);
        int maxVendorId = bits.read(16);
        char[] vendors = new char[maxVendorId];
        if (bits.read(1) == 0) {
            for (int i = 0; i < maxVendorId; i++) vendors[i] = bits.read(1) == 1 ? '1' : '0';
        }
        else {
            // Ranges: every vendor takes the default, and each listed id or range the opposite.
            boolean defaultConsent = bits.read(1) == 1;
            Arrays.fill(vendors, defaultConsent ? '1' : '0');
            int entries = bits.read(12);
            for (int e = 0; e < entries; e++) {
                boolean range = bits.read(1) == 1;
                int start = bits.read(16);
                int end = range ? bits.read(16) : start;
                for (int id = start; id <= end && id <= maxVendorId; id++) {
                    vendors[id - 1] = defaultConsent ? '0' : '1';
                }
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_VendorConsents", new String(vendors))
                .apply();
    }

    private static class Bits {
        private final byte[] bytes;
        private int position = 0;

        Bits(byte[] bytes) {
            this.bytes = bytes;
        }

        void skip(int count) {
            position += count;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++, position++) {
                int bit = (bytes[position / 8] >> (7 - position % 8)) & 1;
                value = (value << 1) | bit;
            }
            return value;
        }
    }
}
