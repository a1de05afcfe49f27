/*
 * Shows one item chosen by the launching intent: a notice, a tip, or just a post header. onCreate
 * inflates the root LinearLayout and binds the text views. It then reads the "position" and "code"
 * extras and dispatches code 0 to showNews, 1 to showTip and 2 to showPost. A missing code, or any
 * other value, leaves the layout unfilled. Both exits, the back icon and the system back key, set
 * the shared MyApp.displayMode to 0 before the screen closes.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.News;
import com.zenritia.find.subway.free.data.Zhishi;
import com.zenritia.find.subway.free.store.NewsRepository;
import com.zenritia.find.subway.free.util.ImageLoader;
import com.zenritia.find.subway.free.view.NewsImageView;

import java.util.List;

public class NewsActivity extends Activity {
    ImageView iv_back;
    TextView tv_title, tv_newsBody;
    TextView tv_news_title;
    List<Zhishi> tipTitles;
    List<Zhishi> tipTexts;
    LinearLayout layout;

    private void showPost(int position) {
        // Only the header title is set; the body and title views keep whatever the layout gives
        // them.
        tv_title.setText("网友信息发布");
    }

    private void showTip(int position) {
        // The -1 guard matches the default onCreate uses when no position extra was sent. The same
        // index is read from both repository lists, so a tip's body and its title must sit at the
        // same position in each list.
        if (position != -1) {
            tipTexts = NewsRepository.getZhishiList();
            tipTitles = NewsRepository.getGonggaoList();
            tv_newsBody.setText(tipTexts.get(position).getTitle());
            tv_news_title.setText(tipTitles.get(position).getTitle());
            tv_title.setText("地铁小知识");
        }
    }

    private void showNews(int position) {
        tv_title.setText("地铁公告");
        // Unlike showTip there is no -1 check here, so the caller must pass a valid index into the
        // news list.
        List<News> newsList = NewsRepository.getNews();
        String[] strings = newsList.get(position).getContent();
        if (strings != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each line gets its own trailing newline, so the lines "a" and "b" become "a\nb\n".
            for (String string : strings) {
                stringBuilder.append(string + "\n");
            }
            tv_newsBody.setText(stringBuilder.toString());
        } else {
            // With no content the body view is removed from the layout rather than left empty.
            tv_newsBody.setVisibility(View.GONE);
        }
        tv_news_title.setText(newsList.get(position).getTitle());
        String[] urlString = newsList.get(position).getBitmap_url();
        if (urlString != null) {
            // One image view per URL is appended after the root layout's existing children, each
            // sized MATCH_PARENT in both directions, and ImageLoader fills it from its URL.
            for (int i = 0; i < urlString.length; i++) {
                NewsImageView imageView = new NewsImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout.addView(imageView, params);
                ImageLoader.load(urlString[i], imageView);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, then the mode is reset to the same value the back icon sets.
        MyApp.displayMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in layout so showNews() can append image views to it.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_news, null);
        setContentView(layout);
        tv_news_title = findViewById(R.id.tv_newstitle_news);
        tv_newsBody = findViewById(R.id.tv_newsbody_news);
        iv_back = findViewById(R.id.iv_back_news);
        tv_title = findViewById(R.id.tv_titleall_news);
        Intent intent = getIntent();
        // Both extras default to -1 when absent, but only code is checked for -1 before the
        // switch.
        int position = intent.getIntExtra("position", -1);
        int code = intent.getIntExtra("code", -1);
        if (code != -1) {
            switch (code) {
                case 0:
                    showNews(position);
                    break;
                case 1:
                    showTip(position);
                    break;
                case 2:
                    showPost(position);
                    break;
            }
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.displayMode = 0;
                NewsActivity.this.finish();
            }
        });
    }
}
