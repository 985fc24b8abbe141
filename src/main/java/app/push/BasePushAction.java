/*
 * Base for queued push tasks. onAttempt receives the id that PushManager.enqueue assigns before
 * queuing, and the default does nothing with it.
 */
package app.push;

public abstract class BasePushAction implements PushAction {
    public void onAttempt(int taskId) {

    }
}
