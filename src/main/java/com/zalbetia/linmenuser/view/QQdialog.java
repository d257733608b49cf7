/*
 * A confirm and cancel dialog whose view is inflated in the constructor, so the message, button
 * text and button listeners can be set before the dialog is shown. By default both buttons only
 * dismiss the dialog.
 */
package com.zalbetia.linmenuser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

/**
 * 订单取消dialog
 */
public class QQdialog extends AlertDialog
{

    private Context context;
    private View view;
    private TextView tv_content, tv_confirm, tv_cancle;
    private View.OnClickListener myOnClickListener;

    public QQdialog(Context context)
    {
        super(context, R.style.ordercancle_dialog);
        this.context = context;
        // Inflating here rather than in onCreate lets the setters reach the child views before
        // show(); onCreate only attaches the view.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ordercancle, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // One shared listener gives both buttons dismiss-only behaviour until a caller replaces
        // it.
        myOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        };
        tv_confirm.setOnClickListener(myOnClickListener);
        tv_cancle.setOnClickListener(myOnClickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not close it; only the buttons or the back key can.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }


    /**
     * 内容
     */
    public void SetMsg(CharSequence message)
    {
        tv_content.setText(message);
    }

    /**
     * 确定按钮
     */
    public void setButtonConfirm(String confirm, View.OnClickListener onclick)
    {
        // An empty or null text keeps the layout's own label. A non-null listener replaces the
        // default dismiss, so that listener must call dismiss() itself if the dialog should close.
        if (!TextUtils.isEmpty(confirm))
        {
            tv_confirm.setText(confirm);
        }
        if (onclick != null)
        {
            tv_confirm.setOnClickListener(onclick);
        }
    }


    /**
     * 取消按钮
     */
    public void setButtonCancle(String cancle, View.OnClickListener onclick)
    {
        if (!TextUtils.isEmpty(cancle))
            tv_cancle.setText(cancle);
        // The cancel button is made visible on every call, whatever text and listener are passed.
        tv_cancle.setVisibility(View.VISIBLE);

        if (onclick != null)
            tv_cancle.setOnClickListener(onclick);
    }
}
