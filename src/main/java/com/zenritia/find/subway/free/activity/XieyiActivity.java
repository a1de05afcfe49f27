/*
 * Shows either the user service agreement or the privacy policy in one screen, chosen by an int
 * "type" extra. The static start method builds and launches that intent.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;

/**
 * 用户协议和私隐政策内容
 */
public class XieyiActivity extends Activity{

    private TextView titleView;
    private TextView contentView;

    public static void start(Context context, int type){
        Intent i = new Intent(context, XieyiActivity.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    /**
     * Has the public View-argument signature that a layout click handler needs, and simply behaves
     * like Back.
     */
    public void doClick(View view){
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        titleView = findViewById(R.id.tv_titleall_morenews);
        contentView = findViewById(R.id.contentTv);
        int type = getIntent().getIntExtra("type", 0);
        // Only type 0 shows the service agreement. Any other value, such as 1, shows the privacy
        // policy.
        if(type==0){
            titleView.setText("用户服务协议");
            contentView.setText(getString(R.string.yonghuxieyi));
        }else{
            titleView.setText("隐私政策");
            contentView.setText(getString(R.string.yinsizhengce));

        }
    }
}
