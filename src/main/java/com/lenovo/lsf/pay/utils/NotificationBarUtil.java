package com.lenovo.lsf.pay.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar icon tint. It only changes the window's attributes, so it may run before
 * requestWindowFeature.
 */
public class NotificationBarUtil {

    private static final NotificationBarUtil INSTANCE = new NotificationBarUtil();

    public static NotificationBarUtil getInstance() {
        return INSTANCE;
    }

    /** Dark icons on a light status bar when dark is true, light icons otherwise. */
    @SuppressWarnings("deprecation")
    public void setDarkStatus(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (dark) {
            attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            attributes.systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.setAttributes(attributes);
    }
}
