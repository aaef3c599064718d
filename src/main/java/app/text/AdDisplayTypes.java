/*
 * Maps the ad display type codes 1, 2 and 3 to names in two spellings and provides a warning-log
 * helper. displayTypeName throws a NullPointerException for any other code, while
 * displayTypeConstant returns the string "null".
 */
package app.text;

import android.util.Log;

public final class AdDisplayTypes {

    /**
     * tag is the log tag; the message is text followed by number.
     */
    public static void logWarning(String text, int number, String tag) {
        Log.w(tag, text + number);
    }

    public static String displayTypeName(int displayType) {
        if (displayType == 1) {
            return "htmlDisplay";
        }
        if (displayType == 2) {
            return "nativeDisplay";
        }
        if (displayType == 3) {
            return "video";
        }
        throw null;
    }

    public static String displayTypeConstant(int displayType) {
        if (displayType == 1) {
            return "HTML_DISPLAY";
        }
        if (displayType == 2) {
            return "NATIVE_DISPLAY";
        }
        return displayType == 3 ? "VIDEO" : "null";
    }

}
