package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 47: the post filled in on the add-post steps is previewed and published; the server's seller id is kept and the screen closes done. */
@RunWith(RobolectricTestRunner.class)
public class PublishMarketPostTest {

    @Test
    public void previewedPostIsPublished() throws Exception {
        TestApp.signIn();
        AddMarketPlaceDateRequestKt post = new AddMarketPlaceDateRequestKt();
        post.setCategoryId(2);
        post.setTitle("Kookaburra leather ball, new");
        post.setDescription("Six brand new match balls, still boxed.");
        post.setPrice("1500");
        post.setCityIds("1");
        post.setContactType("CHAT");
        // the intent ActivityBuyersContactKt opens the preview with
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), MarketPlacePostDetailActivity.class)
                .putExtra("add_post_request", post)
                .putParcelableArrayListExtra("image_list", new ArrayList<Media>())
                .putExtra("is_preview", true);
        MarketPlacePostDetailActivity screen = Robolectric.buildActivity(MarketPlacePostDetailActivity.class, preview).setup().get();
        assertEquals("Kookaburra leather ball, new", ((TextView) screen.findViewById(R.id.tvPostTitle)).getText().toString());

        TextView publish = screen.findViewById(R.id.btnPositive);
        assertEquals(screen.getString(R.string.publish), publish.getText().toString());
        publish.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("publishing was not confirmed first", confirm);
        confirm.findViewById(R.id.btnAction).performClick();
        TestApp.idle();
        TestApp.idle();

        assertEquals(1, (int) post.isPublish());
        assertEquals(31, (int) NorviRex.getApp().getCurrentUser().getSellerId());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
