/*
 * Shows the device's address-book contacts in rows grouped under initial-sound headers, and marks
 * which contacts are already members. The constructor builds mFriendMap keyed by each Friend's
 * phone number. getView converts a contact's number with EncryptUtil.maskPhoneNumber into a string
 * key and looks that key up. A matched contact gets an on/off icon, an "added" label and empty
 * button tags. Any other contact gets an invite button that carries its phone number and name as
 * keyed tags. getCount, getItem and getView all read allContacts, and showProgress/hideProgress
 * manage one progress dialog for callers.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 친구찾기 Adapter 이며, 회원리스트는 Contact
 *
 */
public class FriendsContactAdapter extends ArrayAdapter<Contact> {

    @SuppressWarnings("unused")
    private final static String logTag = "NOMAD_FREINDS";

    private Filter filter;
    private LayoutInflater inflater;

    private ProgressDialog progressDialog = null;

    /**
     * Set to the same list as allContacts by the constructor.
     */
    ArrayList<Contact> contacts = null;

    ArrayList<Contact> allContacts = null;

    private int layoutResource = 0;
    /**
     * Returned by getSearchCount; starts at 0, and none of this class's own methods change it.
     */
    int searchCount = 0;

    private String searchKeyword;
    
    /**
     * Kept for showProgress, which builds its dialog on this context.
     */
    protected Context context = null;

    /**
     * 전화번호별 친구 맵
     */
    private HashMap<String, Friend> mFriendMap;

