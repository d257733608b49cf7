/*
 * A wrapper that creates and shows an AlertDialog as soon as it is constructed, swaps in a custom
 * layout and sizes it to 80% of the screen width. Callers then fill in the title and content text,
 * and add buttons to a horizontal row. Each button call adds a new Button with a click listener;
 * the wrapper adds no dismiss behaviour of its own, so a listener that should close the dialog
 * must call dismiss().
 */
package com.zalbetia.linmenuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

/**
 * 自定义dialog对话框
 */
public class MyDialog
{
    /**
     * These references point into the dialog window and are valid only after the constructor has
     * set the content view.
     */
    TextView messageView, content;
    LinearLayout buttonLayout;
    Context context;
    AlertDialog ad;

    public MyDialog(Context context)
    {
        this.context = context;

        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(true);
        // show() runs before the window content is replaced, so the custom layout goes in after
        // the AlertDialog has done its own first-show setup.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.view_mydialog);
        //设置dialog的宽度为当前手机屏幕的80%
        Display display = window.getWindowManager().getDefaultDisplay();    //获取屏幕宽、高用
        WindowManager.LayoutParams lParams = window.getAttributes();
        // The width is 80% of the display width, truncated to an int; a 1080 px wide display gives
        // an 864 px dialog.
        lParams.width = (int) (display.getWidth() * 0.8);    //设置dialog宽度为当前手机屏幕宽度的80%
        window.setAttributes(lParams);

        messageView = (TextView) window.findViewById(R.id.alert_dialog_load_textview);
        content = (TextView) window.findViewById(R.id.alert_dialog_load_contennt);
        buttonLayout = (LinearLayout) window.findViewById(R.id.alert_dialog_load_btnlayout);
    }

    /**
     * 设置dialog里的标题
     *
     * @param resId
     */
    public void setMessage(int resId)
    {
        messageView.setText(resId);
    }

    /**
     * 设置dialog的内容
     */
    public void setContent(String content)
    {
        this.content.setText(content);
    }

    /**
     * 设置dialog里的标题
     *
     * @param str
     */
    public void setMessage(String str)
    {
        messageView.setText(str);
    }

    /**
     * 设置dialog能否退出
     *
     * @param str
     */
    public void setCancelable(boolean str)
    {
        ad.setCancelable(str);
    }

    /**
     * dialog里的左按钮
     *
     * @param str
     * @param listener
     */
    public void setPositiveButton(String str, View.OnClickListener listener)
    {
        // Each call appends another button to the row, so calling this twice adds two buttons.
        // Weight 1 with wrap_content splits any spare width equally among the buttons that have
        // weight.
        Button button = new Button(context);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        button.setLayoutParams(lp);
        button.setBackgroundResource(R.drawable.xml_mydialog_left);
        button.setText(str);
        button.setTextColor(Color.BLACK);
        // With the single-argument setTextSize, the value 18 is read in sp.
        button.setTextSize(18);
        button.setOnClickListener(listener);

        buttonLayout.addView(button);
    }

    /**
     * dialog中的右按钮
     *
     * @param str
     * @param listener
     */
    public void setNegativeButton(String str, View.OnClickListener listener)
    {
        Button button = new Button(context);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        button.setLayoutParams(lp);
        button.setBackgroundResource(R.drawable.xml_mydialog_right);
        button.setText(str);
        button.setTextColor(Color.BLACK);
        button.setTextSize(18);
        button.setOnClickListener(listener);
        // When the row already has a button, this one is inserted at index 1 with a 20 px left
        // margin. Adding a positive button first and then a negative gives [positive, negative].
        // Adding the negative first gives [negative, positive] with no margin on either. If two
        // positive buttons are added first, the negative goes between them.
        if (buttonLayout.getChildCount() > 0)
        {
            // setMargins takes raw pixels here, so the gap does not scale with screen density.
            lp.setMargins(20, 0, 0, 0);
            button.setLayoutParams(lp);
            buttonLayout.addView(button, 1);
        } else
        {
            button.setLayoutParams(lp);
            buttonLayout.addView(button);
        }
    }

    /**
     * 销毁对话框
     */
    public void dismiss()
    {
        ad.dismiss();
    }
}
