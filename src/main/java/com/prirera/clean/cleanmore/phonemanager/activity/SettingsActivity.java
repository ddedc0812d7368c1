/*
 * Three entries. The shortcut row adds a news launcher shortcut to PureNewsActivity and stores a
 * flag. The switch starts or stops FloatWindowService after checking the overlay permission. The
 * last row opens JurisdictionActivity. The switch is resynced with the service's state in every
 * onResume.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.jurisdictionview.JurisdictionActivity;
import com.prirera.clean.cleanmore.jurisdictionview.WindowFactory;
import com.prirera.clean.cleanmore.phonemanager.fragmentcontroller.ShortcutManager;
import com.prirera.clean.cleanmore.phonemanager.server.FloatWindowService;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.clean.cleanmore.utils.ToastUtil;

/**
 * 设置: news shortcut, float window switch and 清理增强.
 */
public class SettingsActivity extends ImmersiveActivity implements View.OnClickListener {
    private CompoundButton sw_float_window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initTopBar(R.string.settings_title);
        findViewById(R.id.ll_setting_shortcut).setOnClickListener(this);
        findViewById(R.id.ll_setting_jurisdiction).setOnClickListener(this);
        sw_float_window = (CompoundButton) findViewById(R.id.sw_float_window);
        // A click listener rather than a checked-change one, so the setChecked calls in onResume
        // and below don't start or stop the service.
        sw_float_window.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers returning from the overlay settings page: the switch shows whether the
        // window is actually showing.
        sw_float_window.setChecked(FloatWindowService.isShowing());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_shortcut:
                // The shortcut uses the news_label title and the news_launcher icon, and launches
                // PureNewsActivity.
                ShortcutManager.getInstance().addShortcut(R.string.news_label, R.mipmap.news_launcher, PureNewsActivity.class);
                // Records under the shortcut_news key that the shortcut was added.
                SharedPreferencesUtil.putBoolean("shortcut_news", true);
                ToastUtil.show(getString(R.string.settings_shortcut_added));
                break;
            case R.id.sw_float_window: {
                Intent service = new Intent(AppContextHolder.getContext(), FloatWindowService.class);
                // The switch has already toggled, so unchecked means the user turned it off.
                if (!sw_float_window.isChecked()) {
                    stopService(service);
                    break;
                }
                // Without the overlay permission the window can't be added: open its settings page.
                Intent guide = WindowFactory.getInstance().getWindow(this, 0);
                if (guide != null) {
                    // Reverts the toggle, since the service isn't started; onResume sets it again
                    // after the user comes back.
                    sw_float_window.setChecked(false);
                    ToastUtil.show(getString(R.string.settings_float_permission));
                    startActivity(guide);
                    break;
                }
                startService(service);
            }
            break;
            case R.id.ll_setting_jurisdiction: {
                Intent jurisdiction = new Intent(AppContextHolder.getContext(), JurisdictionActivity.class);
                jurisdiction.putExtra("清理大师手机卫士", "清理增强");
                jurisdiction.putExtra("statistics_key", "settings");
                startActivity(jurisdiction);
            }
            break;
        }
    }
}
