/*
 * Shows up to four live camera streams in a two-by-two grid, one player per cell. The user picks a
 * cell, switches channels in groups of four, snaps pictures and steers the camera with buttons or
 * by dragging. onCreate builds the views, fills one Record per player from StreamData and starts
 * the players. It then starts a background poller that posts each player's state code to
 * stateHandler every 500 ms; the handler updates the status bar, retries or stops players and sets
 * orientation. CurrentSelectPlayer ties the UI together, because the title, channel buttons, play,
 * pause, snap and PTZ all act on the selected cell. Back runs Release, which stops the poller,
 * stops the players off the UI thread and then finishes through backHandler.
 */
package com.LordaRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LordaRa.History.Record;
import com.LordaRa.History.WriteXML;
import com.Player.Core.MEPlayerCore;
import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class LivePreview extends Activity implements OnClickListener,
		OnTouchListener {
	private static final String LOG_TAG = "AndroidV2";
	// for IMEI
	private static String[] SupportPhoneImei = { "359112030173132",
			"864400002131552",
			"356899020095704",
			"352668041486794",
			"351751046436286",
			"355310042140156",
			"",
			"",
			"",
			"",
			""
	};

	// OWSP VENDOR IDENTITY

	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	/**
	 * Cleared while the device list is open and set again when it returns; the poller sleeps
	 * instead of polling while it is false. Being static, it is shared by every instance in the
	 * process.
	 */
	public static boolean IsinPlayerView = true;

	public static final int RESULT_HISTORY = 0x0001;
	public static final int RESULT_MangerDeviceList = 0x0002;
	public static final int RESULT_SNAP = 0x0005;

	/**
	 * Command codes passed to SetPtzEx; MD_STOP ends whatever movement an earlier code started.
	 */
	public static final byte MD_STOP = 0x00;
	public static final byte MD_UP = 0x09;
	public static final byte MD_DOWN = 0x0a;
	public static final byte MD_LEFT = 0x0b;
	public static final byte MD_RIGHT = 0x0c;

	public static final byte ACTION_ZOOMReduce = 0x05;
	public static final byte ACTION_ZOOMADD = 0x06;
	public static final byte ACTION_FOCUSADD = 0x07;
	public static final byte ACTION_FOCUSReduce = 0x08;

	public static final byte ACTION_Circle_Add = 0x0d;
	public static final byte ACTION_Circle_Reduce = 0x0e;

	private ImageButton mPlay;
	private ImageButton mPause;
	private ImageButton mAbout;
	private ImageButton mFull;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;
	private ImageButton mSettings;
	private ImageButton mSnap;
	private ImageButton mLookImage;

	private LinearLayout mCLinear; // button contrl bar
	private LinearLayout mPlayLinear; // player contrl bar
	private LinearLayout PlayFourViewLinear; // four imageview linearlayout
	private LinearLayout TitleLinear;
	private LinearLayout StatuLinear;

	private boolean Isshowdialog = false;

	private Animation mMainAnim;

	/**
	 * Indexed in step with IButtonPtz_List, so the PTZ button at position i sends PTZ_List[i]
	 * while pressed; both arrays must keep ten entries in the same order.
	 */
	private int[] PTZ_List = {
			// up down left right
			MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT,
			// ZOOMADD/- FOCUSADD/- CircleADD/-
			ACTION_ZOOMADD, ACTION_ZOOMReduce, ACTION_FOCUSADD,
			ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce };

	private int[] IButtonPtz_List = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4,
			R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8, R.id.ch9, R.id.ch10 };

	/**
	 * Four channel buttons; the length must equal ChannelNumEveryGroup, because mCHChanel is
	 * filled from this array by that count.
	 */
	private int[] IButton_List = { R.id.ch11, R.id.ch12, R.id.ch13, R.id.ch14 };

	/**
	 * Channels per group; every channel-to-button mapping divides by this or takes the remainder,
	 * so zero-based channel 9 is group 2, button 1.
	 */
	int ChannelNumEveryGroup = 4;

	private Button[] mCHPtz = new Button[10];
	private Button[] mCHChanel = new Button[ChannelNumEveryGroup];
	
	/**
	 * Per-player group bookkeeping, indexed by cell 0 to 3: the group currently shown on the
	 * channel buttons, the number of groups, and the channel count that number is derived from.
	 */
	int[] mGroupNbr = new int[4];
	int[] GroupNum = new int[4]; // recorded total group number
	int[] ChannelNum = new int[4]; // recorded max channel number

	/**
	 * Handed to every player through SetCompanyIdentity in onCreate.
	 */
	public String CompanyID = "84389BBE7DF3F074B0F33B739DE76D79";
	public boolean BADviewEnable = true;
	/**
	 * Return value of onTouch for the channel buttons: false after a press, true after a release,
	 * unchanged for other actions.
	 */
	public boolean flag = false;
	/**
	 * When true, onCreate checks the phone's device ID against SupportPhoneImei and stops with an
	 * exit dialog if the ID is not listed.
	 */
	public boolean IMEILicense = false;

	private AdView adView;

	/**
	 * Parallel per-player arrays indexed by cell 0 to 3: the view each player draws into, its
	 * frame, its player, its zero-based channel, its title and the Record holding its connection
	 * settings.
	 */
	public ImageView[] mImageView = new ImageView[4];
	private LinearLayout[] ImageLinearLayout = new LinearLayout[4];
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
	public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];
	public MEPlayerCore[] mPlayerCore = new MEPlayerCore[4];
	public int[] Player_Chanel = new int[4];
	public String[] Player_Title = new String[4];
	public Record[] CurrentRecord = new Record[4];
	public TextView mStatusBar;
	/**
	 * Index of the cell that the buttons, title and channel row act on; only a touch on an image
	 * view changes it.
	 */
	int CurrentSelectPlayer = 0;
	private TextView mTitle;
	int screenWidth = 0;
	int screenHeight = 0;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	private Handler stateHandler = null;
	private Handler backHandler = null;

	/**
	 * Keeps the poller loop alive; Release and onDestroy clear it, and stateHandler checks it to
	 * drop late messages.
	 */
	private boolean pollerRunning = false;

	/**
	 * Drag-to-pan state: the touch-down point and how many 10-pixel steps have already been sent
	 * on each axis.
	 */
	public int curposx = 0;
	public int curposy = 0;
	public int curposindex = 0;
	public int curposindexy = 0;
	/**
	 * Double-tap state: the number of taps counted on view whichView and the times of the first
	 * and second tap.
	 */
	int count = 0;
	int whichView = 0;

	long firClick = 0;
	long secClick = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in portrait; stateHandler switches to sensor orientation once any player plays
		// and back to portrait when none does.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.play);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock, acquired in onResume and released in onPause, keeps the screen on
		// while the previews are visible.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		// Published as a shared context; the group buttons also load their slide animations from
		// it.
		StreamData.mContext = this;
		mPlay = (ImageButton) this.findViewById(R.id.play);
		mPause = (ImageButton) this.findViewById(R.id.pause);
		mSnap = (ImageButton) this.findViewById(R.id.snap);
		mLookImage = (ImageButton) this.findViewById(R.id.photolook);
		mSettings = (ImageButton) this.findViewById(R.id.settings);
		mGroup = (ImageButton) this.findViewById(R.id.group);
		mGroup_Back = (ImageButton) this.findViewById(R.id.group1);
		mAbout = (ImageButton) this.findViewById(R.id.about);
		mTitle = (TextView) this.findViewById(R.id.maintitlebar);
		mCLinear = (LinearLayout) this.findViewById(R.id.controllinear);
		mPlayLinear = (LinearLayout) this.findViewById(R.id.playerlinear);
		PlayFourViewLinear = (LinearLayout) this
				.findViewById(R.id.Linear_Fourview);
		StatuLinear = (LinearLayout) this.findViewById(R.id.Statulinear);
		TitleLinear = (LinearLayout) this.findViewById(R.id.Titilelinear);

		
		mImageView[0] = (ImageView) this.findViewById(R.id.imageview);
		mImageView[1] = (ImageView) this.findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) this.findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) this.findViewById(R.id.imageview3);

		ImageLinearLayout[0] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) this
				.findViewById(R.id.LinearLayout_Group1);

		// Cell 0 starts selected, matching CurrentSelectPlayer 0, so its frame uses the selected
		// drawable.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);

		mStatusBar = (TextView) this.findViewById(R.id.statusbar);
		// The status bar shows the version until stateHandler reports a state for the selected
		// player.
		mStatusBar.setText("v" + StreamData.versionName);
		adView = (AdView) findViewById(R.id.ad);
		// With BADviewEnable true, as initialised above, the ad view stays visible.
		if (adView != null) {
			if (BADviewEnable == false)
				adView.setVisibility(View.GONE);
		}

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		int i = 0;
		// Every image view routes its touches to onTouch, which handles selection, double tap and
		// drag panning.
		for (i = 0; i < 4; i++) {
			mImageView[i].setVisibility(View.VISIBLE);
			mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
		}

		for (i = 0; i < 10; i++) {
			mCHPtz[i] = (Button) this.findViewById(IButtonPtz_List[i]);
			mCHPtz[i].setOnTouchListener(this);
		}

		// The buttons first read 1 to 4; they are relabelled below once the selected player's
		// channel is known.
		for (i = 0; i < ChannelNumEveryGroup; i++) {
			mCHChanel[i] = (Button) this.findViewById(IButton_List[i]);
			mCHChanel[i].setText(String.valueOf(i + 1));
			mCHChanel[i].setOnTouchListener(this);
		}

		// Receives the message Release posts after all players have stopped, then closes the
		// progress dialog and finishes the activity.
		backHandler = new Handler() {
			public void handleMessage(Message msg) {
				dismissDialog(0);
				finish();
				super.handleMessage(msg);
			}
		};
		// The check runs before any player exists. Returning here leaves players, handlers and the
		// poller unset, and the dialog's button ends the process.
		if (IMEILicense == true) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) StreamData.mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			String imei = mTelephonyMgr.getDeviceId();
			boolean Bfound = false;
			for (i = 0; i < SupportPhoneImei.length; i++) {
				if (imei.equals(SupportPhoneImei[i])) {
					Bfound = true;
					break;
				}
			}
			if (!Bfound) {
				openOptionsDialogExit(getResources().getString(
						R.string.UnsupportPhone));
				return;
			}

		}

		try {

			pollerRunning = true;

			// The defaults of 24 channels and one group are overwritten in the next block from
			// each Record.
			for (i = 0; i < 4; i++) {
				mGroupNbr[i] = 0;
				GroupNum[i] = 1;
				ChannelNum[i] = 24;
				mPlayerCore[i] = new MEPlayerCore(this,
						StreamData.StreamParserType);
				CurrentRecord[i] = new Record();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		{
			// Only cells with an index below MaxChannel get the device settings, each on its own
			// channel. With MaxChannel 2, cells 0 and 1 get channels 0 and 1, and cells 2 and 3
			// keep their freshly created Records.
			for (i = 0; i < 4; i++) {
				if (i < Integer.parseInt(StreamData.MaxChannel)) {
					CurrentRecord[i].setAd(StreamData.ADDRESS);
					CurrentRecord[i].setSn(StreamData.SHOWNAME);
					CurrentRecord[i].setPt(StreamData.PORT);
					CurrentRecord[i].setUn(StreamData.USERID);
					CurrentRecord[i].setPw(StreamData.PASSWORD);
					CurrentRecord[i].setMC(StreamData.MaxChannel);
					CurrentRecord[i].setCurrentC(String.valueOf(i));
				}
			}

			for (i = 0; i < 4; i++) {
				// InitParam runs for all four cells, with the port parsed from each Record's text.
				mPlayerCore[i].InitParam(CurrentRecord[i].Address,
						Integer.parseInt(CurrentRecord[i].Port),
						CurrentRecord[i].UserName, CurrentRecord[i].Password,
						StreamData.MediaStreamType);
				mPlayerCore[i].SetCompanyIdentity(CompanyID);
				Player_Chanel[i] = Integer
						.parseInt(CurrentRecord[i].CurrentC);
				ChannelNum[i] = Integer
						.parseInt(CurrentRecord[i].MaxChannel);
				// Integer division, so 24 channels give 6 groups and 10 give 2; onActivityResult
				// rounds up instead and gives 3 for 10.
				GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
				Log.d("11111111", "CurrentRecord[i].MaxChannel is"
						+ CurrentRecord[i].MaxChannel);
				Player_Title[i] = CurrentRecord[i].ShowName;
			}
			if (mTitle != null) {
				// The title shows the 1-based channel range of the shown group: group 0 gives
				// (1-4), group 1 gives (5-8).
				mTitle.setText(Player_Title[0]
						+ "("
						+ (mGroupNbr[CurrentSelectPlayer]
								* ChannelNumEveryGroup + 1)
						+ "-"
						+ ((mGroupNbr[CurrentSelectPlayer] + 1) * ChannelNumEveryGroup)
						+ ")");
			}

			// Init Group Button

			mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer]
					/ ChannelNumEveryGroup;

			// Labels are 1-based. With the selected player on channel 5, the group is 5/4 = 1, the
			// buttons read 5 to 8, and button 5%4 = 1, labelled 6, gets the highlighted
			// background.
			for (int j = 0; j < ChannelNumEveryGroup; j++) {
				mCHChanel[j]
						.setText(String
								.valueOf(mGroupNbr[CurrentSelectPlayer]
										* ChannelNumEveryGroup + j + 1));
				mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
				if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
						/ ChannelNumEveryGroup)
						&& (j == Player_Chanel[CurrentSelectPlayer]
								% ChannelNumEveryGroup)) {
					mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
				}

			}

			// A player is started only when its Record's address has at least one character.
			for (i = 0; i < 4; i++) {
				if (CurrentRecord[i].Address.length() > 0)
					mPlayerCore[i].Player_Start(Player_Chanel[i],
							mImageView[i]);

			}
		}

		// Tapping the ad hides it and brings back the title, while receiving an ad when the ad
		// view is visible hides the title, so the two take turns in the same space.
		if (adView != null) {
			adView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adView.setVisibility(View.GONE);
					if (mTitle != null) {
						mTitle.setVisibility(View.VISIBLE);
					}
				}
			});
			adView.setAdListener(new AdListener() {
				@Override
				public void onReceiveRefreshedAd(AdView ad) {
					Log.d("AD", "Receive Refresh AD");
				}

				public void onReceiveAd(AdView ad) {

					if (adView.getVisibility() == View.VISIBLE) {
						if (mTitle != null) {
							mTitle.setVisibility(View.GONE);
						}
						Log.d("AD", "Receive AD");
					}
				}

				@Override
				public void onFailedToReceiveRefreshedAd(AdView ad) {
					Log.d("AD", " failed to refrewsh Receive AD");
				}

				@Override
				public void onFailedToReceiveAd(AdView ad) {
					Log.d("AD", " failed to  Receive AD");
				}
			});
		}
		// Opens the device list; its result is handled in onActivityResult under
		// RESULT_MangerDeviceList.
		mSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent DeviceListview = new Intent(LivePreview.this,
						Devicelist.class);
				// Pauses the poller until onActivityResult sets the flag again.
				IsinPlayerView = false;
				startActivityForResult(DeviceListview,
						RESULT_MangerDeviceList);
			}
		});
		// Starts the selected player on its current channel into its own view.
		mPlay.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mPlayerCore[CurrentSelectPlayer].Player_Start(
						Player_Chanel[CurrentSelectPlayer],
						mImageView[CurrentSelectPlayer]);
			}
		});

		mPause.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Stops the player only in state 1, which stateHandler treats as playing.
				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
					mPlayerCore[CurrentSelectPlayer].Player_Stop();
			}
		});

		mSnap.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A snapshot is requested only while the player is playing and external storage is
				// mounted; the player saves it, and each outcome shows its own toast.
				int ret = GetPlayerState(CurrentSelectPlayer);
				if (ret == 1) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						mPlayerCore[CurrentSelectPlayer]
								.SetSnapPicture(true);
						Toast.makeText(LivePreview.this,
								R.string.savetips, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(LivePreview.this,
								R.string.NoSdcard, Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(LivePreview.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		mLookImage.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(LivePreview.this,
						SavedPhotos.class);
				startActivityForResult(intent, 0);
			}
		});

		// Advances the selected player's group by one and wraps at GroupNum, so with 6 groups,
		// group 5 becomes (5+1) % 6 = 0. The scan finds the current group only while mGroupNbr is
		// below GroupNum; otherwise the click changes nothing.
		mGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				boolean retuned = false;
				for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
					if (GroupNum[CurrentSelectPlayer] == 1) {
						mGroupNbr[CurrentSelectPlayer] = 0;
					}
					if (i == mGroupNbr[CurrentSelectPlayer]) {
						mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + 1)
								% GroupNum[CurrentSelectPlayer];

						if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1)
							mGroupNbr[CurrentSelectPlayer] = 0;
						// Each of the four buttons whose label changes loads channel cc into the
						// player with the same index j, reusing that player's Record, so cells 0
						// to 3 receive the group's four channels. Group 1, for example, gives
						// channels 4 to 7, labelled 5 to 8.
						for (int j = 0; j < ChannelNumEveryGroup; j++) {
							int cc = mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + j;
							if (Integer
									.parseInt(mCHChanel[j].getText()
											.toString()) != cc + 1) {
								mCHChanel[j].setText(String.valueOf(cc + 1));

								mCHChanel[j]
										.setBackgroundResource(R.drawable.ch11_0);
								if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
										/ ChannelNumEveryGroup)
										&& (j == Player_Chanel[CurrentSelectPlayer]
												% ChannelNumEveryGroup)) {
									mCHChanel[j]
											.setBackgroundResource(R.drawable.ch11_1);
								}
								// Marks that at least one button was relabelled, which gates the
								// slide animation below.
								retuned = true;
								CurrentRecord[j].CurrentC = String
										.valueOf(cc);
								mPlayerCore[j]
										.InitParam(
												CurrentRecord[j].Address,
												Integer.parseInt(CurrentRecord[j].Port),
												CurrentRecord[j].UserName,
												CurrentRecord[j].Password,
												StreamData.MediaStreamType);
								Player_Chanel[j] = Integer
										.parseInt(CurrentRecord[j].CurrentC);
								ChannelNum[j] = Integer
										.parseInt(CurrentRecord[j].MaxChannel);
								GroupNum[j] = ChannelNum[j] / ChannelNumEveryGroup;
								Log.d("11111111",
										"CurrentRecord[i].MaxChannel is"
												+ CurrentRecord[j].MaxChannel);
								Player_Title[j] = CurrentRecord[j].ShowName;

								if (CurrentRecord[j].Address.length() > 0)
									mPlayerCore[j].Player_Start(
											Player_Chanel[j], mImageView[j]);
								// The button whose index equals the selected cell gets the
								// pressed-highlight background.
								if (j == CurrentSelectPlayer) {
									mCHChanel[j]
											.setBackgroundResource(R.drawable.ch11_1h);
								}
								Log.i("-------->", "CurrentSelectPlayer:"
										+ CurrentSelectPlayer + ",j:" + j);
							}
						}

						if (mTitle != null) {
							mTitle.setText(Player_Title[CurrentSelectPlayer]
									+ "("
									+ (mGroupNbr[CurrentSelectPlayer]
											* ChannelNumEveryGroup + 1)
									+ "-"
									+ ((mGroupNbr[CurrentSelectPlayer] + 1) * ChannelNumEveryGroup)
									+ ")");
						}

						if (retuned) {
							mMainAnim = AnimationUtils.loadAnimation(
									StreamData.mContext,
									R.anim.change_play_left);
							PlayFourViewLinear.startAnimation(mMainAnim);
						}

						// Returning ends the scan as soon as the current group has been handled,
						// so each click moves the group by exactly one.
						return;

					}
				}

			}
		});

		// Works like the group button but steps back. Java's % keeps the sign, so from group 0
		// with 6 groups, (0-1) % 6 is -1, which the check below turns into 5.
		mGroup_Back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				boolean retuned = false;
				for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
					if (GroupNum[CurrentSelectPlayer] == 1) {
						mGroupNbr[CurrentSelectPlayer] = 0;
					}
					if (i == mGroupNbr[CurrentSelectPlayer]) {
						mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] - 1)
								% GroupNum[CurrentSelectPlayer];
						if (mGroupNbr[CurrentSelectPlayer] < 0) {
							mGroupNbr[CurrentSelectPlayer] = GroupNum[CurrentSelectPlayer] - 1;
						}
						for (int j = 0; j < ChannelNumEveryGroup; j++) {
							int cc = mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + j;
							if (Integer
									.parseInt(mCHChanel[j].getText()
											.toString()) != cc + 1) {
								mCHChanel[j].setText(String.valueOf(cc + 1));
								mCHChanel[j]
										.setBackgroundResource(R.drawable.ch11_0);
								if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
										/ ChannelNumEveryGroup)
										&& (j == Player_Chanel[CurrentSelectPlayer]
												% ChannelNumEveryGroup)) {
									mCHChanel[j]
											.setBackgroundResource(R.drawable.ch11_1);
								}
								retuned = true;
								CurrentRecord[j].CurrentC = String
										.valueOf(cc);
								mPlayerCore[j]
										.InitParam(
												CurrentRecord[j].Address,
												Integer.parseInt(CurrentRecord[j].Port),
												CurrentRecord[j].UserName,
												CurrentRecord[j].Password,
												StreamData.MediaStreamType);
								Player_Chanel[j] = Integer
										.parseInt(CurrentRecord[j].CurrentC);
								ChannelNum[j] = Integer
										.parseInt(CurrentRecord[j].MaxChannel);
								GroupNum[j] = ChannelNum[j] / ChannelNumEveryGroup;
								Log.d("11111111",
										"CurrentRecord[i].MaxChannel is"
												+ CurrentRecord[j].MaxChannel);
								Player_Title[j] = CurrentRecord[j].ShowName;
								if (CurrentRecord[j].Address.length() > 0)
									mPlayerCore[j].Player_Start(
											Player_Chanel[j], mImageView[j]);
								if (j == CurrentSelectPlayer) {
									mCHChanel[j]
											.setBackgroundResource(R.drawable.ch11_1h);
								}
								Log.i("-------->", "CurrentSelectPlayer:"
										+ CurrentSelectPlayer + ",j:" + j);
							}
						}

						if (mTitle != null) {
							mTitle.setText(Player_Title[CurrentSelectPlayer]
									+ "("
									+ (mGroupNbr[CurrentSelectPlayer]
											* ChannelNumEveryGroup + 1)
									+ "-"
									+ ((mGroupNbr[CurrentSelectPlayer] + 1) * ChannelNumEveryGroup)
									+ ")");
						}

						if (retuned) {
							mMainAnim = AnimationUtils.loadAnimation(
									StreamData.mContext,
									R.anim.change_play_right);
							PlayFourViewLinear.startAnimation(mMainAnim);
						}

						return;

					}
				}

			}
		});

		mAbout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					Intent about = new Intent(LivePreview.this,
							About.class);
					startActivity(about);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Runs on the UI thread for each message from the poller, with what as the state code and
		// arg1 as the player index. The status text and the play/pause buttons change only for the
		// selected player.
		stateHandler = new Handler() {
			public void handleMessage(Message msg) {
				int ret = msg.what;
				// Release has stopped the poller and clears the players, so states it posted
				// before are dropped.
				if (!pollerRunning)
					return;

				if (ret == 0) {
					if (msg.arg1 == CurrentSelectPlayer) {
						// State 0 puts the version back in the status bar and offers play.
						mStatusBar.setText("v" + StreamData.versionName);

						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}

				} else if (ret == 3) { // connect to server failed
					// On a connection failure the same player is started again after a 100 ms
					// pause on the UI thread. Since the poller reports every 500 ms, each further
					// report of this state triggers another start.
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.connectserverfail);

					try {
						Thread.sleep(100);
					} catch (Exception e) {

					}
					mPlayerCore[msg.arg1]
							.Player_Start(
									Player_Chanel[msg.arg1],
									mImageView[msg.arg1]);
				} else if (ret == -9) { // network error
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.networkerro);
					// Network error, no response and state -11 are all handled by restarting the
					// player on its current channel.
					mPlayerCore[msg.arg1]
							.Player_Start(
									Player_Chanel[msg.arg1],
									mImageView[msg.arg1]);
				} else if (ret == -11) {
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mPlayerCore[msg.arg1]
							.Player_Start(
									Player_Chanel[msg.arg1],
									mImageView[msg.arg1]);
				} else if (ret == -10) { // no response
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.noresponse);
					mPlayerCore[msg.arg1]
							.Player_Start(
									Player_Chanel[msg.arg1],
									mImageView[msg.arg1]);
				} else if (ret == 1) { // playing
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.play);

						if (mTitle != null) {
							mTitle.setText(Player_Title[CurrentSelectPlayer]
									+ "("
									+ (mGroupNbr[CurrentSelectPlayer]
											* ChannelNumEveryGroup + 1)
									+ "-"
									+ ((mGroupNbr[CurrentSelectPlayer] + 1) * ChannelNumEveryGroup)
									+ ")");
						}
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
					}

					// Any playing player unlocks rotation; the stopped branch locks portrait again
					// once none is playing.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (ret == -1) { // wrong password
					// Wrong password, wrong user, invalid device and maximum channels show a
					// dialog only for player 0, while login failure and a locked user show one for
					// every player reporting them; every one of these branches stops that player.
					if (msg.arg1 == 0)
						openOptionsDialog(getResources().getString(
								R.string.passworderro));

					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == -2) { // wrong user
					if (msg.arg1 == 0)
						openOptionsDialog(getResources().getString(
								R.string.usererro));
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == -3) { // login failed
					openOptionsDialog(getResources().getString(
							R.string.loginfail));
					mPlayerCore[msg.arg1].Player_Stop();

				} else if (ret == -5) { // user locked
					openOptionsDialog("Locked user");
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == 4) { // connecting to server
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.connectserver);
				} else if (ret == 5) { // connected to server
					if (msg.arg1 == CurrentSelectPlayer)
						mStatusBar.setText(R.string.connectserversucess);
				} else if (ret == -12) { // invalid device
					if (msg.arg1 == 0) {
						openOptionsDialog(getResources().getString(
								R.string.invaliddevice));
					}
					mPlayerCore[msg.arg1].Player_Stop();
				} else if ((ret == -13)) { // max channel reached
					if (msg.arg1 == 0) {
						openOptionsDialog(getResources().getString(
								R.string.Maxchannel));
					}
					mPlayerCore[msg.arg1].Player_Stop();
				} else if (ret == 2) { // stopped
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					// Scans all four players, where GetPlayerState gives 0 for a released slot;
					// portrait is restored only when none is in state 1.
					boolean HavealivePlayer = false;
					int state = 0;

					for (int i = 0; i < 4; i++) {
						state = GetPlayerState(i);
						if (state == 1) {
							HavealivePlayer = true;
							break;
						}

					}
					if (!HavealivePlayer)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				}
				super.handleMessage(msg);
			}
		};

		// Started last, because the poller posts to stateHandler, which must already be assigned.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {

				GetPlayerStateThread();
			}

		});
		// Runs just below normal priority.
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);

		ThreadGetStatu.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the device chosen in the device list to the selected cell only.
		if (RESULT_MangerDeviceList == requestCode) {
			try {
				IsinPlayerView = true;
				if (resultCode != RESULT_OK)
					return;

				// The fields are compared with == against the empty literal; if any of them
				// matches, the cell is left unchanged.
				if (StreamData.SHOWNAME == "" || StreamData.ADDRESS == ""
						|| StreamData.PORT == ""
						|| StreamData.MaxChannel == "") {
					return;
				}
				Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
				if (mTitle != null) {
					mTitle.setText(Player_Title[CurrentSelectPlayer]
							+ "("
							+ (mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + 1)
							+ "-"
							+ ((mGroupNbr[CurrentSelectPlayer] + 1) * ChannelNumEveryGroup)
							+ ")");
				}
				// Any parse error in this block is printed, leaving the fields set up to that
				// point.
				ChannelNum[CurrentSelectPlayer] = Integer
						.parseInt(StreamData.MaxChannel);
				// Rounds up: 10 channels give 10/4 = 2, plus 1 for the remainder, so 3 groups
				// covering labels 1 to 12.
				GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
				if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
					GroupNum[CurrentSelectPlayer] += 1;

				}

				// for channnel

				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					// Relabels the row for the group holding the new channel and highlights that
					// channel's button.
					mCHChanel[j]
							.setText(String
									.valueOf(mGroupNbr[CurrentSelectPlayer]
											* ChannelNumEveryGroup + j + 1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup) {
						if (j == Player_Chanel[CurrentSelectPlayer]
								% ChannelNumEveryGroup) {
							mCHChanel[j]
									.setBackgroundResource(R.drawable.ch11_1);
						}
					}
				}

				// Configures the player, then copies the same settings into the cell's Record,
				// because the group buttons reconfigure players from their Records.
				mPlayerCore[CurrentSelectPlayer].InitParam(
						StreamData.ADDRESS,
						Integer.parseInt(StreamData.PORT),
						StreamData.USERID, StreamData.PASSWORD,
						StreamData.MediaStreamType);

				CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
				CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
				CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
				CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
				CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
				CurrentRecord[CurrentSelectPlayer].CurrentC = String
						.valueOf(Player_Chanel[CurrentSelectPlayer]);
				CurrentRecord[CurrentSelectPlayer].MaxChannel = String
						.valueOf(ChannelNum[CurrentSelectPlayer]);

				// Starting after InitParam makes the player connect to the new device on the
				// chosen channel.
				mPlayerCore[CurrentSelectPlayer]
						.Player_Start(
								Player_Chanel[CurrentSelectPlayer],
								mImageView[CurrentSelectPlayer]);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (RESULT_SNAP == requestCode) {
			Log.i(LOG_TAG, "RESULT_SNAP");

		}
	}

	public void onClick(View arg0) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Selection, frame highlight, channel-row refresh and double-tap detection apply only to
		// the image views and only on ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < 4; i++) {
				if (v == mImageView[i]) {
					CurrentSelectPlayer = i;

					// A frame whose animation is running keeps its background; every other frame
					// switches to the selected or the normal drawable.
					if (rocketAnimation[i] != null) {
						if (!rocketAnimation[i].isRunning()) {
							ImageLinearLayout[i]
									.setBackgroundResource(R.drawable.fourview_1);

						}
					} else {
						ImageLinearLayout[i]
								.setBackgroundResource(R.drawable.fourview_1);
					}

					for (int j = 0; j < 4; j++) {
						if (i != j) {
							if (rocketAnimation[j] != null) {
								if (!rocketAnimation[j].isRunning()) {
									ImageLinearLayout[j]
											.setBackgroundResource(R.drawable.fourview_0);
								}
							} else {
								ImageLinearLayout[j]
										.setBackgroundResource(R.drawable.fourview_0);
							}

						}

					}
					// Uses the same mapping as onCreate: channel 5 selects group 1 and highlights
					// button 1.
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;

					for (int j = 0; j < ChannelNumEveryGroup; j++) {
						mCHChanel[j]
								.setText(String
										.valueOf(mGroupNbr[CurrentSelectPlayer]
												* ChannelNumEveryGroup + j + 1));
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
						if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
								/ ChannelNumEveryGroup) {
							if (j == Player_Chanel[CurrentSelectPlayer]
									% ChannelNumEveryGroup) {
								mCHChanel[j]
										.setBackgroundResource(R.drawable.ch11_1);
							}
						}
					}

					// double tap on the same view toggles single/four view
					if (whichView == CurrentSelectPlayer) {
						// A tap on a different view restarts the count, so both taps of a double
						// tap must hit the same view.
						count++;
					} else {
						count = 1;
						firClick = 0;
						secClick = 0;
					}

					whichView = CurrentSelectPlayer;

					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count >= 2) {
						secClick = System.currentTimeMillis();

						// Within 800 ms counts as a double tap: a first tap at 1000 and a second
						// at 1500 give 500. At 900 ms or more, the second tap becomes the new
						// first tap (count 1, firClick = secClick).
						if (secClick - firClick < 800) {
							// allViewsShown stays true only while every other view is visible, that is,
							// while in four-view mode.
							boolean allViewsShown = true;

							for (int Index = 0; Index < 4; Index++) {
								if (mImageView[Index] != v) {
									if (mImageView[Index].getVisibility() == View.GONE) {
										allViewsShown = false;
										break;
									}
								}
							}

							// While playing, a double tap switches either way. From four-view it
							// hides the other three views and the row without the tapped one; from
							// single view it shows them again along with both rows.
							int ret = GetPlayerState(CurrentSelectPlayer);

							if (ret == 1) // is videoing
							{
								for (int Index = 0; Index < 4; Index++) {
									if (mImageView[Index] != v) {
										if (mImageView[Index].getVisibility() == View.GONE) {
											allViewsShown = false;
											mImageView[Index]
													.setVisibility(View.VISIBLE);
											ImageLinearLayout[Index]
													.setVisibility(View.VISIBLE);

										} else {
											mImageView[Index]
													.setVisibility(View.GONE);
											ImageLinearLayout[Index]
													.setVisibility(View.GONE);

										}
									} else {
										// Views 0 and 1 sit in row 0 and views 2 and 3 in row 1;
										// the row that does not hold the tapped view is hidden.
										if (Index < 2) {
											LinearLayout_Group[1]
													.setVisibility(View.GONE);
										} else {
											LinearLayout_Group[0]
													.setVisibility(View.GONE);
										}

									}
								}

								// Entering single view gives every frame the fourview_2
								// background, while returning to four-view makes both rows visible
								// again.
								if (allViewsShown) {
									ImageLinearLayout[0]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2]
											.setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3]
											.setBackgroundResource(R.drawable.fourview_2);

								} else {
									LinearLayout_Group[0]
											.setVisibility(View.VISIBLE);
									LinearLayout_Group[1]
											.setVisibility(View.VISIBLE);
								}
							} else {
								// When the player is not playing, only the return from single view
								// to four-view is performed.
								if (allViewsShown == false) {
									for (int Index = 0; Index < 4; Index++) {
										if (mImageView[Index] != v) {
											if (mImageView[Index]
													.getVisibility() == View.GONE) {
												allViewsShown = false;
												mImageView[Index]
														.setVisibility(View.VISIBLE);
												ImageLinearLayout[Index]
														.setVisibility(View.VISIBLE);

											} else {
												mImageView[Index]
														.setVisibility(View.GONE);
												ImageLinearLayout[Index]
														.setVisibility(View.GONE);

											}
										} else {

											if (Index < 2) {
												LinearLayout_Group[1]
														.setVisibility(View.GONE);
											} else {
												LinearLayout_Group[0]
														.setVisibility(View.GONE);
											}

										}
									}

									if (allViewsShown) {
										ImageLinearLayout[0]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2]
												.setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3]
												.setBackgroundResource(R.drawable.fourview_2);

									} else {
										LinearLayout_Group[0]
												.setVisibility(View.VISIBLE);
										LinearLayout_Group[1]
												.setVisibility(View.VISIBLE);
									}

								}
							}
							// Resets the double-tap state. The break leaves the view scan, and
							// processing continues to the channel and PTZ checks below.
							firClick = 0;
							secClick = 0;
							count = 0;
							break;
						} else {
							count = 1;
							firClick = secClick;
							secClick = 0;

						}

					}
					break;
				}
			}
		}
				
		int j, i;
		// Reads the state of the selected player after any selection change above; it gates
		// restarts on the current channel and all PTZ handling.
		int ret = GetPlayerState(CurrentSelectPlayer);
		for (i = 0; i < ChannelNumEveryGroup; i++) {
			if (v == mCHChanel[i]) {
				// Maps button i to a zero-based channel: group 2, button 3 gives 3 + 2*4 = 11,
				// labelled 12.
				int SelectChanel = i
						+ mGroupNbr[CurrentSelectPlayer]
						* ChannelNumEveryGroup;
				// A different channel always restarts the player, while pressing the current
				// channel restarts it only when it is not playing. This runs for every event on
				// the button, the release included.
				if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {
					Player_Chanel[CurrentSelectPlayer] = SelectChanel;

					CurrentRecord[CurrentSelectPlayer].CurrentC = String
							.valueOf(Player_Chanel[CurrentSelectPlayer]);
					mPlayerCore[CurrentSelectPlayer]
							.Player_Start(
									Player_Chanel[CurrentSelectPlayer],
									mImageView[CurrentSelectPlayer]);

				} else {

					Player_Chanel[CurrentSelectPlayer] = SelectChanel;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String
							.valueOf(Player_Chanel[CurrentSelectPlayer]);
					if (ret != 1)
						mPlayerCore[CurrentSelectPlayer]
								.Player_Start(
										Player_Chanel[CurrentSelectPlayer],
										mImageView[CurrentSelectPlayer]);

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch11_1h);
					// The text grows while the button is held and shrinks on release, with smaller
					// sizes on a 240x320 screen.
					if ((screenHeight == 320) && (screenWidth == 240)) {
						mCHChanel[i].setTextSize(22);
					} else {
						mCHChanel[i].setTextSize(30);
					}
					flag = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch11_1);
					if ((screenHeight == 320) && (screenWidth == 240)) {
						mCHChanel[i].setTextSize(16);
					} else {
						mCHChanel[i].setTextSize(22);
					}
					flag = true;
				}
				// The other three buttons return to the normal background, so only the touched one
				// stays marked.
				for (j = 0; j < ChannelNumEveryGroup; j++) {
					if (j != i) {
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
					}
				}
				// Returns the flag set above, or its earlier value for other actions such as
				// ACTION_MOVE.
				return flag;
			}
		}

		// PTZ buttons and drag panning work only while the selected player is playing.
		if (ret == 1) {
			for (i = 0; i < 10; i++) {
				if (v != mCHPtz[i])
					continue;
				
				// Pressing sends the button's command and then waits 200 ms on the UI thread;
				// releasing sends MD_STOP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i], 0);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.w("test", "ptzcode is " + PTZ_List[i]);
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);
					Log.w("test", "STOP");
					
				}
				break;

			}

			// dragging on the selected view moves the camera step by step
			if (mImageView[CurrentSelectPlayer] == v) {
				// Each 10-pixel step of the finger away from the touch-down point sends one short
				// pulse: the command, a 100 ms wait, then MD_STOP.
				int x, x1;
				int y, y1;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = (int) event.getX();
					y = (int) event.getY();
					curposx = x;
					curposy = y;
					curposindex = 0;
					curposindexy = 0;
					Log.i(".......", "x is" + x + "y is" + y);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					x1 = (int) event.getX();
					y1 = (int) event.getY();
					int tmpcurposindex = 0;
					// Down at x 100 and a move to 125 give (125-100)/10 = 2 > 0, so one MD_LEFT
					// pulse is sent and curposindex becomes 2; a jump of several steps in one
					// event still sends a single pulse. Moving back to 95 gives -5/10 = 0 < 2, so
					// one MD_RIGHT pulse is sent.
					tmpcurposindex = (x1 - curposx) / 10;
					if (tmpcurposindex > curposindex) {
						curposindex = tmpcurposindex;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_LEFT, 0);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);

						Log.i(".......", "x1 is" + x1 + "y1 is" + y1);
					} else if (tmpcurposindex < curposindex) {
						curposindex = tmpcurposindex;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_RIGHT, 0);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);

						Log.i(".......", "x1 is" + x1 + "y1 is" + y1);
					}
					// The vertical axis works the same way: moving the finger down raises the
					// index and sends MD_UP, and moving it up sends MD_DOWN.
					tmpcurposindex = (y1 - curposy) / 10;
					if (tmpcurposindex > curposindexy) {
						curposindexy = tmpcurposindex;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_UP, 0);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);

						Log.i(".......", "x1 is" + x1 + "y1 is" + y1);
					} else if (tmpcurposindex < curposindexy) {
						curposindexy = tmpcurposindex;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_DOWN, 0);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);

						Log.i(".......", "x1 is" + x1 + "y1 is" + y1);
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					x = (int) event.getX();
					y = (int) event.getY();
					Log.i(".......", "x2 is" + x + "y2 is" + y);
					// Lifting the finger always ends with MD_STOP.
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 0);
				}
			}

		}

		return false;

	}

	/**
	 * Returns the player's state code, or 0 once Release has cleared the slot.
	 */
	public int GetPlayerState(int i) {
		int ret = 0;
		if (mPlayerCore[i] != null) {
			ret = mPlayerCore[i].GetPlayerState();
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Polls all four players every 500 ms and posts each state to stateHandler, with what as the
	 * state code and arg1 as the player index. It exits once pollerRunning is false, and only
	 * sleeps while IsinPlayerView is false.
	 */
	public void GetPlayerStateThread() {
		int ret = 0;
		// An interrupt or any other exception ends the loop after the stack trace is printed.
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");
			while (true) {
				if (pollerRunning == false)
					break;

				if (IsinPlayerView == false) {
					Thread.sleep(500);
					continue;
				}
				for (int i = 0; i < 4; i++) {
					ret = GetPlayerState(i);

					Log.i("GetPlayerStateThread", "player statu is:" + ret);

					// A new Message is built for each player, because a Message that has been sent
					// belongs to the queue until it is handled.
					Message message = new Message();
					message.what = ret;
					message.arg1 = i;
					stateHandler.sendMessage(message);
				}
				Thread.sleep(500);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int i = 0;

		// Landscape hides the status, title, control and player bars so the video fills the
		// screen; portrait shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatuLinear.setVisibility(View.GONE);
			if (TitleLinear != null) {
				TitleLinear.setVisibility(View.GONE);
			}
			mCLinear.setVisibility(View.GONE);
			mPlayLinear.setVisibility(View.GONE);
			for (i = 0; i < 4; i++) {
				if (mImageView[i].getVisibility() != View.GONE)
					continue;
				break;

			}

			for (i = 0; i < 4; i++) {
				if (mImageView[i].getVisibility() == View.GONE) {
				}

			}

		} else {
			StatuLinear.setVisibility(View.VISIBLE);
			if (TitleLinear != null) {
				TitleLinear.setVisibility(View.VISIBLE);
			}
			mCLinear.setVisibility(View.VISIBLE);
			mPlayLinear.setVisibility(View.VISIBLE);

			for (i = 0; i < 4; i++) {
				if (mImageView[i].getVisibility() != View.GONE)
					continue;
				break;

			}

			for (i = 0; i < 4; i++) {

				if (mImageView[i].getVisibility() == View.GONE) {

				}
			}

		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here, and the activity finishes later through Release and
			// backHandler instead of through the default handling.
			Release();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Stops the poller even when the activity is destroyed without going through Release.
		pollerRunning = false;
		super.onDestroy();
	}

	/**
	 * An information dialog whose OK button only closes it.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * A dialog whose OK button ends the whole process.
	 */
	private void openOptionsDialogExit(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								android.os.Process
										.killProcess(android.os.Process
												.myPid());

							}
						}).show();
	}

	private void saveFavoriteRecord() {
		OutputStreamWriter writer = null;
		try {
			File file = new File(StreamData.FavoriteXmlname);
			if (!file.exists()) {
				file.createNewFile();
			}
			writer = new OutputStreamWriter(new FileOutputStream(file));
			WriteXML.Writeback(StreamData.myFavoriteRecList, writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause so the lock is held only while the activity is in
		// front.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	public void Release() {

		pollerRunning = false;
		// Shows the non-cancelable exiting dialog built by onCreateDialog; backHandler dismisses
		// it.
		showDialog(0);
		// The players are stopped on a separate thread, which leaves the UI thread free to draw
		// the dialog meanwhile. Each slot is nulled after stopping, and GetPlayerState then
		// reports 0 for it.
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 4; i++) {
					mPlayerCore[i].Player_Stop();
					mPlayerCore[i] = null;
				}
				// Posted only after all four stops have returned, so the activity finishes with
				// every player stopped.
				backHandler.sendEmptyMessage(1);
			}

		};
		t.start();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the exiting progress dialog; any other id returns null.
		ProgressDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getString(R.string.Message));
			dialog.setMessage(getString(R.string.exiting));
			// Not cancelable, so Back cannot dismiss it while the players stop.
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			break;
		}

		return dialog;
	}
}
