package com.zaltenex.sichuan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.sichuan.common.SisenshoConst;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: boards saved as the game saves them, and what the game screen shows. */
final class Games {
    static final int CELLS = 182;

    /** Cell of a row (0 to 12) and column (0 to 13). */
    static int at(int row, int col) {
        return row * 14 + col;
    }

    /** Kinds from a picture of the tile rows from row 1 on: '.' is empty, 'a' is kind 1, 'b' kind 2. */
    static int[] board(String... rows) {
        int[] pp = new int[CELLS];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                char ch = rows[r].charAt(c);
                pp[at(r + 1, c + 1)] = ch == '.' ? 0 : ch - 'a' + 1;
            }
        }
        return pp;
    }

    /** Saves a game the way SichuanActivity.onPause does; a null mode leaves no sMode file. */
    static void save(String mode, int seconds, boolean help, int design, int[] pb, int[] pp, int[] pk) {
        int tiles = 0;
        int[] xy = new int[CELLS];
        for (int i = 0; i < CELLS; i++) {
            if (pp[i] != 0) { tiles++; }
            xy[i] = pp[i] != 0 || pb[i] == 9 ? 9 : 0;
        }
        write("autosave", tiles + "\n" + seconds + "\n" + help + "\nfalse\n" + csv(pb) + "\n" + csv(pp)
                + "\n" + csv(xy) + "\n" + csv(pk) + "\n" + design + "\n");
        if (mode == null) {
            new File(files(), "sMode").delete();
        } else {
            write("sMode", mode);
        }
    }

    static void save(String mode, int seconds, int[] pp) {
        save(mode, seconds, false, 2, new int[CELLS], pp, pp);
    }

    static String csv(int[] a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length; i++) { sb.append(i == 0 ? "" : ",").append(a[i]); }
        return sb.toString();
    }

    static File files() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    static void write(String file, String text) {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String read(String file) {
        try {
            return new String(Files.readAllBytes(new File(files(), file).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A line of the autosave, read after the activity paused: 0 tiles, 1 seconds, 2 help, 3 deadlock, 5 kinds. */
    static String saved(int line) {
        return read("autosave").split("\n")[line];
    }

    static ActivityController<SichuanActivity> start() {
        ActivityController<SichuanActivity> controller = Robolectric.buildActivity(SichuanActivity.class).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    static void tap(Activity activity, int... cells) {
        for (int cell : cells) {
            activity.findViewById(SisenshoConst.CellId.CELL_ID[cell]).performClick();
        }
    }

    /** The drawable resource shown in a cell. */
    static int picture(Activity activity, int cell) {
        ImageView view = activity.findViewById(SisenshoConst.CellId.CELL_ID[cell]);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Lets the game clock tick for the given milliseconds and runs the ticks. */
    static void tick(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
