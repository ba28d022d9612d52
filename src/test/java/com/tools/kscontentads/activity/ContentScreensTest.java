/*
 * Opens the Kuaishou content screens under Robolectric with the extras their launchers give, then
 * reads the title bar and the page shown in the fragment container. It also reads the event
 * broadcasts sent under ContentFragmentActivity.EVENTRECEIVED_ACTION. Each test builds its own
 * activities, and the application shadow collects every broadcast made in the test.
 */
package com.tools.kscontentads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tools.kscontentads.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * Each screen gets posId 9001 as a long and the given title, which may be null. Further extras
     * come as key/value pairs, so an odd count would index past the array.
     */
    private <T extends Activity> T open(Class<T> screen, String title, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("posId", 9001L).putExtra("title", title);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page's own text, below the title bar. */
    private static String content(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.ksads_fragment_container);
        // The page's text is the first child of the first view in the container.
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.ksad_main_title_text)).getText().toString();
    }

    /**
     * Keeps the eventType of each broadcast sent with the content event action, in the order sent.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : app.getBroadcastIntents()) {
            if (ContentFragmentActivity.EVENTRECEIVED_ACTION.equals(intent.getAction())) {
                events.add(intent.getStringExtra("eventType"));
            }
        }
        return events;
    }

    @Test
    public void contentScreenShowsItsPageSaysShownAndClosedAndGoesBack() {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("posId", 9001L).putExtra("promoteId", "p1")).setup();
        ContentActivity screen = controller.get();
        assertEquals("content 9001", content(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ksad_main_title_layout).getVisibility());
        // The title bar's y position in the window must be at least the action bar's height.
        int[] titleBar = new int[2];
        screen.findViewById(R.id.ksad_main_title_layout).getLocationInWindow(titleBar);
        assertTrue("the title bar is below the action bar", titleBar[1] >= screen.getActionBar().getHeight());

        // Back finishes the screen. Only after it is paused, stopped and destroyed do the events
        // show both onShow and onClosed.
        screen.findViewById(R.id.ksad_main_left_back_btn).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();

        assertEquals("[onShow, onClosed]", events().toString());
    }

    @Test
    public void contentScreensShareOpensTheSharedMedia() {
        ContentActivity screen = open(ContentActivity.class, null);
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ksads_fragment_container)).getChildAt(0);

        // The page's second child is its share button.
        page.getChildAt(1).performClick();

        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(9001L, share.getLongExtra("posId", 0));
        MediaShareActivity media = Robolectric.buildActivity(MediaShareActivity.class, share).setup().get();
        // The shared-media screen shows the share link it was started with, and that link is a
        // v.kuaishou.com URL.
        assertEquals("shared content " + share.getStringExtra("shareSchema"), content(media));
        assertTrue(share.getStringExtra("shareSchema").startsWith("https://v.kuaishou.com/"));
    }

    @Test
    public void shareWithoutAUrlOpensNothing() {
        Activity screen = open(ContentActivity.class, null);

        // Share data with only a cover URL, and text that is not JSON, both start no activity. The
        // cover URL is still read from JSON when it is there.
        MediaShareActivity.launch(screen, 9001L, new KsShareData("{\"coverUrl\": \"c.jpg\"}"));
        MediaShareActivity.launch(screen, 9001L, new KsShareData("not json"));

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("c.jpg", new KsShareData("{\"coverUrl\": \"c.jpg\"}").getCoverUrl());
    }

    @Test
    public void feedScreensShowTheirPageUnderTheirTitle() {
        FeedActivity feed = open(FeedActivity.class, "个人信息流");
        HorizontalFeedActivity horizontal = open(HorizontalFeedActivity.class, "横滑流");
        HorizontalNewsFeedActivity news = open(HorizontalNewsFeedActivity.class, "新闻");

        assertEquals("个人信息流", title(feed));
        assertEquals("feed 9001", content(feed));
        assertEquals("横滑流", title(horizontal));
        assertEquals("horizontal feed 9001", content(horizontal));
        assertEquals("新闻", title(news));
        assertEquals("horizontal news feed 9001", content(news));
    }

    @Test
    public void tubeScreenHasADefaultTitle() {
        TubeActivity tube = open(TubeActivity.class, null);

        // A null title falls back to "快手短剧", while a given title is kept.
        assertEquals("快手短剧", title(tube));
        assertEquals("tube 9001", content(tube));
        assertEquals("短剧", title(open(TubeActivity.class, "短剧")));
    }

    @Test
    public void contentViewFactoryShowsTheFragmentItIsGiven() {
        ContentViewFactory factory = Robolectric.buildActivity(ContentViewFactory.class).setup().get();
        Fragment fragment = new Fragment();

        factory.showContentAdView(fragment);
        // Fragment transactions commit asynchronously, so pending ones are run before the fragment
        // is checked.
        factory.getSupportFragmentManager().executePendingTransactions();

        assertTrue(fragment.isAdded());
        assertEquals(R.id.ksads_fragment_container, fragment.getId());
    }
}
