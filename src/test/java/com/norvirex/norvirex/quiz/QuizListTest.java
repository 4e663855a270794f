package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 53: from the feed's quizzes card the open quizzes are listed from the server, and starting one opens the quiz screen with its id. */
@RunWith(DeviceRunner.class)
public class QuizListTest {

    @Test
    public void openQuizzesAreListedAndOneIsStarted() throws Exception {
        TestApp.signIn();
        Intent start = FeedCards.tapButton("QUIZZES");
        AllQuizPollActivityKt screen = Robolectric.buildActivity(AllQuizPollActivityKt.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvQuizPoll);
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();
        assertEquals(2, ((QuizPollListAdapterKt) list.getAdapter()).getData().size());
        assertEquals("World Cup Trivia", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.btnStartQuiz));
        Intent quiz = TestApp.nextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(31, quiz.getIntExtra("extra_quiz_id", 0));
        assertEquals("World Cup Trivia", quiz.getStringExtra("activity_title"));
    }
}
