package com.prirera.clean.cleanmore.wechat.listener;

import android.view.View;

import java.util.Map;

/**
 * 列表条目的点击与选择回调。position 为数据位置（不计头部、尾部）。
 */
public interface RecyclerViewClickListener {

    void onClick(View v, int position);

    void selectButton(Map<Integer, Boolean> postions, int select);

    void selectState(long index, boolean isChoose, int position);
}
