/*
 * Draws a list of AnimEffect objects onto a transparent, top-most SurfaceView from its own
 * HandlerThread. startAnimation stores the effects and posts resetTask (onStart on each effect),
 * then drawLoop, which clears and redraws a frame and re-posts itself while running and not
 * finished. A timed run schedules finishTask. A run with duration -1 wires each effect to
 * frameListener, which reports progress and calls finish once its counter reaches the number of
 * finished effects. If the surface is not yet created, the start is stored in pendingStart and
 * replayed by surfaceCreated. surfaceDestroyed stops the thread, and ensureThread rebuilds it. The
 * lock guards handler access between callers, the draw thread and surface callbacks.
 */
package com.lorvetix.cn.common.anim.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.WorkerThread;

import anim.effect.base.AnimEffect;
import anim.effect.base.FinishListener;
import anim.effect.base.ProgressListener;

import lib.thread.main.DelayHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通用的动画
 */
public class AnimatorSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Held whenever the handler is posted to, cleared or nulled, so surfaceDestroyed cannot null
     * it between a check and a post.
     */
    public final Object lock = new Object();

    public Paint fillPaint;
    public Paint clearPaint;
    public Matrix matrix;
    public SurfaceHolder holder;
    public Handler handler;
    public HandlerThread handlerThread;

    // 回调相关
    public ProgressListener endCallback;   // 进度回调

    public List<AnimEffect> beans;
    public Runnable pendingStart;

    /**
     * Set only by the surface callbacks; it decides whether startAnimation runs now or is
     * deferred.
     */
    public boolean surfaceReady = false;
    // 动画是否已结束
    public boolean finished = false;
    // 当前动画是否在运行中
    public volatile boolean running = false;

    public AnimatorSurfaceView(@NotNull Context context) {
        this(context, null);
    }

    public AnimatorSurfaceView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatorSurfaceView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        beans = new ArrayList<>();

        // Top-most z-order plus the TRANSLUCENT format let the surface overlay the window, so
        // cleared pixels stay see-through.
        setZOrderOnTop(true);

        matrix = new Matrix();

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLEAR transfer mode wipes the previous frame to fully transparent when drawn with
        // drawPaint.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);

        ensureThread();
    }

    /**
     * 立即开始动画，直到状态改变（完成和被打断）之前，都不会停止
     */
    public void start(List<AnimEffect> beans, ProgressListener listener) {
        // Passing -1 means no timed finish; the run ends only through frameListener or an explicit
        // finish().
        startAnimation(-1, beans, listener);
    }

    /**
     * Creates a fresh thread and handler when either is null, e.g. after surfaceDestroyed quit the
     * old thread.
     */
    public final void ensureThread() {
        if (handler == null || handlerThread == null) {
            handlerThread = new HandlerThread("AnimSurface");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * @param duration  动画时长（为-1时，动画会一直执行到被结束掉）
     * @param beans     要绘制的动画元素
     * @param completed 无论动画是正常结束还是被手动打断，此方法都会执行
     */
    public void startAnimation(long duration, List<AnimEffect> beans, ProgressListener completed) {
        // The flags are reset even when the start is deferred, so drawLoop sees running=true once
        // the replay posts it.
        running = true;
        finished = false;
        // 绘制
        if (surfaceReady) {
            this.beans = beans;
            endCallback = completed;
            // frameListener is attached only in endless mode; timed runs rely on finishTask alone.
            if (duration == -1) {
                for (AnimEffect bean : this.beans) {
                    bean.setListener(frameListener);
                }
            }

            synchronized (lock) {
                if (handler != null) {
                    // resetTask is posted before drawLoop on the same looper, so every effect gets
                    // onStart before its first draw.
                    handler.post(resetTask);
                    handler.post(drawLoop);
                    if (duration != -1) {
                        handler.postDelayed(finishTask, duration);
                    }
                }
            }
        } else {
            // Only the latest deferred start is kept; it captures the arguments and re-enters this
            // method when the surface appears.
            pendingStart = () -> startAnimation(duration, beans, completed);
        }
    }

    private int getDecidingBeanCount() {
        int result = 0;
        for (AnimEffect bean : beans) {
            if (bean.isFinished()) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * 绘制一帧，分为两步：
     * 首先将画布清空，其次将画笔交给每个bean来控制完成绘制
     */
    public final void drawFrame() {
        Canvas canvas = null;
        // Any exception while drawing is caught, so a bad frame does not kill the draw thread; the
        // canvas is posted only if it was obtained.
        try {
            canvas = holder.lockCanvas();
            canvas.drawPaint(clearPaint);
            for (int index = 0; index < beans.size(); index++) {
                AnimEffect bean = beans.get(index);
                bean.draw(canvas, fillPaint, matrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canvas != null) {
            try {
                holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束掉所有状态
     */
    public void finish() {
        finished = true;
        running = false;

        synchronized (lock) {
            if (handler != null) {
                // Drops the pending drawLoop and finishTask, then posts one last frame so the
                // effects' final state is drawn.
                handler.removeCallbacksAndMessages(null);
                handler.post(this::drawFrame);
            }

            for (int i = 0; i < beans.size(); i++) {
                AnimEffect bean = beans.get(i);
                bean.onStop();
            }
        }

        // The completion callback runs after every effect's onStop, through DelayHelper rather
        // than on the caller's thread.
        DelayHelper.post(() -> {
            if (endCallback != null) {
                endCallback.onComplete();
            }
        });
    }

    public Runnable resetTask = () -> {
        if (beans.size() > 0) {
            for (AnimEffect bean : beans) {
                bean.onStart();
            }
        }
    };

    // 绘制所有动画控制Runnable
    public Runnable drawLoop = new Runnable() {
        @Override
        public void run() {
            // Both finish and surfaceDestroyed clear running, which ends the loop at its next
            // turn.
            if (!running) {
                return;
            }
            drawFrame();
            if (!finished) {
                synchronized (lock) {
                    if (handler != null) {
                        // The loop re-posts itself with no delay, so frames are produced back to
                        // back on the animation thread.
                        handler.post(this);
                    }
                }
            }
        }
    };

    // 定时结束动画Runnable
    public Runnable finishTask = this::finish;

    public FinishListener frameListener = new FinishListener() {

        // The counter lives across runs and is reset only when it reaches the total.
        public int frameCount = 0;

        @Override
        @WorkerThread
        public void onFinish() {
            frameCount += 1;
            int totalFrame = getDecidingBeanCount();

            // With 3 effects reporting finished, the second callback gives 2/3 ≈ 0.667, and the
            // third reaches 1.0 and triggers finish.
            float progress = 1.0f * frameCount / totalFrame;
            DelayHelper.post(() -> {
                if (endCallback != null) {
                    endCallback.onProgress(progress);
                }
            });

            if (frameCount >= totalFrame) {
                frameCount = 0;
                finish();
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ensureThread();
        // The surface is marked ready before the replay, so the replayed startAnimation takes the
        // drawing branch.
        surfaceReady = true;
        if (pendingStart != null) {
            pendingStart.run();
            pendingStart = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Quits the thread and nulls the handler under the lock; later posts are skipped until
        // ensureThread runs again.
        surfaceReady = false;
        running = false;
        synchronized (lock) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }
}
