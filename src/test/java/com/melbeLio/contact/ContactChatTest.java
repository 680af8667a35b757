package com.melbeLio.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melbeLio.AppTestBase;
import com.melbeLio.R;
import com.melbeLio.contact3.iChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactChatTest extends AppTestBase {

    @Test
    public void chatTileLoadsTheChatPage() throws Exception {
        logIn("91234567", "plain123");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), iChatActivity.class);
        iChatActivity chat = Robolectric.buildActivity(iChatActivity.class, tile).setup().get();
        final WebView web = (WebView) chat.findViewById(R.id.ecs_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://app.example/ichat/chat.html?lang=en", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
