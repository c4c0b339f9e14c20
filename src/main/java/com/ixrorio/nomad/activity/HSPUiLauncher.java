package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * <p/>
 * HSP UI Launcher Example) HSPUiLauncher.sharedLauncher().show( activity,
 * "HSPUI://myprofile", false);
 * </p>
 */
public class HSPUiLauncher {

	private static HSPUiLauncher instance;
	/**
	 * The key is the address without its query part. Several addresses share one action: notice,
	 * faq, the terms pages and http all open the web view screen, which is told apart only by the
	 * url extra.
	 */
	private static HashMap<String, String> actionMap;
	private static String logTag = "HSPUiLauncher >>>>>>>>>>>>>>>>"; 

	private HSPUiLauncher() {
		actionMap = new HashMap<String, String>();

		/* Basic Url */
		actionMap.put("HSPUI://myprofile", "ixrorio.nomad.myinfo"); // HSPUI://myprofile
		actionMap.put("HSPUI://userprofile", "ixrorio.nomad.myinfo.userinfo"); // HSPUI://userprofile
		actionMap.put("HSPUI://myprofile.detail", "ixrorio.nomad.myinfo.mydetailinfo");
		actionMap.put("HSPUI://userprofile.detail", "ixrorio.nomad.myinfo.userdetailinfo");

		actionMap.put("HSPUI://achievement", "ixrorio.nomad.myinfo.challenge"); // HSPUI://achievement
		actionMap.put("HSPUI://ranking", "ixrorio.nomad.myinfo.gameranking"); // HSPUI://ranking
		actionMap.put("HSPUI://gamelist", "ixrorio.nomad.myinfo.installedgame"); // HSPUI://gamelist

		actionMap.put("HSPUI://whitelist", "ixrorio.nomad.friends"); // HSPUI://whitelist
		actionMap.put("HSPUI://blacklist", "ixrorio.nomad.friends.block"); // HSPUI://blacklist
		actionMap.put("HSPUI://addwhitelist", "ixrorio.nomad.friends.addfriendtype"); // HSPUI://addwhitelist

		actionMap.put("HSPUI://selectuser.whitelist", "ixrorio.nomad.myinfo.selectcomparefriend"); // HSPUI://selectuser.whitelist (도전하기 : 비교대상 선택하기)

		actionMap.put("HSPUI://snslogin.loginme2day", "ixrorio.nomad.me2dayauth"); // HSPUI://snslogin.loginme2day (me2day 인증하기)
		actionMap.put("HSPUI://snslogin.logintwitter", "ixrorio.nomad.twitterauth"); // HSPUI://snslogin.logintwitter (twitter 인증하기)

		actionMap.put("HSPUI://messagelist", "ixrorio.nomad.message"); // HSPUI://messagelist
		actionMap.put("HSPUI://messaging", "ixrorio.nomad.message.chatting"); // HSPUI://messaging

		actionMap.put("HSPUI://gameplus", "ixrorio.nomad.gameplus.main"); // HSPUI://gameplus

		actionMap.put("HSPUI://cscenter", "ixrorio.nomad.cs.main"); // HSPUI://cscenter
		actionMap.put("HSPUI://notice", "ixrorio.nomad.base.webview"); // HSPUI://notice
		actionMap.put("HSPUI://faq", "ixrorio.nomad.base.webview"); // HSPUI://faq
		// Every address starting with http is looked up under this single key, because show
		// replaces its key with http.
		actionMap.put("http", "ixrorio.nomad.base.webview");

		/* Sub Menu */
		actionMap.put("HSPUI://addwhitelist.addressbook", "ixrorio.nomad.friends.addfriend");
		// These sub-menu addresses share one action; show tells them apart through the addtype
		// extra, which it chooses from the key's suffix.
		actionMap.put("HSPUI://addwhitelist.followme", "ixrorio.nomad.friends.addfriend");
		actionMap.put("HSPUI://addwhitelist.me2day", "ixrorio.nomad.friends.addfriend");
		actionMap.put("HSPUI://addwhitelist.twitter", "ixrorio.nomad.friends.addfriend");
		actionMap.put("HSPUI://addwhitelist.nickname", "ixrorio.nomad.friends.addfriend");

        actionMap.put("HSPUI://privacy.terms", "ixrorio.nomad.base.webview");
        actionMap.put("HSPUI://use.terms", "ixrorio.nomad.base.webview");
        actionMap.put("HSPUI://ixrorio.terms", "ixrorio.nomad.base.webview");
        actionMap.put("HSPUI://punish.terms", "ixrorio.nomad.base.webview");
        actionMap.put("HSPUI://imageview", "ixrorio.nomad.myinfo.saveuserprofileimage");
        actionMap.put("HSPUI://achievement.compare", "ixrorio.nomad.myinfo.challengecompare");
        actionMap.put("HSPUI://selectuser.localaddressbook", "ixrorio.nomad.myinfo.recommendanother");
	}

	/**
	 * get singleton instance.
	 */
	public static HSPUiLauncher sharedLauncher() {
		if (instance == null) {
			// Lazy creation: the first call builds the instance and its table, and later calls
			// return the same one.
			instance = new HSPUiLauncher();
		}

		return instance;
	}

