/*
 * Lists NewsRepository notices or Zhishi items in a ListView, as chosen by the "code" extra, and
 * hands any tapped row to NewsActivity. The intent is read and the list filled inside findViews,
 * so bindListeners must run after it. Leaving by the back icon or the back key sets MyApp.pageMode
 * to 1 and MyApp.displayMode to 0; MainActivity's onResume reads the latter to land on page 0 and
 * reload the news.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.adapter.NewsAdapter;
import com.zenritia.find.subway.free.adapter.ZhishiAdapter;
import com.zenritia.find.subway.free.data.Zhishi;
import com.zenritia.find.subway.free.store.NewsRepository;

import java.util.List;

/**
 * The intent extra "code" picks the content: 0 shows NewsRepository.getNews(), 1 the Zhishi list,
 * 2 only reveals the post and paging controls. The code is passed on to NewsActivity.
 */
public class MoreNewsTitleActivity extends Activity {

    TextView titleText;
    TextView postText;
    TextView pageText;
    TextView nextPageText;
    TextView prePageText;

    ImageView backIcon;
    ImageView refreshIcon;

    ListView newsList;
    ListView topList;
    ZhishiAdapter zhishiAdapter;
    NewsAdapter noticeAdapter;
    int newsCode;
    LinearLayout bottomLayout;

    /**
     * The adapter is set even when getNews() is null; in that case no news is pushed into it.
     */
    private void showNotice(){
        titleText.setText("\u5730\u94c1\u516c\u544a");
        newsList.setAdapter(noticeAdapter);

        if(NewsRepository.getNews()!=null){
            noticeAdapter.updateNews(NewsRepository.getNews(),true);
        }
    }

    /**
     * The list from getGonggaoList() is passed on as it is, including null.
     */
    private void showZhishi(){
        titleText.setText("\u5730\u94c1\u5c0f\u77e5\u8bc6");
        newsList.setAdapter(zhishiAdapter);
        List<Zhishi> list = NewsRepository.getGonggaoList();
        zhishiAdapter.updateZhishi(list,true);
    }

    //控件绑定
    private void findViews(){
        titleText = findViewById(R.id.tv_titleall_morenews);
        backIcon = findViewById(R.id.iv_back_morenews);
        newsList = findViewById(R.id.lv_newlist_morenews);
        postText = findViewById(R.id.tv_post_morenewstitle);
        bottomLayout = findViewById(R.id.ll_bottom_moretitle);
        nextPageText = findViewById(R.id.tv_nextpage_moretitle);
        pageText = findViewById(R.id.tv_page_moretitle);
        prePageText = findViewById(R.id.tv_propage_moretitle);
        refreshIcon = findViewById(R.id.iv_refresh_morenews);
        topList = findViewById(R.id.lv_toplist_morenews);

        //适配器
        zhishiAdapter = new ZhishiAdapter(this);
        // Both adapters are created before the switch below because showNotice and showZhishi use
        // them.
        noticeAdapter = new NewsAdapter(this);

        Intent intent = getIntent();
        // -1 when the extra is absent; that value and any code outside 0–2 leave the views in
        // their layout state with no adapter set.
        newsCode = intent.getIntExtra("code",-1);
        if(newsCode != -1){
            switch (newsCode){
                case 0:
                    postText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    showNotice();
                    break;
                case 1:
                    bottomLayout.setVisibility(View.GONE);
                    postText.setVisibility(View.GONE);
                    showZhishi();
                    break;
                case 2:
                    bottomLayout.setVisibility(View.VISIBLE);
                    postText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void bindListeners(){

        //列表点击响应
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists pass the same code and the tapped row position, leaving NewsActivity
                // to choose data by code and index it by position.
                Intent intent = new Intent();
                intent.setClass(MoreNewsTitleActivity.this,NewsActivity.class);
                intent.putExtra("code",newsCode);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        //列表点击响应
        topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MoreNewsTitleActivity.this,NewsActivity.class);
                intent.putExtra("code",newsCode);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        //退出更多页面
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the globals set next are in place before
                // the previous screen resumes.
                finish();
                MyApp.pageMode = 1;
                MyApp.displayMode = 0;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same globals as the back icon, so both exits return to the same page.
        MyApp.pageMode = 1;
        MyApp.displayMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news_title);

        // The views and adapters must exist before listeners are attached to them.
        findViews();

        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.more_news_title, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
