package com.prirera.clean.cleanmore.uninstall.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.SoftwareManagerFragment;
import com.prirera.clean.cleanmore.utils.C;

import java.util.HashMap;
import java.util.Map;

/**
 * 软件管理: hosts SoftwareManagerFragment with its top bar.
 */
public class UninstallActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        String name = getIntent().getStringExtra("清理大师手机卫士");
        String name1 = getIntent().getStringExtra("statistics_key");
        if (name != null) {
            Map<String, String> map = new HashMap<>();
            map.put("清理大师手机卫士", name);
            MobclickAgent.onEvent(C.getContext(), name1, map);
        }
        SoftwareManagerFragment fragment = new SoftwareManagerFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("toolbar", true);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "software_manager").commit();
    }
}
