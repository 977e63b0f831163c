/*
 * Counts elapsed game seconds for a SichuanActivity. startTimerTask schedules a TimerTask that
 * fires at once and then every millis milliseconds. Each tick posts to a Handler, so timerSecond
 * is updated and reported through scoreTime on the thread that started the timer. tmStop and
 * tmStart pause and resume counting without cancelling the timer, and stopTimerTask cancels it.
 */
package com.zaltenex.sichuan.common;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.zaltenex.sichuan.SichuanActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GameClock {
    private static OutputLog log = new OutputLog();
    private static SisenshoUtility util = new SisenshoUtility();

    private Handler m_handler = null;
    private Timer m_timer = null;
    private TimerTask m_timerTask = null;
    /**
     * Starts at -1 so the first counted tick reports 0; after resetTime the next counted tick
     * reports 1.
     */
    private int timerSecond = -1;
    private boolean move = true;

    public void startTimerTask(Activity act, long millis){
        // Timerインスタンス作成
        m_handler = new Handler();
        m_timerTask = new MyTimerTask(act);
        m_timer = new Timer();
        m_timer.schedule(m_timerTask, 0L, millis);
    }


    /**
     * A tick already running when the timer is cancelled still posts, through its own handler.
     */
    public void stopTimerTask() {
        if(m_timer != null) {
            // Timerインスタンス削除
            m_timer.cancel();
            m_timer = null;
            m_timerTask = null;
            m_handler = null;
        }
    }

    class MyTimerTask extends TimerTask {
        private Activity activity= null;
        private Handler handler = m_handler;

        public MyTimerTask(Activity act){
            activity = act;
        }

        @Override
        public void run() {
            // handlerを使って処理をキューイングする
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity passed to startTimerTask must be a SichuanActivity or this cast
                    // throws. Ticks while the time view is null are skipped without counting.
                    TextView tv = ((SichuanActivity) activity).getTimeView();
                    if (tv != null){
                        if(isMove()) {
                            timerSecond++;
                            ((SichuanActivity) activity).scoreTime(timerSecond);
                        }
                    } else {
                        log.logD("view_time is null");
                    }
                }
            });
        }
    }

    public void tmStart() {
        log.logD("GAME CLOCK: tmStart() Start");
        move = true;
    }

    public void tmStop() {
        log.logD("GAME CLOCK: tmStop() Start");
        move = false;
    }

    public boolean isMove() { return move; }

    public void resetTime() {
        timerSecond = 0;
    }

    public void setTimerSecond(int sec){ timerSecond = sec; }
    public int getTimerSecond(){
        return timerSecond;
    }
}
