/*
 * Shows address-book contacts with name, email, photo and membership state, grouped under headers
 * taken from each contact's sort id. Membership comes from mFriendMap, which the constructor
 * builds keyed by each Friend's phone number. getView looks up a contact's masked phone number in
 * that map, but only when the contact has a number. A matched contact gets an on/off icon and an
 * "added" label. Any other contact gets an invite button whose tags hold its email and name.
 * getCount, getItem and getView read allContacts.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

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
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 친구찾기 Adapter 이며, 회원리스트는 Contact (Email 포함)
 *
 */
public class FriendsEmailContactAdapter extends ArrayAdapter<Contact> {

    @SuppressWarnings("unused")
    private final static String logTag = "NOMAD_FREINDS";

    private Filter filter;
    private LayoutInflater inflater;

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
    public FriendsEmailContactAdapter(Context context, int layoutResourceId, ArrayList<Contact> contacts, List<Friend> friendList) {

        // The base adapter receives the same contact list that allContacts refers to.
        super(context, layoutResourceId, contacts);
        this.layoutResource = layoutResourceId;
        this.allContacts = contacts;
        this.contacts = this.allContacts;
        
        try {
            // If building the map throws, for instance on a null friendList, an empty map is used,
            // so no contact is marked as added.
            buildFriendMap(friendList);
        } catch(Exception e) {
        	mFriendMap = new HashMap<String, Friend>();
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Build a map to table the on/offline friends
     * @param friendList incoming friend list
     */
    private void buildFriendMap(List<Friend> friendList) {
        // A later friend with the same phone number overwrites an earlier one; lookups succeed
        // only when getPhoneNo matches the masked contact number as a string.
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
        return searchCount;
    }

	/**
	 * Holder like the phone-contact one, with an extra email text view.
	 */
	final class EmailViewHolder { 
		ImageView  userIcon;
		TextView   nickname;
		TextView   email;
		ImageView  onOffIcon;
		Button  inviteButton;
		private FriendsEmailContactAdapter owner;
	} 



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View row = convertView; 
		EmailViewHolder holder = null; 

		// New row: inflate, find the views by tag and attach the holder.
		if (row == null) { 
			row = inflater.inflate(layoutResource, parent, false); 
			holder = new EmailViewHolder(); 
			
            holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
            holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
            holder.email = (TextView) row.findViewWithTag("nomadFriendsEmail");
            holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
            holder.inviteButton = (Button) row.findViewWithTag("nomadFriendsInviteButton");
            
			row.setTag(holder); 
		} else { 
			// Recycled rows are expected to carry the EmailViewHolder set when they were created
			// here.
			holder = (EmailViewHolder) row.getTag(); 
		}

        Contact contact = allContacts.get(position);
        if(contact != null) {
            int resourceId = 0;
            Friend friend = null;

            // Contacts without a phone number skip the lookup and are shown as not added.
            if(contact.getPhoneNum() != null) {
                friend = mFriendMap.get(Integer.toString(EncryptUtil.maskPhoneNumber(contact.getPhoneNum())));
            }
            
            String name = contact.getName();
            String email = contact.getEmail();
			// A header shows on row 0 and wherever the sort id differs from the previous row's;
			// sort ids "A", "A", "B" give headers on rows 0 and 2 only.
			String nameTitle = contact.getSortId();
            if(position == 0){
    			((TextView)row.findViewWithTag("nomadFriendsNameTitle")).setText(nameTitle);
    			((RelativeLayout)row.findViewWithTag("nomadFriendsComponentNameTitle")).setVisibility(View.VISIBLE);
            } else {
            		nameTitle = contact.getSortId();

            		if(!(allContacts.get(position-1)).getSortId().equals(nameTitle)){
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
            
            // Name and email are set on every bind so recycled rows show the current contact.
            holder.nickname.setText(name);
            holder.email.setText(email);

            // 회원 접속/비접속 표시
            if(friend != null) {
                // Members show their live on/off state; non-members get the off icon.
                if(friend.isOnOff()){
                	resourceId = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName());
                    holder.onOffIcon.setImageResource(resourceId);
                } else {
                	resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
                    holder.onOffIcon.setImageResource(resourceId);
                }
                // For an existing member both keyed tags are set to empty strings, clearing values
                // left from an earlier bind of the row.
                resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName());
                holder.inviteButton.setTag(resourceId, "");
                resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName());
                holder.inviteButton.setTag(resourceId, "");
                
                // 추가 UI 설정
                holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
                // Added state: description colour, no background, text right-aligned.
                holder.inviteButton.setTextColor((getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName()))));
            	holder.inviteButton.setBackgroundDrawable(null); 
            	holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
            	// Invite state: page-button background, white centred text.
            	int drawableId = getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName());
            	resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
                holder.onOffIcon.setImageResource(resourceId);
                resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName());
                // The tag slot keyed by the phone-number string id holds the contact's email here,
                // next to the name.
                holder.inviteButton.setTag(resourceId, contact.getEmail());
                resourceId = getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName());
                holder.inviteButton.setTag(resourceId, contact.getName());

                // 추가 UI 설정
            	holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
                holder.inviteButton.setTextColor((getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName()))));
            	holder.inviteButton.setBackgroundResource(drawableId); 
            	holder.inviteButton.setGravity(Gravity.CENTER);
            }
        }

        return row;
    }

    /**
     * Return the filter for the list of friends.
     *
     * @return the filter
     */
    @Override
    public Filter getFilter() {
        // Built on first request with this adapter and reused afterwards.
        if (filter == null) {
            filter = new FriendsEmailContactFilter(this);
        }

        return filter;
    }

}
