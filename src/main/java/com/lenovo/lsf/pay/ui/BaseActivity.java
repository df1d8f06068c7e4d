package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lenovo.lsf.pay.utils.ResourceProxy;

/**
 * The V-coin centre's screens: no window title, and a title bar of their own (custom_title with
 * getCustomTitle(), base_title_imb closes the screen) when their layout has one.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        TextView title = (TextView) findViewById(ResourceProxy.id(this, "custom_title"));
        if (title != null) {
            title.setText(getCustomTitle());
        }
        View back = findViewById(ResourceProxy.id(this, "base_title_imb"));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The title bar's text. */
    public String getCustomTitle() {
        return "";
    }
}
