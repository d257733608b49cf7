/*
 * A title bar that inflates a back button and a title, where the back button finishes the hosting
 * activity. The title text is picked by matching the context's fully qualified class name against
 * a fixed list of activity class names. Every matching case sets its own text and turns on fake
 * bold through the title's paint. If no case matches, the title keeps whatever the layout gives it
 * and the paint is left unchanged.
 */
package com.zalbetia.linmenuser.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

public class HeadLayoutWhite extends LinearLayout
{
    /**
     * Both the title lookup and the back button assume the context passed in is the hosting
     * Activity instance itself, not a wrapper around it.
     */
    public HeadLayoutWhite(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why findViewById on this view finds them just below.
        LayoutInflater.from(context).inflate(R.layout.headtitlewhite, this);
        ImageButton imageButton_back = (ImageButton) findViewById(R.id.head_imageback_black);
        final TextView tv = (TextView) findViewById(R.id.head_title_white);

        // The paint is fetched once and shared by every case; setFakeBoldText makes the paint
        // simulate bold strokes instead of needing a bold typeface.
        final TextPaint tv_paint = tv.getPaint(); //如果加粗

        imageButton_back.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                ((Activity) getContext()).finish();
            }
        });

        // A string switch compares with equals on the exact class name. Renaming or moving an
        // activity to another package makes it fall through every case, leaving the layout's
        // default title. For example, a context of class com.zalbetia.linmenuser.SetActivity
        // matches exactly one case and shows its text in fake bold.
        switch (context.getClass().getName())
        {
            case "com.zalbetia.linmenuser.CollectionActivity":
                tv.setText("我的收藏");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.MyWalletActivity":
                tv.setText("我的钱包");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.MyPointActivity":
                tv.setText("我的积分明细");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.MyCashActivity":
                tv.setText("我的现金券");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.OrderActivity":
                tv.setText("订单管理");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.RemarksActivity":
                tv.setText("订单备注");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.ChangePwdActivity":
                tv.setText("修改密码");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.FeedBackActivity":
                tv.setText("意见反馈");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.SetActivity":
                tv.setText("设置");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.PersonDataActivity":
                tv.setText("个人资料");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.MyAddressActivity":
                tv.setText("我的地址");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.DateChoiseActivity":
                tv.setText("选择时间");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.IntelligentizeActivity":
                tv.setText("智能预定");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.EditAddress":
                tv.setText("服务地址");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.OrderSureActivity":
                tv.setText("订单确认");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.CookerActivity":
                tv.setText("可用厨师");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.WithdrwaActivity":
                tv.setText("申请提现");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.BankChoiseActivity":
                tv.setText("开户银行");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.CallServiceActivity":
                tv.setText("叫服务");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.OrderDetailActivity":
                tv.setText("订单详情");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.ChangeTimAndCookerActivity":
                tv.setText("更改用餐时间或厨师");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.CityChoiseActivity":
                tv.setText("选择服务城市");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.PayWayActivity":
                tv.setText("选择支付方式");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.MyAddressLocationChoiceActivity":
                tv.setText("区域选择");
                tv_paint.setFakeBoldText(true);
                break;
            case "com.zalbetia.linmenuser.PublishMsg":
                tv.setText("发表动态");
                tv_paint.setFakeBoldText(true);
                break;
        }
    }
}
