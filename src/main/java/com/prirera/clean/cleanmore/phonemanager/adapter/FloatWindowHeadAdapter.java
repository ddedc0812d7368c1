/*
 * Fills the floating window's header with four fixed shortcut items. The parallel arrays iconIds
 * and titleIds are indexed by adapter position, getItemCount follows the length of iconIds, and
 * onBindViewHolder gives each item a click that starts one screen from the given context. The
 * switch in the click handler maps the same positions, so the arrays and the cases must stay in
 * the same order.
 */
package com.prirera.clean.cleanmore.phonemanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.SilverActivity;
import com.prirera.clean.cleanmore.wechat.WeChatActivity;
import com.prirera.killbackground.view.RocketCleanActivity;

public class FloatWindowHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position order is home, accelerate, junk clean, WeChat clean; titleIds and the click switch
     * use the same order, so entries must be added to all three together.
     */
    private int[] iconIds = new int[]{R.drawable.home_notification, R.drawable.onekeyclean, R.drawable.brush, R.drawable.wechat_notification};

    private int[] titleIds = new int[]{R.string.home, R.string.phone_accelerate, R.string.rubbish_clean, R.string.wechat_clear};
    private Context context;

    public FloatWindowHeadAdapter(Context context) {
        // The context is used both to inflate rows and to start screens, so it may be a
        // non-activity context, which is why launches add FLAG_ACTIVITY_NEW_TASK.
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_window_head, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only HeadViewHolder is ever created here, so the check always passes for this adapter.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            viewHolder.iconView.setImageResource(iconIds[position]);
            // Position 1, for example, shows the onekeyclean icon with the phone_accelerate title.
            viewHolder.titleView.setText(context.getResources().getString(titleIds[position]));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the bound position; values outside 0 to 3 match no
                    // case and do nothing.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.putExtra("清理大师手机卫士", "主页面");
                            intent.putExtra("statistics_key", "floatwindow");
                            // NEW_TASK is required when starting an activity from a context that
                            // is not an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(context, RocketCleanActivity.class);
                            intent1.putExtra("清理大师手机卫士", "手机加速");
                            intent1.putExtra("statistics_key", "floatwindow");
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(context, SilverActivity.class);
                            intent2.putExtra("清理大师手机卫士", "垃圾清理");
                            intent2.putExtra("statistics_key", "floatwindow");
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, WeChatActivity.class);
                            intent3.putExtra("清理大师手机卫士", "微信清理");
                            intent3.putExtra("statistics_key", "floatwindow");
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent3);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from iconIds alone, so titleIds must be at least as long or binding
        // fails with an index error.
        return iconIds.length;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        TextView titleView;

        HeadViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every rebind.
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_function);
        }
    }
}
