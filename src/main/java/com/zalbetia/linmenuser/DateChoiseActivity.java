/*
 * Lets the user pick a service date within the next 15 days, today included, and an hour and
 * minute, then returns them to the caller with result code 1. getData reads today from Calendar,
 * keeps it in the curren fields and shows today's month, limited to 15 days or to the rest of the
 * month. When that window runs past the month end, the arrows switch between this month and the
 * first days of the next. Calendar taps and wheel scrolls change the working fields year, month,
 * day, hour and min, and each change refreshes the label.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Adapter.WheelAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.listener.OnWheelScrollListener;
import com.zalbetia.linmenuser.model.CalendarDateBean;
import com.zalbetia.linmenuser.util.DensityUtils;
import com.zalbetia.linmenuser.view.CalendarView;
import com.zalbetia.linmenuser.view.WheelView;

import java.util.Calendar;
import java.util.HashMap;

public class DateChoiseActivity extends BaseActivity implements View.OnClickListener {

    CalendarView cl;
    TextView tv_currenttime;
    TextView tv_yearmoth;
    TextView tv_last;
    TextView tv_next;

    WheelView wv_hour;
    WheelView wv_min;

    Button bt_sure;

    private int hour;
    private int min;
    private int day;
    private int year;
    private int month;
    CalendarDateBean dateBean;
    /**
     * Days left in the current month, counting today.
     */
    int numday;
    /**
     * True while the calendar shows the current month, false while it shows the next one.
     */
    boolean iscurrentmonth = true;
    int currenyear;     //当前年
    int currenmonth;    //当前月
    int currenday;      //当前日期

    /**
     * True when the 15-day window crosses into the next month; only then do the month arrows
     * switch pages.
     */
    boolean isjie = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_date_choise);

        inintView();
        // inintView has to run first, since getData writes to the text views, the calendar and the
        // wheels.
        getData();
        setScroll();
        setClick();

    }

    private void getData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        currenday = day;
        currenmonth = month;
        currenyear =year;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);

        setcurrentTime();
        setYearMonth();
        dateBean = new CalendarDateBean(year, month);
        // Day 20 of a 30-day month gives 30 - 20 + 1 = 11.
        numday = dateBean.getDays() - day + 1;
        // With 15 or more days left the whole window fits in this month. Otherwise only the numday
        // remaining days appear here and the other 15 - numday go on the next month's page, e.g.
        // 11 here and 4 there.
        if (numday >= 15) {
            HashMap<String, Object> data = dateBean.getDaysAndCoordinate(false, calendar.get(Calendar.DAY_OF_MONTH), 15);
            setCalendar(data, day);
        } else {
            HashMap<String, Object> data = dateBean.getDaysAndCoordinate(false, calendar.get(Calendar.DAY_OF_MONTH), numday);
            setCalendar(data, day);
            isjie = true;//跨月
        }

        wv_hour.SetTextSize(35);
        wv_hour.setVisibleItems(5);
        // Cyclic wheels wrap, so scrolling past 23 or 59 comes back to 0.
        wv_hour.setCyclic(true);
        wv_hour.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return 6;
            }

            @Override
            public int getItemsCount() {
                return 24;
            }

            @Override
            public String getItem(int idx) {
                return idx + "";
            }
        });
        wv_min.SetTextSize(DensityUtils.dipTopx(this, 18.5f));
        wv_min.setVisibleItems(5);
        wv_min.setCyclic(true);
        wv_min.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return 6;
            }

            @Override
            public int getItemsCount() {
                return 60;
            }

            @Override
            public String getItem(int idx) {
                return idx + "";
            }
        });
        // Takes hour and minute from the wheels' current items, so the label shows what the wheels
        // show rather than the clock time read above.
        hour = wv_hour.getCurrentItem();
        min = wv_min.getCurrentItem();
        setcurrentTime();

    }

    private void inintView() {
        cl = (CalendarView) findViewById(R.id.datechoise_calendar);

        tv_yearmoth = (TextView) findViewById(R.id.datechoise_tv_yearmonth);
        tv_currenttime = (TextView) findViewById(R.id.datechoise_tv_currenttime);
        tv_last = (TextView) findViewById(R.id.datechoise_tv_lastmonth);
        tv_next = (TextView) findViewById(R.id.datechoise_tv_nextmonth);

        wv_hour = (WheelView) findViewById(R.id.datechoise_wheel_hour);
        wv_min = (WheelView) findViewById(R.id.datechoise_wheel_min);

        bt_sure = (Button) findViewById(R.id.datechoise_bt_sure);
    }

    /**
     * 滚轮监听
     */
    private void setScroll() {
        wv_hour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                hour = wheel.getCurrentItem();
                setcurrentTime();
            }
        });
        wv_min.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                min = wheel.getCurrentItem();
                setcurrentTime();
            }
        });
    }

    /**
     * 时间显示
     */
    private void setcurrentTime() {
        // Pads minutes to two digits but not hours, e.g. 9:05.
        tv_currenttime.setText("当前选择："
                + year + "-"
                + month + "-"
                + day + "  "
                + hour + ":"
                + (min < 10 ? "0" + min : min + "")
        );
    }

    private void setYearMonth() {
        tv_yearmoth.setText(year + "年" + month + "月");
    }

    private void setCalendar(HashMap<String, Object> data, int day) {
        cl.setSelectDay(day);
        cl.setdata(data);
        cl.setDayCallBack(new CalendarView.clickDayCallBack() {
            @Override
            public void dayBack(int day) {
                DateChoiseActivity.this.day = day;
                // The picked day lies on the shown page: the current month or the next one.
                year = iscurrentmonth || currenmonth < 12 ? currenyear : currenyear + 1;
                // currenmonth % 12 + 1 wraps December to January; for currenmonth 12 on the next
                // page this gives month 1, and the line above gives currenyear + 1.
                month = iscurrentmonth ? currenmonth : currenmonth % 12 + 1;
                setcurrentTime();
            }
        });
    }

    /**
     * 设置点击
     */
    private void setClick() {
        tv_last.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datechoise_tv_lastmonth:
                // Going back works only when the window crosses months and the next month is on
                // screen.
                if (!isjie || iscurrentmonth) {
                    Toast.makeText(this, "不在服务时间", Toast.LENGTH_SHORT).show();
                } else {
                    iscurrentmonth = true;
                    CalendarDateBean bean = new CalendarDateBean(currenyear, currenmonth);
                    // Rebuilds this month's page from today with numday days, as getData did.
                    HashMap<String, Object> data = bean.getDaysAndCoordinate(false, currenday, numday);
                    tv_yearmoth.setText(currenyear + "年" + currenmonth + "月");
                    // Keeps the selection only if it lies in this month. Next-month days are at
                    // most 15 - numday, which stays below currenday because every month has at
                    // least 28 days, so day >= currenday separates the two pages; otherwise 0 is
                    // passed instead of a day.
                    setCalendar(data, day >= currenday ? day : 0);
                }
                break;
            case R.id.datechoise_tv_nextmonth:
                // Going forward works only when the window crosses months and the current month is
                // on screen.
                if (!isjie || !iscurrentmonth) {
                    Toast.makeText(this, "下个月超出服务时间", Toast.LENGTH_SHORT).show();
                } else {
                    iscurrentmonth = false;
                    // December rolls over to January of the following year.
                    CalendarDateBean bean = new CalendarDateBean(currenmonth == 12 ? currenyear + 1 : currenyear,
                            currenmonth == 12 ? 1 : currenmonth + 1);
                    // Shows the 15 - numday days left in the window, starting at day 1.
                    HashMap<String, Object> data = bean.getDaysAndCoordinate(false, 1, 15 - numday);
                    tv_yearmoth.setText(bean.getYear() + "年" + bean.getMonth() + "月");
                    // Keeps the selection only if it was picked on the next month's page, where
                    // every day is below currenday.
                    setCalendar(data, day < currenday ? day : 0);
                }
                break;
            case R.id.datechoise_bt_sure:
                Intent it = new Intent();
                it.putExtra("year", year);
                it.putExtra("month", month);
                it.putExtra("day", day);
                it.putExtra("hour", hour);
                it.putExtra("min", min);
                // Returns year, month (1 to 12), day, hour and minute; if no day was tapped, day
                // is still today.
                setResult(1, it);
                finish();
                break;
        }
    }

}
