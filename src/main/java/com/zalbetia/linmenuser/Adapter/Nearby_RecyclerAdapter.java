/*
 * Feeds a RecyclerView with icon-and-label cells taken from two parallel lists; the resource id
 * and the name at the same index make one cell. Click and long-click are forwarded, with the
 * holder's current position, to an optional listener.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

import java.util.ArrayList;

public class Nearby_RecyclerAdapter extends RecyclerView.Adapter<Nearby_RecyclerAdapter.MyViewHolder> {
    private Context context;
    /**
     * The item count comes from logoIds, so logoNames must hold at least as many entries or
     * binding throws.
     */
    private final ArrayList<Integer> logoIds;
    private final ArrayList<String> logoNames;

    public Nearby_RecyclerAdapter(Context context, ArrayList<Integer> logoIds,ArrayList<String> logoNames) {
        this.context = context;
        this.logoIds = logoIds;
        this.logoNames = logoNames;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the cell layout params from the
        // RecyclerView while leaving attachment to it.
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_nearby,viewGroup,false));



        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
        myViewHolder.iv.setImageResource(logoIds.get(i));
        myViewHolder.tv.setText(logoNames.get(i));

        // Listeners are attached only if one was registered before this bind; cells bound earlier
        // get no listener until they are rebound.
        if (mOnItemClickLitener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at click time, not from i, so it stays
                    // correct after items above it move.
                    int pos = myViewHolder.getPosition();
                    mOnItemClickLitener.onItemClick(myViewHolder.itemView, pos);
                }
            });

            myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = myViewHolder.getPosition();
                    mOnItemClickLitener.onItemLongClick(myViewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return logoIds.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_nearby);
            iv = (ImageView) itemView.findViewById(R.id.iv_nearby);
        }
    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
