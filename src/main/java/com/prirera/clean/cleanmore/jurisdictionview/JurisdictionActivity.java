/*
 * Builds one row per permission that WindowFactory reports as missing, and each row's button opens
 * the settings page it returned. When every permission is held, the list stays empty and the none
 * text shows instead. Views are looked up once in onCreate; the rows are made in onResume.
 */
package com.prirera.clean.cleanmore.jurisdictionview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;

/**
 * 清理增强: lists the permissions the app still lacks, each with a button to its settings page.
 */
public class JurisdictionActivity extends ImmersiveActivity {
    // Indexed like WindowFactory.getWindow: 0 draw over other apps, 1 usage access.
    private static final int[] TITLES = new int[]{R.string.jurisdiction_overlay, R.string.jurisdiction_usage};
    /**
     * Must be as long as TITLES, since both are read with the same index.
     */
    private static final int[] DESCRIPTIONS = new int[]{R.string.jurisdiction_overlay_desc, R.string.jurisdiction_usage_desc};
    private LinearLayout ll_jurisdiction_list;
    private TextView tv_jurisdiction_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jurisdiction);
        sendLabelEvent();
        initTopBar(R.string.jurisdiction_title);
        ll_jurisdiction_list = (LinearLayout) findViewById(R.id.ll_jurisdiction_list);
        tv_jurisdiction_none = (TextView) findViewById(R.id.tv_jurisdiction_none);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return, so a permission granted in the settings page drops off the list.
        ll_jurisdiction_list.removeAllViews();
        // The loop index is the permission type passed to getWindow, so the order of the arrays
        // must follow its cases.
        for (int i = 0; i < TITLES.length; i++) {
            // Null means the permission is already held, so it gets no row.
            final Intent guide = WindowFactory.getInstance().getWindow(this, i);
            if (guide == null) {
                continue;
            }
            // Inflated against the list for its layout params but not attached; addView below
            // attaches it.
            View item = getLayoutInflater().inflate(R.layout.item_jurisdiction, ll_jurisdiction_list, false);
            ((TextView) item.findViewById(R.id.tv_jurisdiction_title)).setText(TITLES[i]);
            ((TextView) item.findViewById(R.id.tv_jurisdiction_desc)).setText(DESCRIPTIONS[i]);
            item.findViewById(R.id.btn_jurisdiction_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(guide);
                }
            });
            ll_jurisdiction_list.addView(item);
        }
        // Counts rows after the loop: zero children means nothing is missing.
        tv_jurisdiction_none.setVisibility(ll_jurisdiction_list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
