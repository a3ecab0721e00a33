/*
 * Callback interface: an implementation fills in the SwipeMenu it is given in create.
 */
package com.mibelor.gkzy.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
