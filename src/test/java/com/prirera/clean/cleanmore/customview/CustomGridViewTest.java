/*
 * Checks that CustomGridView, inflated from the home header layout, measures tall enough for all
 * its rows when its parent sets no height limit, as a list does.
 */
package com.prirera.clean.cleanmore.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import com.prirera.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main-function grid sits inside the home list and must still show every row. */
@RunWith(RobolectricTestRunner.class)
public class CustomGridViewTest {
    /**
     * An activity context gives the inflated layouts a theme.
     */
    private final Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();

    @Test
    public void gridInsideAListIsAsTallAsAllItsRows() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("text", "item" + i);
            items.add(item);
        }
        CustomGridView grid = (CustomGridView) View.inflate(context, R.layout.home_head, null).findViewById(R.id.gv_mainfunction);
        // Six items in two columns make three rows.
        grid.setNumColumns(2);
        grid.setAdapter(new SimpleAdapter(context, items, R.layout.home_function_item,
                new String[]{"text"}, new int[]{R.id.tv_item_mainfunction}));
        // a list measures its rows with an unspecified height
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // A GridView creates children only for rows inside its laid-out height, so a child count
        // of six shows that every row fits.
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        assertEquals(6, grid.getChildCount());
        // The height must be at least three times the first item's height; spacing or padding can
        // add more.
        assertTrue(grid.getMeasuredHeight() >= 3 * grid.getChildAt(0).getHeight());
    }
}
