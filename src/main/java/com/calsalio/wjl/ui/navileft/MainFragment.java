/*
 * Empty Fragment subclass; it adds no views or behavior of its own.
 */
package com.calsalio.wjl.ui.navileft;

import android.support.v4.app.Fragment;

public class MainFragment extends Fragment {

}
