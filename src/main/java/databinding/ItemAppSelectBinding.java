/*
 * Holds the views of one app row. The views are passed in by whoever inflated the item, not looked
 * up here. rootView and cardLayout have the same type, so a caller may pass one view for both.
 * Every field is final, so a binding always refers to the same views.
 */
package databinding;

import android.widget.TextView;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.imageview.COUIRoundImageView;

/**
 * View binding of layout item_app_select (its root is the card).
 */
public final class ItemAppSelectBinding {
    public final COUICardListSelectedItemLayout rootView;
    public final COUIRoundImageView imgAppIcon;
    public final COUICardListSelectedItemLayout cardLayout;
    public final COUISwitch switchAppSelect;
    public final TextView txtAppName;

    public ItemAppSelectBinding(COUICardListSelectedItemLayout rootView, COUIRoundImageView imgAppIcon,
                                COUICardListSelectedItemLayout cardLayout, COUISwitch switchAppSelect, TextView txtAppName) {
        this.rootView = rootView;
        this.imgAppIcon = imgAppIcon;
        this.cardLayout = cardLayout;
        this.switchAppSelect = switchAppSelect;
        this.txtAppName = txtAppName;
    }
}
