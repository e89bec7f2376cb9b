/*
 * Tests UIFactory.setRelativeLayoutMargin on a 1280×720 dp mdpi screen. Margins and positive sizes
 * are scaled through Axis, WRAP_CONTENT and MATCH_PARENT pass through unchanged, and each rule is
 * added either as TRUE or anchored to a given view id.
 */
package com.tv.shipinjiasu.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UIFactoryTest {

    private View view;

    @Before
    public void setUp() {
        // Axis is initialised with the application before any scaling call.
        Axis.init(RuntimeEnvironment.getApplication());
        view = new View(RuntimeEnvironment.getApplication());
        // Starts with RelativeLayout params so the result can be cast back below.
        view.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }

    @Test
    public void scalesMarginsAndPositiveSizesAndAddsRules() {
        // Left 90, top 30, bottom 3 and width 90 are scaled by two thirds, giving 60, 20, 2 and
        // 60. The height stays WRAP_CONTENT, and the rule is added with the value TRUE.
        UIFactory.setRelativeLayoutMargin(view, 90, 30, 0, 3, 90, ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(60, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(2, params.bottomMargin);
        assertEquals(60, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
    }

    @Test
    public void anchoredVariantAnchorsEveryRuleToTheId() {
        // The leading 42 is the anchor id. Height 180 scales to 120, while MATCH_PARENT width
        // stays as it is.
        UIFactory.setRelativeLayoutMargin(42, view, 0, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, 180,
                RelativeLayout.BELOW, RelativeLayout.RIGHT_OF);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(120, params.height);
        // Each rule's value is the anchor id 42 instead of TRUE.
        assertEquals(42, params.getRule(RelativeLayout.BELOW));
        assertEquals(42, params.getRule(RelativeLayout.RIGHT_OF));
    }
}
