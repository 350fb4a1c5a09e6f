package choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Stand-in for the maker's widget-library dialog choice adapter: rows inflated from the given
 * layout show each item in its CheckedTextView (android:id/text1) with its checked state. In
 * multi-choice mode a row tap toggles the row's state itself; in single-choice mode the tap goes
 * on to the list's item click.
 */
public class ChoiceListAdapter extends BaseAdapter {

    public boolean[] checkedStates;
    private final Context context;
    private final int layout;
    private final CharSequence[] items;
    private final boolean multiple;

    public ChoiceListAdapter(Context context, int layout, CharSequence[] items, CharSequence[] summaries,
            boolean[] checked, boolean multiple) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        this.multiple = multiple;
        checkedStates = checked != null ? checked : new boolean[items.length];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        final CheckedTextView text = view.findViewById(android.R.id.text1);
        text.setText(items[position]);
        text.setChecked(checkedStates[position]);
        if (multiple) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedStates[position] = !checkedStates[position];
                    text.setChecked(checkedStates[position]);
                }
            });
        }
        return view;
    }
}
