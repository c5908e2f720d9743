/*
 * Login banner with a countdown. bindViews finds the banner views in a host activity and hides the
 * frame. startCountdown shows the channel icon and counts from 3 to 0 once a second on AGPHelper's
 * executor; at 0 it calls the listener's onClose and finishes the host activity. The switch button
 * stops the count and calls onSwitch instead. The running flag, listener, activity, text view and
 * handler are static, so every instance shares them and the last bind or set wins.
 */
package com.norlavex.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.support.R;

public class BannerController {

    /**
     * Cleared at 0 or by the switch button; every running loop sees it on its next check and
     * exits.
     */
    private static boolean running = false;

    private static BannerListener listener;

    private static Activity activity;

    private RelativeLayout frame;

    private static TextView messageView;

    private ImageView channelImage;

    private Button switchButton;

    /**
     * handleMessage is called directly from the countdown thread, so it runs off the main thread.
     * Only the text update is posted to the UI thread; onClose and finish run on the executor
     * thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // 显示倒计时文字
            if (messageView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setText((String) msg.obj);
                    }
                });
            }
            // Only what == 0 acts; 3, 2 and 1 just update the text.
            switch (msg.what) {
                case 0: // 倒计时完毕
                    running = false;
                    if (activity != null) {
                        if (listener != null) {
                            listener.onClose();
                        }
                        activity.finish();
                    }
                    break;
            }
        }
    };

    /**
     * 更新渠道图标
     */
    private void updateChannelImage() {
        String type = AGPHelper.getInstance().getAccountInfo().getAccountType();
        // The account type is the decimal string of an AccountType ordinal; a type that matches
        // none of these leaves the icon as it was.
        if (type.equals(LoginConstants.AccountType.Quick.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_76);
        } else if (type.equals(LoginConstants.AccountType.EGLS.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_75);
        } else if (type.equals(LoginConstants.AccountType.WeChat.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_111);
        } else if (type.equals(LoginConstants.AccountType.QQ.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_102);
        } else if (type.equals(LoginConstants.AccountType.GooglePlus.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_77);
        } else if (type.equals(LoginConstants.AccountType.Facebook.ordinal() + "")) {
            channelImage.setImageResource(R.drawable.kr_69);
        }
    }

    public void bindViews(Activity activity) {
        this.activity = activity;
        frame = activity.findViewById(com.norlavex.agp.R.id.rl_banner_frame);
        // The frame starts hidden; startCountdown shows it.
        frame.setVisibility(View.GONE);
        channelImage = activity.findViewById(com.norlavex.agp.R.id.iv_banner_channel);
        switchButton = activity.findViewById(com.norlavex.agp.R.id.btn_banner_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping here skips onClose and finish, leaving the next step to onSwitch.
                running = false;
                if (listener != null) {
                    listener.onSwitch();
                }
            }
        });
        messageView = activity.findViewById(com.norlavex.agp.R.id.tv_banner_message);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void startCountdown(final String title) {
        // Does nothing until bindViews has set the frame.
        if (frame != null) {
            updateChannelImage();
            frame.setVisibility(View.VISIBLE);
            AGPHelper.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Each start counts down from 3 on its own count; the first to reach 0 closes
                    // the banner and stops the others.
                    int countdown = 3;
                    running = true;
                    while (running) {
                        Message message = new Message();
                        message.what = countdown;
                        // Text reads title(n); for a title "Hi" the view shows "Hi(3)", "Hi(2)",
                        // "Hi(1)" and "Hi(0)" about one second apart.
                        message.obj = title + "(" + countdown + ")";
                        handler.handleMessage(message);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countdown--;
                    }
                }
            });
        }
    }

    public interface BannerListener {
        void onSwitch();
        void onClose();
    }
}
