/*
 * Builds and shows two-button AlertDialogs for the reward and red-packet prompts. They differ only
 * in message and confirm text. Both go through show, which sends the positive and negative buttons
 * to the DialogClick callbacks.
 */
package com.prirera.clean.cleanmore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 首页的奖励弹窗：标题、说明、确定与取消，按钮回调 DialogClick。
 */
public class DialogUtils {

    public interface DialogClick {
        void confirm();

        void cancel();
    }

    public static AlertDialog showDoubleRewardDialog(Context context, String title, DialogClick click) {
        // Same as showRedPacketDialog except for the message and the confirm button text.
        return show(context, title, "观看一段视频，本次奖励翻倍", "看视频领双倍", click);
    }

    public static AlertDialog showRedPacketDialog(Context context, String title, DialogClick click) {
        return show(context, title, "今日红包已到账，点击领取", "立即领取", click);
    }

    private static AlertDialog show(Context context, String title, String message, String okText,
                                    final DialogClick click) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null click is not checked, so pressing either button would throw.
                        click.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.cancel();
                    }
                })
                .create();
        // Shown before it is returned, so the caller gets a dialog already on screen that it can
        // dismiss.
        dialog.show();
        return dialog;
    }
}
