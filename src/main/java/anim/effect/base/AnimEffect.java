/*
 * Base type for effects drawn onto a canvas each frame: subclasses draw and report completion, the
 * start and stop hooks default to no-ops, and a finish callback can be set.
 */
package anim.effect.base;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class AnimEffect {

	public FinishListener listener;

	public abstract boolean isFinished();

	public abstract void draw(Canvas canvas, Paint paint, Matrix drawMatrix);

	public void onStart() {}

	public void onStop() {}

	public void setListener(FinishListener listener) {
		this.listener = listener;
	}

}
