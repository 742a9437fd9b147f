/*
 * Shows saved IM memo entries in a RecyclerView. Each entry's stored favoriteContent is parsed to
 * pick a text, image or location row, and a long press offers to delete the entry. getItemViewType
 * and onBindViewHolder each parse the same content string, and the view type picks the holder in
 * onCreateViewHolder. Deleting goes through showDeleteDialog, which removes the entry from the
 * shared favorites list, sends a server request, refreshes every row and hands the list to an
 * optional OnDataChangedListener. formatTime shortens send times relative to the current day.
 */
package com.evnevex.guide.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.GuideGalleryActivity;
import com.evnevex.guide.data.bean.ImFavoriteContent;
import com.evnevex.guide.data.bean.MessageFavoriteBean;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.Utils;
import com.evnevex.im.map.NavigationAmapActivity;

import inject.ViewInjector;
import preference.UserPreferences;
import app.request.BaseRequest;
import app.request.DeleteFavoriteMessageRequest;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;

public class MemorandumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Shared by reference with the caller, so deletions remove entries from the caller's list too,
     * and the listener receives this same object. It is null when the one-argument constructor is
     * used.
     */
    private ArrayList<MessageFavoriteBean.MessageFavoriteAllInfo> favorites;
    LayoutInflater inflater;
    /**
     * Name shown on rows whose messageSource is not 2. It is read once in the two-argument
     * constructor and stays null with the one-argument constructor.
     */
    String username;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Every getItemViewType call overwrites this with the last parsed content type, so a value
     * passed to setMsgType lasts only until the next layout pass.
     */
    private int msgType;

    /**
     * Leaves favorites and username null, so the adapter shows no rows.
     */
    public MemorandumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MemorandumAdapter(Context context, ArrayList<MessageFavoriteBean.MessageFavoriteAllInfo> favorites) {
        this.context = context;
        this.favorites = favorites;
        inflater = LayoutInflater.from(context);
        // Falls back to an empty string when no username is stored.
        username = UserPreferences.getInstance(HBCApplication.instance).getString("username", "");
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other code, including the -1 that getItemViewType gives past the end, falls through
        // to the text layout after the switch.
        switch (viewType) {
            case TYPE_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.im_memorandum_text_item, null));
            case TYPE_IMAGE:
                return new ImageViewHolder(inflater.inflate(R.layout.im_memorandum_image_item, null));
            case TYPE_LOCATION:
                return new LocationViewHolder(inflater.inflate(R.layout.im_memorandum_location_image_item, null));
        }
        return new TextViewHolder(inflater.inflate(R.layout.im_memorandum_text_item, null));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final int finalPosition = position;
        // Copied into a final local so the listeners below can capture it. They keep the position
        // from bind time, not the row's current one.
        final MessageFavoriteBean.MessageFavoriteAllInfo information = favorites.get(position);

        // 备忘录内容
        String title = information.favoriteContent;
        // Parsed again instead of cached, so the bound data comes from the same string that
        // getItemViewType used to choose this row's type.
        final ImFavoriteContent content = new ImFavoriteContent().parseData(title);

        switch (getItemViewType(position)) {
            case TYPE_TEXT:
                // 设置内容
                if (holder instanceof TextViewHolder) {
                    // 用户头像和用户名
                    if (information.messageSource == 2) {
                        // Rows with messageSource 2 show the record's own avatar and user name.
                        // All others show the default head image and the stored username.
                        ImageLoader.loadImage(context,((TextViewHolder) holder).avatar,information.userAvatar);
                        ((TextViewHolder) holder).avatarName.setText(information.userName);
                    }else{
                        ((TextViewHolder) holder).avatar.setImageResource(R.mipmap.ic_guide_default_head);
                        ((TextViewHolder) holder).avatarName.setText(username);
                    }
                    // 时间
                    ((TextViewHolder) holder).time.setText(formatTime(information.messageSendTime));
                    String textMsg = content.msgText;
                    // Text goes through the IM display helper with the application context instead
                    // of a plain setText.
                    Utils.displayImTextContent(HBCApplication.instance, ((TextViewHolder) holder).content, textMsg);

                }
                // A long press opens the delete confirmation for the position captured at bind
                // time.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(finalPosition);
                        return false;
                    }
                });
                break;
            case TYPE_IMAGE:
                if (holder instanceof ImageViewHolder) {
                    // 用户头像
                    if (information.messageSource == 2) {
                        ImageLoader.loadImage(context,((ImageViewHolder) holder).avatar,information.userAvatar);
                        ((ImageViewHolder) holder).avatarName.setText(information.userName);
                    }else{
                        ((ImageViewHolder) holder).avatar.setImageResource(R.mipmap.ic_guide_default_head);
                        ((ImageViewHolder) holder).avatarName.setText(username);
                    }
                    // 时间
                    ((ImageViewHolder) holder).time.setText(formatTime(information.messageSendTime));
                    // The image view's layout-parameter sizes are passed to resizeOssUrl to build
                    // the URL that is loaded into it.
                    int width = ((ImageViewHolder) holder).image.getLayoutParams().height;
                    int height = ((ImageViewHolder) holder).image.getLayoutParams().width;
                    String url = ImageUtils.resizeOssUrl(height, width, content.imgUrl);
                    ImageLoader.loadImage(context, ((ImageViewHolder) holder).image, url);
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDeleteDialog(finalPosition);
                            return false;
                        }
                    });
                    ((ImageViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping does nothing when the parsed content has no image URL.
                            if (TextUtils.isEmpty(content.imgUrl)) {
                                return;
                            }
                            // The gallery gets a one-item list, starts at index 0 and shows a
                            // fixed title.
                            ArrayList<String> imgList = new ArrayList<String>();
                            imgList.add(content.imgUrl);
                            Intent intent = new Intent(context, GuideGalleryActivity.class);
                            intent.putExtra("index_key", 0);
                            intent.putStringArrayListExtra("photo_key", imgList);
                            intent.putExtra("title_key", "查看照片");
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case TYPE_LOCATION:
                if (holder instanceof LocationViewHolder) {
                    // 用户头像
                    if (information.messageSource == 2) {
                        ImageLoader.loadImage(context,((LocationViewHolder) holder).avatar,information.userAvatar);
                        ((LocationViewHolder) holder).avatarName.setText(information.userName);
                    }else{
                        ((LocationViewHolder) holder).avatar.setImageResource(R.mipmap.ic_guide_default_head);
                        ((LocationViewHolder) holder).avatarName.setText(username);
                    }

                    // 时间
                    ((LocationViewHolder) holder).time.setText(formatTime(information.messageSendTime));
                    // Without an address detail, the raw coordinates are shown as "(log,lat)",
                    // with the longitude field first.
                    if (!TextUtils.isEmpty(content.addresDetail)) {
                        ((LocationViewHolder) holder).locationText.setText(content.addresDetail);
                    } else {
                        ((LocationViewHolder) holder).locationText.setText("(" + content.log + "," + content.lat + ")");
                    }
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDeleteDialog(finalPosition);
                            return false;
                        }
                    });
                    ((LocationViewHolder) holder).locationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the parsed coordinates and address to the map screen. The
                            // address may be empty here.
                            Intent intent = new Intent(context, NavigationAmapActivity.class);
                            intent.putExtra("longitude", content.log);
                            intent.putExtra("latitude", content.lat);
                            intent.putExtra("address", content.addresDetail);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case TYPE_OTHER:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {  // 根据内容判断
        // A position past the end yields -1, which onCreateViewHolder maps to the text layout.
        if (position >= favorites.size()) {
            return -1;
        }
        String title = favorites.get(position).favoriteContent;
        ImFavoriteContent content = new ImFavoriteContent().parseData(title);
        msgType = content.msgType;
        // Content type 1 maps to text, 2 to image and 3 to location. Any other value, for example
        // 5, is shown as a text row.
        switch (msgType) {
            case 1:
                return TYPE_TEXT;
            case 2:
                return TYPE_IMAGE;
            case 3:
                return TYPE_LOCATION;
        }
        return TYPE_TEXT;
    }

    @Override
    public int getItemCount() {
        // Checks for null so that an adapter built with the one-argument constructor reports zero
        // rows.
        return favorites == null ? 0 : favorites.size();
    }

    /**
     * Each holder's annotated fields are filled by ViewInjector in its constructor and stay null
     * until inject runs.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        // 文字
        @ViewInject(R.id.content)
        TextView content;

        // 用户头像
        @ViewInject(R.id.avatar)
        ImageView avatar;

        // 用户名
        @ViewInject(R.id.avatar_name)
        TextView avatarName;

        // 时间
        @ViewInject(R.id.time)
        TextView time;


        public TextViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        //图片
        @ViewInject(R.id.im_image_type)
        ImageView image;

        // 用户头像
        @ViewInject(R.id.avatar)
        ImageView avatar;

        // 用户名
        @ViewInject(R.id.avatar_name)
        TextView avatarName;

        // 时间
        @ViewInject(R.id.time)
        TextView time;

        public ImageViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Besides the shared avatar, name and time fields, this holds the address text and the card
     * that opens the map on tap.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {

        // 用户头像
        @ViewInject(R.id.avatar)
        ImageView avatar;

        // 用户名
        @ViewInject(R.id.avatar_name)
        TextView avatarName;

        // 时间
        @ViewInject(R.id.time)
        TextView time;


        //定位样式的图片
        @ViewInject(R.id.location)
        ImageView locationIcon;

        // 地址
        @ViewInject(R.id.location_text)
        TextView locationText;

        // 定位
        @ViewInject(R.id.location_layout)
        CardView locationLayout;


        public LocationViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }



    //删除备忘录时的对话框
    private void showDeleteDialog(int position) {
        // On confirm it records the event, removes the entry, redraws every row and then passes
        // the shortened list to the listener. On cancel the dialog simply closes.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("确认删除");

        final int finalPosition = position;
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsTracker.getInstance().trackEventWithParam("memo", "delMemo", "删除备忘");
                deleteFavorite(finalPosition);
                // A full refresh is needed because the removal shifts every later position, and
                // each row's listeners hold positions captured when it was bound.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDataChanged(favorites);
                }
            }
        });
        builder.setNegativeButton("否", null);

        builder.show();
    }


    private void deleteFavorite(final int position) {
        // The position must be in range. It comes from bind time and is only correct if no other
        // change has shifted the list since.
        final int favoriteId = favorites.get(position).messageFavoriteId;
        // An id of 0 skips both the request and the local removal, so the entry stays in the list,
        // though the dialog still refreshes and notifies the listener.
        if (favoriteId == 0) {
            return;
        }

        DeleteFavoriteMessageRequest deleteFavoriteMessageRequest = new DeleteFavoriteMessageRequest(favoriteId);
        // On success the callback only shows a toast. Failures and network errors are passed on to
        // the base callback's handling.
        ApiRequest apiRequest = new ApiRequest(context, deleteFavoriteMessageRequest, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object o) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                super.onFailure(request, requestResult);
            }

            @Override
            public void onNetworkError(APIException apiException) {
                super.onNetworkError(apiException);
            }
        });
        // The entry is removed locally before the request is sent, so the list shrinks whatever
        // the server later answers.
        favorites.remove(favorites.get(position));
        apiRequest.send();

    }
    /**
     * Receives the adapter's own favorites list after a delete is confirmed.
     */
    public interface OnDataChangedListener {
        void onDataChanged(ArrayList<MessageFavoriteBean.MessageFavoriteAllInfo> mfList);
    }

    OnDataChangedListener listener;

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }



    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and compares it with now. In the same year and on the
     * same day it returns zero-padded HH:mm, for example hour 9 minute 5 gives 09:05. In the same
     * year on another day it gives month and day, for example month index 2 day 7 gives 3月7日. In
     * another year it returns the input unchanged.
     */
    private String formatTime(String messageTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(messageTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return messageTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // Values below 10 get a leading zero, for example minute 5 becomes "05".
        String minutesStr = (minutes >= 0 && minutes < 10 ? "0" : "") + minutes;
        String hourStr = (hour >= 0 && hour < 10 ? "0" : "") + hour;

        Calendar calendarCurrent = Calendar.getInstance();
        Date currentTime = new Date(System.currentTimeMillis());// 获取当前时间
        calendarCurrent.setTime(currentTime);

        int currentYear = calendarCurrent.get(Calendar.YEAR);
        if (currentYear == calendar.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.MONTH) == calendarCurrent.get(Calendar.MONTH)) {
                // Within the same year, an equal day of the year means the same calendar day.
                if ((calendar.get(Calendar.DAY_OF_YEAR) - calendarCurrent.get(Calendar.DAY_OF_YEAR)) == 0) {
                    return hourStr + ":" + minutesStr;
                } else {
                    return month + "月" + day + "日";
                }
            } else if (calendar.get(Calendar.MONTH) != calendarCurrent.get(Calendar.MONTH)) {
                return month + "月" + day + "日";
            } else {
                return messageTime;
            }
        } else {
            return messageTime;
        }
    }


}
