/*
 * Moves a bitmap down by a fixed speed on each update and, once it falls past the height, picks a
 * new random x and returns it to the top. After stop the item is not returned to the top, so it
 * stays below the area and gets a new x on every later update.
 */
package app.falling.item;

import android.graphics.Bitmap;

import java.util.Random;

public class SimpleFallingItem implements FallingItem {

    public float x;
    public float y;
    public float speed;
    public Bitmap bitmap;
    public boolean stopped;
    public Random random;

    public SimpleFallingItem(float x, float y, float speed, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.bitmap = bitmap;
        this.stopped = false;
        this.random = new Random();
    }

    @Override
    public void stop() {
        this.stopped = true;
    }

    @Override
    public void update(int width, int height) {
        y += speed;
        if (y > height) {
            x = random.nextFloat() * width;
            // Pulls x left by one bitmap width near the right edge so the bitmap's right edge
            // stays within the width.
            if (x > width - bitmap.getWidth()) {
                x -= bitmap.getWidth();
            }
            if (!stopped) {
                y = 0;
            }
        }
    }
}
