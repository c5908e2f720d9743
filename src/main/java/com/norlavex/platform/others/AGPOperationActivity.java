/*
 * The caller passes the activity type and enable flags as intent extras. onCreate reads them,
 * inflates a single layout that holds both the rating and Facebook views, then binds those views
 * and shows the set for the chosen type. Text, links and images come from NativeManager keyed by
 * that type. Confirm buttons open AGPBrowserAcitivity at the type's link; only the rating button
 * uses a request code, so a returning AppRatingFinish result reaches AGPHelper's action callback.
 * Back reports operationCancel to that callback instead.
 */
package com.norlavex.platform.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.platform.adapter.AGPImagePagerAdapter;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.net.AGPBrowserAcitivity;
import com.norlavex.agp.R;
import com.norlavex.support.base.Constants;
import com.norlavex.support.utils.ImageUtil;

/**
 * Shows one operation panel chosen by the "activityType" extra: app rating, or the Facebook fans
 * or share pages, or the LINE promotion.
 */
public class AGPOperationActivity extends Activity implements View.OnClickListener
{
    //好评
    private ImageButton closeButton;
    private TextView rateTitle;
    /**
     * Static so that the static imageHandler can reach it. Each findViews call replaces it with
     * the current instance's view.
     */
    private static ImageView rateImage;
    private Button rateConfirmButton;
    private TextView rateDescription;

    //FB运营
    private ImageView fbHyphen;
    private Button fbJoinFansButton;
    private Button fbDailyShareButton;
    private ViewPager fbViewPager;
    private Button fbConfirmButton;

    //公共变量
    private String activityType;
    /**
     * Missing extras read as false; each flag only selects the confirm button's background, and
     * the click listener is attached either way.
     */
    private boolean enableReview = false;     //是否启用评论
    private boolean enableJoin = false;     //是否启用加入
    private boolean enableShare = false;     //是否启用分享
    private boolean enableOpen = false;     //是否启用打开

    //Fans适配器
    private AGPImagePagerAdapter fansAdapter;
    private AGPImagePagerAdapter shareAdapter;

    //图片加载句柄
    private static Handler imageHandler;
    private static Bitmap rateBitmap;

