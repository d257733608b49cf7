/*
 * A LinearLayout that inflates item_tabview2 into itself and exposes a title text view and a
 * picture image view for callers to fill; index is a caller-supplied position, left at 0 by the
 * one-argument constructor.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

public class TabView2  extends LinearLayout {
    private Context context;
    public TextView tv_title;
    public ImageView iv_picture;
    public int index;

    public TabView2(Context context, int index) {
        super(context);
        this.context=context;
        this.index=index;
        init();
    }

    public TabView2(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init(){
        // attachToRoot is true, so the returned view is this layout itself and the two lookups
        // below find the inflated children.
        View tabview=LayoutInflater.from(context)
                .inflate(R.layout.item_tabview2,
                        this,true);
        tv_title= tabview.findViewById(R.id.tv_title);
        iv_picture= tabview.findViewById(R.id.iv_picture);
    }
}
