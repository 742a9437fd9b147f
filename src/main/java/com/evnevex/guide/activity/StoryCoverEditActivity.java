/*
 * Edits a story's cover picture and title. onCreate takes the story from the intent, or starts an
 * empty one, and shows its title and cover. Tapping the cover opens an album picker. The picked
 * image is decoded, saved and uploaded, and the upload callback stores the remote URL and local
 * path on the story. The next button needs both a cover URL and a title. It then either hands the
 * story to StoryEditActivity (storyId -1) or sends the cover and title to the server.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideStory;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.UpdateGuideInfoRequest;
import app.util.ImageLoader;
import app.util.ImagePicker;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 故事封面: the cover picture and title of the guide's story. For a new story they go on to the
 * story editor; for the story of "key_guide_story" they are saved at once.
 */
@ContentView(R.layout.activity_story_cover_edit)
public class StoryCoverEditActivity extends BaseMessageHandlerActivity {

    /**
     * Request code for the album pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_COVER = 2;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.story_cover_image)
    ImageView coverImage;
    @ViewInject(R.id.story_cover_title)
    EditText titleInput;

    ImagePicker imagePicker;
    /**
     * The story being edited. Its storyCover stays empty until an upload answers, and while it is
     * empty the next step is blocked.
     */
    GuideStory guideStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        imagePicker = new ImagePicker(this, getLayoutInflater());
        guideStory = (GuideStory) getIntent().getSerializableExtra(StoryEditActivity.KEY_GUIDE_STORY);
        if (guideStory == null) {
            guideStory = new GuideStory();
        } else {
            titleInput.setText(guideStory.storyTitle);
            ImageLoader.loadImageOrFile(HBCApplication.instance, guideStory.storyCover, coverImage);
        }
    }

    @Event({R.id.story_cover_image, R.id.story_cover_next})
    private void onClick(View view) {
        if (view.getId() == R.id.story_cover_image) {
            startActivityForResult(imagePicker.createAlbumIntent(), REQUEST_PICK_COVER);
            return;
        }
        // Trimmed, so a title of only spaces counts as empty.
        String title = titleInput.getText().toString().trim();
        // The cover is checked before the title, so with both missing only the cover message
        // shows.
        if (TextUtils.isEmpty(guideStory.storyCover)) {
            Toast.makeText(this, R.string.story_cover_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.story_title_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        guideStory.storyTitle = title;
        // A storyId of -1 takes the new-story path: the story goes on to the editor, and this
        // screen closes so that Back from the editor does not return here.
        if (guideStory.storyId == -1) {
            Intent intent = new Intent(this, StoryEditActivity.class);
            intent.putExtra(StoryEditActivity.KEY_GUIDE_STORY, guideStory);
            startActivity(intent);
            finish();
        } else {
            // Only the cover URL and title are sent here, not the whole story.
            String body = GuideStory.getEditGuideStoryCoverJson(guideStory.storyCover, title);
            new ApiRequest(this, new UpdateGuideInfoRequest(body), new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object data) {
                    finish();
                }
            }).send();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results without a content URI.
        if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream once the bitmap is decoded; an IOException is
            // only printed, and the cover stays as it was.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The file name is prefixed with the current time in milliseconds, so a time of
                // 123 gives "123cover.jpg" and later picks get different names.
                imagePicker.saveAndUpload(HBCApplication.instance, bitmap, new ImagePicker.UploadCallback() {
                    @Override
                    public void onUploaded(String url, String localPath) {
                        // The remote URL is what the next-button check and the save use; the local
                        // path is drawn at once.
                        guideStory.storyCover = url;
                        guideStory.localStoryCoverImage = localPath;
                        ImageLoader.loadLocalImage(HBCApplication.instance, coverImage, localPath);
                    }
                }, System.currentTimeMillis() + "cover.jpg", 70);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
