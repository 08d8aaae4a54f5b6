// Stand-in for the com.yljt.platform library (not served by any registry): the base fragment type the app's fragments extend.
package com.yljt.platform.common;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
