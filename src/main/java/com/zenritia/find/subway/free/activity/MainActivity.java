/*
 * Hosts three tab fragments in a ViewPager whose pages stay in step with a bottom RadioGroup, and
 * runs an interaction-ad cycle of load, render, show, dismiss and reload. Before the pages are
 * built, the saved city index is read from preferences and city data is loaded for it.
 * MyApp.displayMode acts as the shared page index: page selection writes it, and onResume reads it
 * back, so other activities can pick the page shown on return. The static pendingAdShows counter
 * queues an ad show that onResume performs once an ad has rendered.
 */
package com.zenritia.find.subway.free.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.find.FindRouteFragment;
import com.zenritia.find.subway.free.find.NewsFragment;
import com.zenritia.find.subway.free.find.StationListFragment;
import com.zenritia.find.subway.free.util.ToastUtil;
import com.zenritia.find.subway.free.store.CityDataLoader;
import com.zenritia.find.subway.free.store.NewsRepository;

import java.util.List;

public class MainActivity extends FragmentActivity {

    /**
     * Static so that getCity() can return it without an instance; only loadCityPreference sets it.
     */
    static int city; //选择的城市
    /**
     * Opened as the private file "city" and read under the key "city".
     */
    SharedPreferences prefs;  //选择城市的xml

    //选择城市按钮
    TextView cityLabel;
    ImageView menuButton;
    ViewPager viewPager;
    // bottom tab buttons
    RadioGroup bottomTabs;

    /**
     * Index order fixes the tab order; slot 0 must stay a NewsFragment because both the page
     * listener and onResume cast it.
     */
    private Fragment[] tabFragments;
    private FragmentPagerAdapter pagerAdapter;

    // initializes fragment pager
    private void setupPager() {
        tabFragments = new Fragment[3];
        tabFragments[0] = new NewsFragment();
        tabFragments[1] = new FindRouteFragment();
        tabFragments[2] = new StationListFragment();
        FragmentManager fm = getSupportFragmentManager();
        // getItem returns the prebuilt instance for the position rather than building a new
        // fragment.
        pagerAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }

