package app.gallery;

/**
 * Told after a list's items changed (moved, added or removed).
 */
public interface ItemChangeListener<T> {
    void onItemsChanged();
}