    /**
     * 친구리스트를 생성한다.
     *
     * @param context 	context
     * @param layoutResourceId 	Resource ID 
     * @param contacts 	해당 단말기 전체 주소록
     * @param friendList OnnOffList
     */
    public FriendsContactAdapter(Context context, int layoutResourceId, ArrayList<Contact> contacts, List<Friend> friendList) {

        super(context, layoutResourceId, contacts);
        this.layoutResource = layoutResourceId;
        this.allContacts = contacts;
        this.contacts = this.allContacts;
        this.context = context;
        StringUtil.getFormatString(context,"nomad_myinfo_load_data");
        
        if (mFriendMap != null) {
        	mFriendMap.clear();
        }
        										
        // If building the map throws, for instance because friendList is null, an empty map is
        // used instead, so every contact shows as not yet added.
        try {
            buildFriendMap(friendList);
        } catch(Exception e) {
        	mFriendMap = new HashMap<String, Friend>();
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    /**
     * Build a map to table the friend list
     * @param friendList incoming friend list
     */
    private void buildFriendMap(List<Friend> friendList) {
        // A later friend with the same phone number replaces an earlier one; getView looks up the
        // masked form of a contact's number, so keys match only if getPhoneNo returns that same
        // form.
        mFriendMap = new HashMap<String, Friend>();

        for (Friend aFriend : friendList) {
        	mFriendMap.put(aFriend.getPhoneNo(), aFriend);
        }
    }

    
    @Override
    public int getCount() {
        // Counts the full contact list, not the contacts field.
        return allContacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return allContacts.get(position);
    }

    /**
     * 검색결과의 전체 갯수를 반환
     * @return 검색결과 갯수
     */
    public int getSearchCount() {
        // Reports the stored value as it stands.
        return searchCount;
    }

	/**
	 * Caches a row's child views, found by tag, for reuse when the row is recycled.
	 */
	final class ContactViewHolder { 
		ImageView  userIcon;
		TextView   nickname;
		ImageView  onOffIcon;
		Button  inviteButton;
		private FriendsContactAdapter owner;
	} 



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View row = convertView; 
		ContactViewHolder holder = null; 

		// New row: inflate, look up the views by tag and store the holder on the row.
		if (row == null) { 
			row = inflater.inflate(layoutResource, parent, false); 
			holder = new ContactViewHolder(); 
			
            holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
            holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
            holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
            holder.inviteButton = (Button) row.findViewWithTag("nomadFriendsInviteButton");
            
			row.setTag(holder); 
		} else { 
			// Recycled row: reuse its holder, rebuilding it if the tag is missing.
			holder = (ContactViewHolder) row.getTag(); 
			if (holder == null)
			{
				holder = new ContactViewHolder(); 
				
	            holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
	            holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
	            holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
	            holder.inviteButton = (Button) row.findViewWithTag("nomadFriendsInviteButton");
				
				row.setTag(holder); 
			}
		}

        // For a null entry the row is returned with whatever it last showed.
        Contact contact = allContacts.get(position);
        if(contact != null) {
            int resourceId = 0;
            Friend friend = null;		// 	회원정보

            // The constructor sets mFriendMap on both of its paths, so the lookup branch below is
            // the one normally taken.
            if(mFriendMap == null) {
            	Log.d(logTag, "mFriendMap is null");
            } else {
            	Log.d(logTag, "mFriendMap.size : " + mFriendMap.size());
            	Log.d(logTag, "PhoneNum : " + contact.getPhoneNum());
            	Log.d(logTag, "encrypt : " + EncryptUtil.maskPhoneNumber(contact.getPhoneNum()));
                // 회원에 속해 있을 경우 friend 에 회원정보 저장
                friend = mFriendMap.get(Integer.toString(EncryptUtil.maskPhoneNumber(contact.getPhoneNum())));

                // 주소록
                String name = contact.getName();
                // A header shows on the first row and wherever a name's first sound differs from
                // the previous row's; with first sounds X, X, Y, headers appear on rows 0 and 2
                // only.
                String nameTitle = firstSound(name); 

                // Header visibility is set on every bind because a recycled row may still show an
                // earlier header.
                if(position == 0){
                    ((TextView)row.findViewWithTag("nomadFriendsNameTitle")).setText(nameTitle);
                    ((RelativeLayout)row.findViewWithTag("nomadFriendsComponentNameTitle")).setVisibility(View.VISIBLE);
                } else {
                    nameTitle = firstSound(name);

                    if(!firstSound(allContacts.get(position-1).getName()).equals(nameTitle)){
                        ((TextView)row.findViewWithTag("nomadFriendsNameTitle")).setText(nameTitle);
                        ((RelativeLayout)row.findViewWithTag("nomadFriendsComponentNameTitle")).setVisibility(View.VISIBLE);
                    } else {
                        ((RelativeLayout)row.findViewWithTag("nomadFriendsComponentNameTitle")).setVisibility(View.GONE);
                    }
                }

                // 회원 사진 (대표사진)
                if(contact.getUserIcon() == null) {
                    // Without a contact photo the default profile drawable is used; otherwise the
                    // photo is rounded by LayoutUtil.
                    resourceId = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
                    holder.userIcon.setImageResource(resourceId);
                } else {
                    holder.userIcon.setImageDrawable(LayoutUtil.getRoundPicture(contact.getUserIcon()));
                }

                // 회원 닉네임
                holder.nickname.setText(name);

                // 회원 접속/비접속 표시
                if(friend != null) {
                    // Members show their live on/off state; non-members always get the off icon
                    // below.
                    if(friend.isOnOff()){
                        resourceId = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName());
                        holder.onOffIcon.setImageResource(resourceId);
                    } else {
                        resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
                        holder.onOffIcon.setImageResource(resourceId);
                    }
                    // Both tags are keyed by string-resource ids looked up by name; for an
                    // existing member they are set to empty strings, clearing values a recycled
                    // row might still hold.
                    resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName());
                    holder.inviteButton.setTag(resourceId, "");
                    resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName());
                    holder.inviteButton.setTag(resourceId, "");

                    // 추가 UI 설정
                    holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
                    // Added state: description colour, no background, text right-aligned and
                    // vertically centred.
                    holder.inviteButton.setTextColor((getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName()))));
                    holder.inviteButton.setBackgroundDrawable(null); 
                    holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    // Invite state: page-button background, white centred text, and the phone
                    // number and name stored under the same two tag keys for the click handler.
                    int drawableId = getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName());
                    resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
                    holder.onOffIcon.setImageResource(resourceId);
                    resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName());
                    holder.inviteButton.setTag(resourceId, contact.getPhoneNum());
                    resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName());
                    holder.inviteButton.setTag(resourceId, contact.getName());

                    // 추가 UI 설정
                    holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
                    holder.inviteButton.setTextColor((getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName()))));
                    holder.inviteButton.setBackgroundResource(drawableId); 
                    holder.inviteButton.setGravity(Gravity.CENTER);
                }
            }
        }

        return row;
    }

    /**
     * Returns the first character of HangulUtils.getHangulInitialSound(name), or an empty string
     * when that result is empty; Math.min keeps substring within bounds.
     */
    private static String firstSound(String name) {
        String sound = HangulUtils.getHangulInitialSound(name);
        return sound.substring(0, Math.min(1, sound.length()));
    }

    /**
     * Return the filter for the list of friends.
     *
     * @return the filter
     */
    @Override
    public Filter getFilter() {
        // Built once, given this adapter, and reused on later calls.
        if (filter == null) {
            filter = new ContactFilter(this);
        }

        return filter;
    }
	
	/**
	 * Dismisses any visible dialog first, so at most one is open, then shows an indeterminate,
	 * cancelable dialog; an exception while showing it is ignored.
	 */
	public void showProgress(String msg) {
		hideProgress();
        if (progressDialog == null || !progressDialog.isShowing()) { 
            //Create an indeterminate progress bar
        	try{
        		progressDialog = ProgressDialog.show(context, "Please wait...", msg, true, true);
        	} catch(Exception e) {
        	}
        }
	}
	
    /**
     * Dismisses only a dialog that is showing; the reference is kept, and an exception from
     * dismiss is ignored.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
        	try{
        		progressDialog.dismiss();
        	} catch(Exception e) {
        	}
        }
    }
    
}
