/*
 * Lists album folders as single-choice rows, each showing a cover thumbnail, a title with the
 * image count and a radio button. The adapter remembers the checked row in selectedPosition. On a
 * tap it moves the checked flag from that folder to the tapped one and redraws both rows. The
 * outer ItemClickListener is told of every tap, including taps on the folder that is already
 * checked.
 */
package album.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import listener.ItemClickListener;

import com.bumptech.glide.Glide;
import com.garravex.mobile.album.R;
import com.garravex.mobile.album.entity.AlbumFolder;
import com.garravex.mobile.album.entity.AlbumImage;

import app.util.DeviceInfo;

import java.io.File;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    private ColorStateList checkTint;
    private List<AlbumFolder> folders;
    private ItemClickListener listener;
    /**
     * Starts at the first row, so the first tap on another folder unchecks folder 0 whatever its
     * flag was.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FolderAdapter(ColorStateList checkTint, List<AlbumFolder> folders, ItemClickListener listener) {
        this.checkTint = checkTint;
        this.folders = folders;
        this.listener = listener;
    }

    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item_album_dialog_folder, parent, false);
        return new FolderViewHolder(view);
    }

    public void bindHolder(FolderViewHolder holder, int position) {
        // Captured once at bind time and reused inside the click handler below.
        final int adapterPosition = holder.getAdapterPosition();
        final AlbumFolder folder = folders.get(adapterPosition);
        holder.bind(folder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumFolder folder = folders.get(adapterPosition);

                if (listener != null) {
                    // Runs before any checked flag changes, so the listener sees the folders as
                    // they were before this tap.
                    listener.onItemClick(v, adapterPosition);
                }
                // 如果不是选中状态,则改变状态
                if (!folder.isChecked()) {
                    // 设置当前的为选中
                    folder.setChecked(true);
                    // 取消上次选择的item
                    AlbumFolder selectedFolder = folders.get(selectedPosition);
                    // Clears the previous selection in the model. Both rows are then redrawn so
                    // their radio buttons follow the new flags.
                    selectedFolder.setChecked(false);
                    // 取消选中状态
                    notifyItemChanged(selectedPosition);
                    // 设置当前item为选中状态
                    notifyItemChanged(adapterPosition);
                    // Recorded last so that the next tap clears this folder.
                    selectedPosition = adapterPosition;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title;
        private AppCompatRadioButton radio;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_gallery_preview_image);
            title = itemView.findViewById(R.id.tv_gallery_preview_title);
            radio = itemView.findViewById(R.id.rb_gallery_preview_check);
        }

        public void bind(AlbumFolder folder) {
            List<AlbumImage> images = folder.getImages();
            // The image count comes before the name, so a folder named Camera with 12 images reads
            // "(12) Camera".
            title.setText("(" + images.size() + ") " + folder.getName());
            radio.setChecked(folder.isChecked());
            Context context = cover.getContext();
            Context appContext = context.getApplicationContext();
            // Covers are decoded at 100 dp square, converted to pixels for the device density.
            int width = DeviceInfo.dpToPx(appContext, 100.0F);
            // The folder's first image serves as the cover. An empty folder gets a solid fixed
            // colour instead, which also replaces any cover left over from a recycled row.
            if (images.size() > 0) {
                Glide.with(appContext)
                        .load(new File(images.get(0).getPath()))
                        .apply(new RequestOptions().override(width, width))
                        .into(cover);
            } else {
                cover.setImageDrawable(new ColorDrawable(Color.parseColor("#FF2B2B2B")));
            }
        }
    }
}
