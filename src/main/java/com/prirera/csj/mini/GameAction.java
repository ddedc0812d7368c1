package com.prirera.csj.mini;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.prirera.csj.utils.TToast;

/**
 * 打开小程序/小游戏的 deep link；没有应用能打开时提示用户。
 */
public class GameAction {
    private final FragmentActivity activity;
    private final String deepLink;

    public GameAction(FragmentActivity activity, String deepLink) {
        this.activity = activity;
        this.deepLink = deepLink;
    }

    public void launch() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.d("GameAction", "no app for " + deepLink);
            TToast.show(activity, "未安装可打开小程序的应用");
            return;
        }
        activity.startActivity(intent);
    }
}
