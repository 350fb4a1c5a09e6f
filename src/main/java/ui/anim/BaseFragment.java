/*
 * Declares an abstract Fragment subclass that adds no members.
 */
package ui.anim;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
