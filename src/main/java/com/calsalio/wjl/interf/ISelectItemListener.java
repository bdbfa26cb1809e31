/*
 * Callback interface reporting a selected item by its integer order.
 */
package com.calsalio.wjl.interf;

public interface ISelectItemListener {

    void selectItemListener(int order);

}
