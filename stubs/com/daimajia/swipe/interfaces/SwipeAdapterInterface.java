/*
 * Stand-in for the swipe layout library com.daimajia.swipe (not served): the swipe layout id of a row.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
