/*
 * Lets a guide attach a written reason and proof photos to each skill label. It works in three
 * modes chosen by intent extras: browse shows the cached profile's list read-only, modify edits
 * that list after the menu item is tapped, and add handles new labels passed in the intent. Each
 * label's photo list ends with a Photo of photoType 1 that acts as the add slot; it is appended on
 * entry, kept last while photos are inserted or removed, and stripped on save or destroy. Adapter
 * callbacks set selectedIndex, launch the album, camera or gallery screens and re-check whether
 * saving is allowed. Saving writes the edited beans into the cached profile's show and wait lists,
 * then finishes.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.PhotoUploadAdapter;
import com.evnevex.guide.adapter.SkillListAdapter;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.bean.SkillVo;
import com.evnevex.guide.data.entity.Photo;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ActionHelper;
import app.util.DialogHelper;
import app.util.ImagePicker;
import app.util.FileUriHelper;
import app.util.ProfileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 技能标签：上传个人技能证明
 */

@ContentView(R.layout.activity_guide_skill_edit)
public class GuideSkillEditActivity extends BaseMessageHandlerActivity implements SkillListAdapter.SkillChangeListener,
        PhotoUploadAdapter.OnPhotoDeletedListener,
        PhotoUploadAdapter.OnItemMovedListener,
        PhotoUploadAdapter.OnUploadStateListener {

    /**
     * Injected by the layout annotation and installed as the support action bar in onCreate, so
     * the up arrow reaches onOptionsItemSelected.
     */
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.skill_list_view)
    protected RecyclerView skillListView;
    @ViewInject(R.id.skill_save)
    protected TextView skillSaveView;

    @ViewInject(R.id.add_skill_goon)
    TextView addSkillGoonView;

    /**
     * Built in setupRecyclerView over skillList itself, so changes made here to skillList or its
     * beans show up after a notify call; the activity registers itself for all four adapter
     * callbacks.
     */
    SkillListAdapter skillAdapter;

    //标签模板
    @ViewInject(R.id.skill_pop_layout)
    View skillPopLayout;
    @ViewInject(R.id.homepage_guide_skill_tabs_pop)
    AutoNextLineLinearlayout labelTagsLayout;

    /**
     * Only assigned in bindSkillVo, which runs in browse mode.
     */
    SkillVo skillVo;
    /**
     * Taken from the cached profile's skill data in every mode; it stays null when no profile is
     * cached, and showLabelTags then draws nothing.
     */
    private ArrayList<GuideSkillDetailBean> labelList; //可继续添加的标签
    private Drawable labelIcon;

    /**
     * Intent extra holding the ArrayList of labels to edit; it is read only outside browse mode.
     */
    public static final String SKILLS_LIST_KEY = "skills_list_key";
    public static final String SKILLS_MODIFY_KEY = "skills_modify_key";
    public static final String SKILLS_BROWSER_KEY = "skills_browser_key";

    /**
     * Index into skillList of the label that receives picked photos or gallery removals;
     * onAlbumAddPhotoClick and onPhotoSelected set it, and each user checks that it lies in
     * 0..size-1 before use.
     */
    private int selectedIndex = 0;//记录添加图片点击的position
    ArrayList<GuideSkillDetailBean> skillList = new ArrayList<>();
    /**
     * With neither flag set, the screen adds new labels; enterEditMode later flips browse to
     * modify at runtime.
     */
    boolean isModifyMode = false;
    boolean isBrowseMode = false;

    /**
     * Request codes let onActivityResult tell the gallery, album picker and camera results apart.
     */
    public static final int REQUEST_CODE_ALBUM = 121;
    public static final int REQUEST_CODE_PICK_PHOTO = 100;

    // 拍摄
    public static final int REQUEST_CODE_CAMERA = 101;

    /**
     * Maximum number of images the album picker may return; it is stored here so a
     * storage-permission retry reuses the same count.
     */
    public int pickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getSupportActionBar, which returns null until a bar is installed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initData builds the adapter and fills skillList, so the list already exists when views
        // are initialised.
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        isModifyMode = intent.getBooleanExtra(SKILLS_MODIFY_KEY, false);
        isBrowseMode = intent.getBooleanExtra(SKILLS_BROWSER_KEY, false);
        if (isBrowseMode) {
            this.setTitle("技能标签");
        } else {
            this.setTitle("上传技能证明");
        }
        // Runs before the profile check so the adapter is attached even when nothing is cached;
        // bindSkillVo later calls notifyDataSetChanged on it and needs it non-null.
        setupRecyclerView();
        MyProfileBean profileBean = ProfileCache.getProfile(HBCApplication.instance);
        // Without a cached profile, skillList stays empty, labelList stays null and the save
        // button keeps its layout visibility.
        if (profileBean == null || profileBean.getSkillVo() == null) {
            return;
        }

        if (!isBrowseMode) {
            skillSaveView.setVisibility(View.VISIBLE);
            // Outside browse mode the caller must supply SKILLS_LIST_KEY, because addAll is called
            // on the extra without a null check.
            ArrayList<GuideSkillDetailBean> dataList = (ArrayList<GuideSkillDetailBean>) intent.getSerializableExtra(SKILLS_LIST_KEY);
            skillList.addAll(dataList);
            // Gives every new label its trailing add slot; saveSkills and onDestroy remove it
            // again.
            addPlaceholderPhotos();
        } else {
            skillSaveView.setVisibility(View.GONE);
            bindSkillVo(profileBean.getSkillVo());
        }
        labelList = profileBean.getSkillVo().getWaitList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.common_menu);
        if (isBrowseMode) {
            // Only browse mode shows an edit title; the empty title in the other modes leaves the
            // item without text, and enterEditMode invalidates the menu so this runs again.
            menuItem.setTitle("编辑");
        } else {
            menuItem.setTitle("");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Browse and modify modes leave at once; add mode asks for confirmation only while the
        // save button is enabled, i.e. while every label has a reason and a photo that would be
        // lost.
        if (item.getItemId() == android.R.id.home) {
            if (isBrowseMode) {
                hideKeyboard();
                finish();
            } else if (isModifyMode) {
                hideKeyboard();
                finish();
            } else {
                hideKeyboard();
                if (skillSaveView.isEnabled()) {
                    new AlertDialog.Builder(this).setMessage(R.string.skill_back_tip).setNegativeButton(R.string.skill_goon_input, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                    // Returns without finishing; the activity closes only if the positive button
                    // is pressed.
                    return super.onOptionsItemSelected(item);
                } else {
                    finish();
                }
            }
        }
        if (item.getItemId() == R.id.common_menu) {
            // The menu item does nothing outside browse mode, so tapping it twice cannot re-enter
            // edit mode and add a second placeholder.
            if (!isBrowseMode) {
                return super.onOptionsItemSelected(item);
            }
            enterEditMode();
            showIncompleteTip();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends exactly one placeholder to each label, so callers must not run it on lists that
     * already end with one.
     */
    private void addPlaceholderPhotos() {
        for (GuideSkillDetailBean detailBean : skillList) {
            detailBean.skillPhotos.add(createPlaceholderPhoto());
        }
    }

    private Photo createPlaceholderPhoto() {
        Photo photo = new Photo();
        // photoType 1 marks the add slot; isPlaceholderPhoto, removePlaceholders and openGallery
        // all test this same value.
        photo.photoType = 1;
        return photo;
    }

    private void setupRecyclerView() {
        skillListView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        skillListView.setLayoutManager(layoutManager);
        skillListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1-pixel gap above and below each row, which reads as a thin divider
                // between labels.
                outRect.set(0, 1, 0, 1);
            }
        });
        // The adapter gets the modes at construction; enterEditMode pushes later changes to it
        // through setters.
        skillAdapter = new SkillListAdapter(skillList, this, isModifyMode, isBrowseMode);
        skillAdapter.setLabelListener(this);
        skillAdapter.setPhotoListener(this);
        skillAdapter.setUploadListener(this);
        skillAdapter.setChangeListener(this);
        skillListView.setAdapter(skillAdapter);
    }

    /**
     * Click handlers for these ids are bound through the annotation, so this private method still
     * receives clicks.
     */
    @Event({R.id.skill_save, R.id.add_skill_back, R.id.add_skill_goon, R.id.skill_pop_layout, R.id.skill_descr_pop_close})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_skill_goon:
                // With four or fewer labels (or a null list) the user goes to the label selection
                // screen and this one closes; with five or more, the pop of remaining labels is
                // shown instead. For example, 3 labels open SkillSelectActivity, and 5 labels show
                // the tag pop.
                if (skillList == null || skillList.size() <= 4) {
                    Intent intent = new Intent(this, SkillSelectActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showLabelTags();
                }
                break;
            case R.id.skill_pop_layout:
            case R.id.skill_descr_pop_close:
                skillPopLayout.setVisibility(View.GONE);
                break;
            case R.id.skill_save:
                // A positive count from the adapter first brings up a confirmation that shows the
                // number; either way the same modify or add path follows.
                int failPhotoCount = skillAdapter.countUploadedPhotos();
                if (failPhotoCount > 0) {
                    new AlertDialog.Builder(this).setMessage("当前有" + failPhotoCount + "张照片上传失败，确定保存？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideKeyboard();
                            if (isModifyMode) {
                                showSaveConfirm();
                            } else {
                                saveSkills();
                            }
                        }

                    }).show();
                    return;
                }
                // Modify mode asks a second confirmation before saving; add mode saves directly.
                if (isModifyMode) {
                    showSaveConfirm();
                } else {
                    saveSkills();
                }

                break;
        }
    }

    /**
     * Mutates the cached profile bean in place rather than sending anything here. Modify mode
     * flags changed labels for review and replaces the show list. Add mode flags every new label,
     * strips its add slot, appends it and drops its labelId from the wait list. Both paths end by
     * hiding the keyboard and finishing, unless no profile is cached.
     */
    private void saveSkills() {
        MyProfileBean myProfileBean = ProfileCache.getProfile(HBCApplication.instance);
        if (myProfileBean == null || myProfileBean.getSkillVo() == null) {
            return;
        }
        if (isModifyMode) {
            ArrayList<GuideSkillDetailBean> currentList = myProfileBean.getSkillVo().getShowList();
            if (currentList != null) {
                //用于匹配是否做了修改
                for (GuideSkillDetailBean skillDetailBean : skillList) {
                    for (GuideSkillDetailBean showItem : currentList) {
                        // Edited labels are matched to the stored list by labelId; a label with no
                        // match keeps its needExamin value.
                        if (skillDetailBean.labelId == showItem.labelId) {
                            // equals is called on the edited remark, so guideRemak must be
                            // non-null here; the break leaves the inner loop early because the
                            // label is already flagged.
                            boolean isRemarkModify = !skillDetailBean.guideRemak.equals(showItem.guideRemak);
                            if (isRemarkModify) {
                                skillDetailBean.needExamin = true;
                                break;
                            }
                            if (skillDetailBean.skillPhotos != null) {
                                for (Photo photo : skillDetailBean.skillPhotos) {
                                    // addPhotos is set only on photos created in
                                    // addPhotosFromPaths, so any newly picked photo sends the
                                    // label back for review.
                                    if (photo.addPhotos) {
                                        skillDetailBean.needExamin = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // currentList now holds the same bean objects as skillList, so removePlaceholders
                // in onDestroy also strips their trailing add slots.
                currentList.clear();
                currentList.addAll(skillList); //更新数据
                // The same threshold as the add-more click: 5 labels set showAddBtn to 0 and hide
                // the button, while 4 set it to 1.
                if(currentList.size() >4){ //更新按钮
                    myProfileBean.getSkillVo().showAddBtn = 0;
                }else{
                    myProfileBean.getSkillVo().showAddBtn = 1;
                }
                //把适配器返回的标签加入待选列表
                if (skillAdapter != null && skillAdapter.getSelectedSkills() != null) {
                    ArrayList<GuideSkillDetailBean> waitList = myProfileBean.getSkillVo().waitList;
                    if (waitList == null) {
                        waitList = new ArrayList<>();
                        myProfileBean.getSkillVo().waitList = waitList;
                    }
                    for (GuideSkillDetailBean skillDetailBean : skillAdapter.getSelectedSkills()) {
                        waitList.add(skillDetailBean);
                    }
                }
            }
        } else {
            //新增标签
            ArrayList<GuideSkillDetailBean> currentList = myProfileBean.getSkillVo().getShowList();
            if (currentList == null) {
                currentList = new ArrayList<>();
                myProfileBean.getSkillVo().showList = currentList;
            }
            for (GuideSkillDetailBean skillDetailBean : skillList) {
                skillDetailBean.needExamin = true;
                //去除添加按钮的Photo对象
                if (skillDetailBean.skillPhotos != null && skillDetailBean.skillPhotos.size() > 0) {
                    // Only a trailing placeholder is removed; a label whose photos already reached
                    // the limit has none and is left intact.
                    if (skillDetailBean.skillPhotos.get(skillDetailBean.skillPhotos.size() - 1).photoType == 1) {
                        skillDetailBean.skillPhotos.remove(skillDetailBean.skillPhotos.size() - 1);
                    }
                }
                currentList.add(skillDetailBean); //更新数据
            }
            //更新可选列表: 去除已选的
            if (myProfileBean.getSkillVo().waitList != null) {
                for (GuideSkillDetailBean skillDetailBean : skillList) {
                    for (Iterator<GuideSkillDetailBean> it = myProfileBean.getSkillVo().waitList.iterator(); it.hasNext(); ) {
                        if(it.next().labelId == skillDetailBean.labelId){
                            it.remove();
                            break;
                        }
                    }
                }
            }
            // Only the add path reports RESULT_OK to the caller.
            setResult(Activity.RESULT_OK);
        }
        hideKeyboard();
        finish();
    }

    private void showSaveConfirm() {
        new AlertDialog.Builder(this).setMessage("您确认要保存本次修改吗？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveSkills();
            }
        }).show();
    }

    // 处理选图、拍照和相册页的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The album launcher's result paths are turned into Photo objects for the
                    // selected label.
                    addPhotosFromPaths(com.garravex.mobile.album.AlbumLauncher.getResultPaths(data));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    new AlertDialog.Builder(this).setTitle("取消").setMessage("用户取选择照片").show();
                }
                return;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Rebuilds the path that startCameraCapture handed to the camera as
                    // EXTRA_OUTPUT, so it depends on pendingPhotoName still holding that file's
                    // name.
                    String fileStr = HBCApplication.instance.getExternalFilesDir("image") + File.separator + pendingPhotoName;
                    List<String> photos = new ArrayList<String>();
                    photos.add(fileStr);
                    addPhotosFromPaths(photos);
                }
                break;
            case REQUEST_CODE_ALBUM:
                //相册中删除的图片，延迟后再刷新
                skillListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            return;
                        }
                        ArrayList<String> removedPhotos = data.getStringArrayListExtra("photo_key");
                        removePhotos(removedPhotos);
                    }
                }, 300);
                break;
        }
    }

    /**
     * Each path becomes a Photo that is queued (status 4) when the switch is off or uploading
     * (status 2) when it is on, and is flagged as newly added so saveSkills marks the label for
     * review.
     */
    private void addPhotosFromPaths(List<String> photos) {
        if (photos == null) {
            return;
        }
        List<Photo> imgList = new ArrayList<>();
        for (String path : photos) {
            Photo bean = new Photo();
            bean.localFilePath = path;
            if (!SwitchObservable.getInstance().isEnabled()) {
                bean.uploadStatus = 4; // 等待上传
            } else {
                bean.uploadStatus = 2; // 上传中
            }
            // The id hashes the current milliseconds joined with the path, so picking the same
            // file twice usually yields different ids.
            bean.unquineId = (System.currentTimeMillis() + path).hashCode();
            bean.addPhotos = true;
            imgList.add(bean);
        }
        appendPhotos(imgList);
    }

    /**
     * After a 200 ms delay, inserts the new photos before the add slot of the selected label,
     * trims the list back to labelPhotoMax and queues the photos in tmpUploadList. The list must
     * contain at least the placeholder, because insertion happens at size-1. Example: with a max
     * of 3 and [A, slot], adding B and C gives [A, B, C, slot]; size 4 exceeds 3, so the slot is
     * dropped, leaving [A, B, C].
     */
    public void appendPhotos(final List<Photo> photos) {
        if (selectedIndex < 0 || selectedIndex > skillList.size() - 1) {
            return;
        }
        skillListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Photo> serverPhotos = skillList.get(selectedIndex).skillPhotos;
                if (photos == null || serverPhotos == null) {
                    return;
                }
                //重新排队等待上传的图片
                queueUploads();
                //插入到占位图之前
                serverPhotos.addAll(serverPhotos.size() - 1, photos);
                //达到上限，移除最后一张无效图
                int maxCount = skillList.get(selectedIndex).labelPhotoMax;
                if (serverPhotos.size() > maxCount) {
                    serverPhotos.remove(serverPhotos.size() - 1);
                }
                if (skillAdapter != null) {
                    //加入待上传列表
                    skillList.get(selectedIndex).tmpUploadList.addAll(photos);
                    // 刷新该项
                    skillAdapter.notifyItemChanged(selectedIndex);
                }
            }
        }, 200);
    }

    /**
     * Deletes from the selected label each photo whose remote or local path appears in
     * removedPhotos, which must be non-null. Each matched path is consumed, so one path removes at
     * most one photo. Paths left unmatched are what gets passed to addCachedPhotos afterwards.
     */
    public void removePhotos(List<String> removedPhotos) {
        if (selectedIndex < 0 || selectedIndex > skillList.size() - 1) {
            return;
        }
        List<Photo> serverPhotos = skillList.get(selectedIndex).skillPhotos;
        if (removedPhotos.size() > 0) {
            for (Iterator<Photo> it = serverPhotos.iterator(); it.hasNext(); ) {
                Photo bean = it.next();
                // The labelled break ends only the path loop, so the outer iterator moves on to
                // the next photo after a match.
                PATH_LOOP:
                for (Iterator<String> pathIterator = removedPhotos.iterator(); pathIterator.hasNext(); ) {
                    String path = pathIterator.next();
                    String url = bean.cardPhotoSrcL;
                    String local = bean.localFilePath;
                    if (!TextUtils.isEmpty(url) && url.equals(path)) {
                        it.remove();
                        pathIterator.remove();
                        break PATH_LOOP;
                    } else if (!TextUtils.isEmpty(local) && local.equals(path)) {
                        it.remove();
                        pathIterator.remove();
                        break PATH_LOOP;
                    }
                }
            }
            // 末尾没有占位图时补上一个
            if (serverPhotos.size() == 0) {
                Photo photo = new Photo();
                photo.photoType = 1;
                serverPhotos.add(photo);
            } else if (serverPhotos.get(serverPhotos.size() - 1).photoType != 1) {
                Photo photo = new Photo();
                photo.photoType = 1;
                serverPhotos.add(photo);
            }
            // 图片刷新
            skillAdapter.notifyItemChanged(selectedIndex);
            PhotoUploadAdapter.addCachedPhotos(removedPhotos);

        }
    }

    /**
     * 把等待上传的图片重新加入上传队列
     */
    private void queueUploads() {
        if (skillAdapter == null || skillAdapter.countUploadedPhotos() <= 0) {
            return;
        }
        ActionHelper.getInstance(HBCApplication.instance).reset();
        for (int position = 0; position < skillList.size(); position++) {
            GuideSkillDetailBean detailBean = skillList.get(position);
            for (Photo photo : detailBean.skillPhotos) {
                if (photo.photoType == 1) {
                    continue;
                }
                if (photo.uploadStatus == 4) {
                    photo.uploadStatus = 2;
                    detailBean.tmpUploadList.add(photo);
                }
            }
            if (detailBean.tmpUploadList.size() > 0) {
                skillAdapter.notifyItemChanged(position);
                return;
            }
        }
    }

    /**
     * Builds the viewer's path list from the selected label, preferring the local file over the
     * remote URL and skipping the add slot. Because the slot is always last, the tapped child
     * position is also the index in this list.
     */
    public void openGallery(int galleryIndex) {
        if (selectedIndex < 0 || selectedIndex > skillList.size() - 1) {
            return;
        }
        List<Photo> serverPhotos = skillList.get(selectedIndex).skillPhotos;
        if (serverPhotos == null || serverPhotos.size() < 1) {
            return;
        }
        ArrayList<String> photoList = new ArrayList<String>();
        for (Photo data : serverPhotos) {
            if (data.photoType == 1) {
                continue;
            }
            if (!TextUtils.isEmpty(data.localFilePath)) {
                photoList.add(data.localFilePath);
            } else {
                photoList.add(data.cardPhotoSrcL);
            }
        }
        if (photoList.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, GuideGalleryActivity.class);
        intent.putExtra("index_key", galleryIndex);
        intent.putStringArrayListExtra("photo_key", photoList);
        intent.putExtra("title_key", HBCApplication.instance.getString(R.string.album));
        if (!isBrowseMode){
            // mode_key 1 is sent outside browse mode; the gallery's result comes back under
            // REQUEST_CODE_ALBUM and is handled by removePhotos.
            intent.putExtra("mode_key", 1);
        }
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    public void onBackPressed() {
        // Same rules as the up button: only add mode with an enabled save button asks before
        // leaving.
        if (isBrowseMode) {
            finish();
        } else if (isModifyMode) {
            finish();
        } else if (skillSaveView.isEnabled()) {
            new AlertDialog.Builder(this).setMessage(R.string.album_back_tip).setNegativeButton(R.string.skill_goon_input, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideKeyboard();
                    finish();
                }
            }).show();
            return;
        }
        super.onBackPressed();
    }

    private void initViews() {
    }

    @Override
    protected void onDestroy() {
        // Placeholders are removed before super runs, so beans shared with the cached profile are
        // left without add slots.
        SkillListAdapter.clearDraft();
        removePlaceholders();
        super.onDestroy();
    }

    private void hideKeyboard() {
        // Clears focus first so no field keeps the keyboard; any view's window token works, and
        // the save button's is used.
        clearViewFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(skillSaveView.getWindowToken(), 0);
    }

    public void takePhoto() {
        startCameraCapture(this);
    }

    public void choosePhotoSource() {
        hideKeyboard();
        showPhotoSourceDialog();
    }

    /**
     * A footer tap only restarts queued uploads; a photo tap selects its label and opens the
     * viewer at that photo.
     */
    @Override
    public void onPhotoSelected(int parentPosition, int childPosition, boolean isFooterView) {
        if (isFooterView) {
            queueUploads();
            return;
        }
        clearViewFocus();
        selectedIndex = parentPosition;
        openGallery(childPosition);
    }

    @Override
    public void onUploadFailed() {
    }

    private void clearViewFocus() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * freeSlots is not used; the pick count is derived instead. The +1 offsets the add slot
     * counted in size: with a max of 5 and [A, B, slot], 5 - 3 + 1 = 3 more photos may be picked.
     */
    @Override
    public void onAlbumAddPhotoClick(int albumIndex, int freeSlots) {
        if (albumIndex >= skillList.size()) {
            return;
        }
        selectedIndex = albumIndex;
        pickPhotos(skillList.get(albumIndex).labelPhotoMax - skillList.get(albumIndex).skillPhotos.size() + 1);
    }

    /**
     * Both modes apply the same test: saving is allowed only when every label has a non-empty
     * remark and a real first photo. Since the add slot sits last, a first item of type 1 means
     * the label has no photos. An empty skillList passes both checks.
     */
    @Override
    public void onDataChanged() {

        if (isModifyMode) { //修改模式：保存按钮
            boolean isRemaekOk = true;
            boolean isPhotosOk = true;
            for (GuideSkillDetailBean skillDetailBean : skillList) {
                if (TextUtils.isEmpty(skillDetailBean.guideRemak)) {
                    isRemaekOk = false;
                }
                if (skillDetailBean.skillPhotos == null || skillDetailBean.skillPhotos.size() == 0 || isPlaceholderPhoto(skillDetailBean.skillPhotos.get(0))) {
                    isPhotosOk = false;
                }
            }
            if (isRemaekOk && isPhotosOk) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }
        } else { //上传模式
            boolean isRemaekOk = true;
            boolean isPhotosOk = true;
            for (GuideSkillDetailBean skillDetailBean : skillList) {
                if (TextUtils.isEmpty(skillDetailBean.guideRemak)) {
                    isRemaekOk = false;
                }
                if (skillDetailBean.skillPhotos == null || skillDetailBean.skillPhotos.size() == 0 || isPlaceholderPhoto(skillDetailBean.skillPhotos.get(0))) {
                    isPhotosOk = false;
                }
            }
            if (isRemaekOk && isPhotosOk) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }
        }
    }

    private boolean isPlaceholderPhoto(Photo photo) {
        return photo.photoType == 1;
    }

    /**
     * Besides styling, the enabled state decides whether leaving add mode asks for confirmation.
     */
    private void setSaveEnabled(boolean isEnable) {
        if (isEnable) {
            skillSaveView.setEnabled(true);
            skillSaveView.setBackgroundResource(R.drawable.album_button_enable);
            skillSaveView.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.basic_black_plus));
        } else {
            skillSaveView.setEnabled(false);
            skillSaveView.setBackgroundResource(R.drawable.album_button_unable);
            skillSaveView.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.common_gray_descr_text_color));
        }
    }

    /**
     * Re-checks the save state on every upload change, and continues the queue with the next label
     * when the upload was automatic.
     */
    @Override
    public void onUploadStateChanged(boolean isAutoUpload) {
        onDataChanged();
        if (isAutoUpload) {
            queueUploads();
        }

    }

    /**
     * Fills skillList with the profile's own bean objects for browse mode and shows the add-more
     * button only when showAddBtn is 1.
     */
    private void bindSkillVo(SkillVo skillVo) {
        this.skillVo = skillVo;
        if (this.skillVo == null) {
            return;
        }
        if (this.skillVo.getShowList() != null) {
            skillList.clear();
            skillList.addAll(this.skillVo.getShowList());
            skillAdapter.notifyDataSetChanged();
        }
        if (this.skillVo.showAddBtn == 1) {
            addSkillGoonView.setVisibility(View.VISIBLE);
        } else {
            addSkillGoonView.setVisibility(View.GONE);
        }
    }

    private void enterEditMode() {
        for (GuideSkillDetailBean skillDetailBean : skillList) {
            // Only labels below their photo limit get an add slot; a label with a max of 3 that
            // already has 3 photos gets none.
            if (skillDetailBean.skillPhotos != null && skillDetailBean.skillPhotos.size() < skillDetailBean.labelPhotoMax) {
                skillDetailBean.skillPhotos.add(createPlaceholderPhoto());
            }
        }
        // The flags change before the menu is invalidated, so onPrepareOptionsMenu clears the edit
        // title.
        this.isBrowseMode = false;
        this.isModifyMode = true;
        skillSaveView.setVisibility(View.VISIBLE);
        addSkillGoonView.setVisibility(View.GONE);
        if (skillAdapter != null) {
            skillAdapter.setEditMode(true);
            skillAdapter.setReadOnly(false);
            skillAdapter.notifyDataSetChanged();
        }
        invalidateOptionsMenu();
    }

    private void showIncompleteTip() {
        new AlertDialog.Builder(this).setMessage("每一个技能标签都必有一个理由和图片才能保存哦。").setNegativeButton("知道了", null).show();
    }

    /**
     * Strips one trailing add slot per label, leaving lists without one unchanged.
     */
    private void removePlaceholders() {
        if (skillList == null)
            return;
        for (GuideSkillDetailBean skillDetailBean : skillList) {
            if (skillDetailBean.skillPhotos != null && skillDetailBean.skillPhotos.size() > 0) {
                if (skillDetailBean.skillPhotos.get(skillDetailBean.skillPhotos.size() - 1).photoType == 1) {
                    skillDetailBean.skillPhotos.remove(skillDetailBean.skillPhotos.size() - 1);
                }
            }
        }
    }


    private void loadLabelIcon() {
        // setCompoundDrawables uses the drawable's bounds as set, so the bounds are fixed to the
        // intrinsic size here; without them the icon would draw with zero size. The icon is loaded
        // once and shared by every tag.
        labelIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.personal_icon_label_gray);
        labelIcon.setBounds(0, 0, labelIcon.getIntrinsicWidth(), labelIcon.getIntrinsicHeight());
    }

    /**
     * Shows the pop even when there is nothing to list, then rebuilds the tag views from scratch
     * each time so repeated calls do not stack duplicates.
     */
    private void showLabelTags() {
        if (skillPopLayout != null) {
            skillPopLayout.setVisibility(View.VISIBLE);
        }
        if (labelTagsLayout == null) {
            return;
        }
        if(labelList==null){
            return;
        }
        labelTagsLayout.removeAllViews();
        if (labelList != null) {
            if (labelIcon == null) {
                loadLabelIcon();
            }
            for (GuideSkillDetailBean labelBean : labelList) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TextView label = new TextView(this);
                label.setText(labelBean.labelName);
                label.setTextColor(0xff727272);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                label.setCompoundDrawables(labelIcon, null, null, null);
                label.setCompoundDrawablePadding(20);
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setPadding(0, 0, ScreenUtil.dip2px(12), 0);
                label.setEnabled(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.bottomMargin = ScreenUtil.dip2px(3);
                layoutParams.topMargin = ScreenUtil.dip2px(3);
                layout.addView(label, layoutParams);
                labelTagsLayout.addView(layout);
            }
        }
    }

    /**
     * Album choice opens the picker directly with pickCount; camera choice first asks for camera
     * permission.
     */
    public void showPhotoSourceDialog() {
        ImagePicker picker = new ImagePicker(GuideSkillEditActivity.this, LayoutInflater.from(HBCApplication.instance));
        picker.showChooseDialog(new ImagePicker.ChooseListener() {

            @Override
            public void onCamera() {
                requestCameraPermission();
            }

            @Override
            public void onAlbum() {
                openAlbumPicker();
            }
        });
    }

    // 打开相册选图
    private void openAlbumPicker() {
        com.garravex.mobile.album.AlbumLauncher.start(this, REQUEST_CODE_PICK_PHOTO, pickCount);
    }



    /**
     * Set by startCameraCapture and read when the camera result arrives; it stays empty until a
     * capture starts.
     */
    public String pendingPhotoName = "";

    // 开启摄像头
    public void startCameraCapture(Activity activity) {
        // The read and write grant flags let the camera app write to the URI supplied as
        // EXTRA_OUTPUT.
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // A timestamped name gives each capture its own file in the app's external image folder.
        pendingPhotoName = "img_" + System.currentTimeMillis() + ".hbc";
        File file = new File(HBCApplication.instance.getExternalFilesDir("image"),
                pendingPhotoName);
        Uri uri = FileUriHelper.getFileUri(activity, file);
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(it, REQUEST_CODE_CAMERA);
    }


    // 选择照片
    public void pickPhotos(int imgSum) {
        pickCount = imgSum;
        PermissionUtils.getPermissions(this,
                this::onWritePermissionGranted,
                this::onWritePermissionDenied,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onWritePermissionGranted(String permission, String permissionDesc) {
        choosePhotoSource();
    }

    private void onWritePermissionDenied(String permission, String permissionDesc) {
        DialogHelper.getInstance().showPermissionDialog(this, permission, this::retryStoragePermission);
    }

    private void retryStoragePermission() {
        pickPhotos(pickCount);
    }

    /**
     * On grant the camera starts; on denial a permission dialog offers to request again.
     */
    public void requestCameraPermission() {
        PermissionUtils.getPermissions(this,
                this::onCameraPermissionGranted,
                this::onCameraPermissionDenied,
                new String[]{Manifest.permission.CAMERA});
    }

    private void onCameraPermissionGranted(String permission, String permissionDesc) {
        takePhoto();
    }

    private void onCameraPermissionDenied(String permission, String permissionDesc) {
        DialogHelper.getInstance().showPermissionDialog(this, permission, this::retryCameraPermission);
    }

    private void retryCameraPermission() {
        requestCameraPermission();
    }
}
