/*
 * List view that also displays the order and other income totals.
 */
package app.income.view;

import view.ListView2;

public interface IncomeView extends ListView2 {
    void setOrderIncomeValue(int orderIncomeNum);

    void setOtherIncomeValue(int otherIncomeNum);

}
