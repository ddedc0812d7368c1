/*
 * Lists the installed non-system apps, sorted by display name, each with an uninstall button.
 * onCreateView sets up the optional top bar and an AppListAdapter over a shared list. onResume
 * refills that list on every resume and updates the app count. A button press asks the system
 * uninstaller to remove the package.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.uninstall.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 软件管理: the installed apps that are not system apps, each with 卸载. The "toolbar" argument
 * shows the top bar.
 */
public class SoftwareManagerFragment extends Fragment {
    private final String tag = "SoftwareManagerFragment";
    /**
     * The adapter holds this same list, so onResume changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<ApplicationInfo> apps = new ArrayList<>();
    private AppListAdapter adapter;
    private TextView tv_app_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_software_manager, container, false);
        View topBar = rootView.findViewById(R.id.top_menu);
        // With no arguments, or toolbar set to false, the top bar is hidden, as when the fragment
        // is embedded.
        if (getArguments() != null && getArguments().getBoolean("toolbar", false)) {
            ((ImmersiveActivity) getActivity()).virtualStatusBar(topBar);
            ((TextView) rootView.findViewById(R.id.tv_base_title)).setText(R.string.soft_manager);
            rootView.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            topBar.setVisibility(View.GONE);
        }
        tv_app_count = (TextView) rootView.findViewById(R.id.tv_app_count);
        // The clicked view's tag is the row's package name, set by AppListAdapter.
        adapter = new AppListAdapter(getActivity(), apps, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(tag, "uninstall:" + v.getTag());
                // A "package:" URI with ACTION_DELETE opens the system uninstall prompt for that
                // package.
                Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + v.getTag()));
                startActivity(delete);
            }
        });
        ((ListView) rootView.findViewById(R.id.lv_apps)).setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an app removed through ACTION_DELETE leaves the list.
        PackageManager pm = getActivity().getPackageManager();
        apps.clear();
        // Flags 0 asks for the basic ApplicationInfo of every installed app.
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Apps with the FLAG_SYSTEM bit are skipped. Updated system apps still have that bit,
            // so they are skipped too.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(app);
            }
        }
        // Sorted by each app's label as given by the PackageManager.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        adapter.notifyDataSetChanged();
        // The count fills the format argument of the string resource.
        tv_app_count.setText(getString(R.string.software_installed_count, apps.size()));
    }
}
