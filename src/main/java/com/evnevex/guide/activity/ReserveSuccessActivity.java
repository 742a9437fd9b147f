/*
 * Shows the confirmation after a booking, reading the exam label, date and period from the three
 * KEY_ extras that ReserveActivity puts in its intent; the back arrow only finishes the screen.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reserve_success)
public class ReserveSuccessActivity extends BaseMessageHandlerActivity {

    /**
     * These keys must match the ones ReserveActivity uses when it starts this screen.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_DATE = "key_date";
    public static final String KEY_TIME = "key_time";

    @ViewInject(R.id.toolbar3)
    Toolbar toolbar;
    @ViewInject(R.id.reserve_success_title)
    TextView titleText;
    @ViewInject(R.id.reserve_success_time)
    TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null) {
            showReserveInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every part is optional: a missing title leaves the layout's own text. Date and time are
     * joined by one space only when both are present, so date alone shows just the date, and
     * neither gives an empty line.
     */
    private void showReserveInfo() {
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(String.format(getString(R.string.reserve_success_tips), title));
        }
        String dateStr = getIntent().getStringExtra(KEY_DATE);
        String timeStr = getIntent().getStringExtra(KEY_TIME);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(dateStr)) {
            sb.append(dateStr);
        }
        if (!TextUtils.isEmpty(timeStr)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(timeStr);
        }
        timeText.setText(sb.toString());
    }
}
