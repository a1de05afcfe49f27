/*
 * Settings menu holding one on/off notification flag, stored in the preferences file "isNotify"
 * under the same key and shown by swapping the switch image. The About entry opens AboutActivity
 * and the back icon closes the menu. findViews reads the stored flag, draws the icon and sets the
 * About and back listeners; bindListeners then adds the switch listener, so findViews must run
 * first.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;

public class MyMenuAcitvity extends Activity {
    //控件
    TextView titleText;
    TextView loginText;
    TextView notifyText;
    TextView shareText;
    TextView aboutText;
    ImageView photoIcon;
    ImageView backIcon;
    ImageView notifySwitch;

    //保存通知开关
    boolean notifyOn;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    //绑定事件
    private void bindListeners(){
        //提醒开关
        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and writes it with commit(), a synchronous write, before
                // redrawing, so the stored value and the image agree.
                notifyOn = !notifyOn;
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isNotify",notifyOn);
                prefsEditor.commit();
                updateSwitchIcon();
            }
        });
    }

    //更新通知开关图标
    private void updateSwitchIcon(){
        if(notifyOn){
            notifySwitch.setImageResource(R.drawable.ic_switch_on);
        } else {
            notifySwitch.setImageResource(R.drawable.ic_switch_off);
        }
    }

    //根据ID找到控件
    private void findViews(){
        aboutText = findViewById(R.id.tv_about_menu);
        loginText = findViewById(R.id.tv_login_menu);
        notifyText = findViewById(R.id.tv_nitfy_menu);
        shareText = findViewById(R.id.tv_share_menu);
        titleText = findViewById(R.id.tv_title_menu);
        notifySwitch = findViewById(R.id.iv_notify_menu);
        photoIcon = findViewById(R.id.iv_photo_menu);

        //获取上次的通知设置
        prefs = getSharedPreferences("isNotify",MODE_PRIVATE);
        // Defaults to off when nothing has been saved.
        notifyOn = prefs.getBoolean("isNotify",false);

        //退出界面
        backIcon = findViewById(R.id.ic_back);

        //更新通知开关图标
        updateSwitchIcon();

        //关于
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MyMenuAcitvity.this, AboutActivity.class);
                startActivity(i);
            }
        });

        //退出菜单
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        findViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
