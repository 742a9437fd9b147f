/*
 * Shows the guide's story card on the home page, switching between an empty-state layout and a
 * card with a title, the first text block and a cover image. The host passes a profile to
 * setValue, which picks the layout, sizes the cover to the screen and keeps the story in
 * guideStory. The click handler reads that field: adding a story works with no stored story, while
 * editing and browsing all stories do nothing until setValue has stored one with a non-empty
 * title.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.StoryBrowserActivity;
import com.evnevex.guide.activity.StoryCoverEditActivity;
import com.evnevex.guide.activity.StoryEditActivity;
import com.evnevex.guide.data.bean.GuideStory;
import com.evnevex.guide.data.bean.MyProfileBean;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomePageStoryView extends RelativeLayout {

    @ViewInject(R.id.homepage_no_story_layout)
    View noStoryLayout;
    @ViewInject(R.id.homepage_guide_story_layout)
    View guideStoryLayout;
    @ViewInject(R.id.homepage_guide_story_front_cover)
    ImageView frontCoverImage;
    @ViewInject(R.id.homepage_guide_story_title)
    TextView titleText;
    @ViewInject(R.id.homepage_guide_story_content)
    TextView contentText;
    @ViewInject(R.id.homepage_edit_story)
    TextView editStoryButton;
    @ViewInject(R.id.home_guide_story_all)
    TextView allStoryButton;

    /**
     * Set only in the branch of setValue that shows a story, so it stays null until a story with a
     * title has been displayed.
     */
    private GuideStory guideStory;

    public HomePageStoryView(Context context) {
        super(context);
    }

    public HomePageStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, and the injector call below resolves the
        // annotated fields from it, so setValue can only run after this constructor.
        View view = inflate(context, R.layout.homepage_story_part_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setValue(MyProfileBean profileBean) {
        
        // A missing story and a story with a null or empty title are handled the same way: the
        // empty-state layout appears and the edit button is hidden.
        if (profileBean.getGuideStory() == null || TextUtils.isEmpty(profileBean.getGuideStory().storyTitle)) {
            editStoryButton.setVisibility(GONE);
            noStoryLayout.setVisibility(VISIBLE);
            guideStoryLayout.setVisibility(GONE);
        } else {
            editStoryButton.setVisibility(VISIBLE);
            noStoryLayout.setVisibility(GONE);
            guideStoryLayout.setVisibility(VISIBLE);
            titleText.setText(profileBean.getGuideStory().storyTitle);
            // Only the first content block is shown. With no content, the text is cleared.
            if (profileBean.getGuideStory().storyContent != null && profileBean.getGuideStory().storyContent.size() > 0) {
                contentText.setText(profileBean.getGuideStory().storyContent.get(0).text);
            } else {
                contentText.setText("");
            }
            // The cover is the screen width less 30 dp wide and 0.44 of that high. For example, on
            // a 1080 px screen where 30 dp is 90 px, the width is 990 and the height is (int)
            // 435.6 = 435.
            int imageWidth = DeviceInfo.getScreenWidth(HBCApplication.instance) - DeviceInfo.dpToPx(HBCApplication.instance, 30);
            int imageHeight = (int) (imageWidth * 0.44f);
            // The height is written into the existing layout params before the image is loaded.
            frontCoverImage.getLayoutParams().height = imageHeight;
            String storyPath = profileBean.getGuideStory().localStoryCoverImage;
            // A local cover path, when present, is used instead of the remote cover. The remote
            // one is requested through resizeOssUrl with the computed width and height.
            if (!TextUtils.isEmpty(storyPath)) {
                ImageLoader.loadLocalImage(HBCApplication.instance, frontCoverImage, storyPath);
            } else {
                ImageLoader.loadImage(HBCApplication.instance, frontCoverImage, ImageUtils.resizeOssUrl(imageWidth, imageHeight, profileBean.getGuideStory().storyCover));
            }
            guideStory = profileBean.getGuideStory();

            // setFlags replaces the whole paint flag set with underline only, so the next line
            // turns anti-aliasing back on.
            allStoryButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            allStoryButton.getPaint().setAntiAlias(true);
        }
    }

    /**
     * The annotation ties this method to taps on the three ids. The add-story button is reached
     * only through its id and has no field.
     */
    @Event({R.id.homepage_guide_add_story, R.id.homepage_edit_story, R.id.home_guide_story_all})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.homepage_guide_add_story:
                // Logs the same homepage_edit event and parameter as the edit case below.
                StatisticsTracker.getInstance().trackEventWithParam("homepage_edit","edit_type","我的故事");
                Intent intent = new Intent(view.getContext(), StoryCoverEditActivity.class);
                view.getContext().startActivity(intent);
                break;
            case R.id.homepage_edit_story:
                // Nothing happens when setValue has not yet shown a story.
                if (guideStory == null) {
                     return;
                 }
                 StatisticsTracker.getInstance().trackEventWithParam("homepage_edit","edit_type","我的故事");
                 Intent intent1 = new Intent(view.getContext(), StoryEditActivity.class);
                 // The story travels as an intent extra, so GuideStory has to be a Serializable or
                 // Parcelable type for this overload to compile.
                 intent1.putExtra("key_guide_story", guideStory);
                 intent1.putExtra("key_mode", 101);
                 view.getContext().startActivity(intent1);
                 break;
            case R.id.home_guide_story_all:
                if (guideStory == null) {
                    return;
                }
                // Uses the same guard as editing, then opens the browser with the stored story and
                // the browse-all flag set to true.
                Intent intent2 = new Intent(view.getContext(), StoryBrowserActivity.class);
                intent2.putExtra("key_guide_story", guideStory);
                intent2.putExtra("key_story_broswer_all", true);
                view.getContext().startActivity(intent2);
                break;
        }
    }


}
