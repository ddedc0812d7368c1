package com.prirera.clean.cleanmore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirera.clean.R;

/**
 * 竖直布局：头部（id sticky_header）在上，列表在下。列表在顶部时，上拉缩小头部，下拉恢复；
 * 其余情况交给列表自己滚动。
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean onGiveUpTouchEvent(MotionEvent e);
    }

    public interface HeightChangeListener {
        /**
         * @param headHeight 头部当前高度与原高度之比（0-1）
         */
        void onHeightChanged(float headHeight);
    }

    public interface IpmlScrollChangListener {
        boolean isAtTop();

        void onScrollChange();
    }

    private final int touchSlop;
    private View header;
    private int originalHeight;
    private int headerHeight;
    private float downY;
    private float lastY;
    private boolean sticky;
    private OnGiveUpTouchEventListener giveUpListener;
    private HeightChangeListener heightChangeListener;
    private IpmlScrollChangListener scrollListener;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpListener = listener;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setHeightChangeListener(HeightChangeListener listener) {
        heightChangeListener = listener;
    }

    public void setScroll(IpmlScrollChangListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header == null) {
            header = findViewById(R.id.sticky_header);
        }
        if (originalHeight == 0 && header != null) {
            originalHeight = header.getMeasuredHeight();
            headerHeight = originalHeight;
        }
    }

    private boolean listAtTop(MotionEvent ev) {
        return (giveUpListener == null || giveUpListener.onGiveUpTouchEvent(ev))
                && (scrollListener == null || scrollListener.isAtTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                if (sticky && originalHeight > 0 && Math.abs(dy) > touchSlop && listAtTop(ev)
                        && ((dy < 0 && headerHeight > 0) || (dy > 0 && headerHeight < originalHeight))) {
                    lastY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return sticky;
            case MotionEvent.ACTION_MOVE:
                if (listAtTop(ev)) {
                    setHeaderHeight(headerHeight + (int) (y - lastY));
                }
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        if (originalHeight == 0) {
            return;
        }
        height = Math.max(0, Math.min(originalHeight, height));
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged((float) height / originalHeight);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange();
        }
    }
}
