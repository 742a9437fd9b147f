/*
 * Lists platform messages, each with a title, a relative push time, content and an icon chosen
 * from message_type. A row becomes tappable, with its go marker shown, when isNavigable accepts
 * it. That happens when its template_id is a key of typeGroupMap, which is filled once in the
 * constructor. It also happens when its extras JSON parses into a push message whose action has
 * type 1 or 2 and a positive version. A tap parses extras again and hands the resulting
 * PushMessage to PushDispatcher2.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PlatformMessage;
import com.evnevex.guide.data.entity.PushMessage;
import app.util.DateHelper;
import app.util.PushDispatcher2;
import app.util.ResponseParser;
import app.util.SchemaTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台消息Adapter
 *
 */

public class PlatformMessageAdapter extends RecyclerView.Adapter {

    /**
     * Values of message_type matched in iconFor. TYPE_OTHER and any value not listed fall back to
     * the generic icon.
     */
    public static final int TYPE_ORDER = 1; // 订单
    public static final int TYPE_DISTRIBUTION = 2;
    public static final int TYPE_JOURNEY = 3;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_FINANCE = 5;
    public static final int TYPE_PUNISH = 6;
    public static final int TYPE_AWARD = 7;
    public static final int TYPE_OTHER = 8;

    /**
     * Group values stored against template ids in typeGroupMap. This class only checks whether a
     * key is present, so the group value itself does not change how a row behaves.
     */
    public final int GROUP_NINE = 9;
    public final int GROUP_TEN = 10;
    public final int GROUP_ELEVEN = 11;
    public final int GROUP_TWELVE = 12;
    public final int GROUP_THIRTEEN = 13;
    public final int GROUP_FOURTEEN = 14;
    public final int GROUP_FIFTEEN = 15;
    public final int GROUP_SIXTEEN = 16;
    public final int GROUP_SEVENTEEN = 17;
    public final int GROUP_EIGHTEEN = 18;

    ArrayList<PlatformMessage> messages;
    Context context;

    /**
     * Maps template_id to a group number. It is filled by initTypeGroups in the constructor and
     * read only through containsKey in isNavigable.
     */
    HashMap<Integer, Integer> typeGroupMap;

