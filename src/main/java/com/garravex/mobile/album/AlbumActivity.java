/*
 * Runs a multi-select image picker. It reads a selection limit from the launching intent, gets
 * storage permission on API 23 and later, loads image folders on a background executor, and then
 * shows folder 0 in a four-column grid on the main thread. The selection lives in selectedImages.
 * Grid taps, checkbox changes and the preview dialog each keep an image's checked flag and that
 * list in step, then refresh the counter through updateSelectedCount. The folder panel is built
 * lazily on its first toggle. finishWithResult either cancels or returns the selected paths under
 * AlbumLauncher.outputPathsExtra.
 */
package com.garravex.mobile.album;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import album.adapter.FolderAdapter;
import album.adapter.ImageAdapter;
import album.dialog.PreviewDialog;
import com.garravex.mobile.album.entity.AlbumFolder;
import com.garravex.mobile.album.entity.AlbumImage;
import listener.CheckChangeListener;
import listener.ItemClickListener;
import util.FolderLoader;
import style.AlbumStyle;
import util.MainHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumActivity extends AppCompatActivity {

  /** 返回选中的图片路径 */
  private List<AlbumImage> selectedImages = new ArrayList<AlbumImage>(1);
  /** 存储权限的请求码 */
  private static final int permissionRequestCode = 200;

  /** 图片选择的数量限制 */
  private int limitCount;

  /**
   * Measured once in onWindowFocusChanged and passed to PreviewDialog; it stays 0 if the preview
   * opens before the window first gains focus.
   */
  private int coordinatorHeight;

  /** 文件夹列表切换 */
  private Button btnSwitchDir;

  private RecyclerView contentList;

  private GridLayoutManager gridLayoutManager;

  private ImageAdapter imageAdapter;

  /**
   * Assigned on the background thread and then used on the main thread; it is null until loading
   * finishes, and is set back to null if the activity was finishing when the load completed.
   */
  private List<AlbumFolder> folders;
  /**
   * The adapter positions used by the grid listeners are positions within this folder's image
   * list.
   */
  private int currentFolderIndex;
  /**
   * Snapshot of the selection, held only while the preview dialog is open and cleared to null when
   * it is dismissed.
   */
  private List<AlbumImage> previewImages;
  private RecyclerView folderList;
  private View folderContainer;

  // 选中的数量
  private TextView selectedCountView;

  private TextView okButton;
  private View okLayout;
  // 预览按钮
  private Button btnPreview;

  private PreviewDialog previewDialog;
  /**
   * Ensures coordinatorHeight is measured only on the first gain of focus.
   */
  private boolean windowFocusHandled;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.album_activity_album);
    // Falls back to 9 when the launcher did not put a limit in the intent.
    limitCount = getIntent().getIntExtra(AlbumLauncher.inputLimitExtra, AlbumLauncher.DEFAULT_LIMIT);
    // init views
    initFolderViews();
    initRecyclerView();
    initViews();
    updateSelectedCount(0);
    checkStoragePermission();
  }

  private void initViews() {
    // back close
    this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Called first so that folderContainer is non-null before isShown; an open folder panel is
        // closed, otherwise the picker cancels.
        toggleFolderList();
        if (folderContainer.isShown()) {
          folderContainer.setVisibility(View.GONE);
        } else {
          finishWithResult(true);
        }
      }
    });
    // cancel
    this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finishWithResult(true);
      }
    });
    btnPreview = (Button) this.findViewById(R.id.btn_preview);
    selectedCountView = (TextView) this.findViewById(R.id.selectd_photo_count);
    okButton = (TextView) this.findViewById(R.id.ok_button);
    okLayout = this.findViewById(R.id.ok_layout);
    okButton.setSelected(false);
    btnPreview.setOnClickListener(previewClickListener);
    okLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishWithResult(false);
      }
    });
  }

  private void initFolderViews() {
    btnSwitchDir = (Button) this.findViewById(R.id.btn_switch_dir);
    contentList = (RecyclerView) this.findViewById(R.id.rv_content_list);
    btnSwitchDir.setOnClickListener(folderToggleListener);
  }

  private void initRecyclerView() {
    contentList.setHasFixedSize(true);

    gridLayoutManager = new GridLayoutManager(this, 4);
    contentList.setLayoutManager(gridLayoutManager);
    contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions divisible by 3 (0, 3, 6, …) get 4 px side insets; every other position, such
        // as 7, gets 2 px on all sides.
        if ((position % 3) == 0) {
          outRect.set(4, 2, 4, 2);
        } else {
          outRect.set(2, 2, 2, 2);
        }
      }
    });
    imageAdapter = new ImageAdapter();
    imageAdapter.setOnItemClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        List<AlbumImage> images = folders.get(currentFolderIndex).getImages();
        AlbumImage image = images.get(position);
        // The flag is flipped first. A newly checked image is then rejected if the selection
        // already holds limitCount images: with a limit of 9 and 9 selected, tapping a tenth image
        // reverts its flag and shows the hint.
        image.setChecked(!image.isChecked());
        int selectedCount = selectedImages.size();
        if (image.isChecked()) {
          if (selectedCount >= limitCount) {
            image.setChecked(false);
            selectedImages.remove(image);
            String hint = getString(R.string.album_check_limit);
            new AlertDialog.Builder(AlbumActivity.this)
                .setMessage(String.format(Locale.getDefault(), hint, limitCount)).setPositiveButton("好的", null).show();
            return;
          }

          // The guard keeps an image from appearing twice in selectedImages.
          if (!selectedImages.contains(image)) {
            selectedImages.add(image);
          }
        } else {
          selectedImages.remove(image);
        }
        updateSelectedCount(selectedImages.size());
        // Updates only the tapped tile's checkbox instead of rebinding the whole grid.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_album_check);
        checkBox.setChecked(image.isChecked());
      }
    });
    // Checkbox taps inside the grid go through folderCheckListener, which applies its own limit
    // rollback.
    imageAdapter.setOnCheckChangeListener(folderCheckListener);
    contentList.setAdapter(imageAdapter);
  }

  private void checkStoragePermission() {
    // Check storage permissions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int permission = ContextCompat.checkSelfPermission(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);

      if (permission == PackageManager.PERMISSION_GRANTED) {
        executor.execute(loadFoldersTask);
      } else if (permission == PackageManager.PERMISSION_DENIED) {
        // Permission not granted yet.
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
      }
    } else {
      executor.execute(loadFoldersTask);
    }
  }

  private void toggleFolderList() {
    // Lazily finds and configures the folder panel on the first call; later calls skip this block.
    if (folderContainer == null) {
      folderContainer = this.findViewById(R.id.album_folder_container);
      folderList = (RecyclerView) this.findViewById(R.id.rv_folder_list);

      folderList.setHasFixedSize(true);
      folderList.setLayoutManager(new LinearLayoutManager(this));
      folderList.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          outRect.set(0, 2, 0, 2);
        }
      });
    }
    // The adapter is created only after the folders have loaded; a toggle made before that leaves
    // the list empty until a later toggle.
    if (folders != null && folderList.getAdapter() == null) {
      FolderAdapter adapter = new FolderAdapter(AlbumStyle.create(
          ContextCompat.getColor(this, R.color.albumPrimaryBlack),
          R.color.albumWhite), folders, new ItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
          // Ignores further taps during the 200 ms delay, so a folder is selected only once per
          // open panel; the flag is re-enabled after the panel closes.
          if (folderClickEnabled) {
            folderClickEnabled = false;
            MainHandler.getInstance().postDelayed(new Runnable() {
              @Override
              public void run() {
                selectFolder(position);
                folderContainer.setVisibility(View.GONE);
                folderClickEnabled = true;
              }
            }, 200);
          }
        }
      });
      folderList.setAdapter(adapter);
    }
  }

  private boolean folderClickEnabled = true;

  private View.OnClickListener folderToggleListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      toggleFolderList();
      // toggleFolderList runs first so that folderContainer is guaranteed to be bound before its
      // visibility is read.
      folderContainer.setVisibility(folderContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
  };

  private View.OnClickListener previewClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // With nothing selected, the preview button does nothing.
      if (selectedImages.size() == 0) return;
      // The dialog indexes into this separate copy. Unchecking inside the preview removes the
      // image from selectedImages but not from previewImages, so later indexes stay valid.
      previewImages = new ArrayList<>(selectedImages);
      Collections.copy(previewImages, selectedImages);
      // Closes any dialog still showing before its reference is replaced.
      dismissPreview();
      previewDialog = new PreviewDialog(AlbumActivity.this, previewImages, albumCheckListener, 0,
          coordinatorHeight);
      previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (previewImages != null) {
            previewImages.clear();
            previewImages = null;
          }
        }
      });
      previewDialog.show();
    }
  };

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // 权限申请
    if (requestCode == permissionRequestCode) {
      // An empty grantResults array, as when the request is interrupted, is treated as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 通过
        executor.execute(loadFoldersTask);
      } else { // 未通过
        // The dialog cannot be cancelled, so its button is the only way out, and pressing it
        // closes the picker with RESULT_CANCELED.
        new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.album_dialog_permission_failed)
            .setMessage(R.string.album_permission_storage_failed_hint)
            .setPositiveButton(R.string.album_dialog_sure, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishWithResult(true);
              }
            }).show();
      }
    }
  }

  /**
   * A count above 0 shows the badge and puts both action buttons into their selected state; 0
   * hides the badge and clears that state.
   */
  public void updateSelectedCount(int selectedCount) {
    if (selectedCount > 0) {
      selectedCountView.setVisibility(View.VISIBLE);
      selectedCountView.setText(String.valueOf(selectedCount));
      okButton.setSelected(true);
      btnPreview.setSelected(true);
    } else {
      selectedCountView.setVisibility(View.GONE);
      selectedCountView.setText(String.valueOf(selectedCount));
      okButton.setSelected(false);
      btnPreview.setSelected(false);
    }
  }

  /** 预览弹窗中的选中状态变化 */
  private CheckChangeListener albumCheckListener = new CheckChangeListener() {
    @Override
    public void onCheckChanged(CompoundButton buttonView, int index, boolean isChecked) {
      AlbumImage image = previewImages.get(index);
      image.setChecked(isChecked);

      int position = folders.get(currentFolderIndex).getImages().indexOf(image);
      if (position != -1) {
        imageAdapter.refreshItem(position);
      }
      if (!isChecked) {
        selectedImages.remove(image);
      } else if (!selectedImages.contains(image)) {
        selectedImages.add(image);
      }
      updateSelectedCount(selectedImages.size());
    }
  };

  private void dismissPreview() {
    if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
  }

  private CheckChangeListener previewCheckListener = new CheckChangeListener() {
    @Override
    public void onCheckChanged(CompoundButton buttonView, int index, boolean isChecked) {
      folderCheckListener.onCheckChanged(buttonView, index, isChecked);
      imageAdapter.refreshItem(index);
    }
  };

  /**
   * Applies the change first and rolls it back if the count then exceeds the limit. With a limit
   * of 9 and 9 selected, checking a tenth gives 10 > 9, so it is removed, its checkbox and flag
   * are cleared and the hint is shown. The counter is left untouched because the count returns to
   * 9.
   */
  private CheckChangeListener folderCheckListener = new CheckChangeListener() {
    @Override
    public void onCheckChanged(CompoundButton buttonView, int index, boolean isChecked) {
      List<AlbumImage> images = folders.get(currentFolderIndex).getImages();
      AlbumImage image = images.get(index);
      image.setChecked(isChecked);
      if (isChecked) {
        if (!selectedImages.contains(image)) {
          selectedImages.add(image);
        }
      } else {
        selectedImages.remove(image);
      }
      int selectedCount = selectedImages.size();
      if (selectedCount > limitCount) {
        String hint = getString(R.string.album_check_limit);
        new AlertDialog.Builder(AlbumActivity.this)
            .setMessage(String.format(Locale.getDefault(), hint, limitCount)).setPositiveButton("好的", null).show();
        selectedImages.remove(image);
        buttonView.setChecked(false);
        image.setChecked(false);
      } else {
        updateSelectedCount(selectedCount);
      }
    }
  };

  /**
   * Static, so every instance of this activity shares one background thread; loads run one at a
   * time, in the order they were submitted.
   */
  private static ExecutorService executor = Executors.newSingleThreadExecutor();

  private Runnable loadFoldersTask = new Runnable() {
    @Override
    public void run() {
      folders = FolderLoader.getInstance().loadFolders(AlbumActivity.this);
      // Views are touched only inside onFoldersLoaded, which runs on the main thread.
      MainHandler.getInstance().post(onFoldersLoaded);
    }
  };

  private Runnable onFoldersLoaded = new Runnable() {
    @Override
    public void run() {
      // If the activity is already finishing when loading completes, the list is dropped instead
      // of being bound to views.
      if (!isFinishing()) {
        selectFolder(0);
      } else {
        folders.clear();
        folders = null;
      }
    }
  };

  /**
   * The index must be valid in folders; switching folders also scrolls the grid back to the top.
   */
  private void selectFolder(int index) {
    currentFolderIndex = index;
    AlbumFolder folder = folders.get(index);
    btnSwitchDir.setText(folder.getName());
    imageAdapter.setImages(folder.getImages());
    gridLayoutManager.scrollToPosition(0);
  }

  public void finishWithResult(boolean back) {
    // back is true for back, cancel and a denied permission, and always finishes with
    // RESULT_CANCELED.
    if (back) {
      this.setResult(Activity.RESULT_CANCELED);
      super.finish();
    } else {
      // Uses folder 0's image count as the total, or 0 while folders are not loaded or are empty.
      int allCount = (folders == null || folders.isEmpty()) ? 0 : folders.get(0).getImages().size();
      int selectedCount = selectedImages.size();
      // When images exist but none is selected, the picker stays open; with no images, for example
      // before loading finishes, an empty selection cancels instead.
      if (allCount > 0 && selectedCount == 0) {
        // 有图片但未选中时保留当前页面
      } else if (selectedCount == 0) {
        this.setResult(Activity.RESULT_CANCELED);
        super.finish();
      } else {
        Intent intent = new Intent();
        ArrayList<String> outputPaths = new ArrayList<>();
        // Paths follow the order in which the images were selected.
        for (AlbumImage images : selectedImages) {
          outputPaths.add(images.getPath());
        }
        intent.putStringArrayListExtra(AlbumLauncher.outputPathsExtra, outputPaths);
        this.setResult(RESULT_OK, intent);
        super.finish();
      }
    }
  }

  public int getSelectedCount() {
    return selectedImages.size();
  }

  public int getLimitCount() {
    return limitCount;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && !windowFocusHandled) {
      windowFocusHandled = true;
      // Measured here because the layout has been done by the time the window first gains focus.
      coordinatorHeight = findViewById(R.id.coordinator_layout).getMeasuredHeight();
    }
  }

  @Override
  protected void onDestroy() {
    // Dismissing the dialog before destruction keeps Android from reporting a leaked window.
    dismissPreview();
    super.onDestroy();
  }
}
