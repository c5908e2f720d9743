package com.norlavex.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.support.utils.AppUtil;

import java.util.ArrayList;

/**
 * One row per saved account: the channel icon of its type and the decoded account, or the open id
 * when the account is empty (guest and channel logins).
 */
public class PlayerListAdapter extends BaseAdapter {

    /**
     * Indexed by LoginConstants.AccountType ordinal: Quick, EGLS, GooglePlus, Facebook, WeChat, QQ;
     * the icons that BannerController shows.
     */
    public static final int[] CHANNEL_ICONS = {R.drawable.kr_76, R.drawable.kr_75, R.drawable.kr_77,
            R.drawable.kr_69, R.drawable.kr_111, R.drawable.kr_102};

    private Context context;

    private ArrayList<PlayerInfo> players;

    public PlayerListAdapter(Context context, ArrayList<PlayerInfo> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.egls_agp_item_player, parent, false);
        }
        PlayerInfo player = players.get(position);
        ImageView icon = convertView.findViewById(R.id.egls_agp_item_player_icon);
        icon.setImageResource(CHANNEL_ICONS[Integer.parseInt(player.getAccountType())]);
        TextView name = convertView.findViewById(R.id.egls_agp_item_player_name);
        name.setText(TextUtils.isEmpty(player.getUserAccount()) ? player.getChannelUid() : AppUtil.deCode(player.getUserAccount()));
        return convertView;
    }
}
