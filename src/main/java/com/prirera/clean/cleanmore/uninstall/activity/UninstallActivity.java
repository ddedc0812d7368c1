/*
 * Hosts SoftwareManagerFragment in the content frame and sends the label event when it is created.
 */
package com.prirera.clean.cleanmore.uninstall.activity;

import android.os.Bundle;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.SoftwareManagerFragment;

/**
 * 软件管理: hosts SoftwareManagerFragment with its top bar.
 */
public class UninstallActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        sendLabelEvent();
        SoftwareManagerFragment fragment = new SoftwareManagerFragment();
        Bundle arguments = new Bundle();
        // Makes the fragment show its own top bar with a back button that finishes this activity.
        arguments.putBoolean("toolbar", true);
        fragment.setArguments(arguments);
        // Replace, not add, so the frame holds only one such fragment each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "software_manager").commit();
    }
}
