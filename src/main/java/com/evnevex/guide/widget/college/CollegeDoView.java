/*
 * Renders an appointment card. updateAppointment stores the appointment, sets the whole card's
 * visibility, and fills the title, prepare text and button before choosing tips, exam name or exam
 * time by appointment status. The stored appointment is read again by the click handler. The
 * button starts a reservation of the mapped ReserveType on the hosting CollegeActivity, and the
 * prepare text opens DrpDetailActivity with the prepare URL. Clicks that arrive while no
 * appointment is held do nothing.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.data.bean.CollegeAppointment;

import preference.ReserveType;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CollegeDoView extends RelativeLayout {

    @ViewInject(R.id.college_growth_title)
    TextView titleView;
    @ViewInject(R.id.college_growth_tips)
    TextView tipsView;
    @ViewInject(R.id.college_growth_exam_name)
    TextView examNameView;
    @ViewInject(R.id.college_growth_exam_time)
    TextView examTimeView;
    @ViewInject(R.id.college_growth_submit)
    Button submitButton;
    @ViewInject(R.id.college_growth_what)
    TextView prepareView;

    /**
     * The last appointment passed in; null while the card is hidden.
     */
    CollegeAppointment appointment;

    public CollegeDoView(Context context) {
        this(context, null);
    }

    public CollegeDoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.college_do_layout, this);
        ViewInjector.getInstance().inject(rootView, this);
    }

    /**
     * A null appointment hides the whole card; a later non-null appointment shows it again.
     */
    public void updateAppointment(CollegeAppointment appointment) {
        this.appointment = appointment;
        if(appointment == null) {
            setVisibility(GONE);
            return;
        }
        // The field is assigned above before these helpers run, because each helper reads it
        // rather than taking a parameter.
        setVisibility(VISIBLE);
        showPrepareDesc();
        showButton();
        showAppointmentDesc();

        // Status 1 hides all three detail views, 2 shows name and time, and 3 or 4 show only the
        // tips. Any other status leaves these views as the previous call left them.
        switch (appointment.getAppointmentStatus()) {
            case 1:
                tipsView.setVisibility(GONE);
                examNameView.setVisibility(GONE);
                examTimeView.setVisibility(GONE);
                break;
            case 2:
                tipsView.setVisibility(GONE);
                examNameView.setVisibility(VISIBLE);
                examNameView.setText(appointment.getTimeDesc());
                examTimeView.setVisibility(VISIBLE);
                // Joined with single spaces; a null part appears as the text "null" through Java
                // string concatenation.
                examTimeView.setText(appointment.getTimeZoneDesc() + " " + appointment.getDate() + " " + appointment.getNoon());
                break;
            case 3:
            case 4:
                examNameView.setVisibility(GONE);
                examTimeView.setVisibility(GONE);
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(appointment.getAppointmentSubDesc());
                break;
        }
    }

    private void showAppointmentDesc() {
        if(!TextUtils.isEmpty(appointment.getAppointmentDesc())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(appointment.getAppointmentDesc());
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * The button shows only when getShowButton() is exactly 1, and it then carries the button name
     * as its label.
     */
    private void showButton() {
        if(appointment.getShowButton() == 1) {
            // 显示按钮
            submitButton.setVisibility(VISIBLE);
            submitButton.setText(appointment.getButtonName());
        } else {
            // 隐藏按钮
            submitButton.setVisibility(GONE);
        }
    }

    private void showPrepareDesc() {
        if(!TextUtils.isEmpty(appointment.getPrepareDesc())) {
            prepareView.setVisibility(VISIBLE);
            prepareView.setText(appointment.getPrepareDesc());
        } else {
            prepareView.setVisibility(GONE);
        }
    }

    @Event({R.id.college_growth_submit, R.id.college_growth_what})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.college_growth_submit:
                onSubmit();
                break;
            // The prepare text acts as a link; with no appointment or an empty prepare URL, a tap
            // does nothing.
            case R.id.college_growth_what:
                if(appointment == null) {
                    return;
                }
                if(!TextUtils.isEmpty(appointment.getPrepareUrl())) {
                    // Sends a fixed title and a fixed entrance label as extras, along with the
                    // prepare text and the URL.
                    Intent intent = new Intent(getContext(), DrpDetailActivity.class);
                    intent.putExtra("key_title", "详情");
                    intent.putExtra("key_buried_title", appointment.getPrepareDesc());
                    intent.putExtra("key_buried_entrance", "示例书院");
                    intent.putExtra("url", appointment.getPrepareUrl());
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Maps the appointment type through ReserveType.fromCode. A null result, or a context that is
     * not a CollegeActivity, means the tap is ignored.
     */
    private void onSubmit() {
        if(appointment == null) {
            return;
        }
        ReserveType onExammationReservationHeader = ReserveType.fromCode(appointment.getAppointmentType());
        if (onExammationReservationHeader != null
                && getContext() != null && getContext() instanceof CollegeActivity) {
            ((CollegeActivity) getContext()).startReserve(onExammationReservationHeader);
        }
    }
}
