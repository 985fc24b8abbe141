// Stand-in for Baidu's native feed ad response.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void handleClick(View view);
}
