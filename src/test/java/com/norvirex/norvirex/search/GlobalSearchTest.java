package com.norvirex.norvirex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.GlobalSearchActivityV1;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 14: a name typed in global search is searched on the server's tabs, the matching players are listed and one opens in the mini profile. */
@RunWith(DeviceRunner.class)
public class GlobalSearchTest {

    @Test
    public void searchListsPlayersAndOpensOne() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        GlobalSearchActivityV1 screen = Robolectric.buildActivity(GlobalSearchActivityV1.class).setup().get();
        TestApp.idle();
        assertFalse("\"No results found\" shows before any search", screen.findViewById(R.id.txt_error).isShown());
        for (int icon : new int[] {R.id.img_tool_back, R.id.img_tool_cross}) {     // back and scan show an image, not a bare shape
            assertFalse(screen.getResources().getResourceEntryName(icon) + " is a bare shape", ((ImageView) screen.findViewById(icon)).getDrawable() instanceof GradientDrawable);
        }

        ((TextView) screen.findViewById(R.id.edt_tool_search)).setText("Ravi");
        screen.findViewById(R.id.img_tool_cross).performClick();
        Thread.sleep(700); // the screen shows the results after a half-second timer
        TestApp.idle();
        TestApp.idle();

        Object[] request = api.last("globalSearchAll");
        assertEquals("Ravi", request[2]);
        assertEquals("2", request[3]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainLayoutForTab).getVisibility());
        // the tabs sit right under the search bar
        View bar = (View) screen.findViewById(R.id.edt_tool_search).getParent();
        assertEquals(bar.getBottom(), screen.findViewById(R.id.mainLayoutForTab).getTop());
        RecyclerView results = screen.findViewById(R.id.rvMatches);
        assertEquals(2, results.getAdapter().getItemCount());
        TextView name = results.getChildAt(0).findViewById(R.id.tvPlayerName);
        assertEquals("Ravi Kumar", name.getText().toString());

        Taps.tap(screen.getWindow().getDecorView(), name);
        TestApp.idle();
        Fragment mini = screen.getSupportFragmentManager().findFragmentByTag("fragment_mini_profile");
        assertNotNull("the player's mini profile did not open", mini);
        Bundle args = mini.getArguments();
        assertEquals(202, args.getInt("playerId"));
    }

    /** The keyboard's action key in the search field searches (the field asks for the search key). */
    @Test
    public void keyboardSearchKeySearches() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        GlobalSearchActivityV1 screen = Robolectric.buildActivity(GlobalSearchActivityV1.class).setup().get();
        TestApp.idle();

        EditText field = screen.findViewById(R.id.edt_tool_search);
        field.setText("Ravi");
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        field.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        Thread.sleep(700); // the screen shows the results after a half-second timer
        TestApp.idle();
        TestApp.idle();

        assertEquals("Ravi", api.last("globalSearchAll")[2]);
    }

    /** A blank query is refused on the spot: no request goes out and the result tabs stay hidden. */
    @Test
    public void blankQueryIsNotSearched() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        GlobalSearchActivityV1 screen = Robolectric.buildActivity(GlobalSearchActivityV1.class).setup().get();
        TestApp.idle();

        ((TextView) screen.findViewById(R.id.edt_tool_search)).setText("   ");
        screen.findViewById(R.id.img_tool_cross).performClick();
        Thread.sleep(700);
        TestApp.idle();

        assertFalse(api.methods.contains("globalSearchAll"));
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.mainLayoutForTab).getVisibility());
    }
}
