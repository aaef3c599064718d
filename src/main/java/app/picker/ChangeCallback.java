/*
 * Single-method hook that adapters call after selection state changes.
 */
package app.picker;

public interface ChangeCallback<T> {
    void onChanged();
}
