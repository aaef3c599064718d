package app.text;

import android.util.Log;

public final class AdDisplayTypes {

    /**
     * str2 is the log tag; the message is str followed by i.
     */
    public static void logWarning(String str, int i, String str2) {
        Log.w(str2, str + i);
    }

    public static String displayTypeName(int i) {
        if (i == 1) {
            return "htmlDisplay";
        }
        if (i == 2) {
            return "nativeDisplay";
        }
        if (i == 3) {
            return "video";
        }
        // Values other than 1 to 3 end in a NullPointerException here.
        throw null;
    }

    public static String displayTypeConstant(int i) {
        if (i == 1) {
            return "HTML_DISPLAY";
        }
        if (i == 2) {
            return "NATIVE_DISPLAY";
        }
        // Values other than 1 to 3 give the text "null" rather than an exception.
        return i == 3 ? "VIDEO" : "null";
    }

}
