/*
 * Callback that receives a package name and its new selected state on each toggle.
 */
package search.header;

/**
 * Told when the user turns an app on or off in the app-selection lists.
 */
public interface SelectionListener {
    void onSelect(String packageName, boolean isSelected);
}
