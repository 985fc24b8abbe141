package app.falling.item;

/**
 * Callback with a single onStop notification taking no arguments.
 */
public interface OnStopListener {
    void onStop();
}
