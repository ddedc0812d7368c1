package com.prirera.clean.cleanmore.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirera.clean.R;

/**
 * 对话框工厂。
 */
public class DialogFactory {

    /**
     * 带图标的对话框：标题、图标、内容、确定和取消按钮（布局里的 id 见 dialog_filedelete_withicon）。
     */
    public static Dialog createIconDialog(Activity activity, int layoutRes, String title, Drawable icon, SpannableString message,
                                          String okText, String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        ((ImageView) dialog.findViewById(R.id.iv_dialog_icon)).setImageDrawable(icon);
        ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView ok = dialog.findViewById(R.id.btn_dialog_ok);
        ok.setText(okText);
        ok.setOnClickListener(okListener);
        TextView cancel = dialog.findViewById(R.id.btn_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelListener);
        return dialog;
    }
}
