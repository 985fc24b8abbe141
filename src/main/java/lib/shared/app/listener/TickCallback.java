/*
 * A single no-argument callback that implementers react to in onTick.
 */
package lib.shared.app.listener;

public interface TickCallback {
    void onTick();
}
