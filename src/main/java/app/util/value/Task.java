/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package app.util.value;

public interface Task {
    void run();
}
