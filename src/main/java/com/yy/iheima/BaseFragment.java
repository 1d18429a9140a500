package com.yy.iheima;

import android.support.v4.app.Fragment;

/** Base of the app's fragments: a support Fragment; the subclasses override its lifecycle. */
public class BaseFragment extends Fragment {
}