    public PlatformMessageAdapter(ArrayList<PlatformMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
        typeGroupMap = new HashMap<>();
        initTypeGroups();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is given explicit match-parent width and
        // wrap-content height params on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.platform_information_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder vh = new PlatformMessageViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Captured for the click handler, while the bind itself reads messages.get(position) again
        // for each field.
        final PlatformMessage message = messages.get(position);
        if (holder != null) {
            PlatformMessageViewHolder messageViewHolder = (PlatformMessageViewHolder) holder;
            messageViewHolder.titleView.setText(messages.get(position).title);
            // A push_time the date helper cannot format leaves the time text empty.
            try {
                messageViewHolder.timeView.setText(DateHelper.formatRelativeDateTime(context, messages.get(position).push_time));
            } catch (Exception e) {
                messageViewHolder.timeView.setText("");
            }
            messageViewHolder.descView.setText(messages.get(position).content);
            messageViewHolder.iconView.setImageResource(iconFor(messages.get(position).message_type));

            // Each bind either sets or clears both the go marker and the click listener, so a
            // recycled row never keeps the previous message's action.
            if (isNavigable(messages.get(position))) {
                messageViewHolder.goView.setVisibility(View.VISIBLE);
                messageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap with empty extras, unparsable extras or a null parse result does
                        // nothing; parse errors are only printed.
                        String extra = message.extras;
                        if (!TextUtils.isEmpty(extra)) {

                            try {
                                PushMessage pushMessage = ResponseParser.parsePushMessage(extra);
                                if (pushMessage != null) {
                                    openMessage(pushMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                messageViewHolder.goView.setVisibility(View.GONE);
                messageViewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    private void openMessage(PushMessage message) {
        // Hands navigation for a tapped row to PushDispatcher2, using the context given to this
        // adapter.
        PushDispatcher2.handlePush(context, message, "", 1);
    }

    @Override
    public int getItemCount() {
        return (messages == null) ? 0 : messages.size();
    }

    /**
     * Returns true when either test passes. For example, template_id 277 is a key, so that row is
     * navigable even with empty extras.
     */
    public boolean isNavigable(PlatformMessage message) {

        boolean action1 = false;
        boolean action2 = false;
        boolean action3 = typeGroupMap.containsKey(message.template_id);

        if (message != null &&
                !TextUtils.isEmpty(message.extras)) {

            // Any failure while parsing extras or the action JSON, including a null push message
            // or a null action, is caught and leaves action1 false.
            try {
                PushMessage pushMessage = ResponseParser.parsePushMessage(message.extras);
                SchemaTools.BaseAction baseModel = new Gson().fromJson(pushMessage.getAction(), SchemaTools.BaseAction.class);
                action1 = (baseModel.type == 1 || baseModel.type == 2) && (baseModel.version > 0);
            } catch (Exception e) {
            }
        }

        return action1 || action2 || action3;

    }

    /**
     * Public and called from the constructor. Calling it again only rewrites the same keys with
     * the same values.
     */
    public void initTypeGroups() {
        typeGroupMap.put(51, GROUP_NINE);
        typeGroupMap.put(56, GROUP_NINE);
        typeGroupMap.put(59, GROUP_NINE);
        typeGroupMap.put(90, GROUP_NINE);
        typeGroupMap.put(198, GROUP_NINE);
        typeGroupMap.put(199, GROUP_NINE);
        typeGroupMap.put(204, GROUP_NINE);
        typeGroupMap.put(256, GROUP_NINE);
        typeGroupMap.put(260, GROUP_NINE);
        typeGroupMap.put(255, GROUP_NINE);


        typeGroupMap.put(42, GROUP_NINE);
        typeGroupMap.put(43, GROUP_NINE);
        typeGroupMap.put(44, GROUP_NINE);
        typeGroupMap.put(45, GROUP_NINE);
        typeGroupMap.put(46, GROUP_NINE);
        typeGroupMap.put(47, GROUP_NINE);
        typeGroupMap.put(49, GROUP_NINE);
        typeGroupMap.put(113, GROUP_NINE);
        typeGroupMap.put(210, GROUP_NINE);
        typeGroupMap.put(232, GROUP_NINE);
        typeGroupMap.put(257, GROUP_NINE);
        typeGroupMap.put(48, GROUP_NINE);
        typeGroupMap.put(50, GROUP_NINE);
        typeGroupMap.put(52, GROUP_NINE);
        typeGroupMap.put(53, GROUP_NINE);
        typeGroupMap.put(54, GROUP_NINE);
        typeGroupMap.put(121, GROUP_NINE);
        typeGroupMap.put(349, GROUP_NINE);
        typeGroupMap.put(350, GROUP_NINE);


        typeGroupMap.put(55, GROUP_TEN);
        typeGroupMap.put(75, GROUP_TEN);
        typeGroupMap.put(73, GROUP_TEN);
        typeGroupMap.put(76, GROUP_TEN);
        typeGroupMap.put(209, GROUP_TEN);
        typeGroupMap.put(264, GROUP_TEN);
        typeGroupMap.put(123, GROUP_TEN);
        typeGroupMap.put(120, GROUP_TEN);
        typeGroupMap.put(203, GROUP_TEN);

        typeGroupMap.put(95, GROUP_TWELVE);
        typeGroupMap.put(99, GROUP_TWELVE);
        typeGroupMap.put(102, GROUP_TWELVE);
        typeGroupMap.put(110, GROUP_TWELVE);
        typeGroupMap.put(159, GROUP_TWELVE);

        typeGroupMap.put(116, GROUP_ELEVEN);
        typeGroupMap.put(117, GROUP_ELEVEN);
        typeGroupMap.put(124, GROUP_ELEVEN);
        typeGroupMap.put(261, GROUP_ELEVEN);

        typeGroupMap.put(262, GROUP_THIRTEEN);
        typeGroupMap.put(263, GROUP_THIRTEEN);
        typeGroupMap.put(265, GROUP_THIRTEEN);
        typeGroupMap.put(266, GROUP_THIRTEEN);

        typeGroupMap.put(277, GROUP_FOURTEEN);

        typeGroupMap.put(278, GROUP_SIXTEEN);

        typeGroupMap.put(106, GROUP_FIFTEEN);
        typeGroupMap.put(108, GROUP_FIFTEEN);

        typeGroupMap.put(280, GROUP_SEVENTEEN);

        typeGroupMap.put(275, GROUP_EIGHTEEN);
        typeGroupMap.put(276, GROUP_EIGHTEEN);
    }

    /**
     * Returns a drawable resource id for a message type. For example, 3 gives the journey icon,
     * while 8 or 0 keeps the generic icon that imgRes starts with.
     */
    public int iconFor(int messageType) {

        int imgRes = R.mipmap.message_icon_other;

        switch (messageType) {
            case TYPE_ORDER:
                imgRes = R.mipmap.message_icon_order;
                break;
            case TYPE_DISTRIBUTION:
                imgRes = R.mipmap.message_icon_distribution;
                break;
            case TYPE_JOURNEY:
                imgRes = R.mipmap.message_icon_journey;
                break;
            case TYPE_SYSTEM:
                imgRes = R.mipmap.message_icon_system;
                break;
            case TYPE_FINANCE:
                imgRes = R.mipmap.message_icon_finance;
                break;
            case TYPE_PUNISH:
                imgRes = R.mipmap.message_icon_punish;
                break;
            case TYPE_AWARD:
                imgRes = R.mipmap.message_icon_award;
                break;
            default:
                break;
        }

        return imgRes;
    }

    /**
     * Looks up its five views by id once per holder, so binding only sets their content.
     */
    public class PlatformMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private TextView goView;
        private ImageView iconView;

        public PlatformMessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.plattitle);
            descView = (TextView) itemView.findViewById(R.id.platdesc);
            timeView = (TextView) itemView.findViewById(R.id.plattime);
            goView = (TextView) itemView.findViewById(R.id.platgo);
            iconView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
