/*
 * Runs a tile-pairing board game on a grid of image cells. The player selects two tiles of the
 * same kind, and they are removed when cPaiMatch finds a free route of at most three straight
 * segments between them. The board lives in parallel int arrays indexed by frame cell (PP kinds,
 * PK dealt layout, PB obstacle marks, XY passability), and every tracked redraw goes through
 * setDrawImage so imageResourceId mirrors what each cell shows. sStart or reStart fill these
 * arrays, cPaiClick drives play, and onPause/onResume persist the board to the autosave file and
 * best times to scor_list. sMode selects gravity shifting, the obstacle count and the score row.
 */
package com.zaltenex.sichuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltenex.sichuan.common.EntryRecord;
import com.zaltenex.sichuan.common.GameClock;
import com.zaltenex.sichuan.common.OutputLog;
import com.zaltenex.sichuan.common.SisenshoConst;
import com.zaltenex.sichuan.common.SisenshoSetPai;
import com.zaltenex.sichuan.common.SisenshoUtility;

import java.io.File;

import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

/**
 * The activity is its own click listener: sStart and reStart register it on every board cell, and
 * onClick forwards each tap to cPaiClick.
 */
public class SichuanActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Shared by all instances; nameInputDailog hands it the finished game's mode, elapsed seconds,
     * entered name and language resource.
     */
    private static EntryRecord record = new EntryRecord();

    /**
     * Board geometry comes from the TILES_DEP table: its row length gives the frame column count
     * and its row count the frame rows. Cells are numbered row by row as y * frame_cols + x
     * everywhere in the class.
     */
    int frame_cols = SisenshoConst.TilesDep.TILES_DEP[0].length; // フレーム列数 14
    int frame_rows = SisenshoConst.TilesDep.TILES_DEP.length;  // フレーム行数
    int cFrames = frame_cols * frame_rows;      // フレーム数

    /**
     * The frame has a one-cell border on every side, so the playable area is two columns and two
     * rows smaller than the frame.
     */
    int tile_cols = frame_cols - 2;     // 牌列数
    int tile_rows = frame_rows - 2;     // 牌行数
    /**
     * Each kind fills four cells, so kinds = playable cells / 4, e.g. 12 × 8 cells would give 24
     * kinds; senwokaku uses tile_num + 1 as the image index for route lines.
     */
    int tile_num = tile_cols * tile_rows / 4;   // 牌の種類数

    static final int OSIMAI = 0;    // 終い
    /**
     * Number of random swaps psSfl makes when it takes its swapping branch.
     */
    static final int MAZERU = 999;  // シャッフル回数

    /**
     * Column indices into each scor_list row: the finish date-time and the best time.
     */
    static final int TIME_A_DATE = 0; // 日付
    static final int TIME_T_SCORE = 1;  //　タイムスコア

    /**
     * Maps each sMode value to its row in scor_list, stored as strings and parsed by
     * getScoreIndex: standard 0, gravity 1, then the 9-, 6- and 3-obstacle modes.
     */
    String[][] scor_idx = { { "0", "0" }, { "G", "1" }, { "9", "2" }, { "6", "3" }, { "3", "4" } };

    /**
     * Best local record per mode, one row per scor_idx entry; the underscore strings mean no
     * record yet, which gameSolved detects by comparing the time column with "__:__:__".
     */
    String[][] scor_list =  { { "____/__/__ __:__:__", "__:__:__" }, { "____/__/__ __:__:__", "__:__:__" },
            { "____/__/__ __:__:__", "__:__:__" }, { "____/__/__ __:__:__", "__:__:__" },
            { "____/__/__ __:__:__", "__:__:__" } };

    /**
     * Template written by saveScoresInit when no score file exists, kept apart so scor_list can
     * change without altering the defaults.
     */
    String[][] scor_list_init =  { { "____/__/__ __:__:__", "__:__:__" }, { "____/__/__ __:__:__", "__:__:__" },
            { "____/__/__ __:__:__", "__:__:__" }, { "____/__/__ __:__:__", "__:__:__" },
            { "____/__/__ __:__:__", "__:__:__" } };

    /**
     * Lets anonymous dialog listeners pass the activity itself, where this would name the listener
     * object.
     */
    private Activity myActivity = this;
    /**
     * Interstitial video ad built in onCreate, reloaded after each close, and shown by
     * AdInterstitialShow.
     */
    NendAdInterstitialVideo mNendAdInterstitialVideo;

    private Activity getThisActivity() {
        return myActivity;
    }

    /**
     * Linear search of scor_idx for the mode string; returns the parsed row number, or -1 when no
     * entry matches. For example "6" gives 3.
     */
    private int getScoreIndex(String w) {
        int idx = -1;
        for (int i = 0; i < scor_idx.length; i++) {
            if (scor_idx[i][0].equals(w)) {
                idx = Integer.parseInt(scor_idx[i][1]);
                break;
            }
        }
        return idx;
    }

    /**
     * Parallel board arrays with one slot per frame cell. PP holds the current tile kind, 0
     * meaning empty; PK keeps the layout as dealt so sRotate can restore it.
     */
    private int[] PP = new int[cFrames];       // 牌位置
    private int[] PK = new int[cFrames];       // 牌位置(初期配置)
    /**
     * PB marks obstacle cells with 9 (set by psB). XY holds 9 for a cell that blocks routes and 0
     * for a passable one; the values 1, 2 and 3 appear only temporarily inside cPaiMatch.
     */
    private int[] PB = new int[cFrames];       // そこには牌を配さない 9,
    private int[] XY = new int[cFrames];       // そこを通過できる 9

    /**
     * Mode code: "0" standard, "G" gravity, "9"/"6"/"3" obstacle counts. It decides the score row,
     * whether pGravity runs and how many obstacles psB places.
     */
    private String sMode = "0";       // 0:定番
    /**
     * Selections made so far (0, 1 or 2); clkNo and paiNo are indexed by this count, so only slots
     * 1 and 2 are used.
     */
    private int clkCnt = 0;       // 牌クリック数
    private int[] clkNo = new int[3];    // クリックした牌の位置(0は使わない)
    private int[] paiNo = new int[3];    // クリックした牌の種類(0は使わない)

    /**
     * Tiles still on the board; cPaiClear subtracts 2 per pair and reaching 0 ends the game.
     */
    private int cTiles = tile_cols * tile_rows;  // 牌合計

    /**
     * sSw allows taps and help only while a game is running. hSw, once set by sFind, keeps the
     * result out of the records. deadLock is saved with the board and stops reStart from resuming
     * the clock.
     */
    private boolean sSw = false;       // false:新規ﾎﾞﾀﾝが押されていない
    private boolean hSw = false;        // false:ヘルプﾎﾞﾀﾝが押されていない
    private boolean deadLock = false;        // 膠状態

    /**
     * Tile design index (0 to 2), the first subscript into the DrawableId image tables;
     * paiMenuFunc changes it and saveData writes it as the last autosave line.
     */
    private int paiImageKind = 2;

    /**
     * Help state: nowHelp is true while a suggested pair is darkened at hPl and hPm, and hNum
     * counts how many suggestions were already shown so sFind can step to the next one.
     */
    private boolean nowHelp = false;        // ヘルプ実行中判定
    private int hNum = 0;       // 色黒にする牌セット数
    private int hPl = 0;       // コマ位置(左)
    private int hPm = 0;       // コマ位置(右)

    /**
     * Route of the last removed pair, filled by cPaiMatch for drawing: delNum 0 draws delFrom to
     * delTo, 1 adds corner delP1, 2 adds corners delP1 and delP2.
     */
    private int delNum = 0;     // 消去条線数(0:隣接方式,1:１本変方式,2:２本線方式)
    private int delFrom = 0;     // En線FROM位置
    private int delP1 = 0;     // En線たて位最初のコマ位置
    private int delP2 = 0;     // En線たて位最後のコマ位置
    private int delTo = 0;     // En線TO位置

    /**
     * Route-line display: lineOn while lines are drawn, lineDispTimerRec the tick at which
     * scoreTime started counting, and LINE_DISP_TIME the seconds past that tick before the lines
     * are erased.
     */
    private boolean lineOn = false;     // 線表示ON/OFF
    private int lineDispTimerRec = 0;
    private int LINE_DISP_TIME = 1;        // 線表示時間 1秒

    private OutputLog log = new OutputLog();
    private SisenshoUtility util = new SisenshoUtility();
    private AlertDialog paiImageDialog = null;
    private GameClock clock = new GameClock();

    /**
     * One view per frame cell. imageResourceId remembers the resource last set through
     * setDrawImage, because tile-face comparisons read this cache rather than the views.
     */
    private ImageView[] imageView = new ImageView[frame_cols * frame_rows];
    private int[] imageResourceId = new int[frame_cols * frame_rows];

    private TextView gameKindView = null;
    private TextView dispTimeView = null;

    public TextView getTimeView() {
        return dispTimeView;
    }

    /**
     * Takes elapsed whole seconds, converts them to milliseconds for milli2DateString and shows
     * the result; reStart also calls it directly to show a frozen time.
     */
    public void scoreTime(final int timerRec) {
        final String dispTime = util.milli2DateString(((long) timerRec) * 1000);
        final TextView tv = getTimeView();
        tv.setText(dispTime);

        // Line timeout: the first tick after senwokaku records that tick, and the lines are erased
        // once a later tick exceeds it by more than LINE_DISP_TIME. E.g. recorded at 10, nothing
        // happens at 11, erased at 12.
        if (lineOn) {
            if (lineDispTimerRec == 0) {
                lineDispTimerRec = timerRec;
            } else {
                if (timerRec > lineDispTimerRec + LINE_DISP_TIME) {
                    senwokesu();
                    lineOn = false;
                }
            }
        }
    }

    /**
     * menuCreate makes the first onPrepareOptionsMenu skip pausing; menuDisp tells the next
     * onWindowFocusChanged not to restart the clock while the menu holds focus.
     */
    private boolean menuCreate = false;
    private boolean menuDisp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates and loads the interstitial ad, binds the toolbar and labels, and keeps the
        // screen on; the board itself is set up later from onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sichuan);

        // nend 動画インスタ
        mNendAdInterstitialVideo = new NendAdInterstitialVideo(this, 0, "YOUR_NEND_API_KEY");
        mNendAdInterstitialVideo.addFallbackFullboard(0,"YOUR_NEND_FALLBACK_API_KEY");
        // Every listener callback only logs, apart from onClosed.
        mNendAdInterstitialVideo.setAdListener(new NendAdVideoListener() {
            // インスタ動画の読み込みに成功したときに実行されます。
            @Override
            public void onLoaded(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「広告のロードが完了した」");
            }

            @Override
            public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
                log.logD("nend インスタ動画 「広告のロードに失敗した」errorCode:" + errorCode);
            }

            @Override
            public void onFailedToPlay(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「動画の再生に失敗した」");
            }

            @Override
            public void onShown(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「広告を表示した」");
            }

            @Override
            public void onClosed(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「広告を閉じた」");
                // Loads the next ad right after one closes, so one can be ready for the next
                // AdInterstitialShow.
                mNendAdInterstitialVideo.loadAd();	// 広告を再読み込み
            }

            @Override
            public void onStarted(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「動画の再生を開始した」");
            }

            @Override
            public void onStopped(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「動画の再生を停止した」");
            }

            @Override
            public void onCompleted(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「動画の再生が最後まで完了した」");
            }

            @Override
            public void onAdClicked(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「広告をクリックした」");
            }

            @Override
            public void onInformationClicked(NendAdVideo nendAdVideo) {
                log.logD("nend インスタ動画 「インフォメーションボタンをクリックした」");
            }

        });
        // 広告読み込み
        mNendAdInterstitialVideo.loadAd();

        setContentView(R.layout.activity_sichuan);
        // The toolbar from the layout becomes the action bar that hosts the game menu.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Mode label and elapsed-time label; getTimeView hands the latter to scoreTime.
        gameKindView = (TextView)findViewById(R.id.gameKindView);
        dispTimeView = (TextView)findViewById(R.id.dispTimeView);

        // Display size is only logged here; tile sizing happens in onWindowFocusChanged once the
        // toolbar has been measured.
        final WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();
        final float disp_height = disp.getHeight();
        final float disp_width  = disp.getWidth();
        log.logD("onCreate() disp_height=" + disp_height);
        log.logD("onCreate() disp_width="  + disp_width);

        // スリープ状態にさせない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Converts density-independent units to pixels, rounding to nearest; e.g. 10 at density 2.75
     * gives 27.5, which rounds to 28.
     */
    private int toPixelUnits(final int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Runs on every focus change, gained or lost, since hasFocus is never read. It resizes the
     * tile rows to fill the screen, then restarts the clock unless the options menu caused the
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        final WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();
        final float disp_height = disp.getHeight();

        log.logD("onWindowFocusChanged() disp_height=" + disp_height);

        // アプリケーションの上部から StatusBar の下までの Pixel数を得る
        Rect rectgle = new Rect();
        // The top edge of the visible frame equals the status bar height in pixels.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int StatusBarHeight = rectgle.top;
        log.logD("onWindowFocusChanged() StatusBarHeight" + StatusBarHeight);

        // ToolBar の高さの Pixel数を得る
        LinearLayout tob = (LinearLayout) findViewById(R.id.toolbarview);
        // Read here rather than in onCreate because the toolbar has no measured height before
        // layout.
        int ToolBarHeight = tob.getHeight();
        log.logD("onWindowFocusChanged() ToolBarHeight=" + ToolBarHeight);

        // Height per tile row: screen height minus status bar, toolbar and two 10-unit margins,
        // divided by tile_rows with integer division. For a 1920 px screen, a 72 px status bar, a
        // 168 px toolbar and density 3, the rows share 1920 - 72 - 168 - 60 = 1620 px.
        int pai_height_resize = (((int) disp_height - StatusBarHeight - ToolBarHeight - toPixelUnits(10) - toPixelUnits(10)) / tile_rows);
        log.logD("onWindowFocusChanged() pai_height_resize=" + pai_height_resize);

        ViewGroup.LayoutParams params;

        // 牌の大きさの調整

        ImageView img; img = (ImageView)findViewById(R.id.cell14);  params = img.getLayoutParams(); params.height = pai_height_resize; img.setLayoutParams(params);
        // Each listed cell view gets the same computed height while widths are left to the layout;
        // the views are looked up again on every focus change.
        ImageView img1; img1 = (ImageView)findViewById(R.id.cell15);  params = img1.getLayoutParams(); params.height = pai_height_resize; img1.setLayoutParams(params);
        ImageView img2; img2 = (ImageView)findViewById(R.id.cell16);  params = img2.getLayoutParams(); params.height = pai_height_resize; img2.setLayoutParams(params);
        ImageView img3; img3 = (ImageView)findViewById(R.id.cell17);  params = img3.getLayoutParams(); params.height = pai_height_resize; img3.setLayoutParams(params);
        ImageView img4; img4 = (ImageView)findViewById(R.id.cell18);  params = img4.getLayoutParams(); params.height = pai_height_resize; img4.setLayoutParams(params);
        ImageView img5; img5 = (ImageView)findViewById(R.id.cell19);  params = img5.getLayoutParams(); params.height = pai_height_resize; img5.setLayoutParams(params);
        ImageView img6; img6 = (ImageView)findViewById(R.id.cell20);  params = img6.getLayoutParams(); params.height = pai_height_resize; img6.setLayoutParams(params);
        ImageView img7; img7 = (ImageView)findViewById(R.id.cell21);  params = img7.getLayoutParams(); params.height = pai_height_resize; img7.setLayoutParams(params);
        ImageView img8; img8 = (ImageView)findViewById(R.id.cell22);  params = img8.getLayoutParams(); params.height = pai_height_resize; img8.setLayoutParams(params);
        ImageView img9; img9 = (ImageView)findViewById(R.id.cell23);  params = img9.getLayoutParams(); params.height = pai_height_resize; img9.setLayoutParams(params);
        ImageView img10; img10 = (ImageView)findViewById(R.id.cell24);  params = img10.getLayoutParams(); params.height = pai_height_resize; img10.setLayoutParams(params);
        ImageView img11; img11 = (ImageView)findViewById(R.id.cell25);  params = img11.getLayoutParams(); params.height = pai_height_resize; img11.setLayoutParams(params);
        ImageView img12; img12 = (ImageView)findViewById(R.id.cell26);  params = img12.getLayoutParams(); params.height = pai_height_resize; img12.setLayoutParams(params);
        ImageView img13; img13 = (ImageView)findViewById(R.id.cell27);  params = img13.getLayoutParams(); params.height = pai_height_resize; img13.setLayoutParams(params);
        ImageView img14; img14 = (ImageView)findViewById(R.id.cell28);  params = img14.getLayoutParams(); params.height = pai_height_resize; img14.setLayoutParams(params);
        ImageView img15; img15 = (ImageView)findViewById(R.id.cell29);  params = img15.getLayoutParams(); params.height = pai_height_resize; img15.setLayoutParams(params);
        ImageView img16; img16 = (ImageView)findViewById(R.id.cell30);  params = img16.getLayoutParams(); params.height = pai_height_resize; img16.setLayoutParams(params);
        ImageView img17; img17 = (ImageView)findViewById(R.id.cell31);  params = img17.getLayoutParams(); params.height = pai_height_resize; img17.setLayoutParams(params);
        ImageView img18; img18 = (ImageView)findViewById(R.id.cell32);  params = img18.getLayoutParams(); params.height = pai_height_resize; img18.setLayoutParams(params);
        ImageView img19; img19 = (ImageView)findViewById(R.id.cell33);  params = img19.getLayoutParams(); params.height = pai_height_resize; img19.setLayoutParams(params);
        ImageView img20; img20 = (ImageView)findViewById(R.id.cell34);  params = img20.getLayoutParams(); params.height = pai_height_resize; img20.setLayoutParams(params);
        ImageView img21; img21 = (ImageView)findViewById(R.id.cell35);  params = img21.getLayoutParams(); params.height = pai_height_resize; img21.setLayoutParams(params);
        ImageView img22; img22 = (ImageView)findViewById(R.id.cell36);  params = img22.getLayoutParams(); params.height = pai_height_resize; img22.setLayoutParams(params);
        ImageView img23; img23 = (ImageView)findViewById(R.id.cell37);  params = img23.getLayoutParams(); params.height = pai_height_resize; img23.setLayoutParams(params);
        ImageView img24; img24 = (ImageView)findViewById(R.id.cell38);  params = img24.getLayoutParams(); params.height = pai_height_resize; img24.setLayoutParams(params);
        ImageView img25; img25 = (ImageView)findViewById(R.id.cell39);  params = img25.getLayoutParams(); params.height = pai_height_resize; img25.setLayoutParams(params);
        ImageView img26; img26 = (ImageView)findViewById(R.id.cell40);  params = img26.getLayoutParams(); params.height = pai_height_resize; img26.setLayoutParams(params);
        ImageView img27; img27 = (ImageView)findViewById(R.id.cell41);  params = img27.getLayoutParams(); params.height = pai_height_resize; img27.setLayoutParams(params);
        ImageView img28; img28 = (ImageView)findViewById(R.id.cell42);  params = img28.getLayoutParams(); params.height = pai_height_resize; img28.setLayoutParams(params);
        ImageView img29; img29 = (ImageView)findViewById(R.id.cell43);  params = img29.getLayoutParams(); params.height = pai_height_resize; img29.setLayoutParams(params);
        ImageView img30; img30 = (ImageView)findViewById(R.id.cell44);  params = img30.getLayoutParams(); params.height = pai_height_resize; img30.setLayoutParams(params);
        ImageView img31; img31 = (ImageView)findViewById(R.id.cell45);  params = img31.getLayoutParams(); params.height = pai_height_resize; img31.setLayoutParams(params);
        ImageView img32; img32 = (ImageView)findViewById(R.id.cell46);  params = img32.getLayoutParams(); params.height = pai_height_resize; img32.setLayoutParams(params);
        ImageView img33; img33 = (ImageView)findViewById(R.id.cell47);  params = img33.getLayoutParams(); params.height = pai_height_resize; img33.setLayoutParams(params);
        ImageView img34; img34 = (ImageView)findViewById(R.id.cell48);  params = img34.getLayoutParams(); params.height = pai_height_resize; img34.setLayoutParams(params);
        ImageView img35; img35 = (ImageView)findViewById(R.id.cell49);  params = img35.getLayoutParams(); params.height = pai_height_resize; img35.setLayoutParams(params);
        ImageView img36; img36 = (ImageView)findViewById(R.id.cell50);  params = img36.getLayoutParams(); params.height = pai_height_resize; img36.setLayoutParams(params);
        ImageView img37; img37 = (ImageView)findViewById(R.id.cell51);  params = img37.getLayoutParams(); params.height = pai_height_resize; img37.setLayoutParams(params);
        ImageView img38; img38 = (ImageView)findViewById(R.id.cell52);  params = img38.getLayoutParams(); params.height = pai_height_resize; img38.setLayoutParams(params);
        ImageView img39; img39 = (ImageView)findViewById(R.id.cell53);  params = img39.getLayoutParams(); params.height = pai_height_resize; img39.setLayoutParams(params);
        ImageView img40; img40 = (ImageView)findViewById(R.id.cell54);  params = img40.getLayoutParams(); params.height = pai_height_resize; img40.setLayoutParams(params);
        ImageView img41; img41 = (ImageView)findViewById(R.id.cell55);  params = img41.getLayoutParams(); params.height = pai_height_resize; img41.setLayoutParams(params);
        ImageView img42; img42 = (ImageView)findViewById(R.id.cell56);  params = img42.getLayoutParams(); params.height = pai_height_resize; img42.setLayoutParams(params);
        ImageView img43; img43 = (ImageView)findViewById(R.id.cell57);  params = img43.getLayoutParams(); params.height = pai_height_resize; img43.setLayoutParams(params);
        ImageView img44; img44 = (ImageView)findViewById(R.id.cell58);  params = img44.getLayoutParams(); params.height = pai_height_resize; img44.setLayoutParams(params);
        ImageView img45; img45 = (ImageView)findViewById(R.id.cell59);  params = img45.getLayoutParams(); params.height = pai_height_resize; img45.setLayoutParams(params);
        ImageView img46; img46 = (ImageView)findViewById(R.id.cell60);  params = img46.getLayoutParams(); params.height = pai_height_resize; img46.setLayoutParams(params);
        ImageView img47; img47 = (ImageView)findViewById(R.id.cell61);  params = img47.getLayoutParams(); params.height = pai_height_resize; img47.setLayoutParams(params);
        ImageView img48; img48 = (ImageView)findViewById(R.id.cell62);  params = img48.getLayoutParams(); params.height = pai_height_resize; img48.setLayoutParams(params);
        ImageView img49; img49 = (ImageView)findViewById(R.id.cell63);  params = img49.getLayoutParams(); params.height = pai_height_resize; img49.setLayoutParams(params);
        ImageView img50; img50 = (ImageView)findViewById(R.id.cell64);  params = img50.getLayoutParams(); params.height = pai_height_resize; img50.setLayoutParams(params);
        ImageView img51; img51 = (ImageView)findViewById(R.id.cell65);  params = img51.getLayoutParams(); params.height = pai_height_resize; img51.setLayoutParams(params);
        ImageView img52; img52 = (ImageView)findViewById(R.id.cell66);  params = img52.getLayoutParams(); params.height = pai_height_resize; img52.setLayoutParams(params);
        ImageView img53; img53 = (ImageView)findViewById(R.id.cell67);  params = img53.getLayoutParams(); params.height = pai_height_resize; img53.setLayoutParams(params);
        ImageView img54; img54 = (ImageView)findViewById(R.id.cell68);  params = img54.getLayoutParams(); params.height = pai_height_resize; img54.setLayoutParams(params);
        ImageView img55; img55 = (ImageView)findViewById(R.id.cell69);  params = img55.getLayoutParams(); params.height = pai_height_resize; img55.setLayoutParams(params);
        ImageView img56; img56 = (ImageView)findViewById(R.id.cell70);  params = img56.getLayoutParams(); params.height = pai_height_resize; img56.setLayoutParams(params);
        ImageView img57; img57 = (ImageView)findViewById(R.id.cell71);  params = img57.getLayoutParams(); params.height = pai_height_resize; img57.setLayoutParams(params);
        ImageView img58; img58 = (ImageView)findViewById(R.id.cell72);  params = img58.getLayoutParams(); params.height = pai_height_resize; img58.setLayoutParams(params);
        ImageView img59; img59 = (ImageView)findViewById(R.id.cell73);  params = img59.getLayoutParams(); params.height = pai_height_resize; img59.setLayoutParams(params);
        ImageView img60; img60 = (ImageView)findViewById(R.id.cell74);  params = img60.getLayoutParams(); params.height = pai_height_resize; img60.setLayoutParams(params);
        ImageView img61; img61 = (ImageView)findViewById(R.id.cell75);  params = img61.getLayoutParams(); params.height = pai_height_resize; img61.setLayoutParams(params);
        ImageView img62; img62 = (ImageView)findViewById(R.id.cell76);  params = img62.getLayoutParams(); params.height = pai_height_resize; img62.setLayoutParams(params);
        ImageView img63; img63 = (ImageView)findViewById(R.id.cell77);  params = img63.getLayoutParams(); params.height = pai_height_resize; img63.setLayoutParams(params);
        ImageView img64; img64 = (ImageView)findViewById(R.id.cell78);  params = img64.getLayoutParams(); params.height = pai_height_resize; img64.setLayoutParams(params);
        ImageView img65; img65 = (ImageView)findViewById(R.id.cell79);  params = img65.getLayoutParams(); params.height = pai_height_resize; img65.setLayoutParams(params);
        ImageView img66; img66 = (ImageView)findViewById(R.id.cell80);  params = img66.getLayoutParams(); params.height = pai_height_resize; img66.setLayoutParams(params);
        ImageView img67; img67 = (ImageView)findViewById(R.id.cell81);  params = img67.getLayoutParams(); params.height = pai_height_resize; img67.setLayoutParams(params);
        ImageView img68; img68 = (ImageView)findViewById(R.id.cell82);  params = img68.getLayoutParams(); params.height = pai_height_resize; img68.setLayoutParams(params);
        ImageView img69; img69 = (ImageView)findViewById(R.id.cell83);  params = img69.getLayoutParams(); params.height = pai_height_resize; img69.setLayoutParams(params);
        ImageView img70; img70 = (ImageView)findViewById(R.id.cell84);  params = img70.getLayoutParams(); params.height = pai_height_resize; img70.setLayoutParams(params);
        ImageView img71; img71 = (ImageView)findViewById(R.id.cell85);  params = img71.getLayoutParams(); params.height = pai_height_resize; img71.setLayoutParams(params);
        ImageView img72; img72 = (ImageView)findViewById(R.id.cell86);  params = img72.getLayoutParams(); params.height = pai_height_resize; img72.setLayoutParams(params);
        ImageView img73; img73 = (ImageView)findViewById(R.id.cell87);  params = img73.getLayoutParams(); params.height = pai_height_resize; img73.setLayoutParams(params);
        ImageView img74; img74 = (ImageView)findViewById(R.id.cell88);  params = img74.getLayoutParams(); params.height = pai_height_resize; img74.setLayoutParams(params);
        ImageView img75; img75 = (ImageView)findViewById(R.id.cell89);  params = img75.getLayoutParams(); params.height = pai_height_resize; img75.setLayoutParams(params);
        ImageView img76; img76 = (ImageView)findViewById(R.id.cell90);  params = img76.getLayoutParams(); params.height = pai_height_resize; img76.setLayoutParams(params);
        ImageView img77; img77 = (ImageView)findViewById(R.id.cell91);  params = img77.getLayoutParams(); params.height = pai_height_resize; img77.setLayoutParams(params);
        ImageView img78; img78 = (ImageView)findViewById(R.id.cell92);  params = img78.getLayoutParams(); params.height = pai_height_resize; img78.setLayoutParams(params);
        ImageView img79; img79 = (ImageView)findViewById(R.id.cell93);  params = img79.getLayoutParams(); params.height = pai_height_resize; img79.setLayoutParams(params);
        ImageView img80; img80 = (ImageView)findViewById(R.id.cell94);  params = img80.getLayoutParams(); params.height = pai_height_resize; img80.setLayoutParams(params);
        ImageView img81; img81 = (ImageView)findViewById(R.id.cell95);  params = img81.getLayoutParams(); params.height = pai_height_resize; img81.setLayoutParams(params);
        ImageView img82; img82 = (ImageView)findViewById(R.id.cell96);  params = img82.getLayoutParams(); params.height = pai_height_resize; img82.setLayoutParams(params);
        ImageView img83; img83 = (ImageView)findViewById(R.id.cell97);  params = img83.getLayoutParams(); params.height = pai_height_resize; img83.setLayoutParams(params);
        ImageView img84; img84 = (ImageView)findViewById(R.id.cell98);  params = img84.getLayoutParams(); params.height = pai_height_resize; img84.setLayoutParams(params);
        ImageView img85; img85 = (ImageView)findViewById(R.id.cell99);  params = img85.getLayoutParams(); params.height = pai_height_resize; img85.setLayoutParams(params);
        ImageView img86; img86 = (ImageView)findViewById(R.id.cell100);  params = img86.getLayoutParams(); params.height = pai_height_resize; img86.setLayoutParams(params);
        ImageView img87; img87 = (ImageView)findViewById(R.id.cell101);  params = img87.getLayoutParams(); params.height = pai_height_resize; img87.setLayoutParams(params);
        ImageView img88; img88 = (ImageView)findViewById(R.id.cell102);  params = img88.getLayoutParams(); params.height = pai_height_resize; img88.setLayoutParams(params);
        ImageView img89; img89 = (ImageView)findViewById(R.id.cell103);  params = img89.getLayoutParams(); params.height = pai_height_resize; img89.setLayoutParams(params);
        ImageView img90; img90 = (ImageView)findViewById(R.id.cell104);  params = img90.getLayoutParams(); params.height = pai_height_resize; img90.setLayoutParams(params);
        ImageView img91; img91 = (ImageView)findViewById(R.id.cell105);  params = img91.getLayoutParams(); params.height = pai_height_resize; img91.setLayoutParams(params);
        ImageView img92; img92 = (ImageView)findViewById(R.id.cell106);  params = img92.getLayoutParams(); params.height = pai_height_resize; img92.setLayoutParams(params);
        ImageView img93; img93 = (ImageView)findViewById(R.id.cell107);  params = img93.getLayoutParams(); params.height = pai_height_resize; img93.setLayoutParams(params);
        ImageView img94; img94 = (ImageView)findViewById(R.id.cell108);  params = img94.getLayoutParams(); params.height = pai_height_resize; img94.setLayoutParams(params);
        ImageView img95; img95 = (ImageView)findViewById(R.id.cell109);  params = img95.getLayoutParams(); params.height = pai_height_resize; img95.setLayoutParams(params);
        ImageView img96; img96 = (ImageView)findViewById(R.id.cell110);  params = img96.getLayoutParams(); params.height = pai_height_resize; img96.setLayoutParams(params);
        ImageView img97; img97 = (ImageView)findViewById(R.id.cell111);  params = img97.getLayoutParams(); params.height = pai_height_resize; img97.setLayoutParams(params);
        ImageView img98; img98 = (ImageView)findViewById(R.id.cell112);  params = img98.getLayoutParams(); params.height = pai_height_resize; img98.setLayoutParams(params);
        ImageView img99; img99 = (ImageView)findViewById(R.id.cell113);  params = img99.getLayoutParams(); params.height = pai_height_resize; img99.setLayoutParams(params);
        ImageView img100; img100 = (ImageView)findViewById(R.id.cell114);  params = img100.getLayoutParams(); params.height = pai_height_resize; img100.setLayoutParams(params);
        ImageView img101; img101 = (ImageView)findViewById(R.id.cell115);  params = img101.getLayoutParams(); params.height = pai_height_resize; img101.setLayoutParams(params);
        ImageView img102; img102 = (ImageView)findViewById(R.id.cell116);  params = img102.getLayoutParams(); params.height = pai_height_resize; img102.setLayoutParams(params);
        ImageView img103; img103 = (ImageView)findViewById(R.id.cell117);  params = img103.getLayoutParams(); params.height = pai_height_resize; img103.setLayoutParams(params);
        ImageView img104; img104 = (ImageView)findViewById(R.id.cell118);  params = img104.getLayoutParams(); params.height = pai_height_resize; img104.setLayoutParams(params);
        ImageView img105; img105 = (ImageView)findViewById(R.id.cell119);  params = img105.getLayoutParams(); params.height = pai_height_resize; img105.setLayoutParams(params);
        ImageView img106; img106 = (ImageView)findViewById(R.id.cell120);  params = img106.getLayoutParams(); params.height = pai_height_resize; img106.setLayoutParams(params);
        ImageView img107; img107 = (ImageView)findViewById(R.id.cell121);  params = img107.getLayoutParams(); params.height = pai_height_resize; img107.setLayoutParams(params);
        ImageView img108; img108 = (ImageView)findViewById(R.id.cell122);  params = img108.getLayoutParams(); params.height = pai_height_resize; img108.setLayoutParams(params);
        ImageView img109; img109 = (ImageView)findViewById(R.id.cell123);  params = img109.getLayoutParams(); params.height = pai_height_resize; img109.setLayoutParams(params);
        ImageView img110; img110 = (ImageView)findViewById(R.id.cell124);  params = img110.getLayoutParams(); params.height = pai_height_resize; img110.setLayoutParams(params);
        ImageView img111; img111 = (ImageView)findViewById(R.id.cell125);  params = img111.getLayoutParams(); params.height = pai_height_resize; img111.setLayoutParams(params);
        ImageView img112; img112 = (ImageView)findViewById(R.id.cell126);  params = img112.getLayoutParams(); params.height = pai_height_resize; img112.setLayoutParams(params);
        ImageView img113; img113 = (ImageView)findViewById(R.id.cell127);  params = img113.getLayoutParams(); params.height = pai_height_resize; img113.setLayoutParams(params);
        ImageView img114; img114 = (ImageView)findViewById(R.id.cell128);  params = img114.getLayoutParams(); params.height = pai_height_resize; img114.setLayoutParams(params);
        ImageView img115; img115 = (ImageView)findViewById(R.id.cell129);  params = img115.getLayoutParams(); params.height = pai_height_resize; img115.setLayoutParams(params);
        ImageView img116; img116 = (ImageView)findViewById(R.id.cell130);  params = img116.getLayoutParams(); params.height = pai_height_resize; img116.setLayoutParams(params);
        ImageView img117; img117 = (ImageView)findViewById(R.id.cell131);  params = img117.getLayoutParams(); params.height = pai_height_resize; img117.setLayoutParams(params);
        ImageView img118; img118 = (ImageView)findViewById(R.id.cell132);  params = img118.getLayoutParams(); params.height = pai_height_resize; img118.setLayoutParams(params);
        ImageView img119; img119 = (ImageView)findViewById(R.id.cell133);  params = img119.getLayoutParams(); params.height = pai_height_resize; img119.setLayoutParams(params);
        ImageView img120; img120 = (ImageView)findViewById(R.id.cell134);  params = img120.getLayoutParams(); params.height = pai_height_resize; img120.setLayoutParams(params);
        ImageView img121; img121 = (ImageView)findViewById(R.id.cell135);  params = img121.getLayoutParams(); params.height = pai_height_resize; img121.setLayoutParams(params);
        ImageView img122; img122 = (ImageView)findViewById(R.id.cell136);  params = img122.getLayoutParams(); params.height = pai_height_resize; img122.setLayoutParams(params);
        ImageView img123; img123 = (ImageView)findViewById(R.id.cell137);  params = img123.getLayoutParams(); params.height = pai_height_resize; img123.setLayoutParams(params);
        ImageView img124; img124 = (ImageView)findViewById(R.id.cell138);  params = img124.getLayoutParams(); params.height = pai_height_resize; img124.setLayoutParams(params);
        ImageView img125; img125 = (ImageView)findViewById(R.id.cell139);  params = img125.getLayoutParams(); params.height = pai_height_resize; img125.setLayoutParams(params);
        ImageView img126; img126 = (ImageView)findViewById(R.id.cell140);  params = img126.getLayoutParams(); params.height = pai_height_resize; img126.setLayoutParams(params);
        ImageView img127; img127 = (ImageView)findViewById(R.id.cell141);  params = img127.getLayoutParams(); params.height = pai_height_resize; img127.setLayoutParams(params);
        ImageView img128; img128 = (ImageView)findViewById(R.id.cell142);  params = img128.getLayoutParams(); params.height = pai_height_resize; img128.setLayoutParams(params);
        ImageView img129; img129 = (ImageView)findViewById(R.id.cell143);  params = img129.getLayoutParams(); params.height = pai_height_resize; img129.setLayoutParams(params);
        ImageView img130; img130 = (ImageView)findViewById(R.id.cell144);  params = img130.getLayoutParams(); params.height = pai_height_resize; img130.setLayoutParams(params);
        ImageView img131; img131 = (ImageView)findViewById(R.id.cell145);  params = img131.getLayoutParams(); params.height = pai_height_resize; img131.setLayoutParams(params);
        ImageView img132; img132 = (ImageView)findViewById(R.id.cell146);  params = img132.getLayoutParams(); params.height = pai_height_resize; img132.setLayoutParams(params);
        ImageView img133; img133 = (ImageView)findViewById(R.id.cell147);  params = img133.getLayoutParams(); params.height = pai_height_resize; img133.setLayoutParams(params);
        ImageView img134; img134 = (ImageView)findViewById(R.id.cell148);  params = img134.getLayoutParams(); params.height = pai_height_resize; img134.setLayoutParams(params);
        ImageView img135; img135 = (ImageView)findViewById(R.id.cell149);  params = img135.getLayoutParams(); params.height = pai_height_resize; img135.setLayoutParams(params);
        ImageView img136; img136 = (ImageView)findViewById(R.id.cell150);  params = img136.getLayoutParams(); params.height = pai_height_resize; img136.setLayoutParams(params);
        ImageView img137; img137 = (ImageView)findViewById(R.id.cell151);  params = img137.getLayoutParams(); params.height = pai_height_resize; img137.setLayoutParams(params);
        ImageView img138; img138 = (ImageView)findViewById(R.id.cell152);  params = img138.getLayoutParams(); params.height = pai_height_resize; img138.setLayoutParams(params);
        ImageView img139; img139 = (ImageView)findViewById(R.id.cell153);  params = img139.getLayoutParams(); params.height = pai_height_resize; img139.setLayoutParams(params);
        ImageView img140; img140 = (ImageView)findViewById(R.id.cell154);  params = img140.getLayoutParams(); params.height = pai_height_resize; img140.setLayoutParams(params);
        ImageView img141; img141 = (ImageView)findViewById(R.id.cell155);  params = img141.getLayoutParams(); params.height = pai_height_resize; img141.setLayoutParams(params);
        ImageView img142; img142 = (ImageView)findViewById(R.id.cell156);  params = img142.getLayoutParams(); params.height = pai_height_resize; img142.setLayoutParams(params);
        ImageView img143; img143 = (ImageView)findViewById(R.id.cell157);  params = img143.getLayoutParams(); params.height = pai_height_resize; img143.setLayoutParams(params);
        ImageView img144; img144 = (ImageView)findViewById(R.id.cell158);  params = img144.getLayoutParams(); params.height = pai_height_resize; img144.setLayoutParams(params);
        ImageView img145; img145 = (ImageView)findViewById(R.id.cell159);  params = img145.getLayoutParams(); params.height = pai_height_resize; img145.setLayoutParams(params);
        ImageView img146; img146 = (ImageView)findViewById(R.id.cell160);  params = img146.getLayoutParams(); params.height = pai_height_resize; img146.setLayoutParams(params);
        ImageView img147; img147 = (ImageView)findViewById(R.id.cell161);  params = img147.getLayoutParams(); params.height = pai_height_resize; img147.setLayoutParams(params);
        ImageView img148; img148 = (ImageView)findViewById(R.id.cell162);  params = img148.getLayoutParams(); params.height = pai_height_resize; img148.setLayoutParams(params);
        ImageView img149; img149 = (ImageView)findViewById(R.id.cell163);  params = img149.getLayoutParams(); params.height = pai_height_resize; img149.setLayoutParams(params);
        ImageView img150; img150 = (ImageView)findViewById(R.id.cell164);  params = img150.getLayoutParams(); params.height = pai_height_resize; img150.setLayoutParams(params);
        ImageView img151; img151 = (ImageView)findViewById(R.id.cell165);  params = img151.getLayoutParams(); params.height = pai_height_resize; img151.setLayoutParams(params);
        ImageView img152; img152 = (ImageView)findViewById(R.id.cell166);  params = img152.getLayoutParams(); params.height = pai_height_resize; img152.setLayoutParams(params);
        ImageView img153; img153 = (ImageView)findViewById(R.id.cell167);  params = img153.getLayoutParams(); params.height = pai_height_resize; img153.setLayoutParams(params);


        // After the menu opened, the clock stays paused until onOptionsMenuClosed; any other focus
        // change starts it, including the first one after launch.
        if (menuDisp) {
            log.logD("ShisenActivity: onWindowFocusChanged() menuDisp=" + menuDisp);
        } else {
            log.logD("ShisenActivity: onWindowFocusChanged() menuDisp=" + menuDisp);
            gmStart();
        }

        // Cleared so that only the one focus change following the menu's opening is skipped.
        menuDisp = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sichuan, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        log.logD("ShisenActivity: onPrepareOptionsMenu() Start");
        // The first call only sets menuCreate and leaves the clock running; every later call
        // pauses play time and flags the coming focus change.
        if (menuCreate) {
            gmStop();
            menuDisp = true;
        } else {
            menuCreate = true;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Restarts the clock whenever the menu closes.
        super.onOptionsMenuClosed(menu);
        gmStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item falls through to the superclass call; unknown items return false so
        // the framework can handle them.
        switch (item.getItemId()) {
            case R.id.action_search:
                log.logD("ShisenActivity: onOptionsItemSelected() SEARCH");
                sFind();
                break;
            case R.id.action_retry:
                log.logD("ShisenActivity: onOptionsItemSelected() RETRY");
                sRotate();
                break;
            case R.id.action_new:
                log.logD("ShisenActivity: onOptionsItemSelected() NEW");
                menuNewFunc();
                break;
            case R.id.action_score:
                log.logD("ShisenActivity: onOptionsItemSelected() SCORE");
                menuResultFunc();
                break;
            case R.id.action_netranking:
                log.logD("ShisenActivity: onOptionsItemSelected() NETRAKING");
                menuHomeFunc();
                break;
            case R.id.action_rule:
                log.logD("ShisenActivity: onOptionsItemSelected() RULE");
                menuRuleFunc();
                break;
            case R.id.action_tileDesign:
                log.logD("ShisenActivity: onOptionsItemSelected() TILE DESIGN");
                paiMenuFunc();
                break;
            case R.id.action_cancel:
                log.logD("ShisenActivity: onOptionsItemSelected() CANCEL");
                gmStart();
                break;
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rule and score screens are separate activities; leaving for them triggers onPause, which
     * saves the board.
     */
    private void menuRuleFunc() {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    private void menuResultFunc() {
        Intent intent = new Intent(this, ScoreActivity.class);
        startActivity(intent);
    }

    /**
     * Asks before opening the ranking page in a browser; the language resource is appended as the
     * s_lang query parameter, and both buttons restart the clock stopped here.
     */
    private void menuHomeFunc() {
        gmStop();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.homeTitle))
                .setMessage(getString(R.string.homeMessage))
                .setPositiveButton(R.string.mesButtonOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String lang = getString(R.string.term_lang);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SisenshoConst.URL_HOME()  + "?s_lang=" + lang));
                        startActivity(intent);
                        gmStart();
                    }
                })
                .setNegativeButton(R.string.mesButtonCan, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gmStart();
                        dialog.cancel();
                    }
                }).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        log.logD("onResume(): START");
        // Every resume reloads state from the files onPause wrote, so the board in memory matches
        // the saved one across pauses.
        loadGame();
    }

    /**
     * Pause and resume counting in GameClock; the periodic timer task is started and stopped
     * separately through startTimerTask and stopTimerTask.
     */
    private void gmStart() {
        clock.tmStart();
    }

    private void gmStop() {
        clock.tmStop();
    }

    /**
     * Ensures a score file exists before loadScores parses it, then restores and resumes the
     * autosaved board, or deals a fresh standard game when there is no autosave.
     */
    protected void loadGame() {

        String filePath =  getFilesDir().getAbsolutePath() + "/scor_list";

        File file = new File(filePath);
        if (!file.exists()) {
            log.logD("ShisenActivity: A loadGame() FILE exist False");
            saveScoresInit();
        } else {
            log.logD("ShisenActivity: A loadGame() FILE exist True");
        }
        loadScores();

        filePath =  getFilesDir().getAbsolutePath() + "/autosave";
        file = new File(filePath);
        if (file.exists()) {
            loadData();
            reStart();
        } else {
            sMode = "0";
            sStart();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        log.logD("onPause(): START");
        gmStop();
        // Both counting and the tick task stop before saving, so the saved seconds are the final
        // value for this session.
        clock.stopTimerTask();
        saveData();
    }

    private void loadData() {
        String text = util.loadText(this, "autosave");
        text = text.replaceAll("\\[", "");
        text = text.replaceAll("\\]", "");
        log.logD("loadData(): text=#" + text + "#");
        String[] array = text.split("\n");

        log.logD("loadData(): array length=" + array.length);

        // 牌の数
        cTiles = Integer.parseInt(array[0]);
        // タイマー
        int timerRec = Integer.parseInt(array[1]);
        clock.setTimerSecond(timerRec);
        // ヘルプ使用
        if ("true".equals(array[2].trim())) {
            hSw = true;
        } else {
            hSw = false;
        }
        // 膠
        if ("true".equals(array[3].trim())) {
            deadLock = true;
        } else {
            deadLock = false;
        }
        // 置けない
        String[] pb = array[4].trim().split(",");
        for (int i = 0; i < PB.length; i++) {
            PB[i] = Integer.parseInt(pb[i]);
        }
        // 牌位置
        String[] pp = array[5].trim().split(",");
        for (int i = 0; i < PP.length; i++) {
            PP[i] = Integer.parseInt(pp[i]);
        }
        // 牌あり
        String[] xy = array[6].trim().split(",");
        for (int i = 0; i < XY.length; i++) {
            XY[i] = Integer.parseInt(xy[i]);
        }
        // 牌位置(初期配置)
        String[] pk = array[7].trim().split(",");
        for (int i = 0; i < PK.length; i++) {
            PK[i] = Integer.parseInt(pk[i]);
        }

        // Files without the design line fall back to design 2, the field's default.
        if (array.length >= 9) {
            paiImageKind = Integer.parseInt(array[8].trim());
        } else {
            paiImageKind = 2;
        }

        // The mode comes from the separate sMode file when present; otherwise it is inferred from
        // the board.
        String filePath =  getFilesDir().getAbsolutePath() + "/sMode";
        File file = new File(filePath);
        if (file.exists()) {
            String modeText = util.loadText(this, "sMode");
            String mode = modeText.split("\n")[0];
            log.logD("loadData(): mode=#" + mode + "#");
            sMode = mode;

        } else {
            // Inference: exactly 9, 6 or 3 obstacle marks give that obstacle mode. Otherwise a
            // tile sitting where the dealt layout had a different kind can only come from
            // pGravity, so the game is taken as gravity, else standard; a gravity game with no
            // pair removed yet therefore reads as standard.
            int pb_count = 0;
            for (int i = 0; i < PB.length; i++) {
                if (PB[i] == 9) { pb_count++; }
            }
            if (pb_count == 9) {
                sMode = "9";
            } else if (pb_count == 6) {
                sMode = "6";
            } else if (pb_count == 3) {
                sMode = "3";
            } else {
                int pk_count = 0;
                for (int i = 0; i < PP.length; i++) {
                    if ((PP[i] != 0) && (PP[i] != PK[i])) { pk_count++; }
                }
                if (pk_count == 0) {
                    sMode = "0";
                } else {
                    sMode = "G";
                }
            }
        }
        // The label follows the restored mode; an unrecognised mode leaves it unchanged.
        if ("0".equals(sMode)) {
            gameKindView.setText(R.string.mesStandard);
        } else if ("G".equals(sMode)) {
            gameKindView.setText(R.string.mesGravity);
        } else if ("9".equals(sMode)) {
            gameKindView.setText(R.string.mesObstacle9);
        } else if ("6".equals(sMode)) {
            gameKindView.setText(R.string.mesObstacle6);
        } else if ("3".equals(sMode)) {
            gameKindView.setText(R.string.mesObstacle3);
        }

    }

    /**
     * Writes the autosave format read by loadData, one value or comma list per line, ending with
     * the design index. The mode goes to its own file so loadData need not infer it.
     */
    private void saveData() {
        int timerRec = clock.getTimerSecond();
        String text = "";
        text = text + cTiles + "\n";
        text = text + timerRec + "\n";
        text = text + hSw + "\n";
        text = text + deadLock + "\n";
        for (int i = 0; i < PB.length; i++) {
            text = text + PB[i];
            if (i < PB.length - 1) { text = text + ","; }
        }
        text = text + "\n";
        for (int i = 0; i < PP.length; i++) {
            text = text + PP[i];
            if (i < PP.length - 1) { text = text + ","; }
        }
        text = text + "\n";
        for (int i = 0; i < XY.length; i++) {
            text = text + XY[i];
            if (i < XY.length - 1) { text = text + ","; }
        }
        text = text + "\n";
        for (int i = 0; i < PK.length; i++) {
            text = text + PK[i];
            if (i < PK.length - 1) { text = text + ","; }
        }
        text = text + "\n";
        text = text + paiImageKind + "\n";
        util.saveText(this, "autosave", text);

        util.saveText(this, "sMode", sMode);
    }

    /*################################################*/
    /*   経路検索                                     */
    /*################################################*/
    private void wRoot(int wRi, int wRj) {
        // Casts straight rays from cell wRi in four directions, adding wRj to every cell reached
        // until a blocking 9 cell or the frame edge. Because marks are added, a cell reached from
        // both tiles (1 and 2) ends up at 3. XY must hold only 0 and 9 beforehand.
        int i; int j;
        // 左

        j = wRi / frame_cols * frame_cols;
        // The left ray stops at the first cell of the row: with 14 columns, from cell 31 the row
        // starts at 28, so cells 30, 29 and 28 are visited.
        for (i = wRi - 1; i >= j; i--) {
            if (XY[i] == 9) { break; }
            XY[i] = XY[i] + wRj;
        }
        // 右
        j = wRi / frame_cols * frame_cols + frame_cols;
        // The right ray stops before the next row's first cell (42 in that example), so rays never
        // wrap into another row.
        for (i = wRi + 1; i < j; i++) {
            if (XY[i] == 9) { break; }
            XY[i] = XY[i] + wRj;
        }
        // 上
        j = wRi % frame_cols;
        // The upward ray ends at the top-row cell of the same column: 31 % 14 = 3, so it visits 17
        // and then 3.
        for (i = wRi - frame_cols; i >= j; i = i - frame_cols) {
            if (XY[i] == 9) { break; }
            XY[i] = XY[i] + wRj;
        }

        // 下
        j = wRi % frame_cols + cFrames - frame_cols;
        // The downward ray ends at the same column in the last frame row, j being that cell's
        // index.
        for (i = wRi + frame_cols; i <= j; i += frame_cols) {
            if (XY[i] == 9) { break; }
            XY[i] = XY[i] + wRj;
        }
    }

    /*################################################*/
    /*   マッチング                                     */
    /*################################################*/
    private boolean cPaiMatch(int c1, int c2) {
        // Decides whether tiles c1 < c2 can be joined by at most three straight segments through
        // empty cells, filling the del* fields for drawing. Tests run in order: adjacency, one
        // corner where rays cross, two corners joined along a row, then along a column. XY is put
        // back to 0/9 on every exit.
        int i; int j;

        // Cleared first so a failed test leaves no route from an earlier pair.
        delNum = 0;
        delFrom = 0;
        delP1 = 0;
        delP2 = 0;
        delTo = 0;

        /* 隣り合っている場合ＯＫ */
        int sa = c2 - c1;
        // Adjacent means the next cell to the right or the cell below, which relies on c1 being
        // the smaller index; e.g. 31 with 32, or 31 with 45 for 14 columns.
        if (sa == 1 || sa == frame_cols) {
            delFrom = c1;
            delTo = c2;
            log.logD("ShisenActivity: cPaiMatch() 隣り合っている");
            return true;
        }
        /* 経路検索[xyに 0 1 または 2 が格納される] */
        // 初期化
        for (i = 0; i < cFrames; i++) {
            // Marks from a previous search are removed so wRoot's additions start from zero.
            if (XY[i] != 9) { XY[i] = 0; }
        }
        // c1's rays are marked 1 and c2's rays 2.
        wRoot(c1, 1);
        wRoot(c2, 2);

        /* １角(経路が交差)チェック */
        for (i = 0; i < cFrames; i++) {
            // A cell reached by both tiles' rays is a corner: e.g. c1's downward ray meeting c2's
            // leftward ray at an empty cell gives the route c1, corner, c2.
            if (XY[i] == 3) {
                delNum = 1;
                delFrom = c1;
                delP1 = i;
                delTo = c2;
                // 初期化
                for (j = 0; j < cFrames; j++) {
                    // Marks are cleared before returning, because the rest of the class reads XY
                    // as 0 or 9 only.
                    if (XY[j] != 9) { XY[j] = 0; }
                }
                log.logD("ShisenActivity: cPaiMatch() 交差している(1角)");
                return true;
            }
        }

        /* ２本線(縦)チェック */
        int k; int o; int p; int q; int m;
        // Row scan: in each row k is the last cell marked 1 and o the last marked 2, where the two
        // tiles' rays cross this row. k or o left at 0 means no mark was found in this row.
        for (i = 0; i < cFrames; i = i + frame_cols) {
            k = 0;
            o = 0;
            boolean matRev = false;
            for (j = i; j < i + frame_cols; j++) {
                if (XY[j] == 1) { k = j; }
                if (XY[j] == 2) { o = j; }
            }
            if (k != 0 && o != 0) {
                // When c1's crossing lies right of c2's, the bounds are swapped for the sum, but
                // matRev keeps delP1 on c1's side so the drawn route runs c1, delP1, delP2, c2.
                if (k > o) {
                    p = k;
                    k = o;
                    o = p;
                    matRev = true;
                }
                q = 0;
                // Every cell strictly between the two crossings must be 0: any tile (9) or other
                // ray mark makes the sum nonzero and rejects this row.
                for (p = k + 1; p < o; p++) {
                    q += XY[p];
                }
                if (q == 0) {
                    delNum = 2;
                    delFrom = c1;
                    if (matRev) {
                        delP1 = o;
                        delP2 = k;
                    } else {
                        delP1 = k;
                        delP2 = o;
                    }
                    delTo = c2;
                    for (m = 0; m < cFrames; m++) {
                        if (XY[m] != 9) { XY[m] = 0; }
                    }
                    log.logD("ShisenActivity: cPaiMatch() ２本の縦線の間に牌はない");
                    return true;
                }
            }
        }

        /* ２本横線チェック */
        for (i = 0; i < frame_cols; i++) {
            // Column scan, the same test turned sideways: in each column find the last cells
            // marked 1 and 2 going down and require the vertical stretch between them to be clear.
            k = 0;
            o = 0;
            for (j = i; j < i + 168; j = j + frame_cols) {
                if (XY[j] == 1) { k = j; }
                if (XY[j] == 2) { o = j; }
            }
            if (k != 0 && o != 0) {
                if (k > o) {
                    p = k;
                    k = o;
                    o = p;
                }
                q = 0;
                for (p = k + frame_cols; p < o; p += frame_cols) {
                    q += XY[p];
                }
                if (q == 0) {
                    delNum = 2;
                    delFrom = c1;
                    // Here delP1 is always the smaller index of the two crossings.
                    delP1 = k;
                    delP2 = o;
                    delTo = c2;
                    for (m = 0; m < cFrames; m++) {
                        if (XY[m] != 9) { XY[m] = 0; }
                    }
                    log.logD("ShisenActivity: cPaiMatch() ２本の横線の間に牌はない");
                    return true;
                }
            }
        }

        // 初期化
        for (i = 0; i < cFrames; i++) {
            // No route found; marks are cleared before reporting false.
            if (XY[i] != 9) { XY[i] = 0; }
        }
        log.logD("ShisenActivity: cPaiMatch() FALSE");
        return false;
    }

    /*################################################*/
    /*   牌クリック時                                 */
    /*################################################*/
    @Override
    public void onClick(View v) {
        // All registered views are board cells, so every click goes to tile handling.
        cPaiClick(v);
    }

    /**
     * Handles one cell tap: ignores it when no game is active, dismisses a hint or route lines,
     * selects or deselects a tile, and on a second selection of the same kind tries cPaiMatch.
     * After a removal it ends the game, draws the route, or checks whether any move remains.
     */
    private void cPaiClick(final View v) {

        log.logD("cPaiClick(): START");

        int i;

        log.logD("cPaiClick() v=" + v.toString());

        /* 新規が押されていない場合無効 */
        if (!sSw) {
            // Taps before a game has started only show this hint.
            Toast.makeText(this,
                    "【新規】をタップして下さい！",
                    Toast.LENGTH_LONG).show();
            return;
        }

        int x = 0; int y = 0;

        // Finds the tapped view's position in CELL_ID and converts it to grid coordinates; an
        // unmatched id leaves y and x at 0.
        for ( i = 0; i < SisenshoConst.CellId.CELL_ID.length; i++) {
            if (v.getId() == SisenshoConst.CellId.CELL_ID[i]) {
                y = i / frame_cols;
                x = i % frame_cols;
                log.logD("cPaiClick() y=" + y + ", x=" + x);
            }
        }

        // XY2ID turns grid coordinates back into the board index used by PP and the other arrays.
        int tileNo = SisenshoConst.XY2ID[y][x];
        log.logD("cPaiClick() tileNo=" + tileNo);
        int pai = PP[tileNo];
        log.logD("cPaiClick() pai=" + pai);

        /* ヘルプされているとき */
        if (nowHelp) {
            // While a hint is shown, any tap just restores the two hinted tiles and is consumed
            // without selecting anything.
            setDrawImage(hPl, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPl]]);
            setDrawImage(hPm, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPm]]);
            nowHelp = false;
            return;
        }

        /* 線が引かれている場合けす */
        if (lineOn) {
            senwokesu();
            lineOn = false;
        }

        /* 牌なしの場所はクリック無効 */
        if (pai == 0) {
            // Empty cells cannot be selected.
            log.logD("cPaiClick() 牌の無い場所のクリックは無効");
            return;
        } else if (getDrawImageResourceId(tileNo) == SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]) {
            return;
        } else if (clkCnt == 1 && clkNo[1] == tileNo) {
            clkCnt--;
            psReShow();
            log.logD("cPaiClick() 反転している牌のクリックは反転を戻すだけ");
            return;
        }

        /* 四方が塞がっている場合無効 */
        int tileNo_up = tileNo - frame_cols;
        int tileNo_down = tileNo + frame_cols;
        int tileNo_left = tileNo - 1;
        int tileNo_right = tileNo + 1;
        // A tile is refused only if all four neighbours are non-passable and of a different kind;
        // a same-kind neighbour counts as open because the two can be paired directly. E.g. a tile
        // blocked on three sides with an empty cell above can still be picked.
        if (PP[tileNo] != PP[tileNo_up] && XY[tileNo_up] != 0
                && PP[tileNo] != PP[tileNo_down] && XY[tileNo_down] != 0
                && PP[tileNo] != PP[tileNo_left] && XY[tileNo_left] != 0
                && PP[tileNo] != PP[tileNo_right] && XY[tileNo_right] != 0) {
            log.logD("cPaiClick() 四方塞がりのクリックは無効");
            return;
        }

        /*画像を反転させる*/
        setDrawImage(tileNo, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][pai]);
        clkCnt++;
        /* リストに格納 */
        clkNo[clkCnt] = tileNo;
        paiNo[clkCnt] = pai;

        // With only one selection, wait for the second tap.
        if (clkCnt != 2) { return; }

        /* 違う牌がクリックされた場合 */
        if (paiNo[1] != paiNo[2]) {
            // Different kinds: the first tile's face is restored and the second tile becomes the
            // sole selection, so the most recent choice is kept.
            setDrawImage(clkNo[1], SisenshoConst.DrawableId.PAI[paiImageKind][paiNo[1]]);
            clkNo[1] = clkNo[2];
            paiNo[1] = paiNo[2];
            clkCnt = 1;
            log.logD("cPaiClick() 牌の種類が違う");
            return;
        }

        /* 牌当たり処理 */
        int c1 = Math.min(clkNo[1], clkNo[2]);
        // c1 is the smaller index, as cPaiMatch's adjacency test expects.
        int c2 = Math.max(clkNo[1], clkNo[2]);

        if (cPaiMatch(c1, c2)) {

            // 消去
            cPaiClear();

            /* 重力牌 */
            if ("G".equals(sMode)) {
                log.logD("onClick() 重力牌モード");
                // Removed cells are filled by shifting their columns down, the upper cell c1
                // first. If both sat in one column and c2 went first, a tile would move into c1's
                // cell and the second shift would drop that tile instead of closing the gap.
                pGravity(c1);
                pGravity(c2);
                // A full redraw is needed because PP changed in whole columns, not only at the two
                // removed cells.
                psReShow();
            }

            log.logD("cPaiClick() cTiles=" + cTiles);

            /* すべて牌がなくなった場合終了 */
            if (cTiles == 0) {
                gameSolved();
                return;
            }

            /* EN線を描く */
            if (! "G".equals(sMode)) {
                // Lines are drawn only outside gravity mode, where the cells between the pair have
                // not moved. Drawing happens before the move check below because cPaiMatch there
                // overwrites the del* fields.
                if (delNum == 0) {
                    senwokaku(delFrom, delTo);
                } else if (delNum == 1) {
                    senwokaku(delFrom, delP1);
                    senwokaku(delP1, delTo);
                } else if (delNum == 2) {
                    senwokaku(delFrom, delP1);
                    senwokaku(delP1, delP2);
                    senwokaku(delP2, delTo);
                }
            }

            /* 取れる牌が残っているか判定 */
            int m;
            /* 右と比較 */
            for (i = 15; i < 166; i++) {
                // Cells that held an obstacle tile keep XY 9 with no tile, so they are skipped
                // before the face comparison.
                if (PB[i] == 9 && PP[i] == 0) { continue; }
                m = i + 1;
                // Compares cached image ids: an occupied cell whose right neighbour shows the same
                // face means a move exists, and play continues.
                if (XY[i] == 9 && getDrawImageResourceId(i) == getDrawImageResourceId(m)) {
                    // 穴ルートではない＋隣りの牌がおなじ
                    log.logD("ShisenActivity: cPaiClick() [右と比較] 空所ではなくて、牌柄が同じ l="  + i + ",m=" + m);
                    return;
                }
            }

            /* 下と比較 */
            for (i = 15; i < 153; i++) {
                if (PB[i] == 9 && PP[i] == 0) { continue; }
                m = i + frame_cols;
                if (XY[i] == 9 && getDrawImageResourceId(i) == getDrawImageResourceId(m)) {
                    // 穴ルートではない＋下の牌がおなじ
                    log.logD("ShisenActivity: cPaiClick() [下と比較] 空所ではなくて、牌柄が同じ l="  + i + ",m=" + m);
                    return;
                }
            }

            /* 離れた牌と比較 */
            for (i = frame_cols + 1; i < 166; i++) {
                if (PB[i] == 9 && PP[i] == 0) {continue; }
                // Only occupied cells are tried, and a tile enclosed by XY 9 on all four sides is
                // skipped because no route can leave it.
                if (XY[i] != 9) { continue; } // 牌ない
                if ((XY[i - frame_cols] == 9) && (XY[frame_cols + i] == 9)
                        && (XY[i - 1] == 9) && (XY[i + 1] == 9)) {
                    continue;
                }
                // Partners start two cells on, since the right neighbour was already compared; the
                // cell directly below is skipped for the same reason, and every other same-face
                // candidate is tested with cPaiMatch.
                for (m = i + 2; m < 167; m++) {
                    if (getDrawImageResourceId(i) != getDrawImageResourceId(m)) { continue; } // 牌柄ちがう
                    if (XY[m] != 9) { continue; } // 牌ない
                    if ((XY[m - frame_cols] == 9) && (XY[frame_cols + m] == 9)
                            && (XY[m - 1] == 9) && (XY[m + 1] == 9)) {
                        continue;
                    }
                    if (m == frame_cols + i) { continue;}   // 隣
                    if (cPaiMatch(i, m)) {
                        log.logD("ShisenActivity: cPaiClick() [離れた所と比較] " +
                                "空所ではなくて、牌柄が同じ l=" + i + ",m=" + m);
                        return;
                    }
                }
            }

            // アップデート停止
            if (clock.isMove()) {
                // No removable pair remains: the clock stops, deadLock is set (saved, and it keeps
                // reStart from resuming), and any route line is erased at once.
                gmStop();
                clock.stopTimerTask();
            }
            Toast.makeText(this, R.string.mesAlert4, Toast.LENGTH_LONG).show();
            deadLock = true;
            if (lineOn) {
                senwokesu();
                lineOn = false;
            }
            return;
        } else {
            // 相性悪い
            Toast.makeText(this, R.string.mesAlert5, Toast.LENGTH_LONG).show();
            // Same kind but no route: both selections are cleared.
            cPaiCansel();
        }
    }

    /**
     * Ends a cleared board: blocks further taps through sSw, stops the clock and, unless help was
     * used, updates the mode's best time and offers to submit the result.
     */
    private void gameSolved() {
        sSw = false;
        gmStop();
        clock.stopTimerTask();
        if (hSw) {
            // ヘルプした場合、記録しない
            Toast.makeText(this, R.string.mesAlert3, Toast.LENGTH_LONG).show();
        } else {
            // Row for the current mode, looked up through scor_idx.
            int scoreIndex = getScoreIndex(sMode);
            // An empty record is replaced outright.
            if ("__:__:__".equals(scor_list[scoreIndex][TIME_T_SCORE])){
                log.logD("ShisenActivity: cPaiClick() ローカル記録 A");
                int timerSecond = clock.getTimerSecond();
                String timeStr = util.milli2DateString(((long) timerSecond) * 1000);
                scor_list[scoreIndex][TIME_T_SCORE] = timeStr;
                scor_list[scoreIndex][TIME_A_DATE] = util.getCurrentDateTime();
                saveScores();
            } else {
                int timerSecond = clock.getTimerSecond();
                String timeStr = util.milli2DateString(((long) timerSecond) * 1000);
                log.logD("ShisenActivity: cPaiClick() timeStr=#" + timeStr + "#");
                log.logD("ShisenActivity: cPaiClick() scor_list[scoreIndex][TIME_T_SCORE]=#"
                        + scor_list[scoreIndex][TIME_T_SCORE] + "#");
                log.logD("ShisenActivity: cPaiClick() COMPARE is " + timeStr.compareTo(scor_list[scoreIndex][TIME_T_SCORE]));
                // compareTo is lexicographic, so "00:03:10" sorts before "00:05:02"; a time less
                // than or equal to the stored one becomes the new record together with the current
                // date.
                if (timeStr.compareTo(scor_list[scoreIndex][TIME_T_SCORE]) <= 0) {
                    log.logD("ShisenActivity: cPaiClick() ローカル記録 B");
                    scor_list[scoreIndex][TIME_T_SCORE] = timeStr;
                    scor_list[scoreIndex][TIME_A_DATE] = util.getCurrentDateTime();
                    saveScores();
                }
            }

            // The name dialog appears after every unaided finish, whether or not a new record was
            // set.
            nameInputDailog();
        }
    }

    /*################################################*/
    /*   ＥＮ線を描く                                 */
    /*################################################*/
    private void senwokaku(int LineFrom, int LineTo) {

        // Draws one straight segment by filling every cell from LineFrom to LineTo, both ends
        // included, with the route image (dark table entry tile_num + 1). The ends are normalised
        // first so the loops run upward.
        int lx; int ly;

        int lfx = LineFrom % frame_cols;
        int lfy = LineFrom / frame_cols;
        int ltx = LineTo % frame_cols;
        int lty = LineTo / frame_cols;

        // Segments are horizontal or vertical, so swapping both coordinates whenever one is
        // reversed orders them; with 14 columns, 45 to 17 becomes column 3, rows 1 to 3.
        if (ltx < lfx || lty < lfy) {
            int lwk = lfx;
            lfx = ltx;
            ltx = lwk;
            lwk = lfy;
            lfy = lty;
            lty = lwk;
        }
        for (ly = lfy; ly <= lty; ly++) {
            for (lx = lfx; lx <= ltx; lx++) {
                int l = frame_cols * ly + lx;
                setDrawImage(l, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][tile_num + 1]);
            }
        }
        // Resetting the tick makes scoreTime start a fresh timeout for each new drawing.
        lineDispTimerRec = 0;
        lineOn = true;
    }

    /**
     * Route cells are not tracked, so erasing redraws the whole board from PP.
     */
    private void senwokesu() {
        psReShow();
    }

    /*################################################*/
    /*   ヘルプ                                     */
    /*################################################*/
    private void sFind() {

        // Each call shows the next removable pair in a fixed scan order: right neighbours, lower
        // neighbours, then distant pairs through cPaiMatch. n counts candidates met in this call
        // and hNum those shown before, so the first with n > hNum is displayed; with three pairs,
        // calls show 1, 2, 3, then a message and reset, then 1 again.
        int l; int m;

        /* 新規が押されていない場合無効 */
        if (!sSw) {
            Toast.makeText(this, R.string.mesAlert1, Toast.LENGTH_LONG).show();
            return;
        }
        /* 牌が残っていない場合無効 */
        if (cTiles == 0) {
            return;
        }
        /* ＨＥＬＰに印をつける ～ */
        if (!hSw) { hSw = true; }

        /* ヘルプされているとき */
        if (!nowHelp) {
            // Any use of help disqualifies the game from records through hSw. A first hint clears
            // the selection and restarts the count; while a hint is showing, its tiles are
            // restored first so they compare by their normal faces during the scan.
            cPaiCansel();
            hNum = 0;
            hPl = 0;
            hPm = 0;
        } else {
            setDrawImage(hPl, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPl]]);
            setDrawImage(hPm, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPm]]);
        }
        int n = 0;

        /* 線が引かれている場合けす */
        if (lineOn) {
            senwokesu();
            lineOn = false;
        }

        /* １．隣り合った牌が残っているか */
        for (l = frame_cols + 1;  l < cFrames - frame_cols - 2; l++) {
            // Obstacle-empty cells are skipped by their image; a pair needs an occupied cell whose
            // cached face equals its right neighbour's.
            if (getDrawImageResourceId(l) == SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]) { continue; }
            m = l + 1;
            if (XY[l] != 9 || getDrawImageResourceId(l) != getDrawImageResourceId(m)) { continue; }
            n++;
            // Only a candidate beyond those already shown is displayed darkened, and the search
            // stops there.
            if (hNum < n) {
                hNum = n;
                hPl = l;
                hPm = m;

                setDrawImage(l, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[l]]);
                setDrawImage(m, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[m]]);
                nowHelp = true;
                return;
            }
        }

        /* ２．上下に隣り合った牌がないか */
        for (l = frame_cols + 1; l < cFrames - frame_cols - frame_cols - 1; l++) {
            // Same test with the cell below; the loop ends one row earlier so l + frame_cols stays
            // inside the board.
            if (getDrawImageResourceId(l) == SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]) { continue; }
            m = l + frame_cols;
            if (XY[l] != 9 || getDrawImageResourceId(l) != getDrawImageResourceId(m)) { continue; }
            n++;
            if ( hNum < n) {
                hNum = n;
                hPl = l;
                hPm = m;

                setDrawImage(l, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[l]]);
                setDrawImage(m, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[m]]);
                nowHelp = true;
                return;
            }
        }

        /* ３．離れた位置の牌を調べる */
        for (l = frame_cols + 1;  l < 166; l++) {
            // Distant pairs, filtered as in cPaiClick's move check: occupied, not enclosed, not
            // adjacent, then confirmed by cPaiMatch.
            if (getDrawImageResourceId(l) == SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]) { continue; }
            if (XY[l] != 9) { continue; }
            if ((XY[l - frame_cols] == 9) && (XY[frame_cols + l] == 9)
                    && (XY[l - 1] == 9) && (XY[l + 1] == 9)) {
                continue;
            }
            for (m = l + 2; m < 167; m++) {
                if (getDrawImageResourceId(l) != getDrawImageResourceId(m)) { continue; }
                if (XY[m] != 9) { continue; }
                if ((XY[m - frame_cols] == 9) && (XY[frame_cols + m] == 9)
                        && (XY[m - 1] == 9) && (XY[m + 1] == 9)) {
                    continue;
                }
                if (m == frame_cols + l) { continue; }  // 隣
                if (cPaiMatch(l, m)) {
                    n++;
                    if ( hNum < n) {
                        hNum = n;
                        hPl = l;
                        hPm = m;

                        setDrawImage(l, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[l]]);
                        setDrawImage(m, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][PP[m]]);
                        nowHelp = true;
                        return;
                    }
                }
            }
        }

        // No candidate at all means no move is left; otherwise every candidate has been shown, and
        // clearing the count lets the next call start from the first again.
        if (n == 0) {

            Toast.makeText(this, R.string.mesAlert6, Toast.LENGTH_LONG).show();
        } else {

            Toast.makeText(this, R.string.mesAlert7, Toast.LENGTH_LONG).show();

            nowHelp = false;
            hNum = 0;
            hPl = 0;
            hPm = 0;
        }
    }


    /*################################################*/
    /*　 ユーザ名を入力するダイアログ表示             */
    /*################################################*/
    private void nameInputDailog() {

        // Builds a dialog with a name field and a picture chosen by elapsed seconds: under 120
        // boku4, under 240 boku3, under 360 boku2, otherwise boku1. E.g. 200 seconds shows boku3.
        final EditText editText = new EditText(this);
        ImageView imageview = new ImageView(this);
        int timerRec = clock.getTimerSecond();
        if (timerRec < 120) {
            imageview.setImageResource(R.drawable.boku4);
        } else if (timerRec < 240) {
            imageview.setImageResource(R.drawable.boku3);
        } else if (timerRec < 360) {
            imageview.setImageResource(R.drawable.boku2);
        } else {
            imageview.setImageResource(R.drawable.boku1);
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upload");
        alert.setMessage(R.string.mesEnterUname);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(editText);
        ll.addView(imageview);
        alert.setView(ll);
        alert.setPositiveButton(R.string.mesButtonOk, new DialogInterface.OnClickListener() {
            // A missing, empty or whitespace-only name (after trimUni) submits nothing and shows
            // the ad instead; a real name submits mode, seconds, name and language through the
            // shared EntryRecord.
            public void onClick(DialogInterface dailog, int whichButton) {
                SpannableStringBuilder ssb = (SpannableStringBuilder)editText.getText();
                if (ssb == null) {
                    AdInterstitialShow();
                } else {
                    String editTextString = ssb.toString();
                    if (editTextString == null) {
                        AdInterstitialShow();
                    } else {
                        editTextString = util.trimUni(editTextString);
                        if (editTextString.length() == 0) {
                            AdInterstitialShow();
                        } else {
                            record.entryRecord2Saver(getThisActivity(), sMode, clock.getTimerSecond(), editTextString, getString(R.string.term_lang));
                        }
                    }
                }
            }
        });
        // Cancel also leads to the ad.
        alert.setNegativeButton(R.string.mesButtonCan, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                AdInterstitialShow();
            }
        });
        alert.show();
    }

    /**
     * Parses the file written by saveScores without a JSON parser: brackets, braces and newlines
     * are dropped and the rest is split on commas into ten fields alternating date and time, rows
     * in scor_idx order. Stored values must not contain commas.
     */
    private void loadScores() {
        String text = util.loadText(this, "scor_list");

        log.logD("ShisenActivity: loadScores() ###" + text + "###");

        String[] lines = util.loadText(this, "scor_list").replaceAll("\\[", "")
                                          .replaceAll("\\]", "")
                                          .replaceAll("\\{", "")
                                          .replaceAll("\\}", "").replaceAll("\n", "").split(",");
        for (int i = 0; i < lines.length; i++){
            // For each field the keys and quotes are removed, then the first colon, which is the
            // key separator: ' "a" : ____/__/__ __:__:__' becomes '   ____/__/__ __:__:__',
            // trimmed below. Colons inside the value remain because only the first one goes.
            lines[i] = lines[i].replaceAll("\"a\"", "");
            lines[i] = lines[i].replaceAll("\"t\"", "");
            lines[i] = lines[i].replaceAll("\"", "");
            lines[i] = lines[i].replaceFirst(":", "");
        }

        // Fields map in pairs to rows 0 to 4, so at least ten fields are required.
        scor_list[0][TIME_A_DATE] = lines[0];
        scor_list[0][TIME_T_SCORE] = lines[1];
        scor_list[1][TIME_A_DATE] = lines[2];
        scor_list[1][TIME_T_SCORE] = lines[3];
        scor_list[2][TIME_A_DATE] = lines[4];
        scor_list[2][TIME_T_SCORE] = lines[5];
        scor_list[3][TIME_A_DATE] = lines[6];
        scor_list[3][TIME_T_SCORE] = lines[7];
        scor_list[4][TIME_A_DATE] = lines[8];
        scor_list[4][TIME_T_SCORE] = lines[9];

        for (int i = 0; i < scor_list.length; i++) {
            if (scor_list[i][TIME_A_DATE] != null) { scor_list[i][TIME_A_DATE] = scor_list[i][TIME_A_DATE].trim(); }
            if (scor_list[i][TIME_T_SCORE] != null) { scor_list[i][TIME_T_SCORE] = scor_list[i][TIME_T_SCORE].trim(); }
            log.logD("scor_list[" + i + "][0]=#" + scor_list[i][TIME_A_DATE] + "#");
            log.logD("scor_list[" + i + "][1]=#" + scor_list[i][TIME_T_SCORE] + "#");
        }
    }

    /**
     * Writes '[{ "a" : date, "t" : time },...]' with unquoted values, the exact shape loadScores
     * takes apart.
     */
    private void saveScores() {

        String text = "[";
        for (int i = 0; i < scor_list.length; i++) {

            text = text + "{ \"a\" : ";
            text = text +  scor_list[i][TIME_A_DATE];
            text = text + ", \"t\" : ";
            text = text +  scor_list[i][TIME_T_SCORE];

            if (i == scor_list.length - 1) {
                text = text + " }]";
            } else {
                text = text + " },";
            }
        }
        util.saveText(this, "scor_list", text);
    }

    /**
     * Same format built from scor_list_init, used by loadGame when the score file is missing.
     */
    private void saveScoresInit() {

        String text = "[";
        for (int i = 0; i < scor_list_init.length; i++) {

            text = text + "{ \"a\" : ";
            text = text +  scor_list_init[i][TIME_A_DATE];
            text = text + ", \"t\" : ";
            text = text +  scor_list_init[i][TIME_T_SCORE];

            if (i == scor_list_init.length - 1) {
                text = text + " }]";
            } else {
                text = text + " },";
            }
        }
        util.saveText(this, "scor_list", text);
    }


    /*################################################*/
    /*   重力牌                                       */
    /*################################################*/
    private void pGravity(int tile) {

        // Fills the emptied cell by copying each cell from the one above, moving up the column
        // until just below the top-row cell, which keeps its content. With 14 columns and tile 59:
        // 59 gets 45, 45 gets 31, 31 gets 17, 17 gets 3. XY moves with PP so passability follows
        // the tiles; PB does not move.
        int i; int j;

        j = tile % frame_cols;
        for (i = tile; i > j; i -= frame_cols) {
            PP[i] = PP[i - frame_cols];
            XY[i] = XY[i - frame_cols];
        }
    }

    /*################################################*/
    /*   正常でない場合のクリックキャンセル           */
    /*################################################*/
    private void cPaiCansel() {

        // Restores the faces of the current selections from paiNo and forgets them, then clears
        // any hint that is showing.
        if (clkCnt >= 1) {
            setDrawImage(clkNo[1], SisenshoConst.DrawableId.PAI[paiImageKind][paiNo[1]]);
        }
        if (clkCnt == 2) {
            setDrawImage(clkNo[2], SisenshoConst.DrawableId.PAI[paiImageKind][paiNo[2]]);
        }
        clkCnt = 0;

        if (nowHelp) {
            setDrawImage(hPl, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPl]]);
            setDrawImage(hPm, SisenshoConst.DrawableId.PAI[paiImageKind][PP[hPm]]);
            nowHelp = false;
            hNum = 0;
            hPl = 0;
            hPm = 0;
        }
    }

    /*################################################*/
    /*   消す                                         */
    /*################################################*/
    private void cPaiClear() {

        // An obstacle cell gets the dark empty image and loses its tile but keeps XY at 9, so it
        // still blocks routes.
        if (PB[clkNo[1]] == 9) {
            setDrawImage(clkNo[1], SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]);
            PP[clkNo[1]] = 0;
        } else {
            // A normal cell becomes passable; the cache keeps the plain empty image id, since
            // drawGreenPai changes only the view.
            setDrawImage(clkNo[1], SisenshoConst.DrawableId.PAI[paiImageKind][0]);
            XY[clkNo[1]] = 0;
            PP[clkNo[1]] = 0;
            // 空き牌を表示
            drawGreenPai(clkNo[1]);
        }

        if (PB[clkNo[2]] == 9) {
            setDrawImage(clkNo[2], SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]);
            PP[clkNo[2]] = 0;
        } else {
            setDrawImage(clkNo[2], SisenshoConst.DrawableId.PAI[paiImageKind][0]);
            XY[clkNo[2]] = 0;
            PP[clkNo[2]] = 0;
            // 空き牌を表示
            drawGreenPai(clkNo[2]);
        }

        // セルカウントクリア
        clkCnt = 0;
        // 牌カウント減らす
        cTiles = cTiles - 2;
    }

    /*################################################*/
    /*   初期表示(新規ボタン押下)                     */
    /*################################################*/
    private void sStart() {

        // Deals a new board in the current sMode: resets all state, binds every cell view, loads
        // the frame layout into PP, PK and XY, shuffles, draws, places obstacles and starts the
        // clock. Elapsed time is not reset here; gameSelector does that before calling it.
        log.logD("sStart(): START********************************************");

        int i;
        int x; int y;
        cTiles = tile_cols * tile_rows;

        // 新規ボタン押下済み
        sSw = true;

        // ヘルプ未使用
        hSw = false;

        // 膠状態止める
        deadLock = false;

        nowHelp = false;
        hNum = 0;
        hPl = 0;
        hPm = 0;
        clkCnt = 0;

        delNum = 0;
        delFrom = 0;
        delP1 = 0;
        delP2 = 0;
        delTo = 0;

        lineOn = false;
        clkNo[1] = 0;
        clkNo[2] = 0;
        paiNo[1] = 0;
        paiNo[2] = 0;

        int max = frame_cols * frame_rows;
        // Each cell view gets this activity as listener and its index as tag; imageView must be
        // filled before any drawing.
        for (i = 0; i < max; i++) {
            imageView[i] = (ImageView)findViewById(SisenshoConst.CellId.CELL_ID[i]);
            imageView[i].setOnClickListener(this);
            imageView[i].setTag(i);
        }

        // マップを0クリアとフレームデータ設定
        int idx = 0;
        // Frame cells marked nonzero in TILES_DEP start as blocking (9) and the rest as passable;
        // PK gets the same layout as PP.
        for (y = 0; y < frame_rows; y++) {
            for (x = 0; x < frame_cols; x++) {
                int ch = SisenshoConst.TilesDep.TILES_DEP[y][x];
                PB[idx] = 0;
                PP[idx] = ch;
                PK[idx] = ch;
                if (ch == 0) {
                    XY[idx] = 0;
                } else {
                    XY[idx] = 9;
                }
                idx++;
            }
        }
        // Shuffling changes PP and PK together, so sRotate can later restore exactly this deal.
        psSfl(MAZERU);
        psReShow();

        // Obstacles are placed after the first draw; their cells still hold tiles at this point,
        // so the display is unaffected.
        if ("3".equals(sMode)) {
            psB(3);
        } else if ("6".equals(sMode)) {
            psB(6);
        } else if ("9".equals(sMode)){
            psB(9);
        }
        for (i = 0; i < cFrames; i++) {
            if (PB[i] == 9) { log.logD("ShisenActivity: sStart() BOUGAI !!!!!!!!!!!!!!"); }
        }

        // アップデート開始
        gmStart();
        clock.startTimerTask(SichuanActivity.this, 1000);
    }

    /**
     * Resumes an autosaved board loaded by loadData: clears selection, help and line state without
     * touching the board arrays, rebinds the views and redraws. The clock restarts only if tiles
     * remain and no deadlock was saved; otherwise the saved time is just displayed.
     */
    private void reStart(){

        int i;

        // 新規ボタン押下済み
        sSw = true;

        nowHelp = false;
        hNum = 0;
        hPl = 0;
        hPm = 0;
        clkCnt = 0;

        delNum = 0;
        delFrom = 0;
        delP1 = 0;
        delP2 = 0;
        delTo = 0;

        lineOn = false;
        clkNo[1] = 0;
        clkNo[2] = 0;
        paiNo[1] = 0;
        paiNo[2] = 0;

        int max = frame_cols * frame_rows;
        for (i = 0; i < max; i++) {

            imageView[i] = (ImageView)findViewById(SisenshoConst.CellId.CELL_ID[i]);
            imageView[i].setOnClickListener(this);
            imageView[i].setTag(i);
        }
        psReShow();

        if (cTiles > 0 && ! deadLock) {
            // 残件ありで、膠状態でない
            log.logD("ShisenActivity: reStart() AAAAAAAAAAAAAA");
            // アップデート開始
            gmStart();
            clock.startTimerTask(SichuanActivity.this, 1000);
        } else {
            log.logD("ShisenActivity: reStart() BBBBBBBBBBBBBBB");
            int sec = clock.getTimerSecond();
            scoreTime(sec);
        }
    }

    /*################################################*/
    /*   妨害牌の位置生成                             */
    /*################################################*/
    private void psB(int n) {

        // Places exactly n obstacle marks on distinct random playable cells. Columns and rows run
        // 1 to tile_cols and 1 to tile_rows because Math.random is below 1, e.g. 12 * 0.999 + 1 =
        // 12.99 floors to 12. Taken cells are retried, so n must not exceed the playable cell
        // count for the loop to end.
        int i;
        int ix1; int iy1;

        // Earlier marks are cleared first.
        for (i = 0; i < cFrames; i++) { PB[i] = 0; }

        while(n != 0) {
            double dx1 = tile_cols * Math.random() + 1;
            ix1 = (int)Math.floor(dx1);
            double dy1 = tile_rows * Math.random() + 1;
            iy1 = (int)Math.floor(dy1);
            int x = frame_cols * iy1 + ix1;
            if (PB[x] == 0) {
                PB[x] = 9;
                n--;
            }
        }
    }

    /*################################################*/
    /*   ランダムマップ生成                           */
    /*################################################*/
    private void psSfl(int cnt) {

        // Deals tiles one of two ways: with probability 1 in 7 it makes cnt random swaps between
        // playable cells, otherwise it copies one of the preset layouts in SisenshoSetPai.PAI_ARR.
        double selArrDbl; int selArrInt;
        double wx1; int x1;
        double wy1; int y1;
        double wx2; int x2;
        double wy2; int y2;

        // 7 * random + 1 lies in [1, 8), so the result is 1 to 7 and only 1 picks the swap branch.
        selArrDbl = (int)(7 * Math.random() + 1);
        selArrInt = (int)Math.floor(selArrDbl);

        if (selArrInt == 1) {

            for (int i = 1; i <= cnt; i++) {
                wx1 = tile_cols * Math.random() + 1;
                x1 = (int)Math.floor(wx1);
                wy1 = tile_rows * Math.random() + 1;
                y1 = (int)Math.floor(wy1);
                wx2 = tile_cols * Math.random() + 1;
                x2 = (int)Math.floor(wx2);
                wy2 = tile_rows * Math.random() + 1;
                y2 = (int)Math.floor(wy2);

                int x = frame_cols * y1 + x1;
                int y = frame_cols * y2 + x2;

                // 牌位置のスワップ
                PP[0] = PP[x];
                PP[x] = PP[y];
                PP[y] = PP[0];
                PP[0] = 0;

                // 牌位置のスワップ
                PK[0] = PK[x];
                PK[x] = PK[y];
                PK[y] = PK[0];
                PK[0] = 0;
            }
        } else {
            // The preset index runs from 1 to 544, so entry 0 is never chosen.
            double wnumArr = 544 * Math.random() + 1;
            int numArr = (int)Math.floor(wnumArr);
            int j;
            int k;
            // Each cell takes two characters as a decimal kind: cell 14 reads characters 0-1, cell
            // 15 characters 2-3, and so on; PK gets the same value.
            for (int i = 14; i <= 167; i++) {
                j = (i-14)*2;
                k = j+2;
                PP[i] = Integer.parseInt(SisenshoSetPai.PAI_ARR[numArr].substring(j, k));
                PK[i] = PP[i];
            }
        }
    }

    /**
     * Redraws every cell from PP and the selection: empty cells get the dark image on obstacle
     * spots, else the plain empty image plus the green overlay; occupied cells get their face,
     * darkened if selected. Both selections use paiNo[1], since a second selection survives only
     * when its kind matches the first.
     */
    private void psReShow() {
        int idx;
        for (int i = 0; i < cFrames; i++) {
            idx = PP[i];
            if (PP[i] == 0) {
                if (PB[i] != 0) {
                    setDrawImage(i, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][0]);
                } else {
                    setDrawImage(i, SisenshoConst.DrawableId.PAI[paiImageKind][0]);
                    // 空き牌を表示
                    drawGreenPai(i);
                }
            } else {
                if (clkCnt == 0) {
                    setDrawImage(i, SisenshoConst.DrawableId.PAI[paiImageKind][idx]);
                } else if (clkCnt == 1) {
                    if (clkNo[1] == i) {
                        setDrawImage(i, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][paiNo[1]]);
                    } else {
                        setDrawImage(i, SisenshoConst.DrawableId.PAI[paiImageKind][idx]);
                    }
                } else if (clkCnt == 2) {
                    if (clkNo[1] == i || clkNo[2] == i) {
                        setDrawImage(i, SisenshoConst.DrawableId.PAI_DARK[paiImageKind][paiNo[1]]);
                    } else {
                        setDrawImage(i, SisenshoConst.DrawableId.PAI[paiImageKind][idx]);
                    }
                }
            }
        }
    }

    /**
     * Changes only the view, so imageResourceId keeps the id set just before.
     */
    private void drawGreenPai(final int idx) {
        imageView[idx].setImageResource(SisenshoConst.DrawableId.GREEN_PAI[paiImageKind]);
    }

    /**
     * Every face comparison on the board reads this cache.
     */
    private int getDrawImageResourceId(final int tileNo) {
        return imageResourceId[tileNo];
    }

    /**
     * The one path that keeps view and cache in step; drawing meant to take part in tile
     * comparisons must go through it.
     */
    private void setDrawImage(final int tileNo, final int rid) {
        imageView[tileNo].setImageResource(rid);
        imageResourceId[tileNo] = rid;
    }

    /*################################################*/
    /*   やり直し                                     */
    /*################################################*/
    private void sRotate() {

        // Restarts the same deal: passability from TILES_DEP, PP from PK, and all play state and
        // the clock reset. PB is left alone, so obstacles stay where they were; in gravity mode PK
        // still holds the dealt layout because pGravity changes only PP and XY.
        int i; int x; int y;

        cTiles = tile_cols * tile_rows;

        // ヘルプ、クリック状態を初期化
        sSw = true;
        hSw = false;
        deadLock = false;

        nowHelp = false;
        hNum = 0;
        hPl = 0;
        hPm = 0;

        clkCnt = 0;

        // 線の情報を初期化
        delNum = 0;
        delFrom = 0;
        delP1 = 0;
        delP2 = 0;
        delTo = 0;

        clkCnt = 0;
        lineOn = false;
        clkNo[1] = 0;
        clkNo[2] = 0;
        paiNo[1] = 0;
        paiNo[2] = 0;

        // 通過可否を戻し、＆牌を戻す
        i = 0;
        for (y = 0; y < SisenshoConst.TilesDep.TILES_DEP.length; y++) {
            for (x = 0; x < SisenshoConst.TilesDep.TILES_DEP[y].length; x++) {
                int ch = SisenshoConst.TilesDep.TILES_DEP[y][x];
                if (ch != 0) {
                    XY[i] = 9;
                } else {
                    XY[i] = 0;
                }

                PP[i] = PK[i];
                i++;
            }
        }

        // アップデート停止
        gmStop();
        // The old timer task stops before the time is reset and a new task started.
        clock.stopTimerTask();
        psReShow();

        // アップデート開始
        clock.resetTime();
        gmStart();
        clock.startTimerTask(SichuanActivity.this, 1000);
    }

    /*################################################*/
    /*   新規ゲーム選択                               */
    /*################################################*/
    private void menuNewFunc() {
        // Item order must match the cases in gameSelector: standard, gravity, then 9, 6 and 3
        // obstacles.
        final CharSequence[] items = { getString(R.string.mesStandard),
                getString(R.string.mesGravity),
                getString(R.string.mesObstacle9),
                getString(R.string.mesObstacle6),
                getString(R.string.mesObstacle3) };
        // -1 leaves no item preselected.
        int gameNo = -1;

        // The clock is paused while choosing; choosing starts a new game, cancel resumes the
        // current one.
        gmStop();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.mesNew))
                .setSingleChoiceItems(items, gameNo,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                gameSelector(which);
                                dialog.cancel();
                            }
                        }
                )
                .setNegativeButton(R.string.mesButtonCan, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gmStart();
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Sets the mode and its label, resets the flags and the clock, then deals with sStart; an
     * index outside 0 to 4 changes nothing.
     */
    private void gameSelector(final int which) {

        switch (which) {
            case 0:
                sMode = "0";
                gameKindView.setText(R.string.mesStandard);
                break;
            case 1:
                sMode = "G";
                gameKindView.setText(R.string.mesGravity);
                break;
            case 2:
                sMode = "9";
                gameKindView.setText(R.string.mesObstacle9);
                break;
            case 3:
                sMode = "6";
                gameKindView.setText(R.string.mesObstacle6);
                break;
            case 4:
                sMode = "3";
                gameKindView.setText(R.string.mesObstacle3);
                break;
            default: return;
        }

        // 新規ボタン押下済み
        sSw = true;
        hSw = false;
        deadLock = false;
        // The timer task stops before sStart starts another one, and elapsed time is zeroed
        // because sStart does not do that.
        clock.stopTimerTask();
        clock.resetTime();
        gmStart();
        sStart();
    }

    /*################################################*/
    /*   牌デザイン選択                               */
    /*################################################*/
    private void paiMenuFunc() {
        //View表示
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Shows the design picker; each radio button and its preview image set the same
        // paiImageKind (0, 1 or 2), close the dialog, redraw and restart the clock.
        View layout =
                inflater.inflate(R.layout.dialog_tiledesign, (ViewGroup) findViewById(R.id.tileDesignLayout));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.paiTileDesign);

        //Layout
        builder.setView(layout);

        //Cansel Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gmStart();
            }
        });

        final ImageView iv1;
        final ImageView iv2;
        final ImageView iv3;

        // setSelected does not check the button; the radio group check further down marks the
        // current design.
        RadioButton rb1 = (RadioButton) layout.findViewById(R.id.imageRadio_1);
        rb1.setSelected(true);
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 0;
                // paiImageDialog is assigned at the end of this method, before the dialog is
                // shown, so it is set by the time any of these handlers run.
                paiImageDialog.cancel();
                // Redraws every cell with the new design's images, keeping the cache in step.
                psReShow();
                gmStart();
            }
        });
        iv1 = (ImageView) layout.findViewById(R.id.imageDesign_1);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 0;
                paiImageDialog.cancel();
                psReShow();
                gmStart();
            }
        });

        RadioButton rb2 = (RadioButton) layout.findViewById(R.id.imageRadio_2);
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 1;
                paiImageDialog.cancel();
                psReShow();
                gmStart();
            }
        });
        iv2 = (ImageView) layout.findViewById(R.id.imageDesign_2);
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 1;
                paiImageDialog.cancel();
                psReShow();
                gmStart();
            }
        });
        RadioButton rb3 = (RadioButton) layout.findViewById(R.id.imageRadio_3);
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 2;
                paiImageDialog.cancel();
                psReShow();
                gmStart();
            }
        });

        iv3 = (ImageView) layout.findViewById(R.id.imageDesign_3);
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiImageKind = 2;
                paiImageDialog.cancel();
                psReShow();
                gmStart();
            }
        });
        RadioGroup rb = (RadioGroup) layout.findViewById(R.id.radioGroup);
        if (paiImageKind == 0) {
            rb.check(R.id.imageRadio_1);
        } else if (paiImageKind == 1) {
            rb.check(R.id.imageRadio_2);
        } else if (paiImageKind == 2) {
            rb.check(R.id.imageRadio_3);
        }

        paiImageDialog = builder.create();
        paiImageDialog.show();
    }

    /**
     * Shows the interstitial only for the "jp" language resource and only once an ad has loaded;
     * otherwise nothing happens.
     */
    private void AdInterstitialShow() {
        if ("jp".equals(getString(R.string.term_lang))) {
            if (mNendAdInterstitialVideo.isLoaded()) {
                mNendAdInterstitialVideo.showAd(this);
            }
        }
    }
}
