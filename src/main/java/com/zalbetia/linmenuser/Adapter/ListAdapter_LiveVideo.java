/*
 * Shows chat messages as rows of an avatar and a "nick:message" line in which the nickname and
 * colon are drawn in a separate color. Avatars load through one MyBitmapUtils per adapter. The
 * holder is created and filled inline on first inflate and read back from the tag on reuse.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.livevideo.LiveVideoChatBean;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.List;

public class ListAdapter_LiveVideo extends BaseAdapter {
    private Context context;
    private List<LiveVideoChatBean> datas;
    private LayoutInflater inflater;
    private final MyBitmapUtils myBitmapUtils;


    public ListAdapter_LiveVideo(Context context, List<LiveVideoChatBean> datas) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        myBitmapUtils = new MyBitmapUtils(context);

    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveVideoChatBean chatBean = datas.get(position);
        Holder holder;
        // The holder's two views are looked up only when a new row is inflated; reused rows get
        // the holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_list_livevido2, null);
            holder.civ = (CircleImageView) convertView.findViewById(R.id.civ_livevideo2);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_livevideo2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null entry is skipped, and the row's views are left as they are.
        if (chatBean != null) {
            myBitmapUtils.display(holder.civ, chatBean.userAvatar);

            CharSequence rateContent = chatBean.userNick + ":" + chatBean.message;
            SpannableString rate = new SpannableString(rateContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fdc005"));
            // The span runs from 0 to the nickname length plus one, covering the colon: nick "Amy"
            // colors "Amy:" (0 to 4). A null userNick throws NullPointerException at length().
            rate.setSpan(colorSpan, 0, chatBean.userNick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv.setText(rate);
        }

        return convertView;

    }


    /**
     * Plain container stored as the row tag; its fields are set in getView rather than a
     * constructor.
     */
    class Holder {
        public CircleImageView civ;
        public TextView tv;
    }
}
