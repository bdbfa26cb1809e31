/*
 * Callback interface asking an implementer to refresh its UI for an integer flag.
 */
package com.calsalio.wjl.interf;

public interface RefreshUI {
    /**
     * 刷新UI
     */
    void refreshUI(int flag);


}
