package app.text;

public final class TextConcatenator {

    /**
     * Joins the parts in argument order, e.g. ("a", 1, "b", 2, "c") gives "a1b2c"; returns the
     * builder for further appends.
     */
    public static StringBuilder concatParts(String str, int i, String str2, int i2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        sb.append(str3);
        return sb;
    }

}
