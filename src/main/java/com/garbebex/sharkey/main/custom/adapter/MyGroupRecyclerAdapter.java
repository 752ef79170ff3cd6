/*
 * Feeds a RecyclerView with groups from a group-list query response, showing each group's name and
 * circle-cropped icon. An optional footer view can be appended as an extra last item. Whether a
 * footer is present drives getItemCount, getItemViewType and onCreateViewHolder together: with a
 * footer, the count is one more than the data size and the last position is TYPE_FOOTER. A tap on
 * a row goes to the OnItemClickListener, but only if one was set before that row was bound.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class MyGroupRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_FOOTER =  1;  //说明是带有Footer的
    private static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
   private Context mContext;
    private List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> mDataList;
    /**
     * Null means there is no footer. When set, the footer takes position mDataList.size().
     */
    private View footerView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    class MyViewHolder extends  RecyclerView.ViewHolder{

        ImageView imvGroupImg;
        TextView tvGroupName;

        public MyViewHolder(View view) {
            super(view);
            // The footer's holder skips the lookups and leaves both fields null. onBindViewHolder
            // only binds TYPE_NORMAL rows, so it never reads those fields.
            if (view == footerView) {
                return;
            }
            imvGroupImg = view.findViewById(R.id.iv_group_img);
            tvGroupName = view.findViewById(R.id.tv_group_name);

        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // This runs after the field is set, so getItemCount already counts the footer. With 3
        // groups it reports an insert at position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public MyGroupRecyclerAdapter(Context context,List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> datas) {
        this.mDataList = datas;
        this.mContext = context;
    }

    public void setList(List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoList) {
        this.mDataList = groupInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return TYPE_NORMAL;
        }
        // Example: 5 groups plus a footer give a count of 6, so position 5 is the footer and
        // positions 0 to 4 are groups.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new MyViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_NORMAL) {
            if (holder instanceof MyViewHolder) {
                // Only normal positions reach this line, and those are always below
                // mDataList.size(), so the index is in range.
                GroupListQueryRespBody.GroupListQueryRespGroupInfo info = mDataList.get(position);
                ((MyViewHolder) holder).tvGroupName.setText(info.getName());

                // 使用Glide显示图片并进行圆形处理
                Glide.with(mContext)
                        .load(info.getIconUrl())
                        .centerCrop()
                        .transform(new GlideCircleTransform(mContext))
                        .into(((MyViewHolder) holder).imvGroupImg);
            }

            // The listener is attached only if one was set when this row was bound. It passes the
            // position the row was bound at.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
            // mDataList must not be null. The footer adds exactly one item.
            if (footerView == null) {
                return mDataList.size();
            } else {
                return mDataList.size() + 1;
            }
    }

}
