package app.text;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Appends to the caller's builder, so sb keeps the text afterwards.
 */
public final class ViewTextDumper {

    public static String dumpViewText(RecyclerView view, StringBuilder sb) {
        sb.append(view.A());
        // Returns everything in sb, including text appended before this call.
        return sb.toString();
    }

}
