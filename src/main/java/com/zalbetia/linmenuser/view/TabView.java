/*
 * A LinearLayout that inflates item_tabview into itself and exposes its day and time text views
 * for callers to fill; index is a caller-supplied position, left at 0 by the one-argument
 * constructor.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

public class TabView  extends LinearLayout {
    private Context context;
    public TextView tv_day;
    public TextView tv_time;
    public int index;

    public TabView(Context context, int index) {
        super(context);
        this.context=context;
        this.index=index;
        init();
    }

    public TabView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init(){
        // attachToRoot is true, so the returned view is this layout and the lookups search the
        // inflated children.
        View tabview=LayoutInflater.from(context)
                .inflate(R.layout.item_tabview,
                        this,true);
        tv_day=tabview.findViewById(R.id.tv_day);
        tv_time=tabview.findViewById(R.id.tv_time);

    }
}
