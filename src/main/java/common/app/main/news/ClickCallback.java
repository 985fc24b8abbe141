/*
 * Receives the tap kinds that ViewClickBinder tells apart on a view.
 */
package common.app.main.news;

import android.view.View;

public interface ClickCallback {
    void onSingleTap(View view);

    void onDoubleTap(View view);
}
