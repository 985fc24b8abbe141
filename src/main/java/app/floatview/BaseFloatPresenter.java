/*
 * Base for presenters that drive one FloatViewHolder; onShow and onHide are empty hooks for
 * subclasses.
 */
package app.floatview;

public abstract class BaseFloatPresenter {
    public FloatViewHolder holder;

    public BaseFloatPresenter(FloatViewHolder holder) {
        this.holder = holder;
    }

    public FloatViewHolder getHolder() {
        return holder;
    }

    public void onShow() {}

    public void onHide() {}
}
