/*
 * Drives the game activity under Robolectric through whole games. Each test writes an autosave and
 * an sMode file with the Games helpers, starts the activity and taps cells and menu items. It then
 * checks the drawables shown, the toasts, the clock text and the lines the activity writes back to
 * its autosave when paused. Boards are tiny, so a few tiles decide each path or deadlock. Upload
 * tests point the game at a local server through the sichuan.reccgi system property and clear that
 * property afterwards.
 */
package com.zaltenex.sichuan;

import static com.zaltenex.sichuan.Games.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ranking.RankingSite;

@RunWith(RobolectricTestRunner.class)
public class SichuanActivityTest {

    /** Counts each kind in the saved board; every kind must stand four times. */
    private static void assertFullDeal() {
        // Index 0 collects the empty cells, so kinds 1 to 33 are counted in place without an
        // offset.
        int[] count = new int[34];
        for (String kind : saved(5).split(",")) { count[Integer.parseInt(kind)]++; }
        // A full deal is 33 kinds × 4 = 132 tiles, the count the pause wrote on the first line.
        assertEquals("132", saved(0));
        for (int k = 1; k <= 33; k++) { assertEquals("kind " + k, 4, count[k]); }
    }

    @Test
    public void firstStartDealsAStandardGame() throws Exception {
        // No files are written first, so the activity starts from nothing and must create the
        // score list and deal a game itself.
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        assertTrue(read("scor_list").startsWith("[{ \"a\" : ____/__/__ __:__:__, \"t\" : __:__:__ },"));
        assertEquals("Standard", text(activity, R.id.gameKindView));
        // After 1.2 s the clock must have moved off zero but not past nine seconds.
        tick(1200);
        assertTrue(text(activity, R.id.dispTimeView).matches("00:00:0[1-9]"));
        for (int cell = 0; cell < CELLS; cell++) {
            assertTrue(activity.findViewById(com.zaltenex.sichuan.common.SisenshoConst.CellId.CELL_ID[cell]).hasOnClickListeners());
        }
        // Pausing writes the autosave that assertFullDeal reads.
        game.pause();
        assertFullDeal();
    }

    @Test
    public void takingAPairClearsItAndDrawsThePathForTwoTicks() throws Exception {
        // Row 1 holds an a pair with two empty cells between; b and c on row 3 are different
        // kinds; the e at (6,2) is walled in by four d tiles, so it can never be taken.
        save("0", 10, board("a..a", "....", "b.c.", "....", ".d..", "ded.", ".d.."));
        SichuanActivity activity = start().get();
        // The first tile shows its plain picture again and the second its _r picture, which marks
        // the selection.
        tap(activity, at(3, 1), at(3, 3));   // another kind moves the selection
        assertEquals(R.drawable.c_m2, picture(activity, at(3, 1)));
        assertEquals(R.drawable.c_m3_r, picture(activity, at(3, 3)));
        // Row 1 joins along one straight line, so both tiles and the two empty cells between them
        // show the path picture, and the selection at (3,3) is dropped.
        tap(activity, at(1, 1), at(1, 4));
        for (int col = 1; col <= 4; col++) { assertEquals(R.drawable.c_drk, picture(activity, at(1, col))); }
        assertEquals(R.drawable.c_m3, picture(activity, at(3, 3)));
        // 3.6 s of ticks is enough for the path to clear and the empty-cell picture to show.
        tick(3600);
        assertEquals(R.drawable.c_green, picture(activity, at(1, 2)));
        tap(activity, at(1, 2), at(6, 2));   // an empty cell and a boxed-in tile: nothing
        // The walled-in tile keeps its plain picture, so the tap did not select it.
        assertEquals(R.drawable.c_m5, picture(activity, at(6, 2)));
    }

