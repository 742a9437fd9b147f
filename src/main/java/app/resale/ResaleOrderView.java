/*
 * Callbacks the presenter drives: a quote list for each tier, the priced breakdown, the order
 * outcome, plain messages and the coupon-loading indicator shown while the coupon request runs.
 */
package app.resale;

import com.evnevex.guide.data.entity.PriceInfo;

import java.util.List;

import view.BaseView;

public interface ResaleOrderView extends BaseView {

    void showMatchedQuotes(List<PriceInfo.QuoteVo> matchedQuoteList);

    void showSecondQuotes(List<PriceInfo.QuoteVo> quoteList);

    void showPriceBreakdown(ResaleOrderPresenter.PriceBreakdown priceBreadown);

    void showOrderSuccess(String orderNum);

    void showOrderFailure(String msg);

    void showResultMessage(String msg);

    void showMessage(String msg);

    void showCouponLoading();

    void hideCouponLoading();


}
