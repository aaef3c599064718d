package ads;

/** Starts an item handed to it. */
public interface ResultConsumer {
    void startItem(Object item);
}
