package com.LordaRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.LordaRa.History.MyListAdapter;
import com.LordaRa.History.Record;

/**
 * The saved records. A tap puts the record into the StreamData connection fields that LivePreview
 * reads on return; a long tap edits it in Settings, the add button adds one.
 */
public class Devicelist extends Activity {
	private MyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		ListView list = (ListView) findViewById(R.id.recordlist);
		adapter = new MyListAdapter(this, StreamData.myHistoryRecList);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			UseRecord(position);
			setResult(RESULT_OK);
			finish();
		});
		// Settings fills its edit form from the StreamData connection fields.
		list.setOnItemLongClickListener((parent, view, position, id) -> {
			UseRecord(position);
			startActivity(new Intent(this, Settings.class).putExtra("Param", position));
			return true;
		});
		findViewById(R.id.addrecord).setOnClickListener(
				v -> startActivity(new Intent(this, Settings.class)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	private void UseRecord(int position) {
		Record record = StreamData.myHistoryRecList.get(position);
		StreamData.ADDRESS = record.Address;
		StreamData.PORT = record.Port;
		StreamData.USERID = record.UserName;
		StreamData.PASSWORD = record.Password;
		StreamData.SHOWNAME = record.ShowName;
		StreamData.MaxChannel = record.MaxChannel;
		StreamData.CurrentChannel = Integer.parseInt(record.CurrentC);
	}
}
