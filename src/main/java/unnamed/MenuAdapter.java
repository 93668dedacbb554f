/*
 * Draws the rows of PlayerActivity's options menu: a section header in its colour with its icon
 * and in bold, a choosable row in white with a check mark in the row's colour when it is the one
 * in effect. Headers cannot be chosen.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrelin.nrplayer.PlayerActivity;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {
    public final List items;
    public final PlayerActivity activity;

    public MenuAdapter(List items, PlayerActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !((MenuItem) items.get(position)).disabled;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PlayerActivity activity = this.activity;
        MenuItem item = (MenuItem) items.get(position);
        TextView row = view instanceof TextView ? (TextView) view : activity.createRowText(15.0f);
        row.setCompoundDrawablePadding(activity.dp(10));
        Drawable icon = null;
        if (item.icon != 0) {
            icon = activity.getDrawable(item.icon).mutate();
            icon.setBounds(0, 0, activity.dp(18), activity.dp(18));
            icon.setTint(item.color);
        }
        row.setCompoundDrawablesRelative(icon, null, null, null);
        if (item.disabled) {
            row.setTag(null);
            row.setTypeface(Typeface.DEFAULT_BOLD);
            row.setTextColor(item.color);
            row.setText(item.text);
        } else {
            // Tagged "b" so the focused row turns bold like the rows of the other lists.
            row.setTag("b");
            row.setTypeface(Typeface.DEFAULT);
            row.setTextColor(Color.WHITE);
            SpannableStringBuilder text = new SpannableStringBuilder(item.selected ? "✓  " : "    ");
            text.setSpan(new ForegroundColorSpan(item.color), 0, text.length(), 0);
            text.append(item.text);
            row.setText(text);
        }
        activity.highlightRow(position, row, parent);
        return row;
    }
}
