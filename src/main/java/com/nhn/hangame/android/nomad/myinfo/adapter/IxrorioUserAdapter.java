/*
 * Lists users with a profile photo, an online marker and a nickname, and supports nickname search
 * through getFilter. The adapter keeps two references: users, which getView, getItem and getCount
 * read, and allUsers, the full set the filter searches. UserFilter matches nicknames
 * case-insensitively by substring in performFiltering, which Filter runs off the UI thread.
 * publishResults then replaces users with the result and notifies the list.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.myinfo.model.HangameUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 한게임 유저 목록 Adapter
 * 
 */
public class IxrorioUserAdapter extends ArrayAdapter<HangameUser> {
    /** Context */
    private Context                     context        = null;
    /** 한게임 유저 목록 */
    private List<HangameUser>           users          = null;
    /**
     * The full set searched by the filter; it starts as the constructor's list and is never
     * reassigned, so an empty query returns to it.
     */
    private List<HangameUser>           allUsers       = null;
    /**
     * Photo loader created once in the constructor; it stays null if that constructor throws.
     */
    private PhotoClientUtil photoClient    = null;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter                      filter         = null;
    
    public IxrorioUserAdapter(Context context, int textViewResourceId, List<HangameUser> users){
        super(context, textViewResourceId, users);
        
        this.context = context;
        this.users = users;
        this.allUsers = this.users;
        try {
        	photoClient = new PhotoClientUtil(context, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(this.context.getResources().getIdentifier("nomad_myinfo_ixrorio_user_list", "layout", this.context.getPackageName()), null);
            
        }
        
        // Reads users, which after filtering is the filtered list rather than the list given to
        // ArrayAdapter.
        final HangameUser user = this.users.get(position);
        
        if (user != null) {
            ImageView photo = (ImageView) v.findViewWithTag("nomadMyInfoUserProfilePhoto");
            ImageView onOffImage = (ImageView) v.findViewWithTag("nomadMyInfoOnOffImage");
            TextView nicknameText = (TextView) v.findViewWithTag("nomadMyInfoUserNickName");
            
            try{
            	// The default profile drawable id is passed to the photo loader, and only an
            	// IndexOutOfBoundsException makes this method set that drawable itself.
            	this.photoClient.getUserPhoto(this.context, user.getMemberNo(), 1, true, photo, getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
            }catch(IndexOutOfBoundsException e){
            	photo.setImageDrawable(this.context.getResources().getDrawable(this.context.getResources().getIdentifier("nomad_profile_100_05", "drawable", this.context.getPackageName())));
            }
            
            // The marker is set on every bind so a recycled row never keeps another user's state.
            if (user.isOnline()) {
                onOffImage.setImageDrawable(this.context.getResources().getDrawable(this.context.getResources().getIdentifier("nomad_img_user_on", "drawable", this.context.getPackageName())));
            } else {
                onOffImage.setImageDrawable(this.context.getResources().getDrawable(this.context.getResources().getIdentifier("nomad_img_user_off", "drawable", this.context.getPackageName())));
            }
            
            nicknameText.setText(user.getNickName());
        }
        
        return v;
        
    }
    @Override
    public Filter getFilter() {
        if(filter == null) filter = new UserFilter();
        return filter;
    }
    /**
     * getItem and getCount are overridden so positions and row count follow the filtered users
     * list instead of the list ArrayAdapter was built with.
     */
    @Override
    public HangameUser getItem(int arg0){
        return this.users.get(arg0);
    }
    @Override
    public int getCount() {
        return users.size();
	}
    
    private final class UserFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
        	Log.i("MYINFO","IxrorioUserAdapter ixrorioUserList Size : "+ allUsers.size());
        	Log.i("MYINFO","IxrorioUserAdapter ixrorioUserList constraint : "+constraint);
        	// The query and each nickname are lower-cased before comparing, e.g. query "AB"
        	// matches nickname "Tab".
        	String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if(filterString != null && filterString.toString().length()>0){
                final List<HangameUser> list = new ArrayList<HangameUser>();
                List<HangameUser> copyOfItemList = new ArrayList<HangameUser>();
                
                // allUsers is copied while holding the filter's own lock, and the scan runs on the
                // copy.
                synchronized (this) {
                    copyOfItemList.addAll(allUsers);
                }
                
                final int count = copyOfItemList.size();
                
                for (int i=0; i<count; i++) {
                    final HangameUser user = copyOfItemList.get(i);
                    final String userName = user.getNickName().toLowerCase();
                    if (userName.contains(filterString)) {
                        list.add(user);
                    }
                }
                
                results.values = list;
                results.count = list.size();
            }
            else{
                // An empty query returns the full list itself, not a copy.
                synchronized (this) {
                    results.values = allUsers;
                    results.count = allUsers.size();
                }
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result replaces users, and notifyDataSetChanged redraws the rows with the new
            // count.
            users = (ArrayList<HangameUser>) results.values;
            
            notifyDataSetChanged();
        }
    }
    
}
