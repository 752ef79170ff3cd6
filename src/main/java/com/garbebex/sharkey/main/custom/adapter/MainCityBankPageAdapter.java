/*
 * Binds each CardViewBean to a card row and passes taps to MainDeviceInfoPresenter.
 * onBindViewHolder computes the state text once through stateText and captures that same string in
 * the row's click listener, so a city-card tap receives exactly the text on screen. onCardClick
 * branches first on the bean's view kind and, for kinds not handled there, on its card type.
 * setList swaps the whole list and redraws every row.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbebex.sharkey.main.bean.CardViewBean;
import com.garbebex.sharkey.mvp.presenter.MainDeviceInfoPresenter;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * The main tab's row of transit and bank cards: each card shows its picture, name, balance or
 * state, and number, with a spinner while it is read; a tap hands on to the presenter by the
 * card's kind.
 */
public class MainCityBankPageAdapter extends RecyclerView.Adapter<MainCityBankPageAdapter.ViewHolder> {

    private final Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<CardViewBean> list;
    private final MainDeviceInfoPresenter presenter;

    public MainCityBankPageAdapter(Context context, List<CardViewBean> list, MainDeviceInfoPresenter presenter) {
        this.context = context;
        this.list = list;
        this.presenter = presenter;
    }

    /**
     * Keeps the caller's list object and refreshes all rows.
     */
    public void setList(List<CardViewBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_city_bank_card, parent, false));
    }

    /** The text a card shows under its name: its state, or its balance with unit. */
    private String stateText(CardViewBean bean) {
        // Each placeholder kind maps to a fixed string; any other kind shows balance then unit, so
        // balance "12.50" with a null unit gives "12.50", and a null balance gives empty text
        // whatever the unit.
        switch (bean.getViewKind()) {
            case CardViewBean.VIEW_KIND_NO_UNEXIST:
                return context.getString(R.string.main_city_card_disable);
            case CardViewBean.VIEW_KIND_NO_GUANXINYIWEI:
                return context.getString(R.string.main_city_card_guanxinyiwei);
            case CardViewBean.VIEW_KIND_ACCESS_FAILED:
                return context.getString(R.string.main_card_access_failed);
            case CardViewBean.VIEW_KIND_NO_CARD:
                return context.getString(R.string.main_card_none);
            case CardViewBean.VIEW_KIND_NO_DEVICE:
                return context.getString(R.string.main_card_no_device);
            case CardViewBean.VIEW_KIND_ADD:
            case CardViewBean.VIEW_KIND_TRAFFIC_ADD:
                return context.getString(R.string.main_card_add);
            default:
                if (bean.getCityBalance() == null) {
                    return "";
                }
                return bean.getCityBalance() + (bean.getCityUnit() == null ? "" : bean.getCityUnit());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardViewBean bean = list.get(position);
        // The picture falls back from bitmap to a non-zero resource id to the no-device icon;
        // otherwise it is cleared, since a reused holder would keep the previous card's picture.
        if (bean.getBitmapImg() != null) {
            holder.image.setImageBitmap(bean.getBitmapImg());
        } else if (bean.getCityImg() != 0) {
            holder.image.setImageResource(bean.getCityImg());
        } else if (bean.getViewKind() == CardViewBean.VIEW_KIND_NO_DEVICE) {
            holder.image.setImageResource(R.drawable.scan_bl_no_device_icon);
        } else {
            holder.image.setImageDrawable(null);
        }
        // the ZYT card's name is in its picture; a placeholder picture shows no name, so it is written
        holder.name.setText(bean.getCityName() != null ? bean.getCityName()
                : bean.getType() == CardViewBean.TYPE_ZYT ? context.getString(R.string.main_card_zyt) : "");
        final String state = stateText(bean);
        holder.state.setText(state);
        holder.number.setText(bean.getCardNum() == null ? "" : bean.getCardNum());
        // The spinner shows only while the bean is being read; GONE frees its space otherwise.
        holder.searching.setVisibility(bean.isSearching() ? View.VISIBLE : View.GONE);
        // The position and state are fixed at bind time; each bind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(bean, position, state);
            }
        });
    }

    private void onCardClick(CardViewBean bean, int position, String state) {
        // Taps on a card still being read do nothing.
        if (bean.isSearching()) {
            return;
        }
        // ACCESS_FAILED and UP hand the presenter the whole list with the position; all three add
        // or issuing kinds open card issuing.
        switch (bean.getViewKind()) {
            case CardViewBean.VIEW_KIND_ACCESS_FAILED:
            case CardViewBean.VIEW_KIND_UP:
                presenter.onCardClick(list, position);
                return;
            case CardViewBean.VIEW_KIND_NO_DEVICE:
                presenter.toDeviceInfoActivty();
                return;
            case CardViewBean.VIEW_KIND_ADD:
            case CardViewBean.VIEW_KIND_TRAFFIC_ADD:
            case CardViewBean.VIEW_KIND_ISSUINGTRAFFIC:
                presenter.onClickIssuingTrafficCard();
                return;
            default:
                break;
        }
        // Reached only for kinds not handled above; any type not listed is treated as a city card
        // and gets the shown state text.
        switch (bean.getType()) {
            case CardViewBean.TYPE_BANK:
                // Bank taps pass only the position, not the list.
                presenter.onBankClick(position);
                break;
            case CardViewBean.TYPE_ZYT:
                presenter.onZYTClick();
                break;
            case CardViewBean.TYPE_IUSSINGTRAFFIC_ADD:
                presenter.onClickIssuingTrafficCard();
                break;
            default:
                presenter.onCityClick(state);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView state;
        final TextView number;
        final ProgressBar searching;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_main_card_img);
            name = itemView.findViewById(R.id.tv_main_card_name);
            state = (TextView) itemView.findViewById(R.id.tv_main_card_state);
            number = itemView.findViewById(R.id.tv_main_card_num);
            searching = itemView.findViewById(R.id.pb_main_card_searching);
        }
    }
}
