/*
 * Joins three strings and two ints alternately into a new StringBuilder, so ("a", 1, "b", 2, "c")
 * gives "a1b2c". The builder itself is returned, not a String.
 */
package app.text;

public final class TextConcatenator {

    public static StringBuilder concatParts(String text1, int number1, String text2, int number2, String text3) {
        StringBuilder sb = new StringBuilder();
        sb.append(text1);
        sb.append(number1);
        sb.append(text2);
        sb.append(number2);
        sb.append(text3);
        return sb;
    }

}
