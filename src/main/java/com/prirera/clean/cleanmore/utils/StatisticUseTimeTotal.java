/*
 * Adds up foreground time from onPause and onResume calls. Once a session passes one minute, the
 * home screen can offer a dialog that adds a news shortcut to the desktop. onResume clears the
 * total after a gap of more than 30 seconds, and onPause adds the time since the last mark. One
 * lazily created instance holds the totals, the dialog and the finish listener that both buttons
 * call.
 */
package com.prirera.clean.cleanmore.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.home.BaseHomeActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.PureNewsActivity;
import com.prirera.clean.cleanmore.phonemanager.fragmentcontroller.ShortcutManager;
import com.prirera.clean.cleanmore.wechat.DialogFactory;

import java.util.HashMap;

/**
 * 统计使用时间的总和，决定短时间内是否显示创建快捷方式的dialog
 */

public class StatisticUseTimeTotal implements IStatisticUseTime{
    /**
     * Zero before the first call; onPause adds nothing while it is zero.
     */
    private long lastResumeTime;
    private long totalUseTime;

    private static StatisticUseTimeTotal instance;
    private Dialog dialog;

    private OnFinishClickListener finishClickListener;

    public static StatisticUseTimeTotal getInstance(){
        if(instance == null){
            instance = new StatisticUseTimeTotal();
        }
        return  instance;
    }


    private void showShortcutDialog(final BaseHomeActivity homeActivity) {
        dialog = DialogFactory.createIconDialog(homeActivity, R.layout.dialog_filedelete_withicon, "温馨提示", homeActivity.getResources().getDrawable(R.mipmap.news_launcher), new SpannableString("是否在桌面生成新闻快捷方式"), "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutManager.getInstance().addShortcut(R.string.news_label, R.mipmap.news_launcher, PureNewsActivity.class);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(OnekeyField.appNamePrefix, "创建今日热点快捷方式");
                MobclickAgent.onEvent(homeActivity, "home", hashMap);
                SharedPreferencesUtil.putBoolean("shortcut_news", true);
                dialog.dismiss();
                // Both buttons clear the field after dismissing, so a later dialog starts fresh.
                dialog = null;
                if (finishClickListener !=null)
                    finishClickListener.onFinish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
                if (finishClickListener !=null)
                    finishClickListener.onFinish();
            }
        });
        // isDestroyed exists only from API 17, so older devices get just the finishing check;
        // returning here also skips saving the timestamp.
        if (Build.VERSION.SDK_INT >= 17 && homeActivity.isDestroyed()) {
            return;
        }
        if (!homeActivity.isFinishing()) {
            dialog.show();
        }
        // Saved even when the activity was finishing and the dialog stayed hidden.
        SharedPreferencesUtil.putLong("shortcutDialog", System.currentTimeMillis());
    }



    @Override
    public void init(Context context) {

    }

    @Override
    public void onPause() {
        long curTime = System.currentTimeMillis();
        if (lastResumeTime != 0) {
            // E.g. a resume at 10,000 and a pause at 25,000 add 15,000 ms; the pause time then
            // becomes the mark the next resume measures from.
            totalUseTime += curTime - lastResumeTime;
        }
        lastResumeTime = curTime;
    }

    @Override
    public void onResume() {
        markResumed();
    }

    private void markResumed(){
        long currentTime = System.currentTimeMillis();
        // 间隔超过30s重置时间
        if((currentTime - lastResumeTime) > 30000){
            // E.g. a pause at 25,000 and a resume at 50,000 keep the total, while a resume at
            // 56,000 clears it, as does the first resume with the mark at zero.
            totalUseTime = 0;
        }

        lastResumeTime = currentTime;
    }

    public boolean showShortcutIfUsedLong(BaseHomeActivity homeActivity,OnFinishClickListener l){
        // 使用时间超过1分钟弹框
        // Needs more than 60000 ms in total; exactly one minute does not qualify. The listener is
        // replaced only when the dialog is about to be shown.
        if(totalUseTime > (1000*60)){
            setOnFinishClickListener(l);
            showShortcutDialog(homeActivity);
            return true;
        }
        return false;
    }

    public void setOnFinishClickListener(StatisticUseTimeTotal.OnFinishClickListener l){
        this.finishClickListener = l;
    }

    public interface OnFinishClickListener{
         void onFinish();
    }
}
