/*
 * Renders one card of a three-step registration flow from a StepInfo and opens the matching screen
 * when its start button is tapped. setRegisterStep stores the step and dispatches on its type to a
 * show method. That method sets the circled number, title and content text, then uses the status
 * string to choose the button style and whether the content text or an audit-result list is
 * visible. setStartButtonState and disableStartButton share the start button and the colors of the
 * three text views, using arrow drawables loaded once in the constructor. The click handler reads
 * the same stored step, so a card with no StepInfo ignores taps.
 */
package com.evnevex.guide.widget.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.RegisterPersonalActivity;
import com.evnevex.guide.activity.RegisterServiceRegionActivity;
import com.evnevex.guide.activity.ServiceCarSettingActivity;
import com.evnevex.guide.data.entity.RegisterAduitResultEntity;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterStepView extends RelativeLayout {

    @ViewInject(R.id.register_step_num)
    TextView numView;
    @ViewInject(R.id.register_step_title)
    TextView titleView;
    @ViewInject(R.id.register_step_content)
    TextView contentView;
    @ViewInject(R.id.register_step_list)
    RecyclerView listView;

    @ViewInject(R.id.register_step_start)
    TextView startButton;

    /**
     * These values are matched against StepInfo.type; any other type leaves the card unchanged,
     * and taps then do nothing.
     */
    public static final int STEP_PERSONAL = 1;
    public static final int STEP_CAR = 2;
    public static final int STEP_REGION = 3;

    /**
     * The last StepInfo passed in, read by the show methods and by onClick; it stays null until
     * setRegisterStep is called.
     */
    StepInfo step;

    private Drawable arrowWhite;
    private Drawable arrowYellow;

    public RegisterStepView(Context context) {
        this(context, null);
    }

    public RegisterStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.register_center_step_view, this);
        ViewInjector.getInstance().inject(this, view);
        initDrawables(context);
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each arrow is given its
     * intrinsic size here once and reused by every state change.
     */
    private void initDrawables(Context context) {
        arrowWhite = ContextCompat.getDrawable(context, R.mipmap.btn_arrow_white);
        arrowYellow = ContextCompat.getDrawable(context, R.mipmap.btn_arrow_yellow);
        arrowWhite.setBounds(0, 0, arrowWhite.getIntrinsicWidth(), arrowWhite.getIntrinsicHeight());
        arrowYellow.setBounds(0, 0, arrowYellow.getIntrinsicWidth(), arrowYellow.getIntrinsicHeight());
    }

    /**
     * Passing null clears the stored step but leaves the current UI as it was, and later taps are
     * ignored.
     */
    public void setRegisterStep(StepInfo info) {
        this.step = info;
        if (this.step == null) {
            return;
        }
        updateStep();
    }

    private void updateStep() {
        switch (step.type) {
            case STEP_PERSONAL:
                showPersonalStep();
                break;
            case STEP_CAR:
                showCarStep();
                break;
            case STEP_REGION:
                showRegionStep();
                break;
            default:
                break;
        }
    }

    // 第一步  属性需要展示 num title content start
    private void showPersonalStep() {
        numView.setText("①");
        titleView.setText(R.string.register_step_title_1);
        contentView.setText(R.string.register_step_content_1);
        // A null or empty status leaves the button, list and content in whatever state they
        // already had.
        if (!TextUtils.isEmpty(step.status)) {
            // "-2" gives the active start style, and any other status gives the modify style. For
            // "4" the audit list replaces the content text, but an adapter is set only when
            // results exist.
            if (step.status.equals("-2")) {
                setStartButtonState(0);
            } else {
                setStartButtonState(1);
                if (step.status.equals("4")) {
                    listView.setVisibility(VISIBLE);
                    if (step.aduitResults != null) {
                        showAduitResults(step.aduitResults);
                    }
                    contentView.setVisibility(GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    contentView.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void showCarStep() {
        numView.setText("②");
        titleView.setText(R.string.register_step_title_2);
        contentView.setText(R.string.register_step_content_2);
        if (!TextUtils.isEmpty(step.status)) {
            // Status "-2" shows a disabled start button, and its label and arrow are set first
            // because disableStartButton sets neither. "-1" shows the active style, while "-3",
            // "-4" and "4" show the modify style. Any other status leaves the button unchanged.
            switch (step.status) {
                case "-2":
                    startButton.setText(R.string.register_step_start);
                    startButton.setCompoundDrawables(null, null, arrowWhite, null);
                    disableStartButton();
                    break;
                case "-1":
                    setStartButtonState(0);
                    break;
                case "-3":
                case "-4":
                    setStartButtonState(1);
                    break;
                case "4":
                    setStartButtonState(1);
                    break;
            }

            // For "4" with no audit results, statusCode 5 hides the button. Otherwise these lines
            // override the modify style applied above with a disabled gray-outlined button that
            // has the aduit label and no arrow. When results exist, the list replaces the content
            // text.
            if (step.status.equals("4")) {
                if (step.aduitResults == null || step.aduitResults.size() == 0) {
                    contentView.setVisibility(VISIBLE);
                    listView.setVisibility(GONE);
                    if (step.statusCode == 5) {
                        startButton.setVisibility(View.GONE);
                    } else {
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setEnabled(false);
                        startButton.setBackgroundResource(R.drawable.common_gray_line_bg);
                        startButton.setText(R.string.register_step_aduit);
                        startButton.setCompoundDrawables(null, null, null, null);
                        startButton.setTextColor(0xff898989);
                    }
                } else {
                    contentView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                    showAduitResults(step.aduitResults);
                }
            } else {
                contentView.setVisibility(VISIBLE);
                listView.setVisibility(GONE);
            }
        }
    }

    private void showRegionStep() {
        numView.setText("③");
        titleView.setText(R.string.register_step_title_3);
        contentView.setText(R.string.register_step_content_3);
        // The region step never shows the audit list, so the content text is visible whatever the
        // status.
        contentView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
        if (!TextUtils.isEmpty(step.status)) {
            // "-2" and "-1" both give a disabled start button, "-3" gives the active style, and
            // "-4" and "4" give the modify style. The button is then hidden only for "4".
            switch (step.status) {
                case "-2":
                case "-1":
                    startButton.setText(R.string.register_step_start);
                    disableStartButton();
                    break;
                case "-3":
                    setStartButtonState(0);
                    break;
                case "-4":
                    setStartButtonState(1);
                    break;
                case "4":
                    setStartButtonState(1);
                    break;
            }
            if (step.status.equals("4")) {
                startButton.setVisibility(View.GONE);
            } else {
                startButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Each call creates a new layout manager and adapter, so rebinding replaces the earlier rows
     * instead of updating them.
     */
    private void showAduitResults(List<RegisterAduitResultEntity.AduitResult> aduitResults) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(new ResultAdapter(aduitResults));
    }

    /**
     * Type 0 gives the active style: solid yellow background, white text, the start label and a
     * white arrow. Any other value gives the modify style with a yellow outline, yellow text and a
     * yellow arrow. Both styles enable the button and reset the three texts to dark 0xff111111,
     * which undoes the gray applied by disableStartButton.
     */
    private void setStartButtonState(int type) {
        startButton.setEnabled(true);
        numView.setTextColor(0xff111111);
        titleView.setTextColor(0xff111111);
        contentView.setTextColor(0xff111111);
        if (type == 0) {
            startButton.setBackgroundResource(R.drawable.common_btn_yellow);
            startButton.setTextColor(0xffffffff);
            startButton.setText(R.string.register_step_start);
            startButton.setCompoundDrawables(null, null, arrowWhite, null);
        } else {
            startButton.setBackgroundResource(R.drawable.yellow_line_bg);
            startButton.setTextColor(0xffffce00);
            startButton.setText(R.string.register_step_modify);
            startButton.setCompoundDrawables(null, null, arrowYellow, null);
        }
    }

    /**
     * The label is left to the caller. The number, title and content are grayed to 0xffcecece, and
     * the content is forced visible.
     */
    private void disableStartButton() {
        startButton.setEnabled(false);
        startButton.setBackgroundResource(R.drawable.common_btn_gray);
        startButton.setCompoundDrawables(null, null, arrowWhite, null);
        startButton.setTextColor(0xffffffff);
        numView.setTextColor(0xffcecece);
        titleView.setTextColor(0xffcecece);
        contentView.setTextColor(0xffcecece);
        contentView.setVisibility(VISIBLE);
    }

    @Event(R.id.register_step_start)
    private void onClick(View view) {
        if (this.step == null) {
            return;
        }
        // The step type picks the destination screen. The car step also passes service_car_type=1,
        // and an unknown type starts nothing.
        if (view.getId() == R.id.register_step_start) {
            switch (this.step.type) {
                case STEP_PERSONAL:
                    Intent intent1 = new Intent(getContext(), RegisterPersonalActivity.class);
                    getContext().startActivity(intent1);
                    break;
                case STEP_CAR:
                    Intent intent2 = new Intent(getContext(), ServiceCarSettingActivity.class);
                    intent2.putExtra("service_car_type", 1);
                    getContext().startActivity(intent2);
                    break;
                case STEP_REGION:
                    Intent intent3 = new Intent(getContext(), RegisterServiceRegionActivity.class);
                    getContext().startActivity(intent3);
                    break;
            }
        }
    }

    /**
     * Holder for one card's data. status is compared as string codes such as "-2" or "4", and
     * statusCode is read only by the car step when status is "4". Fields left out by the shorter
     * constructors keep the Java defaults null and 0.
     */
    public static class StepInfo {
        public String status;
        public int type;
        public List<RegisterAduitResultEntity.AduitResult> aduitResults;
        public int statusCode;

        public StepInfo(String status, int type) {
            this.status = status;
            this.type = type;
        }

        public StepInfo(String status, int type, List<RegisterAduitResultEntity.AduitResult> aduitResults) {
            this.status = status;
            this.type = type;
            this.aduitResults = aduitResults;
        }

        public StepInfo(String status, int type, List<RegisterAduitResultEntity.AduitResult> aduitResults, int statusCode) {
            this.status = status;
            this.type = type;
            this.aduitResults = aduitResults;
            this.statusCode = statusCode;
        }
    }

    /**
     * Inflates register_result_item for each row without attaching it to the parent and binds each
     * entry's title and content; a null list yields zero rows.
     */
    class ResultAdapter extends RecyclerView.Adapter<ResultViewHolder> {
        private List<RegisterAduitResultEntity.AduitResult> results;

        public ResultAdapter(List<RegisterAduitResultEntity.AduitResult> results) {
            this.results = results;
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.register_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            RegisterAduitResultEntity.AduitResult item = results.get(position);
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
        }

        @Override
        public int getItemCount() {
            return results == null ? 0 : results.size();
        }
    }

    /**
     * Its two text views are injected from the inflated item view when the holder is created.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.result_title)
        TextView titleView;
        @ViewInject(R.id.result_content)
        TextView contentView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
