/*
 * Binds Contact items to phonebook rows that show a name and email, grouped by each contact's sort
 * id. The header is shown at position 0 and whenever a row's sort id differs from the previous
 * contact's. It is hidden when the two match, so contacts with equal sort ids must be adjacent.
 * Each photo is either a rounded copy of the contact's icon or a default drawable.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.LayoutUtil;

import java.util.ArrayList;

public class PhoneBookEmailAdapter extends ArrayAdapter<Contact> {
    private Context context = null;
    private ArrayList<Contact> contacts = null;

    public PhoneBookEmailAdapter(Context context, int textViewResourceId,
            ArrayList<Contact> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.contacts = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context.getResources().getIdentifier(
                    "nomad_myinfo_phonebook_email", "layout",
                    context.getPackageName()), null);
        }
        // A null contact leaves the possibly recycled row as it was.
        Contact contact = contacts.get(position);

        if (contact != null) {
            TextView userRealNameText = (TextView) v
                    .findViewWithTag("nomadMyInfoUserRealName");
            TextView userEmailText = (TextView) v
                    .findViewWithTag("nomadMyInfoUserEmail");

            ImageView profileImage = (ImageView) v
                    .findViewWithTag("nomadMyInfoUserProfilePhoto");

            // On rows after the first, this is replaced by the contact's sort id before the
            // comparison. The first row's header reads getSortId directly.
            String sortId = contact.getName();
            if (position == 0) {
                TextView nameTitle = (TextView) v
                        .findViewWithTag("nomadMyInfoNameTitle");
                nameTitle.setText(contact.getSortId());
                RelativeLayout componentNameTitle = (RelativeLayout) v
                        .findViewWithTag("nomadMyInfoComponentNameTitle");
                componentNameTitle.setVisibility(View.VISIBLE);
            } else {
                sortId = contact.getSortId();

                // The previous contact and its sort id must be non-null, because equals is called
                // on preSortId. For example, sort ids "A" then "A" hide the second header, and "A"
                // then "B" show it.
                Contact preContact = contacts.get(position - 1);
                String preSortId = preContact.getSortId();

                if (!preSortId.equals(sortId)) {
                    TextView nameTitle = (TextView) v
                            .findViewWithTag("nomadMyInfoNameTitle");
                    nameTitle.setText(sortId);
                    RelativeLayout componentNameTitle = (RelativeLayout) v
                            .findViewWithTag("nomadMyInfoComponentNameTitle");
                    componentNameTitle.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout componentNameTitle = (RelativeLayout) v
                            .findViewWithTag("nomadMyInfoComponentNameTitle");
                    componentNameTitle.setVisibility(View.GONE);
                }
            }
            userRealNameText.setText(contact.getName());
            // The email is overwritten on every bind, so recycled rows do not keep an earlier
            // address.
            userEmailText.setText(contact.getEmail());

            // A null icon falls back to the default profile drawable.
            if (contact.getUserIcon() == null) {
                profileImage.setImageResource(getContext().getResources()
                        .getIdentifier("nomad_profile_100_05", "drawable",
                                getContext().getPackageName()));
            } else {
                profileImage.setImageDrawable(LayoutUtil.getRoundPicture(contact.getUserIcon()));
            }
        }

        return v;
    }
}
