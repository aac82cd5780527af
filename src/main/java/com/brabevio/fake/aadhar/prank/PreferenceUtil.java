package com.brabevio.fake.aadhar.prank;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file that Edit_activity writes the card's values to and Card_activity reads
 * them from.
 */
public class PreferenceUtil {
    private static final String PREFS_NAME = "card_data";

    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor putData(Context context) {
        return getData(context).edit();
    }
}
