/*
 * Feeds a fixed grid of cells. Each cell pairs an icon from the array here with the string at the
 * same index of file_manager_titles. Clicks go through the base class's clickable holders to the
 * listener set with setRecyclerViewClickListener.
 */
package com.prirera.clean.cleanmore.phonemanager.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.customview.RecyclerViewPlus;
import com.prirera.clean.cleanmore.wechat.listener.RecyclerViewClickListener;

/**
 * 首页"更多功能"宫格：微信、QQ、安装包、大文件、相册、音乐，顺序与 HomeFragment.openFunction 一致。
 */
public class FileManagerGridAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {
    private final int[] icons = new int[]{R.drawable.fm_wechat, R.drawable.fm_qq, R.drawable.fm_apk,
            R.drawable.fm_bigfile, R.drawable.fm_album, R.drawable.fm_music};
    /**
     * Read once in the constructor. It needs at least as many entries as icons, or binding the
     * later cells runs past its end.
     */
    private final String[] titles;
    private final Context context;

    public FileManagerGridAdapter(Context context) {
        this.context = context;
        titles = context.getResources().getStringArray(R.array.file_manager_titles);
    }

    public void setRecyclerViewClickListener(RecyclerViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getDataCount() {
        // The icon array alone sets the cell count; titles is indexed with the same positions.
        return icons.length;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.file_manager_grid_item, parent, false);
        return clickableHolder(itemView);
    }

    /**
     * The position indexes both arrays, so their order decides which title sits under which icon.
     */
    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_file_manager_icon)).setImageResource(icons[position]);
        ((TextView) holder.itemView.findViewById(R.id.tv_file_manager_title)).setText(titles[position]);
    }
}
