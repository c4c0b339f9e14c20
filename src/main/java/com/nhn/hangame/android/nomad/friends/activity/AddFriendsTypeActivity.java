package com.nhn.hangame.android.nomad.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.util.StringUtil;

/**
 * The add-friend type chooser (ixrorio.nomad.friends.addfriendtype): nickname search, members who
 * added me, phone book, Twitter and me2day each open the add-friends screen of that type;
 * recommended friends open their list.
 */
public class AddFriendsTypeActivity extends NomadBaseActivity {

	private static final String[][] TYPES = { { "nomadAddFriendSearchText", "HSPUI://addwhitelist.nickname" },
			{ "nomadAddFriendAddmeText", "HSPUI://addwhitelist.followme" },
			{ "nomadAddFriendContactText", "HSPUI://addwhitelist.addressbook" },
			{ "nomadAddFriendTwitterText", "HSPUI://addwhitelist.twitter" },
			{ "nomadAddFriendMe2dayText", "HSPUI://addwhitelist.me2day" } };

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_add_type", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 2);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
				getApplicationContext(), "nomad_friends_button_add_friend"));
		for (final String[] type : TYPES) {
			layout.findViewWithTag(type[0]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HSPUiLauncher.sharedLauncher().show(launcherContext, type[1] + "?gameno=" + gameNo, hideGNB);
				}
			});
		}
		layout.findViewWithTag("nomadAddFriendRecommendText").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// by name: the recommended friends screen has no action of its own
				Intent intent = new Intent().setClassName(AddFriendsTypeActivity.this,
						"com.nhn.hangame.android.nomad.friends.activity.RecommendFriendsActivity");
				intent.putExtra("gameNo", gameNo);
				intent.putExtra("hideGNB", hideGNB);
				startActivity(intent);
			}
		});
	}
}