    static
    {
        imageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        if (rateBitmap != null)
                        {
                            rateImage.setImageBitmap(rateBitmap);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 按活动类型显示对应视图
     */
    private void applyActivityType()
    {
        // equals is called on activityType, so it must be set before this runs. A type matching no
        // branch leaves every view as the layout inflated it.
        if (activityType.equals("APP_RATING"))
        {
            rateTitle.setVisibility(View.VISIBLE);
            rateImage.setVisibility(View.VISIBLE);
            rateConfirmButton.setVisibility(View.VISIBLE);
            rateDescription.setVisibility(View.VISIBLE);

            rateTitle.setText(NativeManager.getActivityTitle(activityType));
            rateDescription.setText(NativeManager.getActivityDescription(activityType));

            if (enableReview)
            {
                rateConfirmButton.setBackgroundResource(com.norlavex.support.R.drawable.egls_support_selector_common_button_r12);
            }
            else
            {
                rateConfirmButton.setBackgroundResource(com.norlavex.support.R.drawable.egls_support_shape_r12_666666);
            }

            // Only the first image is used; the count check prevents indexing into an empty array.
            if (NativeManager.getActivityImageNum(activityType) > 0)
            {
                ImageUtil.uriToBitmap(NativeManager.getActivityImages(activityType)[0],
                        new ImageUtil.OnLoadImageCallback()
                        {
                            @Override
                            public void onLoaded(Bitmap bitmap)
                            {
                                rateBitmap = bitmap;
                                imageHandler.sendEmptyMessage(1);
                            }
                        });
            }
        }
        else if (activityType.equals("FACEBOOK_FANS"))
        {
            // The selected tab gets the dark #464646 text and the other gets #9f9f9f; the share
            // branch below mirrors this with the colours swapped.
            fbHyphen.setVisibility(View.VISIBLE);
            fbJoinFansButton.setTextColor(Color.parseColor("#464646"));
            fbJoinFansButton.setVisibility(View.VISIBLE);
            fbDailyShareButton.setTextColor(Color.parseColor("#9f9f9f"));
            fbDailyShareButton.setVisibility(View.VISIBLE);

            fbViewPager.setVisibility(View.VISIBLE);
            fbViewPager.setAdapter(fansAdapter);
            fbConfirmButton.setVisibility(View.VISIBLE);
            fbConfirmButton.setBackgroundResource(enableJoin
                    ? com.norlavex.support.R.drawable.egls_support_selector_common_button_r12
                    : com.norlavex.support.R.drawable.egls_support_shape_r12_666666);
        }
        else if (activityType.equals("FACEBOOK_SHARE"))
        {
            fbHyphen.setVisibility(View.VISIBLE);
            fbJoinFansButton.setTextColor(Color.parseColor("#9f9f9f"));
            fbJoinFansButton.setVisibility(View.VISIBLE);
            fbDailyShareButton.setTextColor(Color.parseColor("#464646"));
            fbDailyShareButton.setVisibility(View.VISIBLE);

            fbViewPager.setVisibility(View.VISIBLE);
            fbViewPager.setAdapter(shareAdapter);
            fbConfirmButton.setVisibility(View.VISIBLE);
            fbConfirmButton.setBackgroundResource(enableShare
                    ? com.norlavex.support.R.drawable.egls_support_selector_common_button_r12
                    : com.norlavex.support.R.drawable.egls_support_shape_r12_666666);
        }
        else if (activityType.equals("LINE_PROMOTION"))
        {
            // LINE_PROMOTION reuses the rating views without the image and relabels the confirm
            // button. Its click therefore takes the same AppRating browser path as the rating
            // panel.
            rateTitle.setVisibility(View.VISIBLE);
            rateConfirmButton.setVisibility(View.VISIBLE);
            rateDescription.setVisibility(View.VISIBLE);

            rateTitle.setText(NativeManager.getActivityTitle(activityType));
            rateDescription.setText(NativeManager.getActivityDescription(activityType));
            rateConfirmButton.setText(R.string.egls_agp_ui_go);
            rateConfirmButton.setBackgroundResource(enableOpen
                    ? com.norlavex.support.R.drawable.egls_support_selector_common_button_r12
                    : com.norlavex.support.R.drawable.egls_support_shape_r12_666666);
        }
    }

    /**
     * 绑定视图
     */
    private void findViews()
    {
        //关闭
        closeButton = findViewById(R.id.ib_operation_close);
        closeButton.setOnClickListener(this);

        //评论
        rateTitle = findViewById(R.id.tv_rate_title);
        rateImage = findViewById(R.id.iv_rate_image);
        rateConfirmButton = findViewById(R.id.btn_rate_confirm);
        rateConfirmButton.setOnClickListener(this);
        rateDescription = findViewById(R.id.tv_rate_description);

        //FB运营
        fbHyphen = findViewById(R.id.iv_fb_hyphen);
        fbJoinFansButton = findViewById(R.id.btn_fb_joinfans);
        fbJoinFansButton.setOnClickListener(this);
        fbDailyShareButton = findViewById(R.id.btn_fb_dailyshare);
        fbDailyShareButton.setOnClickListener(this);
        fbViewPager = findViewById(R.id.vp_fb_operation);
        fbConfirmButton = findViewById(R.id.btn_fb_confirm);
        fbConfirmButton.setOnClickListener(this);

        // Runs last, because applyActivityType touches every view bound above.
        applyActivityType();
    }

    /**
     * 读取Intent数据
     */
    private void readIntentData()
    {
        activityType = getIntent().getStringExtra("activityType");

        // A FACEBOOK_OPERATION launch opens on the fans tab. For example, a later
        // fbDailyShareButton tap sets FACEBOOK_SHARE and shows shareAdapter.
        if ("FACEBOOK_OPERATION".equals(activityType))
        {
            activityType = "FACEBOOK_FANS";
            fansAdapter = new AGPImagePagerAdapter(this, NativeManager.getActivityImages("FACEBOOK_FANS"));
            shareAdapter = new AGPImagePagerAdapter(this, NativeManager.getActivityImages("FACEBOOK_SHARE"));
        }

        enableReview = getIntent().getBooleanExtra("isEnableReview", false);
        enableJoin = getIntent().getBooleanExtra("isEnableJoin", false);
        enableShare = getIntent().getBooleanExtra("isEnableShare", false);
        enableOpen = getIntent().getBooleanExtra("isEnableOpen", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Trace: the rating confirm starts the browser with AppRating, and Back there sets
        // AppRatingFinish. The callback then hears AppRatingFinish, if one is registered.
        if (requestCode == Constants.SDKAction.AppRating.ordinal())
        {
            if (resultCode == Constants.SDKAction.AppRatingFinish.ordinal())
            {
                if (AGPHelper.getInstance().getActionCallback() != null)
                {
                    AGPHelper.getInstance().getActionCallback().onAction(Constants.SDKAction.AppRatingFinish.ordinal());
                }
            }
        }

        // This screen closes on any returned result, whatever the request or result code.
        finish();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v)
    {
        if (v.equals(closeButton))
        {
            finish();
        }
        else if (v.equals(rateConfirmButton))
        {
            Intent intent = new Intent(AGPOperationActivity.this, AGPBrowserAcitivity.class);
            intent.putExtra("url", NativeManager.getActivityLink(activityType));
            intent.putExtra("requestCode", Constants.SDKAction.AppRating.ordinal());
            // The request code is passed both as an extra, which the browser reads for its Back
            // handling, and to startActivityForResult, which routes the result back here.
            startActivityForResult(intent, Constants.SDKAction.AppRating.ordinal());
        }
        else if (v.equals(fbConfirmButton))
        {
            Intent intent = new Intent(AGPOperationActivity.this, AGPBrowserAcitivity.class);
            intent.putExtra("url", NativeManager.getActivityLink(activityType));
            // Started without a result and with no requestCode extra, so the browser reads
            // SDKAction.none, and Back there only closes it.
            startActivity(intent);
        }
        else if (v.equals(fbJoinFansButton))
        {
            activityType = "FACEBOOK_FANS";
            applyActivityType();
        }
        else if (v.equals(fbDailyShareButton))
        {
            activityType = "FACEBOOK_SHARE";
            applyActivityType();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readIntentData();

        setContentView(R.layout.egls_agp_operation_layout);

        findViews();

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back reports operationCancel and closes; a held Back only fires once, because repeats
        // are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (AGPHelper.getInstance().getActionCallback() != null)
            {
                AGPHelper.getInstance().getActionCallback().onAction(Constants.SDKAction.operationCancel.ordinal());
            }

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
