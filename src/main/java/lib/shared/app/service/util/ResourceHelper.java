package lib.shared.app.service.util;

import android.content.Context;

import com.ihs.app.framework.HSApplication;

public class ResourceHelper {

    /**
     * The id of the app's drawable of that name; 0 when there is none.
     */
    public static int getDrawableId(String name) {
        Context context = HSApplication.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
