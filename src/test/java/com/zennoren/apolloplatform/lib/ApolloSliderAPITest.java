/*
 * Checks the slider's life in one activity. showSlider adds one SliderView on top of the content
 * and repeated calls reuse it; hideSlider hides it and clearSlider removes it. Buttons and a side
 * view end up inside it.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoren.apollo.widget.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApolloSliderAPITest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    private ArrayList<View> viewsWithText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Android matches text as a case-insensitive substring, so a label counts once only if no
        // other view's text contains it.
        content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void oneSliderPerActivityShownHiddenAndCleared() {
        ApolloSliderAPI.showSlider(activity);
        // The last child of content is taken as the one that showSlider added.
        View slider = content.getChildAt(content.getChildCount() - 1);
        assertTrue(slider instanceof SliderView);
        assertTrue(slider.isShown());
        // getIdentifier gives 0 when there is no apollo_slider id, so the key is proven before the
        // tag lookup.
        int tagKey = activity.getResources().getIdentifier("apollo_slider", "id", activity.getPackageName());
        assertNotEquals(0, tagKey);
        assertSame(slider, content.getTag(tagKey));

        int children = content.getChildCount();
        ApolloSliderAPI.showSlider(activity);
        // A second showSlider adds no child while the tagged slider exists.
        assertEquals(children, content.getChildCount());

        ApolloSliderAPI.hideSlider(activity);
        assertFalse(slider.isShown());

        ApolloSliderAPI.clearSlider(activity);
        assertNull(slider.getParent());

        // After clearSlider, showing again must build the slider anew and show it.
        ApolloSliderAPI.showSlider(activity);
        View again = content.getChildAt(content.getChildCount() - 1);
        assertTrue(again instanceof SliderView);
        assertTrue(again.isShown());
    }

    @Test
    public void buttonsClickThroughAndAreRemovedByIndex() {
        int[] clicks = {0};
        // No showSlider comes first; the search below finds these buttons in content, so addButton
        // puts up a slider by itself.
        ApolloSliderAPI.addButton(activity, "Shop", null, v -> clicks[0]++);
        ApolloSliderAPI.addButton(activity, "Rank", null, v -> clicks[0] += 10);

        ArrayList<View> shop = viewsWithText("Shop");
        assertEquals(1, shop.size());
        assertTrue(shop.get(0).performClick());
        assertEquals(1, clicks[0]);

        // Index 0 is the first button added, Shop, so Rank stays.
        ApolloSliderAPI.removeButton(activity, 0);
        assertTrue(viewsWithText("Shop").isEmpty());
        assertEquals(1, viewsWithText("Rank").size());
    }

    @Test
    public void sideViewShowsInTheSlider() {
        TextView side = new TextView(activity);
        side.setText("Friends");
        ApolloSliderAPI.setSideView(activity, side);

        // The side view sits one level inside the slider, and createSliderIfNeeded returns that
        // same slider.
        assertSame(ApolloSliderAPI.createSliderIfNeeded(activity), side.getParent().getParent());
        assertTrue(side.isShown());
    }
}