            @Override
            public int getCount() {
                // Must equal the length of tabFragments, because getItem() indexes that array directly.
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    // set onclick bindings
    private void setListeners() {

        // bottom radio group
        bottomTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab's index among the group's children becomes the page number, so the radio
                // buttons must be the group's only children and must be in page order.
                RadioButton rb = group.findViewById(checkedId);
                viewPager.setCurrentItem(group.indexOfChild(rb));
            }
        });

        // page listener synchronize with the radio buttons
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page in the shared MyApp.displayMode for onResume to restore. Next,
                // the matching radio button is checked, and all three tabs are reset to one colour
                // before the selected tab gets the highlight colour; this expects exactly three
                // RadioButton children.
                MyApp.displayMode = position;
                ((RadioButton) bottomTabs.getChildAt(position)).setChecked(true);
                ((RadioButton) bottomTabs.getChildAt(0)).setTextColor(Color.parseColor("#a4a4a4"));
                ((RadioButton) bottomTabs.getChildAt(1)).setTextColor(Color.parseColor("#a4a4a4"));
                ((RadioButton) bottomTabs.getChildAt(2)).setTextColor(Color.parseColor("#a4a4a4"));
                ((RadioButton) bottomTabs.getChildAt(position)).setTextColor(Color
                        .parseColor("#33cc33"));

                // Slot 0 is cast up front, but the news list is reloaded for the current city only
                // when the news page itself becomes selected.
                NewsFragment newsFragment = (NewsFragment) tabFragments[0];

                if (position == 0 && newsFragment != null) {
                    newsFragment.reloadForCity(city);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // settings menu
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings menu; nothing is returned to this activity.
                Intent i = new Intent();
                i.setClass(MainActivity.this, MyMenuAcitvity.class);
                startActivity(i);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh page view based on MyApp.displayMode
        NewsFragment newsFragment = (NewsFragment) tabFragments[0];
        // Restores the page named by MyApp.displayMode, which another activity may have changed
        // while this one was hidden: MapActivity sets 1 on back, and MoreNewsTitleActivity sets 0.
        // When the page due is 0, the news is refreshed first.
        if (MyApp.displayMode == 0 && newsFragment != null)
            newsFragment.reloadForCity(city);
        viewPager.setCurrentItem(MyApp.displayMode);

        // A queued show is honoured only once an ad has both loaded and finished rendering. The
        // counter is then cleared, so any number of pending requests yields a single show.
        if (pendingAdShows > 0 && expressAd != null && adRendered) {
            expressAd.showInteractionExpressAd(MainActivity.this);
            pendingAdShows = 0;
        }
    }

    // load the data for the selected city
    private void updateCityData() {
        // Both loaders are keyed by the city index, and this runs after the preference read, so
        // they use the saved city.
        CityDataLoader.load(city);
        NewsRepository.loadSources(city);

    }

    /**
     * load the last saved city preference; the city defaults to 0 when none is saved
     */
    private void loadCityPreference() {
        prefs = getSharedPreferences("city", MODE_PRIVATE);

        // With no stored value, getInt returns its default, so a first launch uses city 0.
        if (prefs != null) {
            city = prefs.getInt("city", 0);
        } else
            city = 0;

        updateCityData();
    }

    private void findViews() {
        menuButton = findViewById(R.id.iv_menu_main);
        viewPager = findViewById(R.id.vp_main);
        bottomTabs = findViewById(R.id.rg_bottom);
        cityLabel = findViewById(R.id.sp_choosecity_findfragment);
        // adContainer is declared with the ad fields below but must be found here, because onError
        // and onBackPressed clear it.
        adContainer = findViewById(R.id.adRoot);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only an ad that was actually shown is torn down and replaced; the fresh load gives the
        // next queued show something to display.
        if (adShown) {
            adContainer.removeAllViews();
            expressAd.destroy();
            adShown = false;
            loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reset on each creation because the field is static and would otherwise keep a count from
        // an earlier instance.
        pendingAdShows = 0;
        // Views must exist before the pager and listeners use them, and the city must be read
        // before the pages are built.
        findViews();
        loadCityPreference();
        setupPager();
        // The listeners are attached before tab 1 is checked, so that check routes through the
        // radio listener and the pager starts on page 1.
        setListeners();
        ((RadioButton) bottomTabs.getChildAt(1)).setChecked(true);
        loadAd();
    }

    /** ads staff */
    public static int pendingAdShows;
    private TTAdNative adLoader;
    private TTNativeExpressAd expressAd;
    private ViewGroup adContainer;
    /**
     * Becomes true on render success and false on dismiss; onResume shows an ad only while it is
     * true.
     */
    private boolean adRendered;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever ad is held at destruction; the null check covers the case where no
        // load ever succeeded.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Set when the SDK reports the ad shown, and cleared on dismiss or on back; it decides whether
     * onBackPressed replaces the ad.
     */
    private boolean adShown;
    /**
     * Limits the download-progress toast to the first active-download callback.
     */
    private boolean downloadStarted = false;

    private void loadAd() {
        // A new loader is created on every call, including the reloads after dismiss and after
        // back.
        adLoader = TTAdSdk.getAdManager().createAdNative(this);
        String codeId = "YOUR_AD_CODE_ID";

        int adWidth = 640;
        int adHeight = 320;
        // Requests a single ad, offering an express view size of 300 by 450 and an image size of
        // 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 450f)
                .setImageAcceptedSize(adWidth, adHeight)
                .build();

        adLoader.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                // The failure code and message are toasted and any stale ad view is cleared; no
                // retry is made from here.
                ToastUtil.show(MainActivity.this, "load error : " + i + ", " + message);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored, and expressAd keeps its previous value.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept. Its listeners are attached before render(), so the
                // render callback that sets adRendered cannot be missed.
                expressAd = ads.get(0);
                bindAdListeners(expressAd);
                expressAd.render();
            }
        });
    }

    private void bindAdListeners(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.show(MainActivity.this, "\u5e7f\u544a\u88ab\u70b9\u51fb");
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.show(MainActivity.this, "\u5e7f\u544a\u5c55\u793a");
                adShown = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ToastUtil.show(MainActivity.this, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ToastUtil.show(MainActivity.this, "\u6e32\u67d3\u6210\u529f");
                // Marks the ad ready, which is the condition onResume checks before showing it.
                adRendered = true;
            }

            @Override
            public void onAdDismiss() {
                ToastUtil.show(MainActivity.this, "\u5e7f\u544a\u5173\u95ed");
                // Dismissal resets both flags and at once requests the next ad, so a replacement
                // is being prepared after each show.
                adRendered = false;
                adShown = false;
                loadAd();
            }
        });
        // Download callbacks are attached only to download-type ads. Other ads get just the
        // interaction listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                ToastUtil.show(MainActivity.this, "\u70b9\u51fb\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                    ToastUtil.show(MainActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u6682\u505c", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.show(MainActivity.this, "\u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u7ee7\u7eed", Toast.LENGTH_LONG);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.show(MainActivity.this, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u4e0b\u8f7d", Toast.LENGTH_LONG);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ToastUtil.show(MainActivity.this, "\u70b9\u51fb\u5b89\u88c5", Toast.LENGTH_LONG);

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ToastUtil.show(MainActivity.this, "\u5b89\u88c5\u5b8c\u6210\uff0c\u70b9\u51fb\u56fe\u7247\u6253\u5f00", Toast.LENGTH_LONG);

            }
        });
    }

    /**
     * Gives other classes the selected city index; the value is 0 until an activity instance has
     * read the preference.
     */
    public static int getCity (){
        return city;
    }
}
