package fragments;

import android.app.Fragment;

/**
 * The saved designs of one category. Shell until the templates issue (7).
 */
public class TemplateListFragment extends Fragment {
}
