/*
 * Shows the saved best times for five score slots and lets the player reset them. On creation the
 * layout is set, both buttons are wired to onClick, and dispScore reads the "scor_list" text
 * through SisenshoUtility, strips its JSON-like punctuation and fills ten TextViews, each slot's
 * date followed by its time. The delete button opens a confirmation dialog. Its OK button
 * overwrites the file with placeholder rows built by saveScoresInit and then starts
 * SichuanActivity, while the back button starts SichuanActivity directly.
 */
package com.zaltenex.sichuan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltenex.sichuan.common.OutputLog;
import com.zaltenex.sichuan.common.SisenshoUtility;

public class ScoreActivity extends AppCompatActivity implements View.OnClickListener{
    private OutputLog log = new OutputLog();
    private SisenshoUtility util = new SisenshoUtility();

    /**
     * Column indexes into each scor_list_init row: 0 holds the run date, 1 holds the game time.
     */
    static final int TIME_A_DATE = 0;
    static final int TIME_T_SCORE = 1;

    // ハイスコアの初期データー
    String[][] scor_list_init = {
            {"____/__/__ __:__:__","__:__:__"},
            {"____/__/__ __:__:__","__:__:__"},
            {"____/__/__ __:__:__","__:__:__"},
            {"____/__/__ __:__:__","__:__:__"},
            {"____/__/__ __:__:__","__:__:__"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before dispScore runs, because dispScore looks up its TextViews
        // by id in this layout.
        setContentView(R.layout.activity_score);

        Button backBtn = (Button) findViewById(R.id.backButton);
        backBtn.setOnClickListener(this);

        Button deleteBtn = (Button) findViewById(R.id.deleteButton);
        deleteBtn.setOnClickListener(this);

        // スコア表示
        dispScore();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * クリックイベントの実装
     * @param v クリックされたビュー
     */
    @Override
    public void onClick(View v) {
        log.logD("onClick() 222 START");
        // Both buttons share this listener, so the view id picks the action; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.backButton:
                //ハイスコアから四川省の画面に戻ります
                Intent intent = new Intent(this, SichuanActivity.class);
                startActivity(intent);
                break;
            case R.id.deleteButton:
                //スコアデータの削除
                deleteScore();
                break;

            default:
                break;
        }
    }

    /**
     * スコア表示
     *
     */
    private void dispScore() {
        // スコアデータの読み出し
        String fileText = util.loadText(this, "scor_list");

        //文字列の加工
        fileText = fileText.replaceAll("\\[", "");
        fileText = fileText.replaceAll("\\]", "");
        fileText = fileText.replaceAll("\\{", "");
        fileText = fileText.replaceAll("\\}", "");
        fileText = fileText.replaceAll("\n", "");

        //文字列を分割して配列に入れる
        String[] lines = fileText.split(",");

        // Once brackets, braces and newlines are gone, text written by saveScoresInit such as [{
        // "a" : D, "t" : T },{ ... }] becomes "a" : D, "t" : T , "a" : ..., so the comma split
        // yields date and time fields in turn, two per slot.
        for(int i=0; i<lines.length; i++) {
            //余計な記号を置き換える
            lines[i] = lines[i].replaceAll("\"a\"", "");
            lines[i] = lines[i].replaceAll("\"t\"", "");
            // Leftover quotes are dropped. Then only the first colon, the one after the tag, is
            // removed, so the colons inside D and T survive, and trim below clears the spaces.
            lines[i] = lines[i].replaceAll("\"", "");

            //コロンを置き換える
            lines[i] = lines[i].replaceFirst(":", "");
        }

        // 実行日時：SisenShou
        TextView view_dateTime_sisensho = (TextView)findViewById(R.id.dateTime_sisensho);
        // Fields are read by fixed position, so the file must yield at least ten comma-separated
        // fields in the order sisensho, juryoku, bougai9, bougai6, bougai3; fewer would throw
        // ArrayIndexOutOfBoundsException.
        String dateTime_sisensho = lines[0].trim();
        view_dateTime_sisensho.setText(dateTime_sisensho);

        // ゲーム時間：SisenShou
        TextView view_scoreTimesisensho = (TextView) findViewById(R.id.scoreTime_sisensho);
        String scoreTime_sisensho = lines[1].trim();
        view_scoreTimesisensho.setText(scoreTime_sisensho);

        // 実行日時：Juryoku
        TextView view_dateTime_juryoku = (TextView)findViewById(R.id.dateTime_juryoku);
        String dateTime_juryoku = lines[2].trim();
        view_dateTime_juryoku.setText(dateTime_juryoku);

        // ゲーム時間：Juryoku
        TextView view_scoreTime_juryoku = (TextView) findViewById(R.id.scoreTime_juryoku);
        String scoreTime_juryoku = lines[3].trim();
        view_scoreTime_juryoku.setText(scoreTime_juryoku);

        // 実行日時：Bougai9
        TextView view_dateTime_bougai9 = (TextView)findViewById(R.id.dateTime_bougai9);
        String dateTime_bougai9 = lines[4].trim();
        view_dateTime_bougai9.setText(dateTime_bougai9);

        // ゲーム時間：Bougai9
        TextView view_scoreTime_bougai9 = (TextView) findViewById(R.id.scoreTime_bougai9);
        String scoreTime_bougai9 = lines[5].trim();
        view_scoreTime_bougai9.setText(scoreTime_bougai9);

        // 実行日時：Bougai6
        TextView view_dateTime_bougai6 = (TextView)findViewById(R.id.dateTime_bougai6);
        String dateTime_bougai6 = lines[6].trim();
        view_dateTime_bougai6.setText(dateTime_bougai6);

        // ゲーム時間：Bougai6
        TextView view_scoreTime_bougai6 = (TextView) findViewById(R.id.scoreTime_bougai6);
        String scoreTime_bougai6 = lines[7].trim();
        view_scoreTime_bougai6.setText(scoreTime_bougai6);

        // 実行日時：Bougai3
        TextView view_dateTime_bougai3 = (TextView)findViewById(R.id.dateTime_bougai3);
        String dateTime_bougai3 = lines[8].trim();
        view_dateTime_bougai3.setText(dateTime_bougai3);

        // ゲーム時間：Bougai3
        TextView view_scoreTime_bougai3 = (TextView) findViewById(R.id.scoreTime_bougai3);
        String scoreTime_bougai3 = lines[9].trim();
        view_scoreTime_bougai3.setText(scoreTime_bougai3);

    }

    /**
     * スコア削除の画面表示メソッド
     *
     */
    private void deleteScore(){
        // 確認用ダイアログを表示
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(getString(R.string.scoreTitle));
        alertDlg.setMessage(getString(R.string.scoreMessage));

        // Yesの場合
        alertDlg.setPositiveButton(R.string.mesButtonOk,
                new DialogInterface.OnClickListener() {
                    // Scores are reset only from the positive button. ScoreActivity.this is needed
                    // here because this refers to the listener.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        //ハイスコア初期データーの保存
                        saveScoresInit();

                        //ハイスコアから四川省の画面に戻ります
                        Intent intent = new Intent(ScoreActivity.this, SichuanActivity.class);
                        startActivity(intent);
                    }
                });

        // Noの場合
        alertDlg.setNegativeButton(R.string.mesButtonCan,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling leaves the saved scores untouched.
                        dialog.cancel();
                    }
                });

        alertDlg.show();
    }

    /**
     * ハイスコア初期データーの保存
     *
     */
    private void saveScoresInit() {
        //スコアリストを作成
        String text = "[";
        // Every row but the last ends with " }," and the last closes the array with " }]", so five
        // rows give five objects in one list. Values are written without quotes, which dispScore
        // accepts.
        for (int i = 0; i < scor_list_init.length; i++) {
            text = text + "{ \"a\" : ";
            text = text + scor_list_init[i][TIME_A_DATE];
            text = text + ", \"t\" : ";
            text = text + scor_list_init[i][TIME_T_SCORE];
            if (i == scor_list_init.length - 1) {
                text = text + " }]";
            } else {
                text = text + " },";
            }
        }

        //テキストファイルに保存
        util.saveText(this, "scor_list", text);
    }
}
