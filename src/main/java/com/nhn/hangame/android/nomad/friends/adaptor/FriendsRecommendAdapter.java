/*
 * Shows a list of recommended friends (Friend objects) with photo, nickname and on/off icon, and
 * tags each row's add button with its position. The constructor points friends and allFriends at
 * the list it is given, and that list is also passed to the ArrayAdapter base. getCount, getItem
 * and getView read friends. remove(int) takes the item out of friends by position and then removes
 * the same object from allFriends. closeAlertDialog dismisses and clears alertDialog when it is
 * showing, and getAlretDialog returns the current reference.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;

/**
 * 친구속 친구 추가 adaper
 *
 */
public class FriendsRecommendAdapter extends ArrayAdapter<Friend> {

    private final static String logTag = "NOMAD_FriendsAdapter";

    private AlertDialog alertDialog;

    private HttpUtil httpUtil = new HttpUtil();

    /**
     * Created in the constructor; if that throws, the error is logged and this stays null.
     */
    private PhotoClientUtil photoClient = null;

    /**
     * Full list; remove keeps it in step with friends.
     */
    private ArrayList<Friend> allFriends = null;
    /**
     * List read by getCount, getItem and getView.
     */
    private ArrayList<Friend> friends = null;

    private int layoutResource = 0;
    
    private Context context;
	private Activity activity; 

    private LayoutInflater inflater;

    /**
     * 추천친구 리스트를 생성한다.
     * 
     * @param context
     *            context
     * @param layoutResourceId
     *            Resource ID
     * @param friends
     *            기본 친구 리스트
     */
    public FriendsRecommendAdapter(Context context, int layoutResourceId, ArrayList<Friend> friends, Activity activity) {
        super(context, layoutResourceId, friends);
        this.layoutResource = layoutResourceId;
        this.friends = friends;
        
		// Both fields refer to the same list object passed in.
		this.allFriends = this.friends;

        try {
            photoClient = new PhotoClientUtil(context, 0);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs each bound position at debug level.
        Log.d(logTag,"========================= position : " + position);
    	View row = convertView;
        RecommendViewHolder holder = null;

        // New row: inflate, find the views by tag and store them in a holder on the row.
        if (row == null) {

            row = inflater.inflate(layoutResource, parent, false);

            holder = new RecommendViewHolder();
            holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
            holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
            holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
            holder.addButton = (ImageView) row.findViewWithTag("nomadFriendsAddButton");
            row.findViewWithTag("nomadFriendsAddButtonText");
            row.setTag(holder);

        } else {
            // Recycled row: reuse the holder, rebuilding it when the tag is missing.
            holder = (RecommendViewHolder) row.getTag();
            
            if (holder == null) {
                holder = new RecommendViewHolder();

                holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
		        holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
		        holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
		        holder.addButton = (ImageView) row.findViewWithTag("nomadFriendsAddButton");
		        row.findViewWithTag("nomadFriendsAddButtonText");
                row.setTag(holder);
            }
        }

        Friend item = friends.get(position);
        // The default profile drawable id is looked up by name and passed to the photo loader with
        // the member number.
        int profile_default_id = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
        photoClient.getUserPhoto(getContext(), item.getMemberNo(), 1, true, holder.userIcon, profile_default_id);
        holder.nickname.setText(item.getNickname());
        // The icon is set in both branches so a recycled row never keeps the previous friend's
        // state.
        if(item.isOnOff()){
            int resourceId = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName());
            holder.onOffIcon.setImageResource(resourceId);
        } else {
            int resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
            holder.onOffIcon.setImageResource(resourceId);        	
        }

        // Position tag rewritten on every bind so the add handler always reads the item this row
        // now shows.
        holder.addButton.setTag(Integer.valueOf(position));

        return row;
    }

    public AlertDialog getAlretDialog() {
        return alertDialog;
    }

    /**
     * Dismisses and clears only a dialog that is showing; if dismiss throws, the reference stays
     * set.
     */
    public void closeAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog = null;
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 친구목록 삭제.
     * 
     * @param position
     *            삭제할 포지션값
     */
    public void remove(int position) {
        // Removes by position from the shown list, then removes the returned object from the full
        // list.
        Friend listItem = friends.remove(position);
        allFriends.remove(listItem);
    }

}
