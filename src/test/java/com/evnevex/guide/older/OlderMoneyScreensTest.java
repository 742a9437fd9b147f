/*
 * Tests the older money screens as guide 1003, whose seeded data includes a wallet, payout
 * accounts, bills and account movements. These screens are the bill list, payout accounts,
 * withdrawals, the bank chooser, the grain store, the total-money breakdown and bank-card
 * unbinding. Each test logs in on a new AppRunner, drives a screen through the runner's click,
 * type and route helpers, and then checks both the views and the rows in runner.backend.store().
 * Actions that ask for confirmation go through confirmDialog, which presses the positive button
 * and returns the screen the runner routes to.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.AccountStoreActivity;
import com.evnevex.guide.activity.BankChooseActivity;
import com.evnevex.guide.activity.FinanceEditActivity;
import com.evnevex.guide.activity.FinanceInfoActivity;
import com.evnevex.guide.activity.MoneyAccountActivity;
import com.evnevex.guide.activity.MoneySubmitActivity;
import com.evnevex.guide.activity.MyBillActivity;
import com.evnevex.guide.activity.MyBillInfoActivity;
import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.fragment.TotalMoneyDetailFragment;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;


/**
 * The older money, bank and bill screens against the backend stand-in, as guide 1003 (who has a
 * wallet, payout accounts and account movements in the seed).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMoneyScreensTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        AppRunner.logIn(runner.backend, "1003", "ut-oldmoney");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * Casts the found view to TextView, so an id that points at another view type fails with a
     * ClassCastException instead of a wrong text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Confirms the latest dialog with its positive button, then returns runner.route(), the screen
     * the app moved to after the confirm.
     */
    private Activity confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return runner.route();
    }

    @Test
    public void billListShowsTheStandInsBillsAndOpensOne() {
        Activity bills = runner.launch(MyBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.listview);
        // The seed holds three bills for this guide, so the adapter must report three items.
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView creates its row views only after measure and layout, so without these two
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // Clicking the first row opens its detail screen. The checks expect the first seeded bill:
        // number L1003001, +800元, order O1003001, dated 2026-10-20.
        Activity info = runner.route();
        assertTrue(info instanceof MyBillInfoActivity);
        assertEquals("L1003001", text(info, R.id.my_bill_info_number));
        assertEquals("+800元", text(info, R.id.my_bill_info_price));
        assertEquals("O1003001", text(info, R.id.my_bill_detail_infov_ordersn));
        assertEquals("2026-10-20", text(info, R.id.my_bill_info_date));
    }

    @Test
    public void anAddedAlipayAccountShowsInTheMoneyAccountScreen() {
        runner.launch(MoneyAccountActivity.class);
        // The footer click returns the add-account screen that offers the account types.
        Activity add = runner.click(R.id.finance_footer);
        ListView types = add.findViewById(R.id.finance_add_type_listview);
        assertEquals(4, types.getAdapter().getCount());
        // Position 1 of the four types leads to the Alipay form, as the instanceof check on the
        // routed screen confirms.
        types.performItemClick(null, 1, 1);

        Activity edit = runner.route();
        assertTrue(edit instanceof FinanceEditActivity);
        runner.type(R.id.finance_edit_con_alipayname, "王小导");
        runner.type(R.id.finance_edit_con_alipaynumber, "guide1003@example.com");
        runner.click(R.id.finance_edit_btn);
        // Saving needs the dialog confirmed; after that the edit screen finishes.
        confirmDialog();
        assertTrue(edit.isFinishing());

        // The account screen is launched again so the list reloads from the backend. The new
        // account is expected as the last entry.
        Activity accounts = runner.launch(MoneyAccountActivity.class);
        ListView list = accounts.findViewById(R.id.money_account_listview);
        Finance added = (Finance) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("guide1003@example.com", added.getAccount());
        assertEquals("王小导", added.getName());
        // getView with a null convertView builds a new row, whose label joins the type name with
        // the account in brackets.
        assertEquals("支付宝(guide1003@example.com)",
                ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                        .findViewById(R.id.money_account_item_name)).getText().toString());
    }

    @Test
    public void aWithdrawalIsSubmittedToTheChosenAccount() {
        Activity submit = runner.launch(MoneySubmitActivity.class);
        // The seeded useable balance is 1200, and the default payout account is the card ending
        // 8888.
        assertEquals("1200元", text(submit, R.id.money_submit_total_price));
        assertEquals("招商银行 尾号8888(6222020000008888)", text(submit, R.id.money_submit_title_t4));

        runner.type(R.id.money_submit_title_t2, "500");
        runner.click(R.id.money_submit_btn);
        // Withdrawing 500 from 1200 leaves 700. That value must show on screen and in the stored
        // wallet, and the first walletLogs row names the target card.
        assertEquals("700元", text(submit, R.id.money_submit_total_price));
        Map<String, Object> wallet = runner.backend.store().first("wallets", "guideId", "1003");
        assertEquals("700", String.valueOf(wallet.get("useableAmount")));
        assertEquals("提现至招商银行 尾号8888", runner.backend.store().table("walletLogs").get(0).get("bizMessage"));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefusedOnTheScreen() {
        Activity submit = runner.launch(MoneySubmitActivity.class);
        // 1201 is one more than the 1200 balance, so the amount is refused with a dialog and the
        // stored balance stays at 1200.
        runner.type(R.id.money_submit_title_t2, "1201");
        runner.click(R.id.money_submit_btn);
        assertEquals(submit.getString(R.string.bill_input_money_large),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertEquals("1200", String.valueOf(runner.backend.store().first("wallets", "guideId", "1003").get("useableAmount")));
    }

    @Test
    public void bankChooserListsTheLocalBanksAndReturnsTheChosenOne() {
        Activity banks = runner.launch(BankChooseActivity.class);
        RecyclerView list = banks.findViewById(R.id.choose_bank_listview);
        // The chooser lists ten banks. Picking the row at index 5 ends the screen with result code
        // 100 and the bank name in the "result" extra.
        assertEquals(10, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(5).performClick();
        assertEquals(100, shadowOf(banks).getResultCode());
        assertEquals("招商银行", shadowOf(banks).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void grainStoreShowsItsEntriesAndTotals() {
        Activity store = runner.launch(AccountStoreActivity.class);
        assertEquals(2, ((RecyclerView) store.findViewById(R.id.listview)).getAdapter().getItemCount());
        // Two store entries give a total of 200粮 and a stopped amount of 80粮.
        assertEquals("200粮", text(store, R.id.account_store_sumstore));
        assertEquals("80粮", text(store, R.id.account_store_stopstore));
    }

    @Test
    public void totalMoneyDetailShowsTheTotalWithdrawableAndFrozenAmounts() throws InterruptedException {
        // The fragment is hosted in a plain FragmentActivity and receives the withdrawable amount,
        // 1200, through its arguments.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TotalMoneyDetailFragment detail = new TotalMoneyDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key_active_money", 1200);
        detail.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        TextView frozen = host.findViewById(R.id.total_frozen_money);
        // Before the balance arrives no frozen amount is made up from a total of 0.
        assertTrue(frozen.getText().toString(), !frozen.getText().toString().contains("-"));
        // The balance arrives after an async load. The loop idles the main looper and sleeps 20
        // ms, up to 250 times (about 5 s), until the frozen text reads ￥300.
        for (int i = 0; i < 250 && !"￥300".equals(frozen.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The total of 1,500 less the withdrawable 1,200 gives the frozen 300.
        assertEquals("￥1,500", text(host, R.id.total_money));
        assertEquals("￥1,200", text(host, R.id.total_active_money));
        assertEquals("￥300", frozen.getText().toString());
    }

    @Test
    public void aBankCardIsShownAndUnbound() {
        // The card's details come in as intent extras, and the bank number also serves as the
        // financeId.
        Intent intent = new Intent(runner.app, FinanceInfoActivity.class)
                .putExtra("type", "1").putExtra("financeId", "6222020000008888").putExtra("name", "张导")
                .putExtra("bank", "招商银行").putExtra("account", "6222020000008888");
        Activity info = runner.launch(intent);
        assertEquals("招商银行", text(info, R.id.finance_bank_name));
        // The toolbar button starts the unbind. After the confirm, the screen finishes and the
        // financeAccounts row for that card is deleted.
        runner.click(R.id.main_toolbar_call);
        confirmDialog();
        assertTrue(info.isFinishing());
        assertNull(runner.backend.store().first("financeAccounts", "bankNo", "6222020000008888"));
    }
}
