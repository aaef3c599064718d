package tasks;

/** Told when a task fails. */
public interface TaskListener {
    void onFailure(Throwable error);
}
