package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

/**
 * List of items each with a check box (drawn with the given button drawable); a tap on a row
 * flips its box. getSelectItem tells which rows are checked.
 */
public class MultiChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Context context;
    private final List<T> list;
    private final boolean[] selected;
    private final int checkBoxDrawable;

    public MultiChoicAdapter(Context context, List<T> list, boolean[] selectPosition, int checkBoxDrawable) {
        this.context = context;
        this.list = list;
        this.selected = new boolean[list.size()];
        if (selectPosition != null) {
            System.arraycopy(selectPosition, 0, selected, 0, Math.min(selected.length, selectPosition.length));
        }
        this.checkBoxDrawable = checkBoxDrawable;
    }

    public boolean[] getSelectItem() {
        return selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        box.setButtonDrawable(checkBoxDrawable);
        // The row handles the tap, so the box itself takes no focus or clicks.
        box.setFocusable(false);
        box.setClickable(false);
        box.setText(String.valueOf(list.get(position)));
        box.setChecked(selected[position]);
        return box;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected[position] = !selected[position];
        notifyDataSetChanged();
    }
}
