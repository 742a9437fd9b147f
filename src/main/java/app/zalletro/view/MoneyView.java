package app.zalletro.view;

import view.ListView2;

/**
 * List view that also shows a cash amount with its status, both as strings.
 */
public interface MoneyView extends ListView2 {

    public void detailMoney(String cashMoney, String status);
}
