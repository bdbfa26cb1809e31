/*
 * Fragment page that only inflates the fragment_main0 layout with a null parent, so container
 * layout parameters never apply to its root view.
 */
package com.calsalio.wjl.ui.navibottom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsalio.wjl.R;

public class PagerFragment0 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main0,null);
    }
}
