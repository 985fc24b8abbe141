/*
 * Plays a 17-frame burst at 40 ms per frame, centred on a given point and drawn at three times
 * size. The constructor stores the centre, and initFrames then sets the frame list, load flags,
 * top-left corner and scale pivot. Each draw picks the frame from the time since the first draw,
 * decodes that frame once when it is first reached, and paints it through the caller's matrix.
 * Past the last frame it paints nothing.
 */
package anim.earning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import com.ihs.app.framework.HSApplication;
import com.lorvetix.cn.R;

import anim.effect.base.AnimEffect;
import util.DensityUtils;

/**
 * 帧动画组件，依据时间重绘出对应的帧
 */
public class FrameAnimation extends AnimEffect {

    public int[] frameResIds;
    public Bitmap frameBitmap;
    public boolean[] frameLoaded;
    public int left;
    public int top;
    public int centerX;
    public int centerY;
    // 帧动画缩放的中心
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;
    public float scale = 1.0f;
    public long startTime = -1L;

    public FrameAnimation(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // This call must come after the centre is stored, because initFrames derives left and top
        // from centerX and centerY.
        initFrames();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, Matrix matrix) {
        if (startTime == -1L) {
            startTime = SystemClock.uptimeMillis();
        }
        long time = SystemClock.uptimeMillis();
        // The index counts whole 40 ms steps since the first draw. After 130 ms it is 3, the
        // fourth frame. From 680 ms it reaches 17, and draw returns before painting.
        int index = (int) ((time - startTime) / 40);
        if (index >= frameLoaded.length) {
            return;
        }
        if (!frameLoaded[index]) {
            frameLoaded[index] = true;
            frameBitmap = BitmapFactory.decodeResource(
                    HSApplication.getContext().getResources(), frameResIds[index]);
        }
        matrix.reset();
        matrix.setTranslate(left, top);
        // The scale of 3 is applied about the middle of the 58 by 53 dp box, so the enlarged frame
        // stays centred on centerX, centerY.
        matrix.preScale(scale, scale, pivotX, pivotY);
        canvas.drawBitmap(frameBitmap, matrix, paint);
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    public void initFrames() {
        // drawable resource ids of the frames, in playing order
        final int[] resources = new int[]{
                R.drawable.earning_burst_x1,
                R.drawable.earning_burst_x2,
                R.drawable.earning_burst_x3,
                R.drawable.earning_burst_x4,
                R.drawable.earning_burst_x5,
                R.drawable.earning_burst_x6,
                R.drawable.earning_burst_x7,
                R.drawable.earning_burst_x8,
                R.drawable.earning_burst_x9,
                R.drawable.earning_burst_x10,
                R.drawable.earning_burst_x11,
                R.drawable.earning_burst_x12,
                R.drawable.earning_burst_x13,
                R.drawable.earning_burst_x14,
                R.drawable.earning_burst_x15,
                R.drawable.earning_burst_x16,
                R.drawable.earning_burst_x17
        };
        frameResIds = resources;
        frameLoaded = new boolean[resources.length];
        final int SPRITE_WIDTH = DensityUtils.dp2px(58.0f);
        final int SPRITE_HEIGHT = DensityUtils.dp2px(53.0f);
        // The halves use integer division, so a width of 175 px gives 87, and left becomes centerX
        // minus 87.
        int halfWidth = SPRITE_WIDTH / 2;
        int halfHeight = SPRITE_HEIGHT / 2;
        left = centerX - halfWidth;
        top = centerY - halfHeight;
        pivotX = halfWidth;
        pivotY = halfHeight;
        scale = 3f;
    }
}
