/*
 * A loading dialog that shows an animated view on a slightly transparent window, and restarts that
 * animation each time the dialog is shown again.
 */
package com.zalbetia.linmenuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalbetia.linmenuser.R;

/**
 *自定义正在加载对话框
 *
 */
public class IsLoadingDialog extends AlertDialog
{
    private Context context;

    public IsLoadingDialog(Context context)
    {
        // The dialog theme is taken from R.style.loadingdialog when the dialog is built.
        super(context, R.style.loadingdialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent, so its root layout params from XML are applied only
        // once setContentView attaches it.
        final View view = LayoutInflater.from(context).inflate(R.layout.isloadingdialog, null);
        //设置动画
        final View iv_loading = view.findViewById(R.id.iv_loading);

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_load_animation);
        iv_loading.startAnimation(animation);

        Window window = this.getWindow();
        //设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        // The alpha of 0.9 draws the whole dialog window at 90% opacity.
        lp.alpha = 0.9f;
        window.setAttributes(lp);

        // onCreate runs only once per dialog instance, so the start call above covers the first
        // show only; this listener restarts the same Animation object on each later show.
        this.setOnShowListener(new OnShowListener()
        {
            // 这里是设置再次出现对话框时的动画
            @Override
            public void onShow(DialogInterface dialog)
            {
                iv_loading.startAnimation(animation);
            }
        });

        setContentView(view);
    }
}
