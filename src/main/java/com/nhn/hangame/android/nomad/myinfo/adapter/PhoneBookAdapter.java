/*
 * Binds Contact items to phonebook rows that are grouped under section headers. Each row takes the
 * first character of HangulUtils' initial-sound string for the contact's name. It compares that
 * character with the previous contact's. The header is shown at position 0 and wherever that
 * character changes, and hidden otherwise. So the list must already be ordered so that contacts
 * sharing a first character are next to each other, or a group gets split into several headers.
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
import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.LayoutUtil;

import java.util.ArrayList;

public class PhoneBookAdapter extends ArrayAdapter<Contact> {

    private Context context = null;
    private ArrayList<Contact> contacts = null;

    public PhoneBookAdapter(Context context, int textViewResourceId,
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
                    "nomad_myinfo_phonebook", "layout",
                    context.getPackageName()), null);
        }

        // A null contact returns the view untouched, so a recycled row would keep the previous
        // contact's content.
        Contact contact = contacts.get(position);

        if (contact != null) {
            TextView userRealNameText = (TextView) v
                    .findViewWithTag("nomadMyInfoUserRealName");

            ImageView profileImage = (ImageView) v
                    .findViewWithTag("nomadMyInfoUserProfilePhoto");

            // 이름에 해당하는 조합형 첫음절을 추출한다.
            String value = HangulUtils.getHangulInitialSound(contact.getName());
            // Math.min keeps an empty initial-sound string from throwing; it yields "" instead.
            // Two names that both give "" count as the same group.
            String initialWord = value.substring(0, Math.min(1, value.length()));
            // The first row always opens a section, since it has no previous contact to compare
            // with.
            if (position == 0) {
                TextView nameTitle = (TextView) v
                        .findViewWithTag("nomadMyInfoNameTitle");
                nameTitle.setText(initialWord);
                RelativeLayout componentNameTitle = (RelativeLayout) v
                        .findViewWithTag("nomadMyInfoComponentNameTitle");
                componentNameTitle.setVisibility(View.VISIBLE);
            } else {
                // Recomputes the same value as above; it is compared with the previous row's first
                // character.
                String tempValue = HangulUtils.getHangulInitialSound(contact
                        .getName());
                String tempInitialWord = tempValue.substring(0, Math.min(1, tempValue.length()));

                // Reads the neighbour from the backing list rather than the view, so the result
                // does not depend on which rows are on screen.
                Contact preContact = contacts.get(position - 1);
                String preValue = HangulUtils.getHangulInitialSound(preContact
                        .getName());
                String preInitialWord = preValue.substring(0, Math.min(1, preValue.length()));

                // Every branch sets the header's visibility explicitly, which matters because the
                // row may be recycled from a header row.
                if (!preInitialWord.equals(tempInitialWord)) {
                    TextView nameTitle = (TextView) v
                            .findViewWithTag("nomadMyInfoNameTitle");
                    nameTitle.setText(tempInitialWord);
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

            // Contacts without an icon get the fixed default profile drawable instead of a rounded
            // photo.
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
