/*
 * Shows a list of blocked friends (Friend objects) in rows inflated from a caller-supplied layout,
 * each with a photo, nickname and on/off icon, and narrows the list by nickname. The constructor
 * points friends and allFriends at the list passed in, and that list is also handed to the
 * ArrayAdapter base. getCount, getItem and getView read friends. Publishing a non-empty nickname
 * filter swaps friends for a new result list while allFriends keeps the full source. remove(int)
 * deletes by position from the shown list, then deletes the same object from the full list.
 * getView tags each delete button with its row position so a click handler can pass it back to
 * remove(int).
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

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
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;

/**
 * 친구차단관리 Adapter 이며, 회원리스트는 Friend 다.
 * 
 * 
 */
public class FriendsBlockAdapter extends ArrayAdapter<Friend> {

    @SuppressWarnings("unused")
    private final static String      logTag         = "NOMAD_FREINDS";
    /**
     * Created once in the constructor; if that construction throws, the error is logged and this
     * stays null.
     */
    private PhotoClientUtil          photoClient    = null;

    /**
     * Full, unfiltered list; the nickname filter always searches this one.
     */
    private ArrayList<Friend>        allFriends     = null;
    /**
     * List currently on screen; publishResults replaces it with each filter result.
     */
    private ArrayList<Friend>        friends        = null;

    /**
     * Layout id inflated for every new row.
     */
    private int                      layoutResource = 0;

    /**
     * Created lazily by getFilter and then reused.
     */
    private Filter                   filter;
    private LayoutInflater           inflater;

    /**
     * 친구리스트를 생성한다.
     * 
     * @param context
     *            context
     * @param layoutResourceId
     *            Resource ID
     * @param friends
     *            기본 친구 리스트
     */
    public FriendsBlockAdapter(Context context, int layoutResourceId, ArrayList<Friend> friends) {
        super(context, layoutResourceId, friends);
        this.layoutResource = layoutResourceId;
        this.friends = friends;
        // Until a filter result is published, friends and allFriends refer to the same list
        // object.
        this.allFriends = this.friends;
        try {
            photoClient = new PhotoClientUtil(context, 0);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    /**
     * Caches a row's child views, found by their string tags, so a recycled row skips the lookups.
     */
    final class BlockViewHolder {
        ImageView  userIcon;
        TextView   nickname;
        ImageView  onOffIcon;

        ImageView  deleteButton;
        TextView   deleteButtonText;

        /**
         * owner.
         */
        private FriendsBlockAdapter owner;
    }

    /**
     * 친구목록 삭제.
     * 
     * @param position
     *            삭제할 포지션값
     */
    public void remove(int position) {
        // Takes the object out of the shown list first, then removes that same object from the
        // full list so a later filter cannot bring it back; e.g. with [B, D] shown out of [A, B,
        // C, D], remove(1) drops D from both.
        Friend listItem = friends.remove(position);
        allFriends.remove(listItem);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        BlockViewHolder holder = null;

        // New row: inflate without attaching to the parent, find the views by tag and keep them in
        // a holder set as the row's tag.
        if (row == null) {

            row = inflater.inflate(layoutResource, parent, false);

            holder = new BlockViewHolder();
            holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
            holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
            holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
            holder.deleteButton = (ImageView) row.findViewWithTag("nomadFriendsDeleteButton");
            row.findViewWithTag("nomadFriendsDeleteButtonText");
            row.setTag(holder);

        } else {
            // Recycled row: reuse its holder, rebuilding it when the row carries no tag.
            holder = (BlockViewHolder) row.getTag();
            if (holder == null) {
                holder = new BlockViewHolder();

                holder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
                holder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
                holder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
                holder.deleteButton = (ImageView) row.findViewWithTag("nomadFriendsDeleteButton");
                row.findViewWithTag("nomadFriendsDeleteButtonText");
                row.setTag(holder);
            }
        }

        Friend item = friends.get(position);

        // Drawables are looked up by name in the context's package; getIdentifier gives 0 when no
        // such resource exists.
        int profile_default_id = getContext().getResources().getIdentifier("nomad_profile_100_04", "drawable",
                getContext().getPackageName());

        // Loads the member's photo into the icon view, passing the default profile drawable id
        // along.
        photoClient.getUserPhoto(getContext(), item.getMemberNo(), 1, true, holder.userIcon,
                profile_default_id);
        holder.nickname.setText(item.getNickname());
        if (item.isOnOff()) {
            int resourceId = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable",
                    getContext().getPackageName());
            holder.onOffIcon.setImageResource(resourceId);
        } else {
            int resourceId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable",
                    getContext().getPackageName());
            holder.onOffIcon.setImageResource(resourceId);
        }

        // Rows are recycled, so the position tag is rewritten on every bind to match the item now
        // shown.
        holder.deleteButton.setTag(Integer.valueOf(position));

        return row;
    }

    /**
     * Return the filter for the list of friends.
     * 
     * @return the filter
     */
    @Override
    public Filter getFilter() {
        // Built on first request; later calls return the same filter.
        if (filter == null) {
            filter = new NicknameFilter();
        }
        return filter;
    }

    /**
     * 닉네임 필터
     */
    private final class NicknameFilter extends Filter {

        /**
         * Enclosing adapter whose friend lists this filter reads and replaces.
         */
        private FriendsBlockAdapter adapter;

        private NicknameFilter() {
            adapter = FriendsBlockAdapter.this;
        }

        @Override
        protected final FilterResults performFiltering(CharSequence filterString) {

            // Matching is a case-insensitive substring test on the nickname: "ki" matches both
            // "Kim" and "Nikita".
            String lowerFilterString = filterString.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();

            if (lowerFilterString != null && lowerFilterString.toString().length() > 0) {
                int count = 0;

                final ArrayList<Friend> list = new ArrayList<Friend>();

                // performFiltering runs on a worker thread, so the loop walks a copy instead of
                // the live list.
                final ArrayList<Friend> all = new ArrayList<Friend>();
                synchronized (this) {
                    all.addAll(adapter.allFriends);
                }

                count = all.size();
                for (int i = 0; i < count; i++) {
                    Friend friend = all.get(i);
                    String nickname = friend.getNickname().toLowerCase();
                    if (nickname.contains(lowerFilterString)) {
                        list.add(friend);
                    }
                }

                // The count and the list come from the same result, so they always agree.
                filterResults.count = list.size();
                filterResults.values = list;

            } else {

                // Empty filter text restores the full list object itself, not a copy.
                synchronized (this) {
                    filterResults.values = adapter.allFriends;
                    filterResults.count = adapter.allFriends.size();
                }

            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence contraint, FilterResults results) {

            // Runs on the UI thread; replacing friends changes what getCount, getItem and getView
            // return, and the notify call makes the list redraw.
            adapter.friends = (ArrayList<Friend>) results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
