package app.eldavio.ui;

import android.app.Fragment;

/**
 * The designer's third tab: the bundled designs. Shell until the designer issue (8).
 */
public class ThirdTabFragment extends Fragment {
}