	/**
	 * Show activity.
	 * 
	 * @param context
	 *            Caller's context.
	 * @param action
	 *            Predefined url.
	 * @param hideGNB
	 *            Hide GNB or not.
	 * @return True if the activity was started.
	 */
	public boolean show(Context context, String action, boolean hideGNB) {
		 
		// Passes request code 0, so the result still reaches the caller's onActivityResult, with
		// that code.
		return show(context, action, 0, hideGNB);
	}

	/**
	 * Show activity.
	 * 
	 * @param context
	 *            Caller's context.
	 * @param action
	 *            Predefined url.
	 * @param requestCode
	 *            Activity Request code.
	 * @param hideGNB
	 *            Hide GNB or not.
	 * @return True if the activity was started.
	 */
	public boolean show(Context context, String action, int requestCode,
			boolean hideGNB) {
		Intent intent = new Intent();
		String key = stripQuery(action);
		String param =null; 
		String paramlist[] = null; 
		NomadConfigFactory config = null;
		try {
			config = new NomadConfigFactory(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The key is shorter only when a '?' was stripped, and the +1 skips the '?' itself. An
		// action ending in '?' gives an empty param and a single empty list entry, which is later
		// skipped.
		if (key.length() < action.length()) {
			param = action.substring(key.length() +1, action.length ());
			paramlist = param.split ("&");
		} 
		
		Log.i (logTag,"key       <<< " +key);
		Log.i (logTag,"param     <<< " +param);
		 
		// A web address skips the lookup of its own key: key becomes http, and the whole action,
		// query included, goes in as url. Its query pairs are not turned into extras.
		if (action.startsWith("http")) {			
			key = "http";
			intent.putExtra("url", action);
			intent.putExtra("hideGNB", hideGNB);
		} else if (action.startsWith("HSPUI://")) {
			intent.putExtra("hideGNB", hideGNB);
			if (paramlist != null ) {
				for (int i =0; i < paramlist.length; i++) {
					Log.i (logTag,"paramlist[" +i +"] <<< " +paramlist[i]);
					// Each name=value pair becomes a String extra whose value is URI-decoded.
					// Entries without '=' are skipped, and when a name repeats, the later pair
					// wins. From the example, the extras are userNo="5" and name="a b".
					int separator = paramlist[i].indexOf('=');
					if (separator < 0) {
						continue;
					}
					intent.putExtra(paramlist[i].substring(0, separator), 
							Uri.decode(paramlist[i].substring(separator + 1, paramlist[i].length())));
				}
			}
			
			if (action.startsWith("HSPUI://addwhitelist")) {
				if (key.endsWith("addressbook")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_CONTACT);
				} else if (key.endsWith("followme")) { 
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_ADDME);
				} else if (key.endsWith("me2day")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_METOO);
				} else if (key.endsWith("twitter")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_TWITTER);
				} else if (key.endsWith("nickname")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_SEARCH);
				}
			}
			
			// The notice url is rebuilt on each call from the game number and a yyyyMMddHHmmss
			// local time stamp. Like the other url extras below, it is set after the query extras,
			// so it replaces any url pair given in the query.
			if (action.startsWith("HSPUI://notice")) {
				Date d = new Date();
				String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(d);
				intent.putExtra(
						"url", 
						String.format("%s/notice.nhn?gameNo=%d&time=%s", 
								config.getNoticeUrl(), 
								MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameNo(), 
								timestamp));

			} else if (action.startsWith("HSPUI://faq")) {
				intent.putExtra("url", config.getFaqUrl());

			} else if (action.startsWith("HSPUI://privacy.terms")) {
                intent.putExtra("url", config.getPrivacyUrl());
            } else if (action.startsWith("HSPUI://use.terms")) {
                intent.putExtra("url", config.getUseTermsUrl());
            } else if (action.startsWith("HSPUI://ixrorio.terms")) {
                intent.putExtra("url", config.getSmartUseTermsUrl());
            } else if (action.startsWith("HSPUI://punish.terms")) {
                intent.putExtra("url", config.getPunishTermsUrl());
                
            }
		} else {
			return false;
		}
		
		
		// Looks up the action by the stripped key; isSupport lets callers check an address against
		// the table before calling show.
		intent.setAction(actionMap.get(key));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in the task
        // and closes the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Limits resolution to the caller's own package. The context must be an Activity, because
        // it is cast to one to start the screen for a result.
        intent.setPackage(context.getPackageName());

        ((Activity) context).startActivityForResult(intent, requestCode);

		return true;
	}

	/**
	 * Strip query param from action.
	 * 
	 * @param actionWithQuery
	 *            Action which may contain a query string.
	 * @return Action without the query string.
	 */
	private static String stripQuery(String actionWithQuery) {
		String action = actionWithQuery;
		// Only a '?' after position 0 counts: "?x" comes back unchanged, while "a?b" gives "a".
		// Everything from the first '?' on is dropped.
		int qindex = action.indexOf('?');
		if (qindex > 0) {
			action = action.substring(0, qindex);
		}
		return action;
	}
	
	/**
	 * True when the address, without its query, is a key of the table.
	 */
	public boolean isSupport(String action) {
		if (actionMap.containsKey(stripQuery(action)))
			return true;
		return false;
	}
	
	public void setUiActionMap (String appId, String actionUrl) {
	}
}
