/*
 * Shows a full-screen pager over the album images with a page counter, a checkbox for the current
 * image and a finish button showing the selection count against the limit. Checkbox changes go to
 * the CheckChangeListener with the current page index. The host activity supplies the counts and
 * handles finishing. The constructor steps depend on order: the no-title feature comes before
 * setContentView, views are looked up after it, and listeners are attached before setupPager so
 * the first page's state passes through them.
 */
package album.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import album.adapter.PreviewPagerAdapter;

import listener.CheckChangeListener;

import com.garravex.mobile.album.AlbumActivity;
import com.garravex.mobile.album.R;
import com.garravex.mobile.album.entity.AlbumImage;

import util.MainHandler;

import java.util.List;

public class PreviewDialog extends AppCompatDialog {

    private View titleLayout;
    private TextView pageIndexText;
    private TextView selectedSizeText;
    private AppCompatCheckBox checkBox;
    private ViewPager viewPager;
    private CheckChangeListener checkListener;
    private List<AlbumImage> images;
    private int currentPage;
    private AlbumActivity activity;
    /**
     * Guards the on-screen back button so repeated taps within the 200 ms delay schedule only one
     * dismiss.
     */
    private boolean canDismiss = true;

    public PreviewDialog(AlbumActivity activity, List<AlbumImage> images, CheckChangeListener listener, int pagePosition, int totalSize) {
        super(activity, R.style.AlbumDialogStyle_Preview);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.album_dialog_album_preview);
        this.activity = activity;
        this.checkListener = listener;
        this.images = images;
        titleLayout = findViewById(R.id.title_layout);
        pageIndexText = findViewById(R.id.page_index_text);
        selectedSizeText = findViewById(R.id.page_selected_size);
        checkBox = findViewById(R.id.cb_album_check);
        viewPager = findViewById(R.id.view_pager);
        setupClickListeners();
        setupCheckListener();
        setupPager(pagePosition);
        updateSelectedText();
    }

    private void setupClickListeners() {
        selectedSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, then the activity's finishWithResult takes over.
                activity.finishWithResult(false);
            }
        });
        findViewById(R.id.back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismiss) {
                    canDismiss = false;
                    // The dismiss runs 200 ms later on the main handler, and canDismiss is reset
                    // only after it has run.
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PreviewDialog.this.dismiss();
                            canDismiss = true;
                        }
                    }, 200L);
                }
            }
        });
    }

    private void setupCheckListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onPageSelected sets currentPage before it sets the checkbox. A change caused by
                // paging is therefore reported against the new page, and only when the checked
                // state actually differs.
                checkListener.onCheckChanged(buttonView, currentPage, isChecked);
                // The counts come from the activity, so the listener must update the selection
                // there before this text is rebuilt.
                updateSelectedText();
            }
        });
    }

    private void setupPager(int pagePosition) {
        // With more than two images, the pager keeps two pages on each side alive so nearby images
        // stay loaded while swiping.
        if (images.size() > 2) {
            viewPager.setOffscreenPageLimit(2);
        }
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(images, new PreviewPagerAdapter.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                titleLayout.setBackgroundColor(color);
            }
        });
        viewPager.setAdapter(adapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                AlbumImage data = images.get(currentPage);
                checkBox.setChecked(data.isChecked());
                pageIndexText.setText((currentPage + 1) + " / " + images.size());
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Called by hand because setCurrentItem(0) on a fresh pager fires no page change, which
        // would leave the counter and checkbox unset when preview opens on the first image.
        pageChangeListener.onPageSelected(0);
        viewPager.setCurrentItem(pagePosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window spans the full width while its height follows
        // the content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void updateSelectedText() {
        // The finish label gets the count and limit appended, so 3 selected with a limit of 9
        // reads as the label followed by (3 / 9).
        String selectedText = activity.getString(R.string.album_menu_finish)
                + "(" + activity.getSelectedCount() + " / " + activity.getLimitCount() + ")";
        selectedSizeText.setText(selectedText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed. Back dismisses the dialog at once, without the delay used by the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }
        return true;
    }

}
