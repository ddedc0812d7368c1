package com.prirera.clean.cleanmore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.utils.DisplayUtil;

/**
 * 竖直列表的行分割线：每行下方一条 1px 的线，左侧缩进 marginLeft dp，最后一行不画
 */
public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int marginLeft;

    public LinearLayoutItemDecoration(Context context, int marginLeft) {
        this.marginLeft = DisplayUtil.dp2px(context, marginLeft);
        paint.setColor(ContextCompat.getColor(context, R.color.news_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}
