package ads;

/** An item that a ResultConsumer starts. */
public interface Startable {
    void start();
}
