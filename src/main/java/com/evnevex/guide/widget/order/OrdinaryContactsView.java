/*
 * Shows an order's contacts and backup contacts. The constructor inflates the layout, fills the
 * injected views and applies padding. updateContacts stores the order, both lists and the caller's
 * OrderConstactView in inherited fields, then decides which parts are visible. Each non-empty list
 * is filled by the inherited setupList with its own code: 1 for contacts, 2 for backup contacts. A
 * tap on the expand control passes that control to the inherited toggleBackupContacts.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;

import app.util.DeviceInfo;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrdinaryContactsView extends BaseContactsView{

    @ViewInject(R.id.ordinary_contact_list)
    RecyclerView contactListView;

    @ViewInject(R.id.ordinary_passenger_list)
    RecyclerView passengerListView;

    @ViewInject(R.id.ordinary_contact_extend_open)
    TextView extendOpenView;


    public OrdinaryContactsView(Context context) {
        this(context, null);
    }

    public OrdinaryContactsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root adds the layout as a child. The injector then fills the
        // @ViewInject fields from that tree, so those fields are null until this line has run.
        View view = inflate(context, R.layout.ordinary_contacts_info, this);
        ViewInjector.getInstance().inject(this, view);

        // Padding is converted from dp so it scales with screen density: 20dp top and bottom, 10dp
        // left and right.
        int paddingV = DeviceInfo.dpToPx(context,20);
        int paddingH= DeviceInfo.dpToPx(context,10);
        setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    public void updateContacts(OrderConstactView constactView, Order order, List<Customer> contacts, List<Customer> backupContacts) {
        this.contacts = contacts;
        this.backupContacts = backupContacts;
        this.constactView = constactView;
        this.order = order;

        // The expand control appears when either list holds more than one entry. For example, two
        // contacts with a null backup list show it, while one contact with one backup contact
        // hides it.
        if ((contacts!= null && contacts.size() > 1) || (backupContacts!= null && backupContacts.size() > 1)) {
            extendOpenView.setVisibility(VISIBLE);
        } else {
            extendOpenView.setVisibility(GONE);
        }

        // Null and empty lists are treated alike: the list view is hidden and setupList is not
        // called for it.
        if (contacts == null || contacts.size() == 0) {
            contactListView.setVisibility(GONE);
        } else {
            contactListView.setVisibility(VISIBLE);
            showContactList();
        }
        if (backupContacts == null || backupContacts.size() == 0) {
            passengerListView.setVisibility(GONE);
        } else {
            passengerListView.setVisibility(VISIBLE);
            showPassengerList();
        }
    }


    private void showContactList() {
        setupList(contactListView, 1);
    }

    private void showPassengerList() {
        setupList(passengerListView, 2);
    }


    @Event({R.id.ordinary_contact_extend_open})
    private void onClick(View view) {
        // The id check matches the single id registered above. The control itself is handed to the
        // inherited toggle.
        if (view.getId() == R.id.ordinary_contact_extend_open) {
            toggleBackupContacts(extendOpenView);
        }
    }

}