    @Test
    public void pathsOfOneTwoAndThreeLinesJoinAndABlockedPairDoesNot() {
        // Eleven rows from row 1 leave row 12 empty. The e tiles at (5,8) and (5,10) each have one
        // free side, facing away from each other, so three lines cannot join them. The b tiles at
        // (3,1) and (5,3) meet with two lines through (3,3). The c tiles on row 11 have m between
        // them, and the d tiles in column 1 have n between them and o and p on their right.
        save("0", 10, board(
                "a.a.........",
                "............",
                "b...........",
                ".......g.h..",
                "..b....efe..",
                ".......i.j..",
                "do..........",
                "n...........",
                "dp..........",
                "k...l.......",
                "c.m.c......."));
        SichuanActivity activity = start().get();
        tap(activity, at(5, 8), at(5, 10));
        assertEquals("These two tiles cannot be joined.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.c_m5, picture(activity, at(5, 8)));
        // One line: the a tiles are joined across the empty (1,2).
        tap(activity, at(1, 1), at(1, 3));
        assertEquals(R.drawable.c_drk, picture(activity, at(1, 2)));
        // Three lines: m blocks row 11, so the path drops to row 12, runs along it and rises
        // again, while m keeps its own picture.
        tap(activity, at(11, 1), at(11, 5));
        assertEquals(R.drawable.c_drk, picture(activity, at(12, 3)));
        assertEquals(R.drawable.c_s4, picture(activity, at(11, 3)));
        // Three lines again, out to column 0 past n and back, because o and p close the right
        // side.
        tap(activity, at(7, 1), at(9, 1));
        assertEquals(R.drawable.c_drk, picture(activity, at(8, 0)));
        tap(activity, at(3, 1), at(5, 3));   // the last joinable pair: deadlock hides the path
        // After the b pair only g, h, e, f, e, i, j, o, n, p, k, l and m remain, and the one
        // same-kind pair among them is the blocked e pair, so (5,3) shows the empty picture at
        // once.
        assertEquals(R.drawable.c_green, picture(activity, at(5, 3)));
    }

    @Test
    public void takingTheLastJoinablePairIsADeadlock() throws Exception {
        // The e at (4,2) is walled in by g, h, i and j, so once the a pair on row 1 is gone the
        // only pair left can never be joined.
        save("0", 10, board("a.a", "....", ".g..", "hei.", ".j..", "....", "......e"));
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        tap(activity, at(1, 1), at(1, 3));
        assertEquals("No pair can be taken any more. Tap Retry or New.", ShadowToast.getTextOfLatestToast());
        // The clock text read after 0.1 s must still show after another 1.2 s, which proves the
        // deadlock stopped the clock.
        tick(100);
        String time = text(activity, R.id.dispTimeView);
        tick(1200);
        assertEquals(time, text(activity, R.id.dispTimeView));
        game.pause();
        // Games.save writes this fourth line as false, so true here came from the pause.
        assertEquals("true", saved(3));
    }

    /**
     * Writes a Standard game with only an a pair left and takes it, so every caller continues
     * right after a finished game; a given scores text replaces the saved score list first.
     */
    private static SichuanActivity solve(int seconds, boolean help, String scores) {
        if (scores != null) { write("scor_list", scores); }
        save("0", seconds, help, 2, new int[CELLS], board("aa"), board("aa"));
        SichuanActivity activity = start().get();
        tap(activity, at(1, 1), at(1, 2));
        return activity;
    }

    /**
     * Builds a five-entry list whose first slot, the one a Standard finish writes, holds the given
     * time; the other four are blank.
     */
    private static String scores(String standardTime) {
        String text = "[{ \"a\" : 2026/01/01 10:00:00, \"t\" : " + standardTime + " }";
        for (int i = 1; i < 5; i++) { text += ",{ \"a\" : ____/__/__ __:__:__, \"t\" : __:__:__ }"; }
        return text + "]";
    }

    @Test
    public void solvingKeepsTheTimeAndAsksForTheName() throws Exception {
        // Finishing at 100 s puts 00:01:4x with a real date into the first entry and opens the
        // name dialog.
        SichuanActivity activity = solve(100, false, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(read("scor_list").matches("\\[\\{ \"a\" : \\d{4}/.*, \"t\" : 00:01:4\\d \\},.*"));
        // The dialog's view holds the name field first and a picture second.
        LinearLayout view = (LinearLayout) shadowOf(dialog).getView();
        assertEquals(R.drawable.boku4, shadowOf(((android.widget.ImageView) view.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Once the game is over, a tap on the board only toasts.
        tap(activity, at(1, 1));
        assertEquals("【新規】をタップして下さい！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordIsKeptOnlyWhenFasterAndNeverAfterHelp() {
        // 100 s is slower than the saved 50 s, so the record stays.
        solve(100, false, scores("00:00:50"));
        assertTrue(read("scor_list").contains("\"t\" : 00:00:50 }"));
        // No list is passed, so the one from the last call stands, and 30 s beats its 50 s.
        solve(30, false, null);
        assertTrue(read("scor_list").contains("\"t\" : 00:00:3"));
        // Clears the last dialog so that the null check below sees only what this solve opens.
        ShadowAlertDialog.reset();
        // With the help flag set there is no name dialog, only a toast, and the 50 s record
        // written back just before stays.
        solve(10, true, scores("00:00:50"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Help was used, so this game is not recorded.", ShadowToast.getTextOfLatestToast());
        assertTrue(read("scor_list").contains("\"t\" : 00:00:50 }"));
    }

    @Test
    public void newGameDealsTheChosenMode() throws Exception {
        // Saved at 100 s, so a near-zero clock afterwards shows the new game restarted it.
        save("0", 100, board("a.a"));
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        shadowOf(activity).clickMenuItem(R.id.action_new);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tick(100);
        assertEquals("Obstacle 9", text(activity, R.id.gameKindView));
        assertTrue(text(activity, R.id.dispTimeView).matches("00:00:0\\d"));
        game.pause();
        assertEquals("9", read("sMode"));
        // Counts the 9 characters in the obstacle line; with limit -1 trailing empty parts are
        // kept, so n nines always give n + 1 parts, e.g. "0,9,0,9" splits into three parts for two
        // nines.
        assertEquals(9, saved(4).split("9", -1).length - 1);
        assertFullDeal();
    }

    @Test
    public void inGravityModeTheTilesAboveFallDown() {
        // Column 2 holds e over f over a, with the a pair on row 3.
        save("G", 10, board(".e", ".f", ".aa"));
        SichuanActivity activity = start().get();
        // Taking the pair drops f to row 3 and e to row 2, and row 1 empties.
        tap(activity, at(3, 2), at(3, 3));
        assertEquals(R.drawable.c_m6, picture(activity, at(3, 2)));
        assertEquals(R.drawable.c_m5, picture(activity, at(2, 2)));
        assertEquals(R.drawable.c_green, picture(activity, at(1, 2)));
    }

    @Test
    public void aClearedObstacleShowsTheBackAndStillBlocks() {
        int[] pb = new int[CELLS];
        pb[at(6, 6)] = 9;
        // Row 6 reads b a a b, with g and h above and i and j below the b tiles, so within three
        // lines the only way between the b tiles is straight along row 6.
        int[] pp = board("", "", "", "", "....g..h", "....baab", "....i..j");
        save("9", 10, false, 2, pb, pp, pp);
        SichuanActivity activity = start().get();
        // The a on the obstacle cell is taken, and the cell now shows the back picture.
        tap(activity, at(6, 6), at(6, 7));
        assertEquals(R.drawable.c_ura, picture(activity, at(6, 6)));
        // Between the b tiles row 6 now has an empty cell and the obstacle cell, and the obstacle
        // still blocks.
        tap(activity, at(6, 5), at(6, 8));
        assertEquals("These two tiles cannot be joined.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retryBringsBackTheStartingLayoutAndClock() throws Exception {
        save("0", 100, board("a.a"));
        SichuanActivity activity = start().get();
        // The only pair is cleared first, so the a tiles can only come back through retry, with
        // the clock at zero, not the saved 100 s.
        tap(activity, at(1, 1), at(1, 3));
        shadowOf(activity).clickMenuItem(R.id.action_retry);
        tick(100);
        assertEquals(R.drawable.c_m1, picture(activity, at(1, 1)));
        assertEquals(R.drawable.c_m1, picture(activity, at(1, 3)));
        assertTrue(text(activity, R.id.dispTimeView).matches("00:00:0\\d"));
    }

    @Test
    public void searchShowsEachJoinablePairInTurn() {
        // Two joinable pairs: the a tiles side by side on row 1, the b tiles one above the other
        // in column 1.
        save("0", 10, board("aa", "", "b", "b"));
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        // Each search highlights one pair with its _r picture and unmarks the pair before.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(R.drawable.c_m1_r, picture(activity, at(1, 2)));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(R.drawable.c_m1, picture(activity, at(1, 2)));
        assertEquals(R.drawable.c_m2_r, picture(activity, at(4, 1)));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("All pairs have been shown.", ShadowToast.getTextOfLatestToast());
        // Searching counts as help, so the pause writes true on the help line.
        game.pause();
        assertEquals("true", saved(2));
    }

    @Test
    public void searchFindsNoPairOrNoGame() {
        save("0", 10, board("a.b"));
        shadowOf(start().get()).clickMenuItem(R.id.action_search);
        assertEquals("No pair can be taken.", ShadowToast.getTextOfLatestToast());
        // On a finished game, search asks for a new game instead.
        shadowOf(solve(10, false, null)).clickMenuItem(R.id.action_search);
        assertEquals("Tap New to start a game.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTileDesignRedrawsTheBoard() {
        save("0", 10, board("a.a"));
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        // Radio 1 switches to the a_ pictures and is stored as design 0; the c_ pictures belong to
        // design 2, which Games.save writes by default.
        shadowOf(activity).clickMenuItem(R.id.action_tileDesign);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageRadio_1).performClick();
        assertEquals(R.drawable.a_m1, picture(activity, at(1, 1)));
        game.pause();
        assertEquals("0", saved(8));
    }

    @Test
    public void aPausedGameComesBackOnResume() throws Exception {
        int[] pp = board("a.a");
        // Obstacle 6 mode, 300 s, help used and design 1, whose pictures are the b_ set.
        save("6", 300, true, 1, new int[CELLS], pp, pp);
        ActivityController<SichuanActivity> game = start();
        // The first activity's pause rewrites the autosave and sMode, and the second start reads
        // them back.
        game.pause();
        assertEquals("6", read("sMode"));
        game = start();
        SichuanActivity activity = game.get();
        assertEquals("Obstacle 6", text(activity, R.id.gameKindView));
        // 300 s shows as 00:05:0x because the clock resumes from the saved time.
        assertTrue(text(activity, R.id.dispTimeView).matches("00:05:0\\d"));
        assertEquals(R.drawable.b_m1, picture(activity, at(1, 1)));
        game.pause();
        assertEquals("true", saved(2));
        save("0", 100, new int[CELLS]);   // a solved game: its time, clock stopped
        activity = start().get();
        // 1.2 s later the time is still exactly 100 s, so the clock never started.
        tick(1200);
        assertEquals("00:01:40", text(activity, R.id.dispTimeView));
    }

    @Test
    public void theModeIsInferredWhenTheSavedModeIsMissing() {
        // Without sMode, the mode is worked out from the saved layouts.
        int[] pb = new int[CELLS];
        // Three obstacle cells read as Obstacle 3.
        pb[at(1, 1)] = pb[at(1, 2)] = pb[at(1, 3)] = 9;
        save(null, 10, false, 2, pb, board("abc"), board("abc"));
        assertEquals("Obstacle 3", text(start().get(), R.id.gameKindView));
        // With no obstacles, the current layout a.b against the starting abb reads as Standard,
        // and .ab against abb reads as Gravity.
        save(null, 10, false, 2, new int[CELLS], board("a.b"), board("abb"));
        assertEquals("Standard", text(start().get(), R.id.gameKindView));
        save(null, 10, false, 2, new int[CELLS], board(".ab"), board("abb"));
        assertEquals("Gravity", text(start().get(), R.id.gameKindView));
    }

    @Test
    public void theClockTicksAndPausesWhileTheMenuIsOpen() throws Exception {
        save("0", 10, board("a.a"));
        ActivityController<SichuanActivity> game = start();
        SichuanActivity activity = game.get();
        tick(100);
        // The HH:MM:SS texts are zero-padded to one width, so compareTo orders them as times.
        String before = text(activity, R.id.dispTimeView);
        tick(1100);
        String open = text(activity, R.id.dispTimeView);
        assertTrue(open.compareTo(before) > 0);
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        game.windowFocusChanged(false);   // the menu takes the focus, as on a device
        // For 1.5 s without focus, the clock text must not change.
        tick(1500);
        assertEquals(open, text(activity, R.id.dispTimeView));
        toolbar.hideOverflowMenu();
        game.windowFocusChanged(true);
        tick(1200);
        assertTrue(text(activity, R.id.dispTimeView).compareTo(open) > 0);
    }

    /**
     * Looks for a message among the log entries under the game's Sichuan tag.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sichuan")) {
            if (item.msg.contains(message)) { return true; }
        }
        return false;
    }

    /**
     * With the ja qualifier, pressing the name dialog's negative button must log both the ad's
     * load message and its show message.
     */
    @Test
    @Config(qualifiers = "ja")
    public void theVideoAdIsShownInJapaneseWhenNoNameIsGiven() throws Exception {
        solve(10, false, null);
        assertTrue(logged("広告のロードが完了した"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tick(0);
        assertTrue(logged("広告を表示した"));
    }

    @Test
    public void theVideoAdIsNotShownInEnglish() throws Exception {
        // Under the default locale the ad still loads, but confirming the dialog never logs the
        // show message.
        solve(10, false, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick(0);
        assertTrue(logged("広告のロードが完了した"));
        assertFalse(logged("広告を表示した"));
    }

    /**
     * Finishes a new Standard game in the given seconds, types the name into the dialog's first
     * child, confirms it and returns the toast the upload left.
     */
    private static String upload(int seconds, String name) throws Exception {
        solve(seconds, false, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNamedResultIsUploadedAndRanked() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer site = RankingSite.start(0);
        System.setProperty("sichuan.reccgi", "http://127.0.0.1:" + site.getAddress().getPort() + "/clearsisen_reg.php");
        try {
            // The local site keeps each upload, so ranks count earlier ones: 200 s alone is 1 of
            // 1, 100 s beats it for 1 of 2, and 300 s is slowest, 3 of 3.
            assertEquals("Upload\n[Rank 1 of 1]", upload(200, "Taro"));
            assertEquals("Upload\n[Rank 1 of 2]", upload(100, "花子"));
            assertEquals("Upload\n[Rank 3 of 3]", upload(300, "Jiro"));
            // A path that answers 500 with no body.
            site.createContext("/down", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
            System.setProperty("sichuan.reccgi", "http://127.0.0.1:" + site.getAddress().getPort() + "/down");
            assertEquals("Upload\n[failed]", upload(100, "Saburo"));   // not the last upload's answer
        } finally {
            site.stop(0);
            System.clearProperty("sichuan.reccgi");
        }
    }

    @Test
    public void anUploadWithNoSiteOrASilentSiteToastsTheError() throws Exception {
        // Opens a socket on a free port and closes it at once, leaving a port with nothing
        // listening, so the connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
        System.setProperty("sichuan.reccgi", "http://127.0.0.1:" + port + "/clearsisen_reg.php");
        // This socket is bound but never accepts, so a connection waits and no answer comes.
        try (ServerSocket silent = new ServerSocket(0)) {
            assertTrue(upload(100, "Taro").startsWith("Upload\n[Http Error e=java.net.ConnectException"));
            // a site that takes the connection and never answers; it drops it after 8 s
            System.setProperty("sichuan.reccgi", "http://127.0.0.1:" + silent.getLocalPort() + "/clearsisen_reg.php");
            // The true argument makes the timer thread a daemon, so it does not keep the JVM
            // alive.
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override public void run() { try { silent.close(); } catch (Exception e) { } }
            }, 8000);
            assertTrue(upload(100, "Taro").startsWith("Upload\n[Http Error e=java.net.SocketTimeoutException"));
        } finally {
            System.clearProperty("sichuan.reccgi");
        }
    }
}
