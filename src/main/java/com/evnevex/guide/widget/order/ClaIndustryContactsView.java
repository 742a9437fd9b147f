/*
 * Shows the contacts of an order through BaseContactsView. setData stores the lists, shows the
 * main contacts in one RecyclerView with adapter type 3 and the backup contacts in another with
 * type 2, and writes the first service contact's name and number into a text line. The expand
 * button appears when either list has more than one entry and toggles the backup state of both
 * adapters. Type clicks open a tip built from string resources.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.UserMobile;

import app.util.DeviceInfo;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClaIndustryContactsView extends BaseContactsView {

    @ViewInject(R.id.claindustry_contact_extend_open)
    TextView extendOpenButton;

    @ViewInject(R.id.cla_contact_list)
    RecyclerView contactList;

    @ViewInject(R.id.claindustry_passenger_list)
    RecyclerView passengerList;

    @ViewInject(R.id.cla_service_num)
    TextView serviceNum;

    /**
     * Only its first entry is shown, in the serviceNum line.
     */
    private List<Customer> serviceContacts;
    public ClaIndustryContactsView(Context context) {
        this(context, null);
    }

    public ClaIndustryContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding is 20dp at the top and the bottom and 10dp on the sides.
        View view = View.inflate(context, R.layout.claindustry_contacts_view, this);
        ViewInjector.getInstance().inject(this, view);
        int topPadding = DeviceInfo.dpToPx(context, 20);
        int hPadding = DeviceInfo.dpToPx(context, 10);
        setPadding(hPadding, topPadding, hPadding, topPadding);
    }

    public void setData(OrderConstactView constactView, Order order, List<Customer> contacts, List<Customer> backupContacts, List<Customer> serviceContacts) {
        this.constactView = constactView;
        this.order = order;
        this.contacts = contacts;
        this.backupContacts = backupContacts;
        this.serviceContacts = serviceContacts;

        // The expand button shows when either list has two or more entries. For example, 1 contact
        // and 2 backups show it, while 1 and 1 hide it.
        boolean needOpenToggle = (contacts != null && contacts.size()>1) || (backupContacts != null && backupContacts.size() > 1);
        if (needOpenToggle) {
            extendOpenButton.setVisibility(View.VISIBLE);
        } else {
            extendOpenButton.setVisibility(View.GONE);
        }

        // A list is set up only when it is non-empty, so its adapter stays null for an empty list
        // and toggleBackupContacts skips it.
        if (contacts == null || contacts.size() == 0) {
            contactList.setVisibility(View.GONE);
        } else {
            contactList.setVisibility(View.VISIBLE);
            setupContactList();
        }

        if (backupContacts == null || backupContacts.size() == 0) {
            passengerList.setVisibility(View.GONE);
        } else {
            passengerList.setVisibility(View.VISIBLE);
            setupPassengerList();
        }

        if (serviceContacts == null || serviceContacts.size() <= 0) {
            serviceNum.setVisibility(GONE);
        } else {
            // The text is the name plus "：code-number" from the first mobile when there is one;
            // for example, name, 86 and 1234 give "name：86-1234".
            Customer customer = serviceContacts.get(0);
            String text = customer.getName();
            if (customer.getContactMobiles() != null && customer.getContactMobiles().size() > 0) {
                text += "：" + customer.getContactMobiles().get(0).getUserAreaCode() + "-" + customer.getContactMobiles().get(0).getUserMobile();
            }
            serviceNum.setText(text);
            serviceNum.setVisibility(VISIBLE);
        }
    }

    private void setupContactList() {
        setupList(contactList, 3);
    }

    private void setupPassengerList() {
        setupList(passengerList, 2);
    }

    /**
     * The injector's event annotation binds this method to the expand button, which flips both
     * adapters through toggleBackupContacts.
     */
    @Event(value = {R.id.claindustry_contact_extend_open})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.claindustry_contact_extend_open:
                toggleBackupContacts(extendOpenButton);
                break;
        }
    }

    /**
     * Unlike the base class, a type click here shows a tip from two string resources, and only
     * when constactView has been set.
     */
    @Override
    public void onTypeClick() {
        if (constactView != null) {
            constactView.notifyTipsRes(R.string.order_business_pop_title, R.string.order_business_pop_descrption);
        }
    }
}
