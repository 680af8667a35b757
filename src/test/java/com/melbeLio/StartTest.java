package com.melbeLio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    @Test
    public void splashGoesToMainMenuAfterSkip() throws Exception {
        ActivityController<LoadingPage> c = Robolectric.buildActivity(LoadingPage.class).setup();
        final LoadingPage page = c.get();
        final ShadowActivity sa = shadowOf(page);
        waitFor(() -> page.findViewById(R.id.skipImgView).getVisibility() == View.VISIBLE || sa.peekNextStartedActivity() != null);
        if (sa.peekNextStartedActivity() == null) {
            page.findViewById(R.id.skipImgView).performClick();
        }
        waitFor(() -> sa.peekNextStartedActivity() != null);
        Intent next = sa.getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
    }
}
