package lib.app.base.ui.drawable;

/**
 * A view that draws DrawableItems and hands touches to them.
 */
public interface DrawableHost {
    void addDrawable(DrawableItem drawable);

    void removeDrawable(DrawableItem drawable);

    /**
     * Picks the item that takes the current touch; false when none does.
     */
    boolean pickDrawable();
}
