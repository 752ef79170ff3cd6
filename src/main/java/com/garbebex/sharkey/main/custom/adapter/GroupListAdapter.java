/*
 * Backs a ListView of joined groups. Each row shows a group's name and a circle-cropped icon
 * loaded with Glide, and a tap on the row passes that row's JoinedGroupInfo to the
 * GroupListPresenter. The adapter reads straight from the list it holds; setList swaps in a new
 * list and asks the view to redraw. Rows are recycled, and each row keeps its looked-up child
 * views in a ListItemView stored in its tag.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.mvp.presenter.group.GroupListPresenter;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupListAdapter extends BaseAdapter {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupListAdapter.class.getSimpleName());
    private LayoutInflater listContainer;           //视图容器
    /**
     * getCount and getView read this on every call, so it must not be null. Replace it through
     * setList so the view redraws.
     */
    private List<JoinedGroupInfo> groupInfoList;
    private GroupListPresenter groupListPresenter;
    private Context context;

    public GroupListAdapter(Context context, List<JoinedGroupInfo> groupInfoList, GroupListPresenter groupListPresenter) {
        this.context = context;
        this.groupInfoList = groupInfoList;
        this.groupListPresenter = groupListPresenter;
        this.listContainer = LayoutInflater.from(context);
    }

    public void setList(List<JoinedGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id refers to a different group after setList
        // reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义视图
        ListItemView listItemView = null;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder saved in its tag and skips findViewById.
        if (convertView == null) {
            listItemView = new ListItemView();
            //获取布局文件的视图
            convertView = listContainer.inflate(R.layout.item_group_list, null);

            //获取控件对象
            listItemView.rl_group_item = convertView.findViewById(R.id.rl_group_item);
            listItemView.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            listItemView.iv_group_img = convertView.findViewById(R.id.iv_group_img);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // Declared final so the click listener below captures the group bound to this row.
        final JoinedGroupInfo info = groupInfoList.get(position);

        //设置数据
        listItemView.tv_group_name.setText(info.getGroupName());

        // 使用Glide显示图片并进行圆形处理
        Glide.with(context)
                .load(info.getGroupIconUrl())
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(listItemView.iv_group_img);

        // The listener is set again on every bind and replaces the one from the row's earlier use,
        // so a recycled row reports the group it now shows.
        listItemView.rl_group_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupListPresenter.onGroupClick(info);
            }
        });
        return convertView;
    }

    private final class ListItemView {                //自定义控件集合
        RelativeLayout rl_group_item;
        TextView tv_group_name;
        ImageView iv_group_img;
    }
}
