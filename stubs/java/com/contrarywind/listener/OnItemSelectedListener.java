// Stand-in for WheelView (com.contrarywind): told the index a wheel has come to rest on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
