/*
 * Callback with a single notice that an effect has finished.
 */
package anim.effect.base;

public interface FinishListener {

	void onFinish();

}
