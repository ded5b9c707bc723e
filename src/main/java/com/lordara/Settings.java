/*
 * Edits one connection record of StreamData.myHistoryRecList and writes the whole list back to an
 * XML file. The "Param" intent extra gives the index of the record to edit, or -1 when it is
 * absent, which creates a new record. The fields are filled from the StreamData current-connection
 * values only when editing. OK checks that the name, address and port are not empty and that
 * ShowName is not already used. It then inserts the record or updates it in place, calls
 * saveRecord and closes the activity.
 */
package com.LordaRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.LordaRa.History.Record;
import com.LordaRa.History.WriteXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 设置界面类
 * 
 */
public class Settings extends Activity {

	// 服务器IP地址、
	private EditText mAddressET;
	// 服务器端口
	private EditText mPortET;
	// 用户名
	private EditText mUserIDET;
	// 密码
	private EditText mPasswordET;
	// 服务器描述
	private EditText mShowNameET;
	/**
	 * After onCreate, mMaxChannel holds a spinner position, not a channel count. The stored value
	 * is looked up in mMaxChannels by that position.
	 */
	private Spinner mMaxChannelSp;
	private String[] mMaxChannels;
	private int mMaxChannel;

	// 服务器地址
	public String mAddress;
	// 服务器端口
	public String mPort;
	// 用户名
	public String mUserID;
	// 密码
	public String mPassword;
	// 标题描述
	public String mShowName;
	// 是否取消了当前编辑
	private boolean IsCancel = false;
	// 取消当前编辑返回按钮
	private Button BtnCancel;
	private Button BtnOk;
	/**
	 * Index of the record being edited, or -1 when a new record is being created.
	 */
	public int Param;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMaxChannels = getResources().getStringArray(R.array.maxChannel);
		setContentView(R.layout.settings);
		IsCancel = false;
		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mMaxChannelSp = (Spinner) findViewById(R.id.maxchannel);

		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		// Maps the current channel count to a spinner position: "4" gives 0, "8" gives 1, and "16"
		// or any other number gives 2. A non-numeric string makes parseInt throw
		// NumberFormatException.
		mMaxChannel = Integer.parseInt(StreamData.MaxChannel);
		switch (mMaxChannel) {
		case 4:
			mMaxChannel = 0;
			break;
		case 8:
			mMaxChannel = 1;
			break;
		case 16:
			mMaxChannel = 2;
			break;
		default:
			mMaxChannel = 2;
			break;
		}
		mMaxChannelSp.setSelection(mMaxChannel);
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel = (Button) findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.Cancel);
		Param = getIntent().getIntExtra("Param", -1);
		if (Param != -1) {
			mAddressET.setText(mAddress);
			mPortET.setText(mPort);
			mUserIDET.setText(mUserID);
			mPasswordET.setText(mPassword);
			mShowNameET.setText(mShowName);
			mMaxChannelSp.setSelection(mMaxChannel);
		}

		BtnOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Only the address and port are trimmed. A name of spaces is rejected, but " A" is
				// stored with its leading space.
				mAddress = mAddressET.getText().toString().trim();
				mPort = mPortET.getText().toString().trim();
				mUserID = mUserIDET.getText().toString();
				mPassword = mPasswordET.getText().toString();
				mShowName = mShowNameET.getText().toString();

				if (mShowName.trim().length() == 0) {
					openOptionsDialog(getString(R.string.SettingTitleErro));
					mShowNameET.requestFocus();
				} else if (mAddress.length() == 0) {
					openOptionsDialog(getString(R.string.SettingServerErro));
					mAddressET.requestFocus();
				} else if (mPort.length() == 0) {
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
				} else {
					// The duplicate check uses exact, case-sensitive equals. A new record gets the
					// current list size as its first argument and "0" as its last, and goes to
					// index 0, so the newest record comes first.
					if (Param == -1) {
						for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
							Record tmprecord = StreamData.myHistoryRecList
									.get(i);
							if (tmprecord.ShowName.equals(mShowName)) {
								openOptionsDialog(getString(R.string.SettingExistErro));
								mShowNameET.requestFocus();
								return;
							}
						}
						Record record = new Record(
								StreamData.myHistoryRecList.size(), mAddress,
								mPort, mShowName, mUserID, mPassword,
								String.valueOf(mMaxChannels[mMaxChannel]), "0");
						StreamData.myHistoryRecList.add(0, record);
						saveRecord();
					} else {
						for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
							Record tmprecord = StreamData.myHistoryRecList
									.get(i);
							// Skipping index Param lets a record keep its own name when it is
							// edited.
							if (tmprecord.ShowName.equals(mShowName)
									&& i != Param) {
								openOptionsDialog(getString(R.string.SettingExistErro));
								mShowNameET.requestFocus();
								return;
							}
						}
						// The same Record object is removed and re-added at Param, so its position
						// in the list does not change.
						Record tmprecord = StreamData.myHistoryRecList
								.get(Param);
						StreamData.myHistoryRecList.remove(Param);
						tmprecord.ShowName = mShowName;
						tmprecord.Address = mAddress;
						tmprecord.Port = mPort;
						tmprecord.UserName = mUserID;
						tmprecord.Password = mPassword;
						tmprecord.MaxChannel = String
								.valueOf(mMaxChannels[mMaxChannel]);
						StreamData.myHistoryRecList.add(Param, tmprecord);
						saveRecord();
					}
					// The activity closes after any save attempt. saveRecord reports a write
					// failure in a toast, which stays after the close.
					finish();
				}
			}
		});
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					IsCancel = true;
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mMaxChannelSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Every spinner change overwrites the position later used to pick the channel
				// count.
				mMaxChannel = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Back closes the activity and marks the edit as cancelled, and the key is consumed. Other
	 * keys go to the default handling.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean ret = true;
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			IsCancel = true;
			finish();
			break;
		default:
			ret = super.onKeyDown(keycode, event);
			break;
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 判断数据是否更改
	 * 
	 * @return
	 */
	private boolean IsNotChanged() {
		// True only when all six edited values equal the current StreamData values. The channel
		// value is compared as the string taken from mMaxChannels.
		boolean result = false;
		if (StreamData.ADDRESS.equals(mAddress)
				&& StreamData.USERID.equals(mUserID)
				&& StreamData.PORT.equals(mPort)
				&& StreamData.PASSWORD.equals(mPassword)
				&& StreamData.SHOWNAME.equals(mShowName)
				&& StreamData.MaxChannel.equals(String
						.valueOf(mMaxChannels[mMaxChannel])))
			result = true;
		return result;
	}

	/**
	 * 判断地址及端口是否与当前连接的不同
	 * 
	 * @return
	 */
	private boolean IsNewone() {
		// False only when both the address and the port equal the current connection's.
		boolean result = true;
		if (StreamData.ADDRESS.equals(mAddress)
				&& StreamData.PORT.equals(mPort)) {
			result = false;
		}
		return result;
	}

	/**
	 * 用当前编辑的数据替换历史记录列表的第一项
	 */
	private void ModifyRecord() {
		// List.set throws IndexOutOfBoundsException if the history list is empty.
		Record record = new Record(StreamData.myHistoryRecList.size(),
				mAddress, mPort, mShowName, mUserID, mPassword,
				String.valueOf(mMaxChannels[mMaxChannel]), "0");
		StreamData.myHistoryRecList.set(0, record);
	}

	/**
	 * 将历史记录列表保存到XML文件
	 */
	private void saveRecord() {
		// Creates the file if needed, truncates it and writes the whole history list. Any failure
		// is printed and shown in a toast. The close in finally has no effect when the writer was
		// already closed.
		OutputStreamWriter writer = null;
		try {
			File file = new File(StreamData.RecordXmlname);
			if (!file.exists()) {
				file.createNewFile();
			}
			writer = new OutputStreamWriter(new FileOutputStream(file));
			WriteXML.Writeback(StreamData.myHistoryRecList, writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.SettingSaveErro, Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows MessageTip in a dialog whose single button only dismisses it.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(R.string.Message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
