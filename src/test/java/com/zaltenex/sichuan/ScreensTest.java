/*
 * Checks, under Robolectric, how the game screen hands off to the rules, scores and ranking
 * screens: each test picks a menu item, confirms any dialog with its positive button and reads the
 * Intent that was started.
 */
package com.zaltenex.sichuan;

import static com.zaltenex.sichuan.Games.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next started Intent off Robolectric's queue and fails unless it targets the given
     * class, so two calls in a row check two starts in order.
     */
    private static Intent next(android.app.Activity activity, Class<?> started) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * tick(0) does not wait; it only idles the main looper, so whatever the button posted has run
     * before the test goes on.
     */
    private static void ok() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick(0);
    }

    @Test
    public void theRulesOpenFromTheMenuAndLeadBack() {
        SichuanActivity game = start().get();
        shadowOf(game).clickMenuItem(R.id.action_rule);
        RuleActivity rules = Robolectric.buildActivity(RuleActivity.class, next(game, RuleActivity.class)).setup().get();
        rules.findViewById(R.id.backButton).performClick();
        next(rules, SichuanActivity.class);
    }

    @Test
    public void theScoresShowTheBestTimesAndCanBeDeleted() throws Exception {
        // A Gravity game saved at 120 seconds with one pair left: the taps finish it at 00:02:0x,
        // which lands in the Gravity slot while the Standard slot keeps its placeholder.
        save("G", 120, board("aa"));
        SichuanActivity game = start().get();
        tap(game, at(1, 1), at(1, 2));
        shadowOf(game).clickMenuItem(R.id.action_score);
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class, next(game, ScoreActivity.class)).setup().get();
        assertTrue(text(scores, R.id.scoreTime_juryoku).matches("00:02:0\\d"));
        assertTrue(text(scores, R.id.dateTime_juryoku).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("__:__:__", text(scores, R.id.scoreTime_sisensho));
        scores.findViewById(R.id.backButton).performClick();
        next(scores, SichuanActivity.class);
        scores.findViewById(R.id.deleteButton).performClick();
        ok();
        // Deleting empties the saved list as well as the screen, and then returns to the game.
        assertFalse(read("scor_list").contains("00:02"));
        next(scores, SichuanActivity.class);
    }

    @Test
    public void theRankingSiteOpensInTheBrowser() throws Exception {
        SichuanActivity game = start().get();
        shadowOf(game).clickMenuItem(R.id.action_netranking);
        ok();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://game-site.example/sp/?s_lang=en", intent.getDataString());
    }
}
