/*
 * Adapts a list of ApplicationInfo into list rows with an icon and a label loaded through the
 * PackageManager. The action button shows only when a listener was given. Each time a row is
 * bound, the button's tag is set to that row's package name, so one listener can tell which app
 * was clicked.
 */
package com.prirera.clean.cleanmore.uninstall.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirera.clean.R;

import java.util.List;

/**
 * Rows of apps (icon and name) for the accelerate and software screens. With an action
 * listener each row shows the 卸载 button, tagged with the row's package name.
 */
public class AppListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied. The owner changes the list and then calls
     * notifyDataSetChanged.
     */
    private List<ApplicationInfo> apps;
    private View.OnClickListener actionListener;

    public AppListAdapter(Context context, List<ApplicationInfo> apps, View.OnClickListener actionListener) {
        this.context = context;
        this.apps = apps;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below is set again for the new item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false);
        }
        ApplicationInfo app = apps.get(position);
        PackageManager pm = context.getPackageManager();
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.loadLabel(pm));
        View action = convertView.findViewById(R.id.btn_app_action);
        // A null listener hides the button; any listener shows it.
        action.setVisibility(actionListener == null ? View.GONE : View.VISIBLE);
        // Set on every bind because a recycled button still carries the previous app's package.
        action.setTag(app.packageName);
        action.setOnClickListener(actionListener);
        return convertView;
    }
}
