/*
 * Supplies full-screen image pages to a ViewPager, one page per AlbumImage. Each page is a plain
 * ImageView created on demand, filled by Glide from the image file, and removed when the pager
 * destroys it. The view itself serves as the page key.
 */
package album.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.garravex.mobile.album.entity.AlbumImage;
import com.garravex.mobile.album.widget.AlbumImageView;

import app.util.ImageUtils;

import java.io.File;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    ColorListener colorListener;

    public PreviewPagerAdapter(List<AlbumImage> images, ColorListener listener) {
        this.images = images;
        this.colorListener = listener;
    }

    private List<AlbumImage> images;

    public interface ColorListener {
        void onColorChanged(int color);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        // Wraps the same ImageView so its size can be adjusted once the dimensions of the loaded
        // drawable are known.
        final AlbumImageView albumView = new AlbumImageView(imageView);
        Glide.with(container.getContext().getApplicationContext())
                .load(new File(images.get(position).getPath()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A null resource returns false and leaves the default handling in place.
                        if (resource == null) return false;
                        imageView.setImageDrawable(resource);
                        // Sizes the wrapped view from the decoded drawable. The method then
                        // returns true because the drawable has already been set here.
                        ImageUtils.setScaleTypeByRatio(albumView, resource);
                        return true;
                    }
                }).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the very ImageView it
        // added to the container.
        return view == object;
    }
}
