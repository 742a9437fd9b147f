/*
 * Shows a plain list of bank names taken from the R.array.bank string resource. onCreate inflates
 * the layout, injects listView, fills it through initListView and then attaches a
 * BankItemClickListener bound to this activity. The up button tracks an event and closes the
 * screen.
 */
package com.evnevex.guide;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnevex.guide.utils.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BankChooseActivity extends BasicActivity {

    @ViewInject(R.id.choose_bank_listview)
    ListView listView;

    private void initListView() {
        // Entries appear in the order they are declared in the resource array.
        String[] ss = getResources().getStringArray(R.array.bank);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ss);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choose);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        // Must come after ViewUtils.inject, because listView stays null until injection fills it.
        initListView();
        listView.setOnItemClickListener(new BankItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EventTracker.track(this, "c");

                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Tracks the view before the base resume, which also dismisses any loading dialog.
        EventTracker.track(this, "v20");

        super.onResume();
    }
}
