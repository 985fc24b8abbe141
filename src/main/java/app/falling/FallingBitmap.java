/*
 * Animates one bitmap falling down the screen with growing speed, fading it over the lower half
 * and respawning it above the top at a new random x once it passes the bottom. Each draw call
 * advances the state by one step, so speed and acceleration are in pixels per frame. isFinished
 * never returns true; onStop freezes the bitmap and makes it invisible.
 */
package app.falling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ihs.app.framework.HSApplication;

import anim.effect.base.AnimEffect;
import util.DensityUtils;

import java.util.Random;

public class FallingBitmap extends AnimEffect {
    public Random random;
    public Bitmap bitmap;
    public final float acceleration;
    public float x;
    public float y;
    public float speed;
    public float baseSpeed;
    public int alpha;
    public final int screenWidth;
    public final int screenHeight;
    public boolean stopped;

    /**
     * The bitmap starts just above the top edge, and each instance keeps its own random base speed
     * between 0 and 12 dp per frame, reused on every respawn.
     */
    public FallingBitmap(Bitmap bitmap, int offset) {
        this.bitmap = bitmap;
        this.acceleration = 0.25f * DensityUtils.getDensity();
        this.screenWidth = DensityUtils.getScreenWidth(HSApplication.getContext());
        this.screenHeight = DensityUtils.getScreenHeight(HSApplication.getContext());

        random = new Random();
        stopped = false;
        x = randomX(offset);
        y = -bitmap.getHeight();
        alpha = 255;
        baseSpeed = DensityUtils.dp2px(random.nextFloat() * 12);
        speed = baseSpeed;
    }

    // Random start x between minus the bitmap width and offset
    public final float randomX(int offset) {
        int xOffset = bitmap.getWidth();
        int allWidth = offset + bitmap.getWidth();
        float startX = random.nextFloat() * allWidth;
        if (startX < xOffset) {
            startX = 0 - startX;
        } else {
            startX -= xOffset;
        }
        return startX;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        stopped = true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Matrix matrix) {
        boolean show = true;
        if (!stopped) {
            y += speed;
            speed += acceleration;
            // fade out over the lower half of the screen
            if (y > screenHeight / 2.0f) {
                // With screenHeight 2000, y 1500 gives 255 * (1 - 0.5) = 127 and y 2000 gives 0;
                // screenHeight / 2 uses integer division.
                alpha = (int) (255 * (1 - (y / (screenHeight / 2) - 1)));
            }
            // This reset runs after the fade, so the negative alpha computed just past the bottom
            // is replaced by 255 before drawing.
            if (y > screenHeight) {
                x = randomX(screenWidth);
                alpha = 255;
                y = -bitmap.getHeight();
                speed = baseSpeed;
            }
            // Respawns use randomX(screenWidth), which stays inside this band, so only an initial
            // offset wider than screenWidth plus the bitmap width can hide the bitmap.
            if (x < -bitmap.getWidth() || x > screenWidth + bitmap.getWidth()) {
                show = false;
            }
        } else {
            // A stopped bitmap keeps its last position and is still drawn, but at alpha 0.
            alpha = 0;
        }
        if (show) {
            matrix.reset();
            matrix.postTranslate(x, y);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
        }

    }
}
