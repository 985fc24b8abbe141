package app.falling.item;

/**
 * Item moved by update within a width by height area and halted through stop.
 */
public interface FallingItem {
    void update(int width, int height);
    void stop();
}
