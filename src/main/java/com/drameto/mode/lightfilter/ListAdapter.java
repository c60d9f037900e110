package com.drameto.mode.lightfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drawer menu rows (icon and label). Each row's tag is its label TextView. The first row shows
 * the filter state from the "draweron" preference, which FilterActivity writes before
 * notifyDataSetChanged: "ON" while the filter is on, "OFF" otherwise.
 */
public class ListAdapter extends BaseAdapter {

    Context context;
    int[] icons;
    String[] labels;

    /**
     * icons and labels are read at the same position, and getCount uses labels.length, so icons
     * must be at least as long as labels.
     */
    public ListAdapter(Context context, int[] icons, String[] labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
            // The label view is kept as the tag so recycled rows skip the lookup; the cast below
            // relies on every row being inflated here.
            convertView.setTag(convertView.findViewById(R.id.drawer_text));
        }
        TextView label = (TextView) convertView.getTag();
        ((ImageView) convertView.findViewById(R.id.drawer_icon)).setImageResource(icons[position]);
        // Row 0 ignores labels[0]. "draweron" defaults to true, so the row reads ON until
        // FilterActivity first writes the preference.
        if (position == 0) {
            boolean on = context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE)
                    .getBoolean("draweron", true);
            label.setText(on ? "ON" : "OFF");
        } else {
            label.setText(labels[position]);
        }
        return convertView;
    }
}
