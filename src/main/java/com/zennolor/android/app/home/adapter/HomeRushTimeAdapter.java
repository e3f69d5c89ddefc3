/*
 * Shows a horizontal row of rush-sale time slots and runs a background countdown for them.
 * TimerThread wakes about once a second and writes a state text and a countdown text into every
 * HomeInfoBean from its start (st) and end (et) epoch millis. It then posts a tick, and
 * TickHandler on the looper thread calls reportRushTime, which hands the selected slot's texts to
 * the listener. refresh pauses the timer, swaps the list, sizes the cells, creates the thread on
 * the first non-empty list and resumes it. The owner drives onPause, onResume and onDestroy to
 * suspend, wake or end that thread.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.Device;
import com.zennolor.android.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeRushTimeAdapter extends HomeBaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private List<HomeInfoBean> list;
    /**
     * Cell width in pixels, set in refresh from the slot count and applied by each ViewHolder.
     */
    private int w;
    /**
     * Index of the highlighted slot; reportRushTime reads its texts and setData marks it selected.
     */
    private int selectPos;
    private OnRushTimeAdapterListener listener;
    /**
     * Assigned in refresh and cleared in onDestroy; run posts a tick only while it is non-null.
     */
    private static TickHandler handler;
    private final static int HANDLER_MSG_TICK = 0;

    private TimerThread timerThread;
    private Thread thread;

    public HomeRushTimeAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<HomeInfoBean> list) {
        if (isRefreshData) {
            // The timer is suspended while the list and width change; onResume at the end wakes
            // it, including a thread that was waiting because the list had been empty.
            onPause();
            this.list = list;
            // With a 1080 px screen: 0 slots gives 1080, 3 slots give 360 each, and 8 slots give
            // 216 each, so only five fit on screen at once.
            if (list.size() == 0) {
                w = Device.screenWidth;
            } else if (list.size() > 5) {
                w = Device.screenWidth / 5;
            } else {
                w = Device.screenWidth / list.size();
            }
            // The thread is made only once; later refreshes reuse it and only wake it.
            if (timerThread == null && !list.isEmpty()) {
                timerThread = new TimerThread();
                thread = new Thread(timerThread);
                thread.start();
                // The no-argument Handler constructor binds to the looper of the thread calling
                // refresh, so ticks are handled there.
                handler = new TickHandler(this);
            }
            notifyDataSetChanged();
            onResume();
        }

        super.refresh(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            // stop ends the run loop, so a later refresh starts a new thread because timerThread
            // is null again.
            timerThread.stop();
            timerThread = null;
        }
        if (thread != null) {
            thread = null;
        }
        // Pending tick messages are dropped so reportRushTime is not called after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void onResume() {
        if (timerThread != null) {
            timerThread.start();
        }
    }

    public void onPause() {
        if (timerThread != null) {
            timerThread.onPause();
        }
    }

    private static class TickHandler extends Handler {
        private WeakReference<HomeRushTimeAdapter> reference;

        TickHandler(HomeRushTimeAdapter instance) {
            reference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The adapter is held weakly, so a tick arriving after the adapter is gone does
            // nothing.
            HomeRushTimeAdapter adapter = reference.get();
            if (adapter != null) {
                switch (msg.what) {
                    case HANDLER_MSG_TICK:
                        adapter.reportRushTime();
                        break;
                }
            }
        }
    }

    private void reportRushTime() {
        // Shows the texts the timer last wrote into the selected bean; nothing is recomputed here.
        if (listener != null) {
            listener.onTime(getItem(selectPos).getRushStateText(), getItem(selectPos).getRushText());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rush_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    public int getSelectPos() {
        // Keeps the selection in range after a refresh with fewer slots, e.g. selectPos 4 with 3
        // slots becomes 0, and all cells are redrawn.
        if (selectPos >= list.size()) {
            selectPos = 0;
            notifyDataSetChanged();
        }
        return selectPos;
    }

    public void setOnTimeItemClick(OnRushTimeAdapterListener listener) {
        this.listener = listener;
    }

    public interface OnRushTimeAdapterListener {
        void onTimeItemClick(int pos);

        void onTime(String rushState, String rushTime);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView day;
        private TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            time = (TextView) itemView.findViewById(R.id.time);
            // w changes with the slot count, so setData sets it again on every bind.
            itemView.getLayoutParams().width = w;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            itemView.getLayoutParams().width = w;
            // Both texts follow the selected state, so exactly the cell at selectPos shows as
            // selected.
            if (selectPos == position) {
                day.setSelected(true);
                time.setSelected(true);
            } else {
                day.setSelected(false);
                time.setSelected(false);
            }
            day.setText(TimeUtils.strToLongDataByFormat(bean.getSt(), context.getString(R.string.home_rush_time_format)));
            time.setText(TimeUtils.strToHourMinute(bean.getSt()));
        }


        @Override
        public void onClick(View v) {
            // Records the new selection, tells the listener, then redraws every cell so the old
            // selection is cleared.
            selectPos = getAdapterPosition();
            if (listener != null) {
                listener.onTimeItemClick(getAdapterPosition());
            }
            notifyDataSetChanged();
        }
    }

    private class TimerThread implements Runnable {
        /**
         * Monitor that run waits on while paused or without data, and that setSuspend notifies to
         * wake it.
         */
        private final String control = "";
        private boolean endThread;
        private boolean isPaused;
        private long st, et, ct;
        private long hour;
        private long minute;
        private long second;
        private long offsetTime;
        private String sh = "", sm = "", ss = "";
        private String s;

        //停止线程
        private void stop() {
            // The end flag plus the interrupt make a sleep or wait throw, and the catch in run
            // then breaks out of the loop.
            setSuspend(true);
            endThread = true;
            thread.interrupt();
            DLog.e(TAG, "thread - destroy");
        }

        private void onPause() {
            setSuspend(true);
            DLog.e(TAG, "thread - pause");
        }

        private void start() {
            // Clears the end flag and wakes a waiting run loop.
            endThread = false;
            setSuspend(false);
            DLog.e(TAG, "thread - start");
        }

        /**
         * 若传进来 false 就唤醒线程
         *
         * @param isPaused 是否中止
         */
        private void setSuspend(boolean isPaused) {
            this.isPaused = isPaused;
            // Only waking needs the lock; pausing just sets the flag, which run reads after its
            // next sleep.
            if (!isPaused) {
                synchronized (control) {
                    control.notifyAll(); // 唤醒线程
                }
            }
        }

        @Override
        public void run() {
            while (!endThread) {
                try {
                    // Sleeping first spaces the passes about one second apart.
                    Thread.sleep(1000);
                    if (isPaused || list == null || list.isEmpty()) {
                        synchronized (control) {
                            // Checked again under the lock, so a resume between the check above
                            // and this wait is not missed.
                            if (isPaused || list == null || list.isEmpty()) {
                                control.wait();
                            }
                        }
                    } else {
                        // The texts are written on this thread; the main thread reads them in
                        // reportRushTime after the tick below.
                        for (HomeInfoBean infoBean : list) {
                            ct = System.currentTimeMillis();
                            et = Long.parseLong(infoBean.getEt());
                            st = Long.parseLong(infoBean.getSt());
                            // Three cases: before st the countdown runs to st with the waiting
                            // state; from st to et it runs to et with the started state; after et
                            // the countdown is empty and the state is ended. With ct equal to st
                            // the waiting branch shows a zero countdown.
                            if (ct > st) {
                                if (ct > et) {
                                    infoBean.setRushText("");
                                    infoBean.setRushStateText(context.getString(R.string.home_rush_end));
                                } else {
                                    offsetTime = et - ct;
                                    splitTime(offsetTime);
                                    infoBean.setRushText(context.getString(R.string.home_rush_end_time, sh, sm, ss));
                                    infoBean.setRushStateText(context.getString(R.string.home_rush_starting));
                                }
                            } else {
                                offsetTime = st - ct;
                                splitTime(offsetTime);
                                infoBean.setRushText(context.getString(R.string.home_rush_start_time, sh, sm, ss));
                                infoBean.setRushStateText(context.getString(R.string.home_rush_waiting));
                            }
                        }
                        // One tick is sent per pass, after all beans are updated.
                        if (handler != null) {
                            handler.sendEmptyMessage(HANDLER_MSG_TICK);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt that is not a stop request is printed and the loop goes on;
                    // with endThread set it leaves the loop.
                    if (!endThread) {
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }
            }
        }

        private void splitTime(long offsetTime) {
            // Example: 3,725,000 ms gives hour 1, minute (3,725,000 − 3,600,000) / 60,000 = 2,
            // second 5,000 / 1000 = 5, so "01:02:05".
            hour = offsetTime / (1000 * 60 * 60);
            minute = (offsetTime - hour * 60 * 60 * 1000) / (1000 * 60);
            second = (offsetTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
            if (second >= 60) {
                second = second % 60;
                minute += second / 60;
            }
            if (minute >= 60) {
                minute = minute % 60;
                hour += minute / 60;
            }
            // Each part is padded to two digits when below 10; 100 hours stays "100".
            if (hour < 10) {
                sh = "0" + String.valueOf(hour);
            } else {
                sh = String.valueOf(hour);
            }
            if (minute < 10) {
                sm = "0" + String.valueOf(minute);
            } else {
                sm = String.valueOf(minute);
            }
            if (second < 10) {
                ss = "0" + String.valueOf(second);
            } else {
                ss = String.valueOf(second);
            }
            s = sh + ":" + sm + ":" + ss;
        }
    }
}
