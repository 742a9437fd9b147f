/*
 * Lets a user manage an album of at most 20 photos, split between photos already stored in the
 * cached profile and newly added ones. On creation the saved photos are read from ProfileCache
 * into one three-column grid. New photos go into a second grid whose list keeps a placeholder
 * entry (photoType 1) at index 0 while there is room. Photos arrive through PhotoPicker callbacks
 * and start uploading through the new-photo adapter, and keys returned from GuideGalleryActivity
 * are matched back against both lists to drop deleted photos. Saving writes the saved photos plus
 * the new ones into the cached profile's show list and closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.PhotoAdapter;
import com.evnevex.guide.adapter.PhotoUploadAdapter;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.entity.AlbumEntity;
import com.evnevex.guide.data.entity.Photo;

import app.util.ActionHelper;
import app.util.PhotoPicker;
import app.util.ProfileCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_album)
public class AlbumActivity extends BaseMessageHandlerActivity implements PhotoUploadAdapter.OnPhotoRemoveListener,
        PhotoAdapter.OnPhotoClickListener, PhotoPicker.Callback, PhotoPicker.ActionListener {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.album_menu)
    TextView albumMenu;
    @ViewInject(R.id.album_photo_view)
    RecyclerView photoRecyclerView;
    @ViewInject(R.id.tip_layout)
    View tipLayout;
    @ViewInject(R.id.album_had_save_photo_view)
    RecyclerView savedPhotoRecyclerView;
    @ViewInject(R.id.had_upload_tip)
    View uploadTip;

    /**
     * Created after loadSavedPhotos in onCreate; onActivityResult forwards every result to it and
     * its callbacks feed addPhotos.
     */
    PhotoPicker photoPicker;
    PhotoAdapter newPhotoAdapter;
    /**
     * Only created by initSavedPhotoGrid, which runs only when the profile had saved photos at
     * load time.
     */
    PhotoAdapter savedPhotoAdapter;
    /**
     * Holds the placeholder at index 0 while the total stays within 20, followed by picked photos
     * in the order they were added.
     */
    ArrayList<Photo> newPhotos = new ArrayList<>();
    ArrayList<Photo> savedPhotos = new ArrayList<>();
    /**
     * Set once in showPhotos and never cleared here, so after a load with saved photos hasAnyPhoto
     * keeps returning true.
     */
    boolean hasSavedPhotoFlag = false;
    /**
     * Request codes for the gallery screen; they tell onActivityResult which list the returned
     * keys apply to.
     */
    public static final int REQUEST_VIEW_NEW = 120;
    public static final int REQUEST_VIEW_SAVED = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("我的相册");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadSavedPhotos();
        photoPicker = new PhotoPicker(this);
        photoPicker.setActionListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache that removeDeletedNewPhotos fills through addCachedPhotos.
        PhotoUploadAdapter.clearUploadCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载个人资料中已保存的照片
     */
    public void loadSavedPhotos() {
        // A null profile is treated as having no saved photos, so the grids and the placeholder
        // are still set up and later calls that touch newPhotoAdapter can rely on it.
        MyProfileBean profileBean = ProfileCache.getProfile(HBCApplication.instance);
        AlbumEntity photoVo = profileBean == null ? null : profileBean.getPhotoVo();
        showPhotos(photoVo);
    }

    private void showPhotos(AlbumEntity photoVo) {
        // Copies the profile's show list into savedPhotos; a null or empty list leaves savedPhotos
        // empty and selects the no-saved-photos layout below.
        if (photoVo != null && photoVo.getShowList() != null && photoVo.getShowList().size() != 0) {
            savedPhotos.addAll(photoVo.getShowList());
        }
        if (savedPhotos != null && savedPhotos.size() > 0) {
            savedPhotoRecyclerView.setVisibility(View.VISIBLE);
            uploadTip.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            // With 20 saved photos the limit is already reached, so the new-photo grid is hidden.
            if (savedPhotos.size() >= 20) {
                photoRecyclerView.setVisibility(View.GONE);
            } else {
                photoRecyclerView.setVisibility(View.VISIBLE);
            }
            initSavedPhotoGrid();
            hasSavedPhotoFlag = true;
        } else {
            savedPhotoRecyclerView.setVisibility(View.GONE);
            uploadTip.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            photoRecyclerView.setVisibility(View.VISIBLE);
        }
        // Runs in both branches and before updateSaveButton; addPlaceholder inside it needs
        // newPhotoAdapter, which initNewPhotoGrid sets first.
        initNewPhotoGrid();
        updateSaveButton();
    }

    private void initNewPhotoGrid() {
        photoRecyclerView.setHasFixedSize(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(8, 5, 8, 5);
            }
        });
        newPhotoAdapter = new PhotoAdapter(newPhotos, photoRecyclerView);
        newPhotoAdapter.setDeleteListener(this);
        newPhotoAdapter.setItemClickListener(this);
        photoRecyclerView.setAdapter(newPhotoAdapter);
        // The list is still empty at this point, so the placeholder lands at index 0, where
        // onPhotoClick and addPhotos expect it.
        addPlaceholder();
    }

    /**
     * 占位
     */
    public void addPlaceholder() {
        Photo photo = new Photo();
        // photoType 1 marks an entry that is not a real photo; openGallery skips it, onPhotoClick
        // shifts positions for it and savePhotosAndFinish leaves it out.
        photo.photoType = 1;
        newPhotos.add(photo);
        newPhotoAdapter.notifyDataSetChanged();
    }

    private void initSavedPhotoGrid() {
        savedPhotoRecyclerView.setHasFixedSize(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        savedPhotoRecyclerView.setLayoutManager(gridLayoutManager);
        savedPhotoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(8, 5, 8, 5);
            }
        });
        savedPhotoAdapter = new PhotoAdapter(savedPhotos, savedPhotoRecyclerView);
        savedPhotoAdapter.setItemClickListener(this);
        savedPhotoRecyclerView.setAdapter(savedPhotoAdapter);
    }

    private void updateSaveButton() {
        if (hasAnyPhoto()) {
            // Dark, enabled text when there is something to save; grey, disabled text otherwise.
            albumMenu.setTextColor(0xFF111111);
            albumMenu.setEnabled(true);
        } else {
            albumMenu.setTextColor(0xFFADADAD);
            albumMenu.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_VIEW_NEW:
                if(data != null) {
                    ArrayList<String> keys = data.getStringArrayListExtra("photo_key");
                    removeDeletedNewPhotos(keys);
                }
                break;
            case REQUEST_VIEW_SAVED:
                if(data != null) {
                    ArrayList<String> keys = data.getStringArrayListExtra("photo_key");
                    removeDeletedSavedPhotos(keys);
                }
                break;
        }
        // Every result, including the gallery codes above, also goes to the picker so it can
        // handle its own album and camera requests; super runs last.
        photoPicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 移除在图库中删除的新照片
     */
    public void removeDeletedNewPhotos(List<String> keys) {
        // keys must not be null; an empty list changes nothing. Each match removes both the photo
        // and the key, so one key removes at most one photo and the keys left afterwards are those
        // that matched no new photo.
        if(keys.size() > 0) {
            Iterator<Photo> iterator = newPhotos.iterator();
            while (iterator.hasNext()) {
                Photo data = iterator.next();
                Iterator<String> keyIterator = keys.iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String cardPhotoSrc = data.cardPhotoSrc;
                    String localFilePath = data.localFilePath;
                    // A photo matches on cardPhotoSrc first, then on localFilePath.
                    if (!TextUtils.isEmpty(cardPhotoSrc) && cardPhotoSrc.equals(key)) {
                        iterator.remove();
                        keyIterator.remove();
                        break;
                    }
                    if (!TextUtils.isEmpty(localFilePath) && localFilePath.equals(key)) {
                        iterator.remove();
                        keyIterator.remove();
                        break;
                    }
                }
            }
            // Puts the placeholder back at index 0 when there is room and it is missing. Example:
            // 15 saved and 5 new with no placeholder; deleting one new photo gives 19, so the
            // placeholder returns and the list size total is 20.
            if (newPhotos.size() + savedPhotos.size() <= 20) {
                if (newPhotos.size() > 0) {
                    if (newPhotos.get(0).photoType != 1) {
                        Photo photo = new Photo();
                        photo.photoType = 1;
                        newPhotos.add(0, photo);
                    }
                } else {
                    Photo photo = new Photo();
                    photo.photoType = 1;
                    newPhotos.add(0, photo);
                }
            }
            newPhotoAdapter.notifyDataSetChanged();
            // keys now holds only the unmatched entries, because matched ones were removed in the
            // loop.
            PhotoUploadAdapter.addCachedPhotos(keys);
            updateSaveButton();
        }
    }

    /**
     * Works like removeDeletedNewPhotos on savedPhotos, but matches localFilePath before
     * cardPhotoSrcL; each key again removes at most one photo.
     */
    public void removeDeletedSavedPhotos(List<String> keys) {
        if(keys.size() > 0) {
            Iterator<Photo> iterator = savedPhotos.iterator();
            while (iterator.hasNext()) {
                Photo data = iterator.next();
                Iterator<String> keyIterator = keys.iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String cardPhotoSrcL = data.cardPhotoSrcL;
                    String localFilePath = data.localFilePath;
                    if (!TextUtils.isEmpty(localFilePath) && localFilePath.equals(key)) {
                        iterator.remove();
                        keyIterator.remove();
                        break;
                    }
                    if (!TextUtils.isEmpty(cardPhotoSrcL) && cardPhotoSrcL.equals(key)) {
                        iterator.remove();
                        keyIterator.remove();
                        break;
                    }
                }
            }
            // Removing saved photos frees slots, so the placeholder may need to come back in the
            // new-photo list too.
            if (newPhotos.size() + savedPhotos.size() <= 20) {
                if (newPhotos.size() > 0) {
                    if (newPhotos.get(0).photoType != 1) {
                        Photo photo = new Photo();
                        photo.photoType = 1;
                        newPhotos.add(0, photo);
                    }
                } else {
                    Photo photo = new Photo();
                    photo.photoType = 1;
                    newPhotos.add(0, photo);
                }
            }
            newPhotoAdapter.notifyDataSetChanged();
            // With no saved photos left, the saved grid and its tip are hidden; the empty-album
            // tip appears only when newPhotos holds a single entry, the placeholder.
            if (savedPhotos.size() == 0) {
                uploadTip.setVisibility(View.GONE);
                savedPhotoRecyclerView.setVisibility(View.GONE);
                if(newPhotos.size() == 1) {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }
            if(newPhotos.size() > 0) {
                photoRecyclerView.setVisibility(View.VISIBLE);
            }
            // REQUEST_VIEW_SAVED is only sent from clicks in the saved grid, whose adapter is
            // created in initSavedPhotoGrid.
            savedPhotoAdapter.notifyDataSetChanged();
        }
        // Runs even when keys is empty, unlike removeDeletedNewPhotos.
        updateSaveButton();
    }

    @Override
    public void onPhotoClick(int position, String url, View view) {

        // The view is compared with the saved grid to tell which adapter reported the click.
        if(view == savedPhotoRecyclerView) {
            openGallery(savedPhotos,position,REQUEST_VIEW_SAVED);
        }else {
            // openGallery drops the placeholder from the list it sends, so the position shifts
            // down by one when the placeholder sits at index 0: a tap at position 3 opens the
            // gallery at index 2.
            int curPosition = position;
            if (newPhotos.size() > 0) {
                if (newPhotos.get(0).photoType == 1) {
                    curPosition = position - 1;
                }
            }
            openGallery(newPhotos,curPosition,REQUEST_VIEW_NEW);
        }
    }

    @Event(value = {R.id.album_menu})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.album_menu) {
            confirmSave();
        }
    }

    public void openGallery(ArrayList<Photo> photoInfos, int position,int requestCode) {
        // Nothing opens for an empty list, or below for a list holding only the placeholder.
        if (photoInfos == null || photoInfos.size() < 1) {
            return;
        }
        ArrayList<String> cardPhotoSrcs = new ArrayList<>();
        for (Photo photoInfo : photoInfos) {
            if (photoInfo.photoType == 1) {
                continue;
            }
            // The local path is preferred over cardPhotoSrcL, so keys returned from the gallery
            // arrive in that form.
            if (!TextUtils.isEmpty(photoInfo.localFilePath)) cardPhotoSrcs.add(photoInfo.localFilePath);
            else cardPhotoSrcs.add(photoInfo.cardPhotoSrcL);
        }
        if (cardPhotoSrcs.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, GuideGalleryActivity.class);
        intent.putExtra("index_key", position);
        intent.putStringArrayListExtra("photo_key", cardPhotoSrcs);
        intent.putExtra("title_key", "查看照片");
        intent.putExtra("mode_key", 1);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAddPhotoClick(int freeSlots) {
        // A tap on the new-photo adapter's add tile opens the picture chooser.
        photoPicker.showPickDialog(this);
    }

    @Override
    public void onImagePicked(String path) {

    }

    @Override
    public void onImageCropped(String path) {

    }

    @Override
    public void onCameraCaptured(String path) {
        // An empty camera path is ignored; a valid one is wrapped in a one-element list so it goes
        // through addPhotos.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<String> pathList = new ArrayList<String>();
        pathList.add(path);
        addPhotos(pathList);
    }

    @Override
    public void onImagesSelected(List<String> pathList) {
        addPhotos(pathList);
    }

    private void addPhotos(List<String> pathList) {
        if (pathList == null) {
            return;
        }
        // data holds only the photos created in this call, so only they are passed to
        // uploadPhotos.
        List<Photo> data = new ArrayList<>();

        for (String path : pathList) {
            Photo photo = new Photo();
            photo.localFilePath = path;
            photo.uploadStatus = 2;
            // Hash of the current time joined with the path, so the same path picked at different
            // times usually gets a different id.
            photo.unquineId = (System.currentTimeMillis() + path).hashCode();
            photo.addPhotos = true;
            data.add(photo);
        }
        newPhotos.addAll(data);
        // Drops the first entry once when the total passes 20. Example: 15 saved, placeholder plus
        // 4 new is 20; one more pick gives 21, the placeholder is removed and the total is 20.
        if (newPhotos.size() + savedPhotos.size() > 20) {//超出20张的话，删除占位图:
            newPhotos.remove(0);
        }

        if (newPhotoAdapter != null) {
            // When getUploadCount is above zero, every real photo with status 4 is set back to 2,
            // the status new picks get, and ActionHelper is started before the new batch is handed
            // to uploadPhotos.
            if (newPhotoAdapter.getUploadCount() > 0) {
                for (Photo photo : newPhotos) {
                    if (photo.photoType ==1 ) {
                        continue;
                    }
                    if (photo.uploadStatus == 4) {
                        photo.uploadStatus = 2;
                    }
                }
                ActionHelper.getInstance(HBCApplication.instance).start();
            }
            newPhotoAdapter.uploadPhotos(data);
            newPhotoAdapter.notifyDataSetChanged();
        }
        updateSaveButton();
    }

    /**
     * 保存前检查上传状态
     */
    private void confirmSave() {
        // The first new photo with status 4 brings up a confirm dialog whose count comes from
        // getUploadCount; confirming saves anyway, cancelling does nothing.
        for (Photo photo : newPhotos) {
            if (photo.uploadStatus == 4) {
                // 当前有失败图片，状态不为成功， 需要进入二次确认提示
                new AlertDialog.Builder(this)
                        .setMessage("当前有" + newPhotoAdapter.getUploadCount() + "张照片上传失败，确定保存？")
                        .setNegativeButton(com.evnevex.guide.R.string.cancel, null)
                        .setPositiveButton(com.evnevex.guide.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                savePhotosAndFinish();
                            }
                        })
                        .show();
                return;
            }
        }
        // While uploads are running only an information dialog with a dismiss button is shown, and
        // nothing is saved.
        if (newPhotoAdapter.isUploading()) {
            new AlertDialog.Builder(this)
                    .setMessage(com.evnevex.guide.R.string.album_uploading_tip)
                    .setNegativeButton(com.evnevex.guide.R.string.i_know, null)
                    .show();
            return;
        }
        savePhotosAndFinish();
    }

    private boolean hasAnyPhoto() {
        if (hasSavedPhotoFlag) {
            return true;
        }
        // A size below 2 means newPhotos holds at most the placeholder; placeholder plus one photo
        // gives size 2 and returns true.
        return !(newPhotos.size() < 2 && savedPhotos.size() == 0);
    }

    /**
     * Writes into the cached profile object in place: its show list is cleared and refilled with
     * saved photos, then new ones. The screen finishes only when a cached profile exists;
     * otherwise nothing happens.
     */
    public void savePhotosAndFinish() {
        List<Photo> postSavePhotoList = new ArrayList<>();
        postSavePhotoList.addAll(savedPhotos);
        postSavePhotoList.addAll(newPhotos);
        MyProfileBean profileBean = ProfileCache.getProfile(HBCApplication.instance);
        if (profileBean != null) {
            AlbumEntity photoVo = profileBean.getPhotoVo();
            if (photoVo == null) {
                photoVo = new AlbumEntity();
                profileBean.setPhotoVo(photoVo);
            }
            photoVo.getShowList().clear();
            photoVo.getShowList().addAll(savedPhotos);
            for (Photo photo : newPhotos) {
                // photoType 1 entries are skipped unless their uploadStatus is 1; real new photos
                // are added whatever their status, including failed ones.
                if (photo.photoType == 1 && photo.uploadStatus != 1) {
                    continue;
                }
                photoVo.getShowList().add(photo);
            }
            finish();
        }
    }

    @Override
    public void onGallery() {
        // newPhotos counts the placeholder, so adding 1 gives its slot back. Example: 10 saved,
        // placeholder plus 6 new gives 20-7-10=3, then 4 free. A result of 9 or more is capped at
        // 9, e.g. 5 saved and 3 entries gives 12, capped to 9.
        int gallerySize = 20 - newPhotos.size() - savedPhotos.size();
        if (gallerySize < 9) gallerySize += 1;
        else gallerySize = 9;
        photoPicker.openAlbum(this, gallerySize);
    }

    @Override
    public void onCamera() {
        // The photo taken here comes back through onCameraCaptured.
        photoPicker.openCamera(this);
    }
}
