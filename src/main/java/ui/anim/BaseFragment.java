package ui.anim;

import androidx.fragment.app.f0_2;

/**
 * Abstract base with no members of its own; subclasses supply all behaviour.
 */
public abstract class BaseFragment extends f0_2 {
}
