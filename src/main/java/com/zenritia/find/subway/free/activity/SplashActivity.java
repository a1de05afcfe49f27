/*
 * Startup screen that puts a one-time consent dialog in front of the app, then shows a full-screen
 * splash ad before opening MainActivity. onCreate shows the dialog while the "is_first_in"
 * preference is true, which is also its default. Agreeing stores false and continues; declining
 * closes the app. On Android M and later the next step checks the phone-state permission, and once
 * it is held or answered, loadSplashAd requests the ad and registers its listeners. Ad errors,
 * timeouts, skips, the end of the countdown and a missing splash view all lead to goToMain. onStop
 * and onResume use two flags to jump to MainActivity when the user returns after leaving this
 * screen.
 */
package com.zenritia.find.subway.free.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.util.DisplayUtils;
import com.zenritia.find.subway.free.util.PrefsHelper;
import com.zenritia.find.subway.free.trial.TrialChecker;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private TTAdNative adNative;

    private FrameLayout splashContainer;
    /**
     * Set by onStop when the screen was left for any reason other than a policy link; the next
     * onResume then goes straight to MainActivity.
     */
    private boolean resumeToMain;
    /**
     * Set by either policy link so that the onStop caused by opening XieyiActivity does not set
     * resumeToMain; that same onStop clears it again.
     */
    private boolean linkClicked;

    private String adCodeId = "YOUR_SPLASH_CODE_ID";
    /**
     * While false, loadSplashAd builds the slot without an express view size.
     */
    private boolean useExpressView = false;

    private void logAdEvent(String message) {

    }

    private boolean allPermissionsGranted(int[] grantResults) {
        // Returns false as soon as one entry is PERMISSION_DENIED; an empty array yields true.
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        return hasAllGranted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhonePermission() {
        // Only READ_PHONE_STATE is checked. When it is already granted the ad loads at once;
        // otherwise request code 1024 routes the answer to onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() == 0) {
            //权限均已经申请成功
            loadSplashAd();
        } else {

            String[] temp = new String[permissions.size()];
            permissions.toArray(temp);
            requestPermissions(temp, 1024);
        }
    }

    private void checkPermissionsAndLoad() {
        // Below M, permissions are granted at install time, so the ad is loaded directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission();
        } else {
            loadSplashAd();
        }
    }

    // 显示用户隐私政策对话框
    private void showPrivacyDialog() {
        // 创建自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_yonghu, null);
        TextView desIv = dialogView.findViewById(R.id.desIv);

        // 设置带点击跳转的文本
        SpannableString spannableString = new SpannableString(" 欢迎使用北京地铁查询App！本软件非常注意保护您的隐私和个人信息。您在使用本软件前，请认真阅读《用户服务协议》及《隐私政策》的全部条款，您同意并接受全部条款后再接受我们的服务。");
        ClickableSpan agreementLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 记录用户点击链接，返回时不直接进入主页
                linkClicked = true;
                // 跳转到XieyiActivity展示“用户服务协议”
                XieyiActivity.start(SplashActivity.this, 0);
            }
        };
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 记录用户点击链接，返回时不直接进入主页
                linkClicked = true;
                // 跳转到XieyiActivity展示“隐私政策”
                XieyiActivity.start(SplashActivity.this, 1);
            }
        };
        // The span bounds are character offsets into the text above, so they must be moved
        // whenever that text is edited.
        spannableString.setSpan(agreementLink, 48, 56,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyLink, 57, 63,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desIv.setText(spannableString);

        View notview = dialogView.findViewById(R.id.notView);
        View okview = dialogView.findViewById(R.id.okView);
        desIv.setMovementMethod(LinkMovementMethod.getInstance());  //如果没有这一行，点击不会起作用

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(dialogView);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to pick one of
        // the two views.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        notview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 用户不同意，关闭应用
                finish();
            }
        });
        okview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the dialog closes, so the dialog is not shown on
                // later starts.
                PrefsHelper.putBoolean("is_first_in", false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 用户同意后检查权限并加载广告
                checkPermissionsAndLoad();
            }
        });

    }


    /**
     * 拉取全屏开屏广告
     */
    private void loadSplashAd() {
        // isExpired() 为 false 时，2秒后进入主页
        if (!TrialChecker.isExpired()) {
            // The Handler is created on the main thread and so posts to its looper. If the trial
            // has not expired, MainActivity opens 2000 ms later, even while the ad is still
            // loading or showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 2000);
        }

        AdSlot adSlot = null;

        // Both branches ask for 1080x1920 images; only this branch also passes the screen size in
        // dp.
        if (useExpressView) {  //模板广告需传入期望广告view的宽、高
            float expressViewWidth = DisplayUtils.getScreenWidthDp(this);
            float expressViewHeight = DisplayUtils.getScreenHeightDp(this);

            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //超时时间
        int AD_TIME_OUT = 3000;

        // The 3000 ms timeout is passed as the last argument; when it runs out, the SDK calls
        // onTimeout, which goes to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(final int code, final String message) {
                Log.d("SplashActivity", String.valueOf(message));
                logAdEvent(message);
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("SplashActivity", "开屏广告请求成功");
                // A null ad returns without navigating, so in that case only the 2-second timer
                // moves on, and only when the trial has not expired.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only if the activity is not already finishing; removeAllViews
                // keeps a single ad view in the container.
                if (view != null && splashContainer != null && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("SplashActivity", "onAdClicked");
                        logAdEvent("开屏广告点击");

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("SplashActivity", "onAdShow");
                        logAdEvent("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("SplashActivity", "onAdSkip");
                        logAdEvent("开屏广告跳过");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashActivity", "onAdTimeOver");
                        logAdEvent("开屏广告倒计时结束");
                        goToMain();
                    }
                });
                // The download listener is attached only to ads whose interaction type is app
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // hasShow limits the in-progress event to the first progress callback
                            // this listener receives.
                            if (!hasShow) {
                                logAdEvent("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            logAdEvent("下载暂停...");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            logAdEvent("下载失败...");

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            logAdEvent("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            logAdEvent("安装完成...");
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                logAdEvent("开屏广告加载超时");
                goToMain();
            }
        }, AD_TIME_OUT);
    }

    /**
     * startActivity runs before finish, so MainActivity is already started when this screen
     * closes; the container is emptied to detach the ad view.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        splashContainer.removeAllViews();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        // The ad object is created before either branch below, since loadSplashAd uses it on every
        // path.
        adNative = TTAdSdk.getAdManager().createAdNative(this);

        // 检查是否首次启动
        if (PrefsHelper.getBoolean("is_first_in", true)) {
            // 首次启动，显示用户协议对话框
            showPrivacyDialog();
        } else {
            // 不是首次启动，直接检查权限并加载广告
            checkPermissionsAndLoad();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 动态权限申请结果回调
        if (requestCode == 1024) {
            allPermissionsGranted(grantResults);
        }
        // loadSplashAd runs whatever grantResults holds, and for any request code.
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        // The flag is checked before super.onResume.
        if (resumeToMain) {
            goToMain();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A stop caused by a link click only consumes linkClicked; any other stop arms
        // resumeToMain.
        if (linkClicked) {
            linkClicked = false;
        } else {
            resumeToMain = true;
        }
    }

}
