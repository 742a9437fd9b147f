package com.evnevex.guide.widget.ordermoney;

/**
 * Answer of an extra-charge panel: the entered numbers (count or price, then distance) and, for
 * other costs, the entered name; or a cancel.
 */
public interface ChargeCallback {

    void onConfirm(int count, int distance, String others);

    void onCancel();
}
