/*
 * Shows a list of Record entries as rows, each filled from one Record's show name, address and
 * channel count plus fixed type and device labels. The list is held by reference, so getCount and
 * getItem read whatever it holds when the list view asks.
 */
package com.LordaRa.History;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LordaRa.R;

import java.util.HashMap;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
	private List<Record> records = null;
	private Activity activity;
	HashMap<Integer, View> views;
	private LayoutInflater inflater;
	
	public MyListAdapter(Activity c, List<Record> records) {
		this.records = records;
		activity = c;
		inflater = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over.
		View view = inflater.inflate(R.layout.visocclistitem, null);

		ImageView itemIcon = (ImageView) view.findViewById(R.id.ItemIcon);
		itemIcon.setFocusable(false);
		TextView itemTitle = (TextView) view.findViewById(R.id.ItemTitle);
		TextView itemAddress = (TextView) view.findViewById(R.id.ItemAddress);
		TextView itemType = (TextView) view.findViewById(R.id.ItemType);
		TextView itemChannel = (TextView) view.findViewById(R.id.ItemChannel);
		TextView itemDVR = (TextView) view.findViewById(R.id.ItemDVR);
		
		Record record = (Record)getItem(position);
		itemTitle.setText(record.getSn());
		itemAddress.setText(record.getAd());

		itemType.setText("H264");
		itemChannel.setText(record.getMC() + "CH");
		itemDVR.setText("DVR");
		// Pick the DVR icon by channel count
		int cc = Integer.parseInt(record.getMC());
		// MaxChannel must parse as an integer or NumberFormatException escapes getView; for
		// example "6" selects dvr_8, "20" selects dvr_24 and "32" falls to dvr_unkown.
		if (cc <= 4)
			itemIcon.setBackgroundResource(R.drawable.dvr_4);
		else if (cc <= 8)
			itemIcon.setBackgroundResource(R.drawable.dvr_8);
		else if (cc <= 12)
			itemIcon.setBackgroundResource(R.drawable.dvr_12);
		else if (cc <= 16)
			itemIcon.setBackgroundResource(R.drawable.dvr_16);
		else if (cc <= 24)
			itemIcon.setBackgroundResource(R.drawable.dvr_24);
		else
			itemIcon.setBackgroundResource(R.drawable.dvr_unkown);

		return view;
	}
}
