/*
 * Feeds a grid of album images into a RecyclerView, one square cell per AlbumImage with a
 * thumbnail and a checkbox. setImages swaps in a whole new list, and refreshItem redraws one cell
 * after its checked flag changes elsewhere. The adapter stores the click and check listeners and
 * hands them to each holder on every bind. The holder then reports taps and checkbox changes with
 * its adapter position at the moment of the event.
 */
package album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import listener.CheckChangeListener;
import listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.garravex.mobile.album.R;
import com.garravex.mobile.album.entity.AlbumImage;

import app.util.DeviceInfo;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null until setImages runs, in which case getItemCount reports zero and no cell is
     * bound.
     */
    private List<AlbumImage> images;
    private ItemClickListener onItemClickListener;
    private CheckChangeListener onCheckChangeListener;
    private LayoutInflater inflater;

    /**
     * Takes the inflater from the first parent's context and reuses it for every later cell.
     */
    private void initInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setImages(List<AlbumImage> images) {
        this.images = images;
        super.notifyDataSetChanged();
    }

    public void refreshItem(int index) {
        super.notifyItemChanged(index);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setOnCheckChangeListener(CheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        initInflater(parent.getContext());
        return new ImageViewHolder(inflater.inflate(R.layout.album_item_album_content_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 绑定数据
        AlbumImage image = images.get(position);
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Listeners are assigned again on every bind because holders are recycled and the
        // adapter's listeners can be replaced at any time.
        imageViewHolder.bind(image);
        imageViewHolder.setCheckListener(onCheckChangeListener);
        imageViewHolder.setClickListener(onItemClickListener);
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {

        private ImageView thumbnail;
        private CheckBox checkBox;
        private ItemClickListener clickListener;
        private CheckChangeListener checkListener;

        public ImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // 调整宽高
            int spacing = 20;
            // Each cell is a quarter of the screen width after removing 20 px of spacing. For
            // example, a 1080 px screen gives (1080 - 20) / 4 = 265 px, and bind uses the same
            // value to size the decoded thumbnail.
            int size = (DeviceInfo.getScreenWidth(view.getContext().getApplicationContext()) - spacing) / 4;
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
            view.requestLayout();

            thumbnail = view.findViewById(R.id.iv_album_content_image);
            checkBox = view.findViewById(R.id.cb_album_check);
            checkBox.setOnCheckedChangeListener(this);
        }

        public void bind(AlbumImage image) {
            // 绑定数据
            int spacing = 20;
            int size = (DeviceInfo.getScreenWidth(itemView.getContext().getApplicationContext()) - spacing) / 4;
            // Decodes the file at the square cell size, so large photos are not loaded at full
            // resolution.
            Glide.with(thumbnail.getContext().getApplicationContext())
                    .load(new File(image.getPath()))
                    .apply(new RequestOptions().override(size, size))
                    .into(thumbnail);
            // Restores the checkbox from the model because a recycled holder still shows the
            // previous image's state.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(image.isChecked());
            checkBox.setOnCheckedChangeListener(this);
        }

        public void setClickListener(ItemClickListener listener) {
            this.clickListener = listener;
        }

        public void setCheckListener(CheckChangeListener listener) {
            this.checkListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (this.clickListener != null) {
                // The position is read at tap time, so it reflects moves since binding.
                // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound.
                this.clickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkListener != null) {
                this.checkListener.onCheckChanged(buttonView, getAdapterPosition(), isChecked);
            }
        }
    }
}
