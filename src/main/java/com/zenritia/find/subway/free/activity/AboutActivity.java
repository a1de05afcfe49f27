/*
 * Shows the about screen; doClick takes a View so it can serve as a click handler, and it leaves
 * through the normal back handling.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenritia.find.subway.free.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
    //返回按钮
    public void doClick(View v){
        onBackPressed();
    }
}
