/*
 * Caches the views of one album cell for a RecyclerView adapter, which reads and updates these
 * public fields directly: the image, a status area with its two texts, an outer container, and a
 * SpinKit spinner with its caption.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.evnevex.guide.R;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.album_image)
    public ImageView albumImage;

    @ViewInject(R.id.album_status_layout)
    public View statusLayout;

    @ViewInject(R.id.photo_status_view)
    public TextView statusView;

    @ViewInject(R.id.photo_add_view)
    public TextView addView;

    @ViewInject(R.id.album_container)
    public View container;

    @ViewInject(R.id.loading_progress)
    public SpinKitView loadingProgress;

    @ViewInject(R.id.loading_text)
    public TextView loadingText;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // Assigns every @ViewInject field from itemView; nothing else sets them, so they are null
        // before this call.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
