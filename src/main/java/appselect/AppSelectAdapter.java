/*
 * Lists apps for selection in a RecyclerView, with a caller-supplied header view at position 0
 * followed by one card row per app showing its icon, name and a switch. The constructor copies the
 * caller's list and puts a placeholder entry at index 0, so adapter positions index straight into
 * dataSet. getItemViewType marks position 0 as -1, and onCreateViewHolder wraps the header view
 * for that type and inflates a row for any other. Binding gives each row a kind-0
 * AppSelectClickListener, so tapping a card flips that AppInfo's selection, updates the switch and
 * reports the package and new state to selectionListener.
 */
package appselect;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberex.appcompat.cardlist.CardListItemBackground;
import androidx.recyclerview.widget.RecyclerView;

import app.icons.AppIconUtils;

import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.oplus.viewtalk.R;
import com.oplus.viewtalk.beans.AppInfo;

import databinding.ItemAppSelectBinding;

import search.header.SelectionListener;

import java.util.ArrayList;

public final class AppSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the placeholder at index 0 plus the caller's entries, so getItemCount is one more than
     * the given list: three apps give four positions.
     */
    public ArrayList<AppInfo> dataSet;
    public final View headerView;
    public final Context context;
    /**
     * Not null-checked here, but every row click calls onSelect on it.
     */
    public final SelectionListener selectionListener;

    public AppSelectAdapter(Context context, View headerView, ArrayList<AppInfo> list, SelectionListener selectionListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "dataSet");
        this.selectionListener = selectionListener;
        this.dataSet = new ArrayList<>();
        ArrayList<AppInfo> dataSet = this.dataSet;
        this.headerView = headerView;
        this.context = context;
        dataSet.clear();
        // The list itself is separate from the caller's, but the AppInfo objects are shared, so
        // toggling selection changes the caller's entries too.
        this.dataSet.addAll(list);
        // Fills the header slot so app rows start at position 1; it is never bound, since position
        // 0 always gets a HeaderViewHolder.
        this.dataSet.add(0, new AppInfo("", "", false, null, 2));
    }


    /**
     * Only position 0 is the header (-1), and every other position is an app row (-2);
     * onCreateViewHolder relies on these values.
     */
    public int getItemViewType(int pos) {
        if (pos == 0) {
            return -1;
        }
        return -2;
    }

    public int getItemCount() {
        return this.dataSet.size();
    }


    /**
     * Only ItemViewHolder is bound, so the header view is left as the caller built it.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof AppSelectAdapter.ItemViewHolder) {
            AppSelectAdapter.ItemViewHolder itemHolder = (AppSelectAdapter.ItemViewHolder) viewHolder;
            Object obj = this.dataSet.get(pos);
            Intrinsics.checkNotNullExpressionValue(obj, "dataSet[position]");
            AppInfo appInfo = (AppInfo) obj;
            Context context = this.context;
            String pkg = appInfo.getPkg();
            COUIRoundImageView imgAppIcon = itemHolder.binding.imgAppIcon;
            Intrinsics.checkNotNullExpressionValue(imgAppIcon, "binding.imgAppIcon");
            AppIconUtils.displayAppIcon(context, pkg, imgAppIcon);
            itemHolder.binding.txtAppName.setText(appInfo.getAppName());
            itemHolder.binding.switchAppSelect.setChecked(appInfo.isSelected());
            // A fresh listener on each bind captures the item now shown, so a recycled row never
            // toggles the app it showed before.
            itemHolder.binding.cardLayout.setOnClickListener(new AppSelectClickListener(appInfo, viewHolder, this, 0));
            CardListItemBackground.set(itemHolder.binding.cardLayout, appInfo.getCardType());
        }
    }


    /**
     * For the header type it wraps the view given to the constructor instead of inflating one.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (i == -1) {
            View view = this.headerView;
            return new AppSelectAdapter.HeaderViewHolder(view);
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_select, parent, false);
        // id follows each lookup in turn, so the exception names the first child view that is
        // missing.
        int id = R.id.img_app_icon;
        COUIRoundImageView imageView = (COUIRoundImageView) ViewBindings.findChildViewById(inflate, R.id.img_app_icon);
        if (imageView != null) {
            // The inflated root is the card layout itself and is passed to the binding both as
            // root and as cardLayout.
            COUICardListSelectedItemLayout cardListSelectedItemLayout = (COUICardListSelectedItemLayout) inflate;
            id = R.id.switch_app_select;
            COUISwitch cOUISwitch = (COUISwitch) ViewBindings.findChildViewById(inflate, R.id.switch_app_select);
            if (cOUISwitch != null) {
                id = R.id.txt_app_name;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_app_name);
                if (textView != null) {
                    return new ItemViewHolder(new ItemAppSelectBinding(cardListSelectedItemLayout, imageView, cardListSelectedItemLayout, cOUISwitch, textView));
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Keeps the row's binding so onBindViewHolder and the click listener can reach the icon, name
     * and switch.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemAppSelectBinding binding;

        public ItemViewHolder(ItemAppSelectBinding itemAppSelectBinding) {
            super(itemAppSelectBinding.rootView);
            this.binding = itemAppSelectBinding;
        }
    }
}
