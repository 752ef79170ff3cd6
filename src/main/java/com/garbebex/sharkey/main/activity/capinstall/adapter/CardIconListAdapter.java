/*
 * Backs a list of card entries, each row showing the card name and its image, which Glide loads
 * and draws as a circle. getView inflates a row only when the list view hands over no recycled
 * view. It caches the two child views in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. The adapter reads the list it was given on every call and keeps no copy, so
 * the list must be non-null and later changes show once the list view asks again.
 */
package com.garbebex.sharkey.main.activity.capinstall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardIconBean;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class CardIconListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CardIconBean> mList;

    public CardIconListAdapter(Context context, List<CardIconBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot rather than a particular card.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the anonymous Glide target below can reach the holder's image view.
        final ViewHolder vh;
        View view;
        if (convertView == null) {
            vh = new ViewHolder();
            // For a fresh row the two children are looked up once and kept in the holder, which
            // the recycled branch reads back from the tag.
            view = View.inflate(mContext, R.layout.item_list_card_icon, null);
            vh.item_list_card_icon_imageview = view.findViewById(R.id.item_list_card_icon_imageview);
            vh.item_list_card_icon_cardname = view.findViewById(R.id.item_list_card_icon_cardname);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        // Both the name and the image are set on every call, recycled rows included, so a reused
        // row does not keep an earlier card's text.
        vh.item_list_card_icon_cardname.setText(mList.get(position).getCardName());
        Glide.with(mContext)
                .load(mList.get(position).getImageUrl())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(vh.item_list_card_icon_imageview) {
                    // Overriding setResource wraps the decoded, center-cropped bitmap in a rounded
                    // drawable set to circular before it reaches the image view, so the square
                    // bitmap is not shown as is.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        vh.item_list_card_icon_imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });

        return view;
    }

    private final class ViewHolder {
        ImageView item_list_card_icon_imageview;
        TextView item_list_card_icon_cardname;
    }
}
