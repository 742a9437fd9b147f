/*
 * Edits the text of a story whose title was set earlier; the title is only shown here. onCreate
 * takes the story from the intent, or an empty one, and shows its title and the text of its first
 * content block. Saving writes the trimmed text into that first block, creating it if the story
 * has none. It then posts the whole story and closes on response.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideStory;
import com.evnevex.guide.data.bean.StoryContent;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.UpdateGuideInfoRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑故事: writes the text of the guide's story ("key_guide_story", from its cover screen for a new
 * story or from the homepage with "key_mode" 101 for the saved one) and saves the whole story.
 */
@ContentView(R.layout.activity_story_edit)
public class StoryEditActivity extends BaseMessageHandlerActivity {

    /**
     * Extra key for the Serializable GuideStory; StoryCoverEditActivity reads the story under it
     * and passes it on under it too.
     */
    public static final String KEY_GUIDE_STORY = "key_guide_story";
    public static final String KEY_MODE = "key_mode";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.story_edit_title)
    TextView titleView;
    @ViewInject(R.id.story_edit_content)
    EditText contentInput;

    GuideStory guideStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        guideStory = (GuideStory) getIntent().getSerializableExtra(KEY_GUIDE_STORY);
        if (guideStory == null) {
            guideStory = new GuideStory();
        }
        titleView.setText(guideStory.storyTitle);
        // Only the first content block is edited; any further blocks are kept as they are and sent
        // with the story.
        if (guideStory.storyContent != null && guideStory.storyContent.size() > 0) {
            contentInput.setText(guideStory.storyContent.get(0).text);
        }
    }

    @Event(R.id.story_edit_save)
    private void onClick(View view) {
        String text = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.story_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Makes sure a first block exists so the next line can set its text.
        if (guideStory.storyContent == null || guideStory.storyContent.isEmpty()) {
            guideStory.storyContent = new ArrayList<>();
            guideStory.storyContent.add(new StoryContent());
        }
        guideStory.storyContent.get(0).text = text;
        new ApiRequest(this, new UpdateGuideInfoRequest(GuideStory.getAddGuideStoryJson(guideStory)), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                finish();
            }
        }).send();
    }
}
