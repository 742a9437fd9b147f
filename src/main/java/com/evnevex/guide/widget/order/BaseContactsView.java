/*
 * Holds the shared state and click handling for order contact panels. Subclasses fill contacts,
 * backupContacts, order and constactView, then call setupList once for each RecyclerView; that
 * attaches a ContactAdapter which reports item clicks back to this view. toggleBackupContacts
 * flips the backup-enabled flag on whichever adapters exist and relabels the toggle button. IM
 * clicks open a chat through CustomerServiceHelper, and message clicks dial the first contact
 * mobile.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.adapter.ContactAdapter;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;
import app.util.StatisticsTracker;

import java.util.List;

public abstract class BaseContactsView extends RelativeLayout implements ContactAdapter.ContactItemListener {

    /**
     * Must be assigned before setupList runs, because the adapter for each list type is built from
     * these fields at that moment.
     */
    public List<Customer> contacts;
    public List<Customer> backupContacts;
    public Order order;
    public OrderConstactView constactView;

    /**
     * Created only by setupList and null until then; toggleBackupContacts skips whichever adapter
     * is still null.
     */
    ContactAdapter contactAdapter;
    ContactAdapter backupAdapter;

    public BaseContactsView(Context context) {
        super(context);
    }

    public BaseContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A second call for the same kind of list replaces the stored adapter, so later toggles act
     * only on the newest one.
     */
    public void setupList(RecyclerView recyclerView, int cmd) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // type 2 is the backup contact list, any other type uses the main contacts
        if (cmd == 2) {
            backupAdapter = new ContactAdapter(backupContacts, cmd, getContext());
            backupAdapter.setItemListener(this);
            recyclerView.setAdapter(backupAdapter);
        } else {
            contactAdapter = new ContactAdapter(contacts, cmd, getContext());
            contactAdapter.setItemListener(this);
            recyclerView.setAdapter(contactAdapter);
        }
    }

    /**
     * The button label is chosen from the main adapter's state before it flips: if backups were
     * enabled, it gets the collapsed label, otherwise the expand label. The backup adapter is
     * flipped on its own, so the two stay in step only if they started in the same state.
     */
    public void toggleBackupContacts(TextView toggleButton) {
        if (contactAdapter != null) {
            boolean isOpen = contactAdapter.isBackUpEnabled();
            if (isOpen) {
                toggleButton.setText("备用联系人");
            } else {
                toggleButton.setText("收起");
            }
            contactAdapter.setBackUpEnabled(!isOpen);
        }
        if (backupAdapter != null) {
            backupAdapter.setBackUpEnabled(!backupAdapter.isBackUpEnabled());
        }
    }

    @Override
    public void onWeChatClick(Customer customer) {
        constactView.notifyTips(customer.getName(), customer.getWeChat(), 1);
    }

    @Override
    public void onImClick(Customer customer) {
        if (order == null || order.getImInfo() == null) {
            return;
        }
        StatisticsTracker.getInstance().trackEventWithParam("click_order_im", "order_type", order.getOrderType().getName());
        // The industry flag defaults to 0 when the order has no tags, and it is passed on to the
        // chat screen as is.
        int isClaIndustry = (order == null || order.getTags() == null) ? 0 : order.getTags().getIsClaIndustry();
        CustomerServiceHelper.getInstance().openChat(getContext(), order.getImInfo(), isClaIndustry);
    }

    @Override
    public void onMessageClick(Customer customer) {
        if (customer.getContactMobiles() == null || customer.getContactMobiles().size() <= 0) {
            return;
        }
        // Only the first mobile is used, and it is dialed as area code, a space, then the number;
        // for example, 86 and 1234 give "86 1234".
        UserMobile userMobile = customer.getContactMobiles().get(0);
        // Dialing needs constactView to be set, even though the dial does not use it, and needs
        // both the area code and the number to be non-empty.
        if (constactView != null
                && !TextUtils.isEmpty(userMobile.getUserAreaCode())
                && !TextUtils.isEmpty(userMobile.getUserMobile())) {
            try {
                String dialNumber = userMobile.getUserAreaCode() + " " + userMobile.getUserMobile();
                CallUtils.dial(getContext(), dialNumber, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mobile and type clicks do nothing here; subclasses may override them.
     */
    @Override
    public void onMobileClick(Customer customer) {

    }

    @Override
    public void onTypeClick() {

    }
}
