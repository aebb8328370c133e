/*
 * Each PAGES row pairs a title string with a content string. page tracks the shown row, and
 * showPage sets both texts and the button label. The proceed button advances page until the last
 * row, where it finishes the activity.
 */
package com.fensalix.waterapp.feature.tutorial;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;

/**
 * The first-launch tutorial, opened over the main screen: the walkthrough pages, one at a time.
 * Next turns the page; skip, or next on the last page, closes it onto the main screen.
 */
public final class TutorialActivity extends LocalizedActivity {
    private static final int[][] PAGES = {
            {R.string.walkthrough_page_1_title, R.string.walkthrough_page_1_content},
            {R.string.walkthrough_page_2_title, R.string.walkthrough_page_2_content},
            {R.string.walkthrough_page_3_title, R.string.walkthrough_page_3_content}};

    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.skipTxt).setOnClickListener(view -> finish());
        findViewById(R.id.proceedBtn).setOnClickListener(view -> {
            // With three rows, indices 0 and 1 advance and index 2 finishes the activity.
            if (page < PAGES.length - 1) {
                showPage(page + 1);
            } else {
                finish();
            }
        });
        // The page is not kept in saved state, so a recreated activity starts again at the first
        // page.
        showPage(0);
    }

    private void showPage(int page) {
        // The button reads next on every page but the last, which reads start.
        this.page = page;
        ((TextView) findViewById(R.id.titleTxt)).setText(PAGES[page][0]);
        ((TextView) findViewById(R.id.contentTxt)).setText(PAGES[page][1]);
        ((Button) findViewById(R.id.proceedBtn)).setText(page < PAGES.length - 1 ? R.string.tutorial_next : R.string.tutorial_start);
    }
}
