package com.zenritia.find.subway.free.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenritia.find.subway.free.R;

/**
 * An input line with a search button above one list. The list shows the tips while the input is
 * empty and the autocomplete suggestions while it is not. Typing asks the listener to refresh the
 * suggestions; the button, or a tap on a listed station, searches.
 */
public class SearchView extends LinearLayout {

    private EditText inputEdit;
    private ListView tipsListView;
    private ArrayAdapter<String> tipsHintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;
    private SearchViewListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        inputEdit = findViewById(R.id.search_et_input);
        tipsListView = findViewById(R.id.search_lv_tips);
        Button searchButton = findViewById(R.id.search_btn_search);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The suggestions are refreshed before the list switches to them.
                if (s.length() > 0 && listener != null) {
                    listener.onRefreshAutoComplete(s.toString());
                }
                showAdapter();
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(inputEdit.getText().toString());
            }
        });

        tipsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(parent.getItemAtPosition(position).toString());
            }
        });
    }

    private void search(String text) {
        if (listener != null) {
            listener.onSearch(text);
        }
    }

    /**
     * Puts the tips or the suggestions in the list, whichever fits the input now.
     */
    private void showAdapter() {
        ArrayAdapter<String> adapter = inputEdit.length() == 0 ? tipsHintAdapter : autoCompleteAdapter;
        if (tipsListView.getAdapter() != adapter) {
            tipsListView.setAdapter(adapter);
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
        tipsHintAdapter = adapter;
        showAdapter();
    }

    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        autoCompleteAdapter = adapter;
        showAdapter();
    }

    /**
     * Implemented by the screen that holds the view.
     */
    public interface SearchViewListener {
        /** The input changed to a non-empty text. */
        void onRefreshAutoComplete(String text);

        /** Search for the text typed, or for the station tapped in the list. */
        void onSearch(String text);
    }
}
