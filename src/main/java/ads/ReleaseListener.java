package ads;

/** Destroys an item handed to it. */
public interface ReleaseListener {
    void destroyItem(Object item);
}
