/*
 * Unit of work that PushManager runs on its single background thread.
 */
package app.push;

public interface PushAction {
    void execute();
}
