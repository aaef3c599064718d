/*
 * A single no-argument callback, called by SelectPicClickListener after each selection.
 */
package app.gallery;

public interface UpdateListener< T > {

    void onChanged();

}
