/*
 * Lists a guide's selected skills, each row showing a tag, an editable reason and a three-column
 * photo grid backed by its own PhotoAlbumAdapter. The editMode and readOnly flags decide which
 * controls show and whether the reason can be edited. In edit mode a delete is recorded in
 * selectedSkills and applied at once; otherwise it waits for a confirm dialog. Reason edits are
 * written back into the bean in the skills list. The SkillChangeListener is told after every bind,
 * every saved reason change and every edit-mode removal. The photo listeners set here are attached
 * to each new PhotoAlbumAdapter.
 */
package com.evnevex.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.SkillApplyViewHolder;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;
import com.evnevex.guide.data.entity.Photo;
import com.evnevex.tools.Logger;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ActionHelper;

public class SkillListAdapter extends RecyclerView.Adapter {
    private List<GuideSkillDetailBean> skills;//所有服务
    /**
     * Created lazily on the first edit-mode delete, so getSelectedSkills returns null until then.
     */
    private List<GuideSkillDetailBean> selectedSkills;//选中删除的服务
    private Context context;
    private boolean editMode;
    private boolean readOnly;
    private SkillChangeListener changeListener;
    private PhotoUploadAdapter.OnItemMovedListener photoListener;
    private PhotoUploadAdapter.OnPhotoDeletedListener labelListener;
    private PhotoUploadAdapter.OnUploadStateListener uploadListener;
    /**
     * Holds one watcher per EditText, keyed by the view itself. Rebinding a recycled holder can
     * then remove the watcher it added last time instead of stacking another one.
     */
    private final Map<Object, TextWatcher> reasonWatchers = new HashMap<>();

    public List<GuideSkillDetailBean> getSelectedSkills() {
        return selectedSkills;
    }

