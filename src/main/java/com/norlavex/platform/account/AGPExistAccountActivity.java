/*
 * Account picker: shows the serialized player list from the intent and reports the choice to the
 * calling activity through the result code. Picking a row returns SelectExistAccountSuccess with
 * the row's index. The add button returns SelectExistAccountAdd, and close or back returns
 * SelectExistAccountCancel; each path finishes the screen.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norlavex.agp.R;
import com.norlavex.platform.adapter.PlayerListAdapter;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.support.base.Constants;

import java.util.ArrayList;

/**
 * 选择帐号界面
 *
 */
public class AGPExistAccountActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the egls_player_list extra; stays null if the extra is missing or the read throws.
     */
    private ArrayList<PlayerInfo> eglsAgpPlayerList;
    private Activity me;
    private ImageButton ibExistAccountClose;
    private ListView lvExistAccountTable;
    private Button btnExistAccountAdd;

    private void initData() {
        me = this;
        try {
            // The unchecked cast sits inside the try, so an extra of another type leaves the list
            // null and the screen still opens.
            eglsAgpPlayerList = (ArrayList<PlayerInfo>) getIntent().getSerializableExtra("egls_player_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        ibExistAccountClose = findViewById(R.id.ib_existaccount_close);
        ibExistAccountClose.setOnClickListener(this);
        // A null or empty list leaves the ListView with no adapter or item listener, so only add
        // and close do anything.
        if (eglsAgpPlayerList != null && eglsAgpPlayerList.size() > 0) {
            lvExistAccountTable = findViewById(R.id.lv_existaccount_table);
            PlayerListAdapter playerListAdapter = new PlayerListAdapter(this, eglsAgpPlayerList);
            lvExistAccountTable.setAdapter(playerListAdapter);
            lvExistAccountTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // Position is the index into the list passed in, e.g. tapping the third row
                    // returns 2. Result codes are SDKAction ordinals, not RESULT_OK.
                    intent.putExtra("position", position);
                    me.setResult(Constants.SDKAction.SelectExistAccountSuccess.ordinal(), intent);
                    me.finish();
                }
            });
        }
        btnExistAccountAdd = findViewById(R.id.btn_existaccount_add);
        btnExistAccountAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btnExistAccountAdd)) {
            // 添加账号
            setResult(Constants.SDKAction.SelectExistAccountAdd.ordinal());
            finish();
        } else if (view.equals(ibExistAccountClose)) {
            // 取消选择账号
            setResult(Constants.SDKAction.SelectExistAccountCancel.ordinal());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPExistAccountActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.egls_agp_existaccount_layout);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press cancels like the close button. Every key event returns true, so none
        // reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            me.setResult(Constants.SDKAction.SelectExistAccountCancel.ordinal());
            me.finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPExistAccountActivity -> onPause()");
        super.onPause();
        this.overridePendingTransition(0, 0);
    }
}
