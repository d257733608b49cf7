/*
 * Lays out one month on a 42-cell grid of 6 rows by 7 columns, with weeks starting on Monday. The
 * constructor or setDate fixes the year, the month, the month's length and the previous month's
 * length. getDaysAndCoordinate then uses getWeek to place the days and returns their numbers along
 * with column and row positions. Cells that can be chosen go under clilck and clickp, and every
 * other cell, including days of the neighbouring months, goes under unclick and unclickp.
 */
package com.zalbetia.linmenuser.model;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CalendarDateBean {
    int year;
    int month;
    int days;
    int lastMonthDays;
    /**
     * Months run 1 to 12; a value outside that range gives 0 days.
     */
    public CalendarDateBean(int y, int mo){
        this.year=y;
        this.month=mo;
        days=setDays(mo,y);
        // For January the previous month is December, which always has 31 days, so the year need
        // not change.
        if (mo>1){
            lastMonthDays=setDays(mo-1,y);
        }else {
            lastMonthDays=31;
        }
    }


//    设置天数
    private int setDays(int month, int year){
        int d=0;

        switch (month){
            case 1:d=31;break;
            case 3:d=31;break;
            case 5:d=31;break;
            case 7:d=31;break;
            case 8:d=31;break;
            case 10:d=31;break;
            case 12:d=31;break;
            case 4:d=30;break;
            case 6:d=30;break;
            case 9:d=30;break;
            case 11:d=30;break;
            case 2:if (cheakLeapYear(year)){d=29;}else{d=28;}break;
        }

        return d;
    }
//    对闰年的判断
    private boolean cheakLeapYear(int year){
        // Gregorian rule: a year divisible by 100 is a leap year only if it is also divisible by
        // 400.
        return (year%4==0 && year%100!=0) || year%400==0;
    }

    /**
     * With ifall true it places the whole month and ignores wantday and things. With false it
     * places things days starting at wantday, and returns null when that range runs past the
     * month's end. Map keys must be read with the spelling used here, clilck included.
     */
    public HashMap<String, Object> getDaysAndCoordinate(boolean ifall, int wantday, int things){
//        如果ifall是true就获取全部的坐标如果是false就获取某一段的坐标；
        HashMap<String,Object> daysandcoord = new HashMap<String,Object>();
        if (ifall){
//        获得本月一号是星期几
            int weekfirstday=getWeek(1);
//        所有天数的数组、黑色
            int[] day = new int[days];
            for (int i = 0; i < days; i++) {
                day[i] = i+1;
            }
//        没用的天的数组、灰色
            int[] wantday1 = new int[42-days];
            for (int i = 0; i < (42-day.length); i++) {
                if(weekfirstday-2-i>=0) {
                    // Example: with the 1st on a Wednesday (3) after a 30-day month, there are two
                    // leading cells, valued 30-1+0=29 and 30; index 2 then yields 2-3+2=1, the
                    // first day of next month.
                    wantday1[i] = lastMonthDays-(weekfirstday-2)+i;
                }else{
                    wantday1[i] = i-weekfirstday+2;
                }
            }
//        所有天数的位置数组
            int[][] clickp =new int[day.length][2];
            for (int i = 0; i < day.length; i++) {
                // Cell index is i plus the leading count; in the Wednesday example, day 1 lands at
                // column 2, row 0.
                clickp[i][0] = (i+weekfirstday-1)%7;
                clickp[i][1] = (i+weekfirstday-1)/7;
            }
//        灰色的天数的位置数组
            int[][] unclickp =new int[wantday1.length][2];
            for (int i = 0; i < wantday1.length; i++) {
                if(weekfirstday-2-i>=0){
                    unclickp[i][0] = i ;
                    unclickp[i][1] = 0 ;
                }else{
                    // Trailing cells sit at cell days+i, since the leading count cancels out: with
                    // 31 days and two leading cells, i=2 is cell 33, column 5, row 4.
                    unclickp[i][0] = (days%7+i)%7;
                    unclickp[i][1] = (days+i)/7;
                }
            }
            daysandcoord.put("clilck", day);
            daysandcoord.put("unclick", wantday1);
            daysandcoord.put("clickp", clickp);
            daysandcoord.put("unclickp", unclickp);
        }else {
            int weekfirstday=getWeek(wantday);//这里既是获得所数星期的
            int weekweek=(getWeek(1));//这里是一号的星期
//          任务日期的数组
            int[] day = new int[things];
            int[] wantday1 = new int[42-things];
//          任务天数的坐标数组
            int[][] clickp =new int[things][2];
            int[][] unclickp =new int[42-things][2];
            if (wantday<=days&&wantday+things-1<=days){
                for (int i = 0; i < things; i++) {
                    day[i] = wantday+i;
                    // Equals column (i+weekfirstday-1)%7, where weekfirstday is the weekday of
                    // wantday; the row comes from the cell index weekweek-1+wantday-1+i.
                    clickp[i][0] = ((i%7)+weekfirstday-1)%7;
                    clickp[i][1] = (weekweek-1+wantday-1+i)/7;
                }
//          除了任务日期的日期数组以及坐标数组
                for (int i = 0; i < (42-things); i++) {

                    // Four bands in order: previous-month days, this month before wantday, this
                    // month after the range, then next month. Example: 30 days, 1st on a Monday,
                    // wantday 10, things 3. i 0–8 give days 1–9; i 9–26 give 13–30 at cells 12–29;
                    // i 27–38 give next month's 1–12 at cells 30–41.
                    if(weekweek-2-i>=0) {
                        wantday1[i] = lastMonthDays-(weekweek-2)+i;
                        unclickp[i][0] = i ;
                        unclickp[i][1] = 0;
                    }else if(i<(wantday-1)+(weekweek-1)){//这里还需要算周
                        wantday1[i] = i-(weekweek-2);
                        unclickp[i][0] = (((i-(weekweek-1))%7)+(weekweek-1))%7;
                        unclickp[i][1] = i/7;
                    }else if(i<(weekweek-1)+(days-things)){
                        // The range's things cells are skipped, hence the cell index i+things.
                        wantday1[i] = i-(wantday+weekweek-2)+(wantday+things);
                        unclickp[i][0] =(i+things)%7;
                        unclickp[i][1] =(i+things)/7;
                    }else{
                        wantday1[i] = i-((weekweek-1)+(days-things))+1;
                        unclickp[i][0] = (i+things)%7;
                        unclickp[i][1] = (i+things)/7;
                    }

                }
                daysandcoord.put("clilck", day);
                daysandcoord.put("unclick", wantday1);
                daysandcoord.put("clickp", clickp);
                daysandcoord.put("unclickp", unclickp);
            }
            else {
                // A range ending past the last day returns null instead of a map.
                daysandcoord=null;
            }
        }

        return  daysandcoord;
    }
//    获取星期
    private int getWeek(int n){
        String date;
        // Zero-pads month and day so the string matches yyyy-MM-dd.
        if (month>9){
            if (n>9){
                date=""+year+"-"+month+"-"+n;
            }else{
                date=""+year+"-"+month+"-0"+n;
            }
        }else {
            if (n>9){
                date=""+year+"-0"+month+"-"+n;
            }else {
                date=""+year+"-0"+month+"-0"+n;
            }
        }
        //采用默认的一周的开始是星期日，而采用的是星期一

        //输入的日期要满足格式
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i("CL", Locale.getDefault().getDisplayCountry());
        // Changes the default locale of the whole process on every call; the DAY_OF_WEEK values
        // below do not depend on it.
        Locale.setDefault(Locale.CHINA);
        int week = c.get(Calendar.DAY_OF_WEEK);
        if(week-1!=0) {
            return week-1;
        }else{
            return 7;
        }
    }

    /**
     * Same setup as the constructor, so one instance can be reused across months.
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        days=setDays(month,year);
        if (month>1){
            lastMonthDays=setDays(month-1,year);
        }else {
            lastMonthDays=31;
        }
    }
    public int getDays(){
        return days;
    }
    public int getMonth(){
        return month;
    }
    public int getYear(){
        return year;
    }
}
