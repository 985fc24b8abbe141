/*
 * Callback that receives animation progress values and a final completion notice.
 */
package anim.effect.base;

public interface ProgressListener {

    void onProgress(float progress);

    void onComplete();

}
