/*
 * Renders an order's voucher-photo list as one RecyclerView: a title row at position 0, one row
 * per OrderVoucherPicsBean, then an input footer at the last position. The adapter therefore
 * always reports the list size plus two. Picture rows show either a sample image with an add
 * button or the chosen local file, and their taps go to PictureActionListener as add or view
 * requests. The footer reads and writes the shared PictureActionState and must have one set before
 * it binds. Its submit and note buttons act only once every picture has a non-empty URL, and typed
 * text is kept in the state's noteText across rebinds.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.PictureCountViewHolder;
import com.evnevex.guide.adapter.viewholder.PictureInputViewHolder;
import com.evnevex.guide.adapter.viewholder.PictureItemViewHolder;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 上传凭证列表
 */
public class OrderPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The type constants share values: TYPE_NONE and TYPE_PICTURE are both 0, and TYPE_TITLE and
     * TYPE_HEADER are both 1. As a result, getItemViewType and onCreateViewHolder only tell header
     * (1), footer (2) and picture (0) apart.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_PICTURE = 0;

    private Context context;
    private List<OrderVoucherPicsBean> pictures;

    /**
     * Receives add, view, submit and note events. Every handler checks it for null, so a null
     * listener makes those taps do nothing.
     */
    PictureActionListener pictureListener;

    private SpannableString title = new SpannableString("");
    private String subtitle = "";

    /**
     * Footer state shared with the caller. bindFooter returns at once while it is null, and the
     * footer's text watcher writes noteText back into it.
     */
    private PictureActionState actionState;

    /**
     * Selects the empty-slot look in bindPicture: 0 gives a gray background with one upload icon,
     * and any other value gives the other icon with a drawable background.
     */
    private int mode;

    /**
     * Remembers the watcher attached to each footer EditText so that a rebind can remove it first.
     * Weak keys let an input that is no longer referenced drop out of the map.
     */
    private final Map<EditText, TextWatcher> footerWatchers = new WeakHashMap<>();

    public OrderPictureAdapter(List<OrderVoucherPicsBean> pictures,
                               Context context,
                               PictureActionListener pictureListener,
                               int mode) {
        this.pictures = pictures;
        this.context = context;
        this.pictureListener = pictureListener;
        this.mode = mode;
    }

    public void setTitle(SpannableString title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public PictureActionState getActionState() {
        return actionState;
    }

    public void setActionState(PictureActionState actionState) {
        this.actionState = actionState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new PictureCountViewHolder(LayoutInflater.from(context).inflate(R.layout.order_picture_item_title_layout, parent, false));
            case TYPE_FOOTER:
                return new PictureInputViewHolder(LayoutInflater.from(context).inflate(R.layout.order_picture_item_footer, parent, false));

            default:
                return new PictureItemViewHolder(LayoutInflater.from(context).inflate(R.layout.order_picture_item_layout, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when the list is empty. This test comes first, so it wins
        // over the footer test.
        if (position == 0) {
            return TYPE_HEADER;
        }

        // With an empty or null list the count is 2, so position 0 is the header and position 1 is
        // the footer.
        if (position != 0 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the header and footer rows are still shown.
        return (pictures != null ? pictures.size() : 0) + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions map to data with an offset of one: position 1 binds pictures.get(0). Any
        // exception from a cast or a bind is caught and dropped, which leaves that row as it was.
        try {
            if (position == 0) {
                bindTitle((PictureCountViewHolder) viewHolder);
            } else if (position == getItemCount() - 1) {
                bindFooter((PictureInputViewHolder) viewHolder);
            } else {
                bindPicture((PictureItemViewHolder) viewHolder, pictures.get(position - 1));
            }
        } catch (Exception e) {}
    }

    private void bindTitle(PictureCountViewHolder viewHolder) {
        viewHolder.countTitle.setText(title);
        // An empty or null subtitle hides its view, so a recycled header does not keep old text.
        if (TextUtils.isEmpty(subtitle)) {
            viewHolder.subTitle.setVisibility(View.GONE);
        } else {
            viewHolder.subTitle.setVisibility(View.VISIBLE);
            viewHolder.subTitle.setText(subtitle);
        }
    }

    private void bindPicture(PictureItemViewHolder holder, final OrderVoucherPicsBean picture) {

        // Each image takes about a third of the screen width at a 120:90 ratio. On a 1080-pixel
        // screen the width is (int)359.64 = 359 and the height is 359*90/120 = 269 after integer
        // division.
        int width = (int) (DeviceInfo.getScreenWidth(context) * 0.333f) ;
        int height = ( width * 90 ) / 120;

        ((ViewGroup.LayoutParams)holder.itemImage.getLayoutParams()).width = width;
        ((ViewGroup.LayoutParams)holder.itemImage.getLayoutParams()).height = height;

        // The time and address lines appear only when non-empty and go back to GONE otherwise,
        // because holders are reused across pictures.
        if (!TextUtils.isEmpty(picture.getShowTime())) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText("\u2022 " + picture.getShowTime());
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(picture.getAddress())) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText("\u2022 " + picture.getAddress());
        } else {
            holder.location.setVisibility(View.GONE);
        }

        holder.intro.setText(picture.getName());

        // No local path means nothing has been chosen yet, so the add button is shown and the
        // image itself is not clickable.
        if (TextUtils.isEmpty(picture.getLocalPicPath())) {

            if (mode == 0) {
                holder.takeSelect.setImageResource(R.mipmap.register_upload_photo2);
                holder.container.setBackgroundColor(0xffeeeeee);
            } else {
                holder.takeSelect.setImageResource(R.mipmap.register_upload_photo1);
                holder.container.setBackgroundResource(R.drawable.photo_xz);
            }
            holder.takeSelect.setVisibility(View.VISIBLE);
            holder.takeSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureListener != null) {
                        pictureListener.onPictureAdd(picture);
                    }
                }
            });
            // Clears an image listener left from an earlier bind of this holder to a picture that
            // had a local file.
            holder.itemImage.setOnClickListener(null);

            // 加载服务端图片
            if (!TextUtils.isEmpty(picture.getDemoUrl())) {
                // Shows the server sample image scaled to the computed size. With no sample URL
                // the bitmap is cleared, so a recycled row shows no stale picture.
                ImageLoader.loadImageResized(HBCApplication.instance, holder.itemImage, picture.getDemoUrl(), width, height);
            } else {
                holder.itemImage.setImageBitmap(null);
            }

        } else {
            // 加载本地图片
            ImageLoader.loadFileResized(HBCApplication.instance, holder.itemImage, new File(picture.getLocalPicPath()), width, height);

            // Once a local file exists, the add button is hidden and unbound, and tapping the
            // image asks the listener to view the picture.
            holder.takeSelect.setVisibility(View.GONE);
            holder.takeSelect.setOnClickListener(null);
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureListener != null) {
                        pictureListener.onPictureView(picture);
                    }
                }
            });
        }
    }

    private void bindFooter(final PictureInputViewHolder holder) {
        // Without a state the footer keeps whatever an earlier bind set, including its listeners.
        if (actionState == null) return;
        holder.inputContainer.setVisibility(actionState.showAction ? View.VISIBLE : View.GONE);
        holder.actionButton.setText(actionState.actionLabel);
        // The button only looks active when isAllPicturesUploaded is true. It stays clickable
        // either way, and the click handler checks the same condition again before doing anything.
        if (isAllPicturesUploaded()) {
            holder.actionButton.setTextColor(0xFFFFFFFF);
            holder.actionButton.setBackgroundResource(R.drawable.order_picture_item_action_btn_focus_bg);
        } else {
            holder.actionButton.setTextColor(0xFFADADAD);
            holder.actionButton.setBackgroundResource(R.drawable.order_picture_item_action_btn_normal_bg);
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the view for 500 ms drops rapid repeat taps; the re-enable runs on the
                // view's own handler.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            v.setEnabled(true);
                        }
                    }
                }, 500);

                if (isAllPicturesUploaded()) {
                    if (pictureListener != null) {
                        // Status 5 submits code 4. Any other status submits 3 when showAction is
                        // true and 1 otherwise, always together with the footer text or an empty
                        // string.
                        if (actionState.status == 5) {
                            pictureListener.onActionSubmit(4, readText(holder.input));
                        } else {
                            pictureListener.onActionSubmit(actionState.showAction ? 3 : 1, readText(holder.input));
                        }

                        holder.input.clearFocus();
                        holder.actionButton.requestFocus();
                    }
                }
            }
        });

        // The note link's text is set only while it is visible, but its click listener is replaced
        // in both cases.
        final int visibility = actionState.showNote ? View.VISIBLE : View.GONE;
        holder.extraAction.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            holder.extraAction.setText(actionState.richText);
        }

        holder.extraAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the main button, a tap here before every picture has a URL shows a short
                // toast asking the user to choose pictures first.
                if (isAllPicturesUploaded()) {
                    if (pictureListener != null) {
                        pictureListener.onNoteSubmit(readText(holder.input));
                    }

                    holder.input.clearFocus();
                    holder.extraAction.requestFocus();
                } else {
                    Toast.makeText(HBCApplication.instance, "请先选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The input is at least 17.2% of the screen height tall, for example (int)(1920*0.172) =
        // 330 pixels.
        holder.input.setMinHeight((int) (DeviceInfo.getScreenHeight(HBCApplication.instance) * 0.172f));

        // The watcher from the previous bind of this input is removed before a new one is added.
        TextWatcher previousWatcher = footerWatchers.remove(holder.input);
        if (previousWatcher != null) {
            holder.input.removeTextChangedListener(previousWatcher);
        }
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is saved into actionState.noteText so that a later rebind restores it.
                // The counter shows 500 minus the length, so 120 typed characters gives 380.
                if (s != null) {
                    actionState.noteText = s.toString();
                    holder.inputNav.setText("可输入" + (500 - s.length()) + "字");
                } else {
                    holder.inputNav.setText("可输入500字");
                }
            }
        };
        footerWatchers.put(holder.input, watcher);
        holder.input.addTextChangedListener(watcher);

        // Setting the text here also fires the watcher above, updating noteText and the counter.
        holder.input.setText(actionState.noteText);
    }

    private String readText(
            EditText editText) {
        // Returns the input's current text, or an empty string when it has none.
        return !TextUtils.isEmpty(editText.getText().toString()) ? editText
                .getText()
                .toString() : "";
    }

    private boolean isAllPicturesUploaded() {

        // A null list counts as not uploaded. An empty list passes, because the loop finds no
        // entry without a URL.
        if (pictures == null) {
            return false;
        }

        for(OrderVoucherPicsBean p: pictures) {

            // Upload is judged by the server URL, not by the local path used for display. A
            // picture that is chosen but not yet uploaded therefore still blocks submit.
            if (TextUtils.isEmpty(p.getUrl())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Callbacks from the list: onPictureAdd for an empty slot, onPictureView for a chosen image,
     * onActionSubmit with a status code and the footer text, and onNoteSubmit with the footer
     * text.
     */
    public interface PictureActionListener {

        void onPictureAdd(OrderVoucherPicsBean picture);

        void onActionSubmit(int status, String text);

        void onPictureView(OrderVoucherPicsBean picture);

        void onNoteSubmit(String text);
    }

    /**
     * Mutable footer settings read on every footer bind. showAction drives both the input's
     * visibility and the submit code, and status 5 changes that code.
     */
    public static class PictureActionState {
        public boolean showAction;
        public boolean showNote;
        public String actionLabel;
        public SpannableString richText;
        public String noteText;
        public int status;
    }
}
