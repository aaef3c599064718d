package ads;

/** An item that can be destroyed by a ReleaseListener. */
public interface Destroyable {
    void destroy();
}
