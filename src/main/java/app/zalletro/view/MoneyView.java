package app.zalletro.view;

import view.ListView2;

/**
 * List view that also shows the usable and the in-transit amounts, both as strings.
 */
public interface MoneyView extends ListView2 {

    public void detailMoney(String usableAmount, String onTheWayAmount);
}
