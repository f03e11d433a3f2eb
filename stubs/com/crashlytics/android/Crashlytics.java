// Stand-in for the Crashlytics crash-reporting kit, which can't be had here (not served). Nothing
// is reported or sent anywhere; the custom keys are only kept in memory.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    static final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

    public static void setString(String key, String value) {
        values.put(key, value);
    }
}