    /**
     * Only stores the flag; the caller must notify the adapter for rows already bound to change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Like setEditMode, this only stores the flag and redraws nothing.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public SkillListAdapter(List<GuideSkillDetailBean> skills, Context context, boolean editMode, boolean readOnly) {
        this.skills = skills;
        this.context = context;
        this.editMode = editMode;
        this.readOnly = readOnly;
    }

    public void setChangeListener(SkillChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPhotoListener(PhotoUploadAdapter.OnItemMovedListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setLabelListener(PhotoUploadAdapter.OnPhotoDeletedListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setUploadListener(PhotoUploadAdapter.OnUploadStateListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkillViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillItem((SkillApplyViewHolder) holder, position);
    }

    public SkillApplyViewHolder createSkillViewHolder(ViewGroup parent, int viewType) {
        View skillItemView = LayoutInflater.from(HBCApplication.instance).inflate(R.layout.skill_list_item, parent, false);
        SkillApplyViewHolder skillApplyViewHolder = new SkillApplyViewHolder(skillItemView);
        return skillApplyViewHolder;
    }

    public void bindSkillItem(final SkillApplyViewHolder holder, final int position) {
        final GuideSkillDetailBean serviceType = skills.get(position);
        holder.labelText.setText(context.getString(R.string.skill_has_select_label));
        holder.tagItem.setTagContent(serviceType);
        // This setText runs before the watchers are swapped, so the previous bind's watcher still
        // sees it. The focus check in afterTextChanged is what keeps such programmatic text from
        // being saved.
        holder.applyReason.setText(serviceType.guideRemak);
        if (readOnly) {
            // Read-only rows get no watcher, and the reason field is disabled.
            holder.applyReason.setEnabled(false);
        } else {
            holder.applyReason.setEnabled(true);
            // The tag records which position this EditText is currently bound to. The watcher from
            // the previous bind is removed, and the new one writes only when the tag still matches
            // its own position and the field has focus.
            holder.applyReason.setTag(position);
            TextWatcher oldWatcher = reasonWatchers.get(holder.applyReason);
            if (oldWatcher != null) {
                holder.applyReason.removeTextChangedListener(oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Logger.debug("beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Logger.debug("onTextChanged");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the text into the skill at the bound position and notifies the
                    // listener, but only for user typing: the tag must still equal this position
                    // and the field must have focus.
                    if ((int) holder.applyReason.getTag() == position && holder.applyReason.hasFocus()) {
                        GuideSkillDetailBean serviceTypeItem = skills.get(position);
                        serviceTypeItem.guideRemak = s.toString();
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }
                    }
                }
            };
            reasonWatchers.put(holder.applyReason, watcher);
            holder.applyReason.addTextChangedListener(watcher);
        }
        // editMode shows the delete button, readOnly alone hides it, and with neither flag it
        // shows. The reason field hides only when readOnly is set and the remark is empty.
        if (editMode || readOnly) {
            if (editMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            if (readOnly && TextUtils.isEmpty(serviceType.guideRemak)) {
                holder.applyReason.setVisibility(View.GONE);
            } else {
                holder.applyReason.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.applyReason.setVisibility(View.VISIBLE);
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the skill is recorded in selectedSkills and removed at once;
                // otherwise the user confirms first. Both paths use the position captured at bind
                // time.
                if (editMode) {
                    if (selectedSkills == null) {
                        selectedSkills = new ArrayList<>();
                    }
                    selectedSkills.add(skills.get(position));
                    removeSkillAt(position);
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.skill_delete_tip)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    removeSkillAt(position);
                                }
                            })
                            .show();
                }
            }
        });

        holder.photoList.setHasFixedSize(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.photoList.setLayoutManager(gridLayoutManager);
        // A single decoration instance is shared by all rows; removing it before adding keeps a
        // recycled grid from getting it twice.
        holder.photoList.removeItemDecoration(itemDecoration);
        holder.photoList.addItemDecoration(itemDecoration);
        // The grid width is the screen width minus 36dp.
        holder.photoList.getLayoutParams().width = ScreenUtil.screenWidth - ScreenUtil.dip2px(36);

        // A new PhotoAlbumAdapter is made on every bind, so the listeners below are attached again
        // each time.
        final PhotoAlbumAdapter adapter = new PhotoAlbumAdapter(serviceType.skillPhotos, position, serviceType.labelPhotoReq);
        holder.photoList.setAdapter(adapter);
        if (labelListener != null) {
            adapter.setRemoveListener(labelListener);
        }
        if (photoListener != null) {
            adapter.setMoveListener(photoListener);
        }

        if (uploadListener != null) {
            adapter.setUploadListener(uploadListener);
        }

        // Pending photos are handed to the grid adapter once and then cleared, so a later rebind
        // does not upload them again.
        if (serviceType.tmpUploadList != null && serviceType.tmpUploadList.size() > 0) {
            adapter.uploadPhotos(serviceType.tmpUploadList);
            serviceType.tmpUploadList.clear();
        }

        // The listener hears about every bind, not only about edits.
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Raw pixel offsets: 8 on the left and right, 5 on the top and bottom of each photo.
            outRect.set(8, 5, 8, 5);
        }
    };

    /**
     * Counts photos whose uploadStatus is 4 across all skills; a null skill list or photo list
     * adds nothing. For example, statuses [4, 1] and [4, 4] give 3.
     */
    public int countUploadedPhotos() {
        if (skills == null) {
            return 0;
        }
        int count = 0;
        for (GuideSkillDetailBean skill : skills) {
            List<Photo> photos = skill.skillPhotos;
            if (photos != null) {
                for (Photo photo : photos) {
                    if (photo.uploadStatus == 4) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 判断暂存标记
     */
    public boolean hasDraft() {
        // The draft flag lives in the ActionHelper instance, not in this adapter, which is why
        // clearDraft can be static.
        return ActionHelper.getInstance(HBCApplication.instance).hasDraft();
    }

    /**
     * 清除暂存标记
     */
    public static void clearDraft() {
        ActionHelper.getInstance(HBCApplication.instance).clearDraft();
    }

    @Override
    public int getItemCount() {
        return skills == null ? 0 : skills.size();
    }

    /**
     * Removes the item and redraws the whole list. Only edit mode notifies the listener here.
     * Removing the last skill outside edit mode finishes the host, which requires context to be an
     * Activity.
     */
    public void removeSkillAt(int position) {
        skills.remove(position);
        notifyDataSetChanged();
        if (editMode && changeListener != null) {
            changeListener.onDataChanged();
        }

        if (skills.isEmpty() && !editMode) {
            ((Activity) context).finish();
        }
    }

    /**
     * Called after every bind, saved reason edit and edit-mode removal, so implementers should
     * expect repeated calls.
     */
    public interface SkillChangeListener {
        void onDataChanged();
    }
}
