package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.NorviRexClient;

import java.io.IOException;
import java.lang.reflect.Proxy;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

import retrofit2.Call;
import retrofit2.Callback;

/** Job 53: from the feed's quizzes card the open quizzes are listed from the server, and starting one opens the quiz screen with its id, where the answer tapped is marked. */
@RunWith(DeviceRunner.class)
public class QuizListTest {

    @Test
    public void openQuizzesAreListedAndOneIsStarted() throws Exception {
        TestApp.signIn();
        RecyclerView list = listOpenedFrom("QUIZZES");
        assertEquals(2, ((QuizPollListAdapterKt) list.getAdapter()).getData().size());
        assertEquals("World Cup Trivia", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.btnStartQuiz));
        Intent quiz = TestApp.nextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(31, quiz.getIntExtra("extra_quiz_id", 0));
        assertEquals("World Cup Trivia", quiz.getStringExtra("activity_title"));

        QuizActivity screen = Robolectric.buildActivity(QuizActivity.class, quiz).setup().get();
        TestApp.idle();
        RecyclerView answers = screen.findViewById(R.id.recycleAnswers);
        Taps.tap(answers, answers.getChildAt(1));    // the picked answer is marked
        TestApp.idle();
        ImageView tick = answers.getChildAt(1).findViewById(R.id.imgSelected);
        assertTrue("the picked answer is not marked", tick.isShown() && tick.getDrawable() != null);
        assertFalse(answers.getChildAt(0).findViewById(R.id.imgSelected).isShown());
    }

    /** From the feed's polls card an open poll is voted: the option tapped in the poll's list is the answer sent, and the results show. */
    @Test
    public void pollIsVotedWithTheOptionTapped() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        RecyclerView list = listOpenedFrom("POLLS");
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.btnVoteShare));
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView options = poll.findViewById(R.id.recycleAnswers);
        Taps.tap(options, options.getChildAt(1));    // Suresh Kumar
        poll.findViewById(R.id.btnVote).performClick();
        TestApp.idle();
        assertEquals(4102, ((JsonObject) api.last("submitQuizData")[2]).get("answer_id").getAsInt());
        assertEquals(View.VISIBLE, poll.findViewById(R.id.layResult).getVisibility());
    }

    /** A vote that the server could not take is cast again with another option: the option picked last is the answer sent. */
    @Test
    public void pollVotedAgainAfterAFailureSendsTheNewPick() throws Exception {
        TestApp.signIn();
        RecyclerView list = listOpenedFrom("POLLS");
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.btnVoteShare));
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        NorviRexClient server = NorviRex.apiClient;     // the first vote finds no network
        NorviRex.apiClient = (NorviRexClient) Proxy.newProxyInstance(NorviRexClient.class.getClassLoader(), new Class<?>[] {NorviRexClient.class},
                (p, m, a) -> !m.getName().equals("submitQuizData") ? m.invoke(server, a)
                        : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (call, cm, ca) -> {
                            if (cm.getName().equals("enqueue")) ((Callback<JsonObject>) ca[0]).onFailure((Call<JsonObject>) call, new IOException("no network"));
                            return cm.getName().equals("equals") ? call == ca[0] : cm.getName().equals("hashCode") ? 0 : cm.getReturnType() == boolean.class ? false : null;
                        }));
        RecyclerView options = poll.findViewById(R.id.recycleAnswers);
        Taps.tap(options, options.getChildAt(1));    // Suresh Kumar
        poll.findViewById(R.id.btnVote).performClick();
        TestApp.idle();
        NorviRex.apiClient = server;
        ApiRecorder api = ApiRecorder.install();
        Taps.tap(options, options.getChildAt(0));    // Ravi Teja
        poll.findViewById(R.id.btnVote).performClick();
        TestApp.idle();
        assertEquals(4101, ((JsonObject) api.last("submitQuizData")[2]).get("answer_id").getAsInt());
    }

    /** The quiz and poll list opened from the feed's card DATA_SUB_TYPE, once it has loaded. */
    private static RecyclerView listOpenedFrom(String dataSubType) throws Exception {
        AllQuizPollActivityKt screen = Robolectric.buildActivity(AllQuizPollActivityKt.class, FeedCards.tapButton(dataSubType)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvQuizPoll);
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();
        return list;
    }
}
