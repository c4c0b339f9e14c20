/*
 * Binds PaymentRecord items to list rows that show the item name, date-time and price. A row
 * layout is inflated by resource name only when no recycled view is supplied.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nhn.hangame.android.nomad.myinfo.model.PaymentRecord;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends ArrayAdapter<PaymentRecord> {

    private Context context;
    private ArrayList<PaymentRecord> paymentLog = null;

    public PaymentHistoryAdapter(Context context, int textViewResourceId,
            ArrayList<PaymentRecord> records) {
        super(context, textViewResourceId, records);
        this.context = context;
        this.paymentLog = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reusing a recycled row is safe here because all three text fields are overwritten below.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context
                    .getResources()
                    .getIdentifier("nomad_myinfo_payment_record", "layout",
                            context.getPackageName()), null);
        }

        PaymentRecord paymentRecord = paymentLog.get(position);

        TextView nameText = (TextView) v.findViewWithTag("paymentItemName");
        TextView timeText = (TextView) v.findViewWithTag("paymentItemDateTime");
        TextView priceText = (TextView) v.findViewWithTag("paymentItemPrice");

        // The price gets a fixed "枚" suffix with no formatting, and dateTime is shown exactly as
        // stored.
        priceText.setText(paymentRecord.price + "枚");
        timeText.setText(paymentRecord.dateTime);
        nameText.setText(paymentRecord.itemName);

        return v;
    }

}
