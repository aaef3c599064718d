package app.text;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Appends to the caller's builder, so sb keeps the text afterwards.
 */
public final class ViewTextDumper {

    public static String dumpViewText(RecyclerView view, StringBuilder sb) {
        // RecyclerView's own exceptionLabel() is package-private; the same label from public getters.
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        // Returns everything in sb, including text appended before this call.
        return sb.toString();
    }

}
