/*
 * Binds live video entries to rows showing the user's avatar, nickname, play count, place name,
 * video title and cover image. Images are fetched through a MyBitmapUtils created once per
 * adapter. The row holder is kept as the view's tag so recycled rows skip the lookups.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.LiveVideoBean;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.List;

public class ListAdapter_Fragment5 extends BaseAdapter {
    private Context context;
    private List<LiveVideoBean.Video> datas;
    private LayoutInflater inflater;
    private MyBitmapUtils myBitmapUtils;

    public ListAdapter_Fragment5(Context context, List<LiveVideoBean.Video> data) {
        this.context = context;
        this.datas = data;
        this.inflater = LayoutInflater.from(context);
        // One MyBitmapUtils per adapter instance, shared by every row this adapter binds.
        this.myBitmapUtils = new MyBitmapUtils(context);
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
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_livevideo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LiveVideoBean.Video videobean = datas.get(position);
        // Cleared first, so a recycled row whose new entry has no avatar shows nothing instead of
        // the previous user's picture.
        viewHolder.userAvatar.setImageBitmap(null);
        // TextUtils.isEmpty is true for both null and "", so no load is started for either.
        if (!TextUtils.isEmpty(videobean.userAvatar)) {
            myBitmapUtils.display(viewHolder.userAvatar, videobean.userAvatar);
        }
        viewHolder.userNick.setText(videobean.userNick);
        viewHolder.liveVideoPlayCount.setText(videobean.liveVideoPlayCount);
        viewHolder.geographyName.setText(videobean.geographyName);
        viewHolder.liveVideoName.setText(videobean.liveVideoName);
        // The cover is cleared before the load so the old row's image does not show while the new
        // one is fetched; unlike the avatar, no empty check is made.
        viewHolder.liveVideoImg.setImageBitmap(null);
        myBitmapUtils.display(viewHolder.liveVideoImg, videobean.liveVideoImg);

        return convertView;
    }

    /**
     * Built once per inflated row and stored as its tag; it holds the six views getView fills on
     * every bind.
     */
    class ViewHolder {
        public CircleImageView userAvatar;
        public TextView userNick;
        public TextView liveVideoPlayCount;
        public TextView geographyName;
        public TextView liveVideoName;
        public ImageView liveVideoImg;

        public ViewHolder(View view) {
            this.userAvatar = (CircleImageView) view.findViewById(R.id.civ_userAvatar_livevideo);
            this.userNick = (TextView) view.findViewById(R.id.tv_userNick_livevideo);
            this.liveVideoPlayCount = (TextView) view.findViewById(R.id.tv_liveVideoPlayCount_livevideo);
            this.geographyName = (TextView) view.findViewById(R.id.tv_geographyName_livevideo);
            this.liveVideoName = (TextView) view.findViewById(R.id.tv_liveVideoName_livevideo);
            this.liveVideoImg = (ImageView) view.findViewById(R.id.im_liveVideoImg_livevideo);
        }
    }
}
