/*
 * Shows a guide's photo album on the home page as a horizontal strip, or a no-album hint when the
 * profile has no photos. setValue chooses which views are visible and, when photos exist, builds a
 * fresh PhotoAdapter over the profile's show list. The adapter sizes each thumbnail from the
 * screen width and loads either a local file or a resized remote image. A tap hands the whole list
 * and the tapped position to openGallery, which starts the gallery screen, and the edit label and
 * add-album view both open the album editor.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.AlbumActivity;
import com.evnevex.guide.activity.GuideGalleryActivity;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.entity.Photo;
import com.evnevex.guide.widget.SpaceItemDecoration;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomePageAlbumView extends RelativeLayout {

    // 编辑相册标志
    @ViewInject(R.id.homepage_edit_album)
    TextView editAlbumText;

    // 相册列表容器
    @ViewInject(R.id.homepage_album_list_view)
    RecyclerView albumList;

    // 无相册提示
    @ViewInject(R.id.homepage_no_album_layout)
    View noAlbumView;

    // 分割线
    SpaceItemDecoration itemDecoration;

    public HomePageAlbumView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated straight into this RelativeLayout and the annotated fields are filled
     * from it, so they are usable once the constructor returns; the one-argument constructor also
     * runs through here.
     */
    public HomePageAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.homepage_album_part_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setValue(MyProfileBean profile) {
        // A null photo holder, a null list and an empty list are all handled the same way: the
        // hint is shown and the strip and edit label are hidden.
        if (profile.getPhotoVo() != null && profile.getPhotoVo().getShowList() != null && profile.getPhotoVo().getShowList().size() != 0) {
            editAlbumText.setVisibility(View.VISIBLE);
            noAlbumView.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            albumList.setHasFixedSize(true);
            // The null check means repeated setValue calls add the 15-unit side spacing only once;
            // adding it again would stack the offsets.
            if (itemDecoration == null) {
                itemDecoration = new SpaceItemDecoration();
                itemDecoration.setSpacing(15, 0, 15, 0);
                albumList.addItemDecoration(itemDecoration);
            }
            albumList.setLayoutManager(layoutManager);
            // A new adapter is set on every call, so the strip always reflects the latest profile.
            albumList.setAdapter(new PhotoAdapter(profile.getPhotoVo().getShowList()));
        } else {
            noAlbumView.setVisibility(View.VISIBLE);
            albumList.setVisibility(View.GONE);
            editAlbumText.setVisibility(View.GONE);
        }
    }

    /**
     * Both ids log the same "homepage_edit" statistics event with the album edit_type and then
     * open AlbumActivity.
     */
    @Event({R.id.homepage_edit_album, R.id.homepage_guide_add_album})
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.homepage_edit_album) {
            // "edit_type", "我的相册"
            StatisticsTracker.getInstance().trackEventWithParam("homepage_edit", "edit_type", "我的相册");
            Intent intent = new Intent(getContext(), AlbumActivity.class);
            getContext().startActivity(intent);
        } else if (viewId == R.id.homepage_guide_add_album) {
            // "edit_type", "我的相册"
            StatisticsTracker.getInstance().trackEventWithParam("homepage_edit", "edit_type", "我的相册");
            Intent intent = new Intent(getContext(), AlbumActivity.class);
            getContext().startActivity(intent);
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.homepage_item_album)
        ImageView photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    class PhotoAdapter extends RecyclerView.Adapter {
        ArrayList<Photo> photos;

        public PhotoAdapter(ArrayList<Photo> photos) {
            this.photos = photos;
        }

        public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
            View contentView = View.inflate(getContext(), R.layout.homepage_album_list_item, null);
            return new PhotoViewHolder(contentView);
        }

        /**
         * Size comes from the screen width; a 1080-pixel-wide screen gives about 630 by 420
         * pixels, a 3:2 ratio. The same width and height go to resizeOssUrl, so the remote image
         * is requested at the displayed size.
         */
        public void bindPhoto(PhotoViewHolder holder, final int position) {
            final Photo photo = photos.get(position);
            final int width = (int) (ScreenUtil.screenWidth * 0.5833333f);
            final int height = (int) (width * 0.6666667f);
            holder.photoImage.getLayoutParams().width = width;
            holder.photoImage.getLayoutParams().height = height;

            // A photo with a local file path is loaded from disk; otherwise the remote
            // cardPhotoSrcL URL is used.
            if(!TextUtils.isEmpty(photo.localFilePath)) {
                // 设置本地照片
                ImageLoader.loadLocalImage(HBCApplication.instance, holder.photoImage, photo.localFilePath);
            } else {
                ImageLoader.loadImage(HBCApplication.instance, holder.photoImage, ImageUtils.resizeOssUrl(width, height, photo.cardPhotoSrcL));
            }
            holder.photoImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The full list and this item's bind-time position go to openGallery, so the
                    // gallery opens at the tapped photo.
                    openGallery(photos, position);
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPhoto((PhotoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items instead of failing.
            return photos == null ? 0 : photos.size();
        }

    }

    /**
     * 打开相册浏览组件
     */
    public void openGallery(List<Photo> photos, int clickPosition) {
        // Nothing is opened for a null or empty list.
        if(photos == null || photos.size() < 1) {
            return;
        }
        ArrayList<String> arrayListImages = new ArrayList<>();
        // Each photo adds exactly one entry, chosen by the same local-first rule as the thumbnail,
        // so indexes here match the adapter position passed as clickPosition.
        for(Photo photo : photos) {
            if(!TextUtils.isEmpty(photo.localFilePath)) {
                arrayListImages.add(photo.localFilePath);
            } else {
                arrayListImages.add(photo.cardPhotoSrcL);
            }
        }
        if(arrayListImages.size() == 0) {
            return;
        }
        // The gallery gets the start index under index_key, the paths under photo_key and a fixed
        // title under title_key.
        Intent intent = new Intent(getContext(), GuideGalleryActivity.class);
        intent.putExtra("index_key", clickPosition);
        intent.putStringArrayListExtra("photo_key", arrayListImages);
        intent.putExtra("title_key", "查看照片");
        getContext().startActivity(intent);
    }

}
