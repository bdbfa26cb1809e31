/*
 * Opens PartnerActivity and checks its version label and that the back arrow finishes it.
 */
package com.calsalio.wjl.ui.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calsalio.wjl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    @Test
    public void showsVersionAndBackArrowFinishes() {
        PartnerActivity activity = Robolectric.setupActivity(PartnerActivity.class);
        TextView version = activity.findViewById(R.id.version);
        assertEquals("当前版本 V1.0", version.getText().toString());
        // isFinishing turns true once the click handler has called finish().
        activity.findViewById(R.id.left_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
