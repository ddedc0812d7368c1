/*
 * RecyclerView whose nested adapter base class puts header views before the data rows and footer
 * views after them. The adapter maps every position to a header, data or footer slot. It encodes
 * which header or footer a position holds in the view type, and passes only data positions to the
 * subclass.
 */
package com.prirera.clean.cleanmore.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.cleanmore.wechat.listener.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部的 RecyclerView（头尾由 HeaderFooterItemAdapter 管理）。
 */
public class RecyclerViewPlus extends RecyclerView {

    public RecyclerViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 头部在前、数据居中、尾部在后。子类只管数据部分：getDataCount、
     * onCreateDataViewHolder、onBindDataViewHolder（位置为数据位置），数据的 viewType 须 >= 0。
     * 用 GridLayoutManager 时头部、尾部占满一整行。
     */
    public static abstract class HeaderFooterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Header types count up from MIN_VALUE and footer types from MIN_VALUE / 2, which keeps
         * both negative and apart from data types, which are 0 or more.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

        private final List<ViewHolderWrapper> headers = new ArrayList<>();
        private final List<ViewHolderWrapper> footers = new ArrayList<>();
        protected RecyclerViewClickListener clickListener;

        /**
         * 头部或尾部：createView 给出它的 View。
         */
        public static abstract class ViewHolderWrapper {
            protected abstract View createView(ViewGroup parent);
        }

        /**
         * Adding one refreshes the whole adapter, because every later position shifts.
         */
        public void addHeader(ViewHolderWrapper header) {
            headers.add(header);
            notifyDataSetChanged();
        }

        public void addFooter(ViewHolderWrapper footer) {
            footers.add(footer);
            notifyDataSetChanged();
        }

        public int getHeaderCount() {
            return headers.size();
        }

        public abstract int getDataCount();

        protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

        protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

        /**
         * 数据行的 ViewHolder：点击时以数据位置（不计头部）回调 clickListener。
         */
        protected RecyclerView.ViewHolder clickableHolder(View itemView) {
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
            };
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter position minus header count gives the data position; a holder with
                    // no position (-1) or one outside the data range calls nothing.
                    int position = holder.getAdapterPosition() - getHeaderCount();
                    if (clickListener != null && position >= 0 && position < getDataCount()) {
                        clickListener.onClick(v, position);
                    }
                }
            });
            return holder;
        }

        protected int getDataViewType(int position) {
            return 0;
        }

        public boolean isHeaderOrFooter(int position) {
            // With 2 headers and 5 data items, positions 0 to 1 and 7 onward are headers or
            // footers.
            return position < headers.size() || position >= headers.size() + getDataCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + getDataCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // E.g. with 2 headers, 5 data items and 1 footer: position 1 gives MIN_VALUE + 1,
                // position 3 asks getDataViewType(1), and position 7 gives MIN_VALUE / 2 + 0.
                return TYPE_HEADER + position;
            }
            int dataPosition = position - headers.size();
            if (dataPosition < getDataCount()) {
                return getDataViewType(dataPosition);
            }
            return TYPE_FOOTER + dataPosition - getDataCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return onCreateDataViewHolder(parent, viewType);
            }
            // Header types lie below TYPE_FOOTER and footer types at or above it, so subtracting
            // the matching base recovers the list index.
            ViewHolderWrapper wrapper = viewType < TYPE_FOOTER
                    ? headers.get(viewType - TYPE_HEADER) : footers.get(viewType - TYPE_FOOTER);
            return new RecyclerView.ViewHolder(wrapper.createView(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Headers and footers get nothing beyond createView; only data rows go to the
            // subclass, with the header count taken off.
            if (!isHeaderOrFooter(position)) {
                onBindDataViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The lookup is installed only if a GridLayoutManager is already set when the adapter
            // attaches; it makes headers and footers take all spans and data rows take one.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeaderOrFooter(position) ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
