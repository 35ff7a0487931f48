/*
 * Runs a live-view screen for a networked video device: MEPlayerCore plays the selected channel, a
 * channel picker switches between up to sixteen channels, a PTZ panel sends camera movement and
 * preset commands, and further buttons request a snapshot, resize the picture and keep the screen
 * on. A background thread started in onCreate polls the player state every 500 ms. It posts each
 * poll to myhandler, which updates the status bar and the orientation lock, and posts network
 * errors to myhandler1, which restarts playback. State is shared through static fields
 * (mPlayerCore, CurrentChannel, mIsPlaying, mSnapPicture, IsinPlayerView, isBack), so values
 * persist across instances of this activity in the same process. mPlayerCore must exist before
 * onPlay, the handlers must exist before the polling thread starts, and GetPlayerState tolerates a
 * null core.
 */
package com.dalmeNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeNo.History.ReadXML;
import com.dalmeNo.History.Record;
import com.dalmeNo.History.WriteXML;
import com.dalmeNo.MEPlayerLayer.MEPlayerCore;
import com.dalmeNo.MESourceLayer.MENetworkFilter;
import com.dalmeNo.MESourceLayer.SDKError;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves the six toolbar buttons registered in onCreate and switches on the view id;
 * the channel and PTZ buttons get their own anonymous listeners, built inside that switch.
 */
public class AndroidV2 extends Activity implements View.OnClickListener{
	private static final String LOG_TAG = "AndroidV2";
	/**
	 * Request codes that onActivityResult compares with requestCode to choose its branch.
	 */
	public static final int RESULT_SETTINGS = 4;
	public static final int RESULT_SNAP = 5;
	/**
	 * Command codes passed as the first argument of mPlayerCore.SetPtz; the touch and click
	 * listeners in onClick pick one per button.
	 */
	public static final byte MD_STOP=0;
	public static final byte MD_UP=9;
	public static final byte MD_DOWN=10;
	public static final byte MD_LEFT=11;
	public static final byte MD_RIGHT=12;
	public static final byte ACTION_Circle_Add=13;
	public static final byte ACTION_Circle_Reduce=14;
	public static final byte ACTION_PRESET=15;
	public static final byte ACTION_PREVIEW=16;
	public static final byte ACTION_PTZAUTO=17;
	public static final byte ACTION_PTZAUTO_STOP=18;
	public static final byte ACTION_ZOOMReduce=5;
	public static final byte ACTION_ZOOMADD=6;
	public static final byte ACTION_FOCUSADD=7;
	public static final byte ACTION_FOCUSReduce=8;
	/**
	 * Preset number and PTZ speed; static, so they keep their values across activity instances.
	 * speed starts at 30 and every direction, zoom, focus and circle touch sends it. A preset or
	 * preview click replaces both, but only after data is at most 255 and speed at most 99.
	 */
	private static int data=0;
	private static int speed=30;
	/**
	 * Replaced with a fresh core in every onCreate; all playback, channel and PTZ calls in this
	 * class go through it.
	 */
	public static MEPlayerCore mPlayerCore=null;
	/**
	 * Tracks whether the PTZ panel (frame2) is open; the ptz button toggles it, and exit2 and a
	 * switch to landscape reset it.
	 */
	private static boolean isPtz=false;
	/**
	 * Toggle state read and flipped by the click listeners on the direction and zoom buttons.
	 */
	private static int isUp=0;
	/**
	 * Snapshot of MENetworkFilter.channelCount taken when the channel picker opens; channel
	 * buttons 2 to 16 compare against it.
	 */
	private static int channelnum=0;
	private ImageButton d_play;
	private ImageButton d_snap;
	private ImageButton d_zoomin;
	private ImageButton d_ptz;
	private ImageButton d_exit;
	private ImageButton d_hold;
	private ImageButton d_speak;
	private ImageButton d_listener;
	private TextView d_title;
	private TextView mStatusBar;
	/**
	 * Static and public; the zoom button and orientation changes resize it by replacing its
	 * LinearLayout params.
	 */
	public static ImageView mImageView;
	private LinearLayout d_control;
	private LinearLayout mView;
	private EditText m_data;
	private EditText m_speed;
	private RelativeLayout main;
	private FrameLayout frame1;
	private FrameLayout frame2;
    private TextView d_bottom;
	/**
	 * Set true whenever the user leaves through the back key or exit2.
	 */
	public static boolean isBack=false;
	/**
	 * Zero-based channel index: the button labelled channel 3 stores 2. Both exit paths reset it
	 * to 0, so the next onCreate starts on the first channel.
	 */
	public static int CurrentChannel=0;
	/**
	 * Kept in step with the polled state by myhandler: true on Statue_PLAYING and false on
	 * Statue_STOP. The snap button checks it.
	 */
	public static boolean mIsPlaying=false;
	/**
	 * Raised by the snap button as a request; this class never sets it back to false.
	 */
	public static boolean mSnapPicture=false;
	/**
	 * Gates the polling loop; while false the loop only sleeps. onActivityResult sets it back to
	 * true after settings return.
	 */
	public static boolean IsinPlayerView=true;
	/**
	 * Used only as the tag of the channel-selection log lines.
	 */
	private String isSelected="Selected";
	/**
	 * Timer created by startTimer and cancelled by stopTimer.
	 */
	public Timer time; 
	/**
	 * Created during construction on the main thread, so it binds to the main looper and SetPtz
	 * runs there. Each message sends the command in msg.what with zero for the other three
	 * arguments. startTimer's task feeds it every 200 ms.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			mPlayerCore.SetPtz(msg.what, 0,0,0);
			super.handleMessage(msg);
		}
	};
	/**
	 * XML file holding the last preset data and speed; ptzdata reads it and the preset button
	 * rewrites it.
	 */
	private File nfile=new File(StreamData.DataXmlname);
	/**
	 * Both handlers stay null until onCreate assigns them. The polling thread that posts to them
	 * starts only after both assignments.
	 */
	private Handler  myhandler = null;
	private Handler  myhandler1 = null;
	private boolean isSelect=false;
    /**
     * Request code that routes a result to processImage.
     */
    final int GET_IMAGE_CODE = 1;
	/**
	 * Loop condition of the polling thread. It is set true in onCreate and cleared by the back
	 * key, by onDestroy and by a failed license check.
	 */
	private boolean ThreadisTrue=false;
	/**
	 * True while the picture uses the 300x240 size; the zoom button flips it each time it swaps
	 * the layout params.
	 */
	private boolean mIsOriginImage = true;
	/**
	 * Taken lazily by keepalive and released in onDestroy; it stays null if hold was never
	 * pressed.
	 */
	private PowerManager.WakeLock m_wklc;

	
	/* ID chanel */
	private int[] channel_list = {R.id.Channel01, R.id.Channel02, R.id.Channel03, R.id.Channel04, R.id.Channel05, 
			R.id.Channel06, R.id.Channel07, R.id.Channel08,R.id.Channel09, R.id.Channel10, R.id.Channel11, R.id.Channel12,
			R.id.Channel13,R.id.Channel14,R.id.Channel15,R.id.Channel16};
	
	/**
	 * Index-aligned with channel_list: entry i is the greyed image for button i, shown when the
	 * device has fewer than i+1 channels.
	 */
	private int[] channel_PicturelistDisable = {R.drawable.d1_2, R.drawable.d2_2, R.drawable.d3_2, R.drawable.d4_2,R.drawable.d5_2, 
			R.drawable.d6_2, R.drawable.d7_2, R.drawable.d8_2,R.drawable.d9_2, R.drawable.d10_2, R.drawable.d11_2, R.drawable.d12_2,
			R.drawable.d13_2,R.drawable.d14_2,R.drawable.d15_2,R.drawable.d16_2};
	
	/**
	 * Index-aligned with channel_list; entry i is the normal image for a channel the device
	 * reports.
	 */
	private int[] channel_PicturelistEnable = {R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4,R.drawable.d5, 
			R.drawable.d6, R.drawable.d7, R.drawable.d8,R.drawable.d9, R.drawable.d10, R.drawable.d11, R.drawable.d12,
			R.drawable.d13,R.drawable.d14,R.drawable.d15,R.drawable.d16};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this layout and would return
        // null without it.
        setContentView(R.layout.user2);
    	
        d_play=(ImageButton)findViewById(R.id.play);
        d_snap=(ImageButton)findViewById(R.id.snap);
        d_zoomin=(ImageButton)findViewById(R.id.zoom_in);
        d_ptz=(ImageButton)findViewById(R.id.ptz);
        d_exit=(ImageButton)findViewById(R.id.exit2);
        d_hold=(ImageButton)findViewById(R.id.hold);
        d_title=(TextView)findViewById(R.id.d_title);
        d_bottom=(TextView)findViewById(R.id.d_bottom);
        mStatusBar=(TextView)findViewById(R.id.d_status);
        mImageView=(ImageView)findViewById(R.id.d_display);
        mView=(LinearLayout)findViewById(R.id.view);
        d_control=(LinearLayout)findViewById(R.id.d_control);
        main =(RelativeLayout)findViewById(R.id.main);
        frame1=(FrameLayout)findViewById(R.id.frame1);
        frame2=(FrameLayout)findViewById(R.id.frame2);
        m_data=(EditText)findViewById(R.id.m_data);
        m_speed=(EditText)findViewById(R.id.m_speed);
        // The title starts with the address held in AndroidV2Settings.mAddress.
        d_title.setText(AndroidV2Settings.mAddress);
	
        // Set before the polling thread starts, otherwise its while loop would exit at once.
        ThreadisTrue=true;
        mIsOriginImage = true;
        mIsPlaying=false;
        // Publishes this activity through the static StreamData.mContext before the player core is
        // created and started.
        StreamData.mContext = this;
        mPlayerCore = new MEPlayerCore();
        // Starts CurrentChannel, which is static; after a back or exit it is 0, otherwise it keeps
        // the channel of the previous instance.
        onPlay();

	// Routes the toolbar buttons into this activity's onClick.
	d_play.setOnClickListener(this);
        d_snap.setOnClickListener(this);
        d_zoomin.setOnClickListener(this);
        d_ptz.setOnClickListener(this);
        d_exit.setOnClickListener(this);
    	d_hold.setOnClickListener(this);

		// Handles error codes sent with msg.what set. Only NET_ERRO and NET_NODATAERRO trigger a
		// reconnect: a stop followed by a start on CurrentChannel. The other three codes are only
		// logged. The poll repeats every 500 ms, so while the error state persists a restart is
		// attempted on each poll; five failing polls mean five restarts in about 2.5 s.
		myhandler1 = new Handler() {//reconnect on network errors
			@Override
			public void handleMessage(Message msg) {
				
				if(msg.what == SDKError.NET_ERRO || msg.what == SDKError.Statue_ConnectFail
						|| msg.what == SDKError.NET_NODATAERRO || msg.what == SDKError.Exception_ERRO || msg.what == SDKError.NET_LOGIN_ERROR_IP){
					if(msg.what == SDKError.Statue_ConnectFail){
                        Log.e("Reconect","Statue_ConnectFail");
					}
					else if(msg.what == SDKError.NET_LOGIN_ERROR_IP){
                        Log.e("Reconect","SDKError.NET_LOGIN_ERROR_IP");

					}
					else if(msg.what == SDKError.NET_ERRO){
                        Log.e("Reconect","SDKError.NET_ERRO");
						mPlayerCore.Player_Stop();
						mPlayerCore.Player_Start(CurrentChannel);
					}
				    else if(msg.what== SDKError.NET_NODATAERRO){
                        Log.e("Reconect","SDKError.NET_NODATAERRO");
						mPlayerCore.Player_Stop();
						mPlayerCore.Player_Start(CurrentChannel);
				    }
					else if(msg.what == SDKError.Exception_ERRO){

                        Log.e("Reconect","SDKError.Exception_ERRO");

							}
          	}
				super.handleMessage(msg);
			}
		};
		// Ignores the message content and reads the player state again on the main thread, so the
		// value shown can be newer than the one polled. Each recognised code sets a status text.
		// Playing also sets mIsPlaying and unlocks sensor rotation, while stop clears it and locks
		// portrait. Locked user and invalid device also stop the player. Codes with no branch
		// leave the status text unchanged.
		myhandler = new Handler() {//show player state in the status bar
			@Override
			public void handleMessage(Message msg) {
				int ret = GetPlayerState();
					if (ret == SDKError.Statue_ConnectFail) {//connect server fail
						mStatusBar.setText(R.string.connectserverfail);
					} else if (ret == SDKError.Statue_Ready) {//Play ready
						mStatusBar.setText(R.string.ready);
					} else if(ret == SDKError.NET_ERRO){//network error
						mStatusBar.setText("Network erro");
					}else if(ret == SDKError.NET_NODATAERRO){//no response
						mStatusBar.setText("No response");
					} else if (ret == SDKError.Statue_PLAYING) {//player is start
						mStatusBar.setText(R.string.play);
						mIsPlaying=true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					} else if (ret == SDKError.NET_LOGIN_ERROR_IP) {//connect DVR fail
						mStatusBar.setText("connect DVR fail");
					} else if (ret == SDKError.NET_LOGIN_ERROR_DVRNOTALIVE){//DVR not alive
						mStatusBar.setText("DVR is not alive!");
					} else if (ret == SDKError.NET_LOGIN_ERROR_PASSWORD) {//password error
						mStatusBar.setText(R.string.passworderro);
					} else if (ret == SDKError.NET_LOGIN_ERROR_USER) {//user error
						mStatusBar.setText(R.string.usererro);
					} else if (ret == SDKError.NET_LOGIN_ERROR_BUSY){//user login max
						mStatusBar.setText("Too many users!");
					}else if(ret == SDKError.NET_LOGIN_ERROR_TIMEOUT){//user login  fail
						mStatusBar.setText(R.string.loginfail);
				    }else if (ret == SDKError.NET_LOGIN_ERROR_LOCKED) {//user locked
						mStatusBar.setText("Locked user");
						mPlayerCore.Player_Stop();
					} else if (ret == SDKError.NET_ConnectingServer) {//player is connect
						mStatusBar.setText(R.string.connectserver);
					}
					else if (ret == SDKError.NET_ConnectingSucess) {//connect server OK
						mStatusBar.setText(R.string.connectserversucess);
					}
					else if(ret == SDKError.NET_LOGIN_HAVING_SUPPERUSER){//user is a supperuser
						mStatusBar.setText(R.string.superuser);
					}
					else if(ret == SDKError.NosupportDevice_ERRO){//invalid device
						mStatusBar.setText("Invalid Device!");
						mPlayerCore.Player_Stop();
					}
					else if (ret == SDKError.Statue_STOP) {//player is stopping
						mStatusBar.setText(R.string.stop);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mIsPlaying=false;
					}
				super.handleMessage(msg);
			}
		};

		// Runs GetPlayerStateThread off the main thread so its sleep and polling never block the
		// UI; it keeps running until ThreadisTrue is cleared.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {//thread to get player state
				GetPlayerStateThread();
			}
		});
		// One step below normal priority, so the polling thread yields to playback and UI work.
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetStatu.start();
	
		// Checks the license in parallel with playback startup. A negative result stops the
		// polling loop and the player, then kills the whole process.
		Thread ThreadGetP2plicense = new Thread(new Runnable() {
			public synchronized void run() {//thread to check the p2p license
				int ret = P2plicense.Getp2pLicense();
				if(ret<0){
			 		ThreadisTrue=false;
					mPlayerCore.Player_Stop();
					android.os.Process.killProcess(android.os.Process.myPid());  
					return;
				}
			}
		});
		ThreadGetP2plicense.start();
    }
    
   
    /**
     * For RESULT_SETTINGS, restores the title from AndroidV2Settings.address, re-enables polling
     * and restarts the player on CurrentChannel. resultCode is only passed on to processImage; the
     * other branches ignore it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//handler setting,quit,change layout
    	  if (RESULT_SETTINGS == requestCode) {
    		    d_title.setText(AndroidV2Settings.address); 
				IsinPlayerView=true;
		    	mPlayerCore.Player_Start(CurrentChannel);
          } else if (RESULT_SNAP == requestCode) {
        	 Log.i(LOG_TAG, "RESULT_SNAP");
          }
        else if (requestCode == GET_IMAGE_CODE) { 
            processImage(resultCode, data); 
        } 
    }
    
    private void processImage(int resultCode, Intent data) { 
    } 
    
    /**
     * Back key: stops the poll loop, marks the exit, resets the channel to 0, and stops the player
     * only if the polled state is playing, then finishes. It returns true so the system does no
     * further back handling. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//back event
    	
		 boolean result =false;
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 ThreadisTrue=false;
			 isBack=true;
			 CurrentChannel=0;
			 if(GetPlayerState()==SDKError.Statue_PLAYING)
			     mPlayerCore.Player_Stop();
			 finish();
		     result = true;
		  }
		  else
			  result = super.onKeyDown(keyCode, event);
		 return result;
    }
    
    /**
     * Clears the loop flag so the polling thread ends after its current sleep. It stops the player
     * whatever its state, and releases the wake lock only if keepalive created one.
     */
    protected void onDestroy() {
    	ThreadisTrue=false;
        super.onDestroy();
        mPlayerCore.Player_Stop();
        if(m_wklc!=null)
        	m_wklc.release();
    }

	@Override
	public void onClick(View v) {
		// Every press of play or ptz registers the listeners of that panel again, replacing the
		// ones set by the previous press.
		switch (v.getId()) {
			case R.id.play://change channel of media
				// Opening the picker takes a fresh channel count, so a device that reports a
				// different count is reflected the next time the picker opens.
				if(frame1.getVisibility()!=View.VISIBLE){
					frame1.setVisibility(View.VISIBLE);
					Log.e("test","a"+MENetworkFilter.channelCount);
					channelnum=MENetworkFilter.channelCount;
					isSelect=true;
				}
				else{
					isSelect=false;
					frame1.setVisibility(View.GONE);
				}	
				findViewById(R.id.Channel01).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// Channel 1 has no channelnum check. If the player is not playing, it
						// starts channel 0, which becomes CurrentChannel.
						if(GetPlayerState()!=SDKError.Statue_PLAYING){
							CurrentChannel=0;
							mPlayerCore.Player_Start(0);
						}else{
							CurrentChannel=0;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
						}
						Toast.makeText(AndroidV2.this, "channel 1",Toast.LENGTH_SHORT).show();
						Log.e(isSelected, "1");
					}
				});
				// Channel buttons 2 to 16 share one pattern. Button n works only when channelnum
				// is at least n; it sets CurrentChannel to n-1. If the player is playing,
				// CutChannel switches the stream and the picker closes; otherwise Player_Start
				// begins on that channel and the picker stays open. With channelnum 4, Channel05
				// does nothing.
				findViewById(R.id.Channel02).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=2){
							CurrentChannel=1;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 2",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "2");
						}
					}		
				});
				// Same pattern as Channel02, for the third channel (index 2).
				findViewById(R.id.Channel03).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=3){
							CurrentChannel=2;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 3",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "3");
						}
					}		
				});
				findViewById(R.id.Channel04).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					if(channelnum>=4){
						CurrentChannel=3;
						if(GetPlayerState()==SDKError.Statue_PLAYING){
							mPlayerCore.CutChannel(CurrentChannel);
							frame1.setVisibility(View.GONE);
							}
							else{
							mPlayerCore.Player_Start(CurrentChannel);
						}
						Toast.makeText(AndroidV2.this, "channel 4",Toast.LENGTH_SHORT).show();
						Log.e(isSelected, "4");
						}
					}		
					
				});
			findViewById(R.id.Channel05).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(channelnum>=5){
					CurrentChannel=4;
					if(GetPlayerState()==SDKError.Statue_PLAYING){
						mPlayerCore.CutChannel(CurrentChannel);
						frame1.setVisibility(View.GONE);
						}
						else{
						mPlayerCore.Player_Start(CurrentChannel);
					}
					Toast.makeText(AndroidV2.this, "channel 5",Toast.LENGTH_SHORT).show();
					Log.e(isSelected, "5");
					}
				}
				});
			findViewById(R.id.Channel06).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(channelnum>=6){
					CurrentChannel=5;
					if(GetPlayerState()==SDKError.Statue_PLAYING){
						mPlayerCore.CutChannel(CurrentChannel);
						frame1.setVisibility(View.GONE);
						}
						else{
						mPlayerCore.Player_Start(CurrentChannel);
					}
					Toast.makeText(AndroidV2.this, "channel 6",Toast.LENGTH_SHORT).show();
					Log.e(isSelected, "6");
					}
				}	
					
				});
				findViewById(R.id.Channel07).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=7){
						CurrentChannel=6;
						if(GetPlayerState()==SDKError.Statue_PLAYING){
							mPlayerCore.CutChannel(CurrentChannel);
							frame1.setVisibility(View.GONE);
							}
							else{
							mPlayerCore.Player_Start(CurrentChannel);
						}
						Toast.makeText(AndroidV2.this, "channel 7",Toast.LENGTH_SHORT).show();
						Log.e(isSelected, "7");
						}			
					}
					
				});
				findViewById(R.id.Channel08).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					if(channelnum>=8){
						CurrentChannel=7;
						if(GetPlayerState()==SDKError.Statue_PLAYING){
							mPlayerCore.CutChannel(CurrentChannel);
							frame1.setVisibility(View.GONE);
							}
							else{
							mPlayerCore.Player_Start(CurrentChannel);
						}
						Toast.makeText(AndroidV2.this, "channel 8",Toast.LENGTH_SHORT).show();
						Log.e(isSelected, "8");
					}
					}
					
				});
				// Same pattern, for the ninth channel (index 8).
				findViewById(R.id.Channel09).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=9){
							CurrentChannel=8;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 9",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "9");
						}			
					}	
				});
				findViewById(R.id.Channel10).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					if(channelnum>=10){
						CurrentChannel=9;
						if(GetPlayerState()==SDKError.Statue_PLAYING){
							mPlayerCore.CutChannel(CurrentChannel);
							frame1.setVisibility(View.GONE);
							}
							else{
							mPlayerCore.Player_Start(CurrentChannel);
						}
						Toast.makeText(AndroidV2.this, "channel 10",Toast.LENGTH_SHORT).show();
						Log.e(isSelected, "10");
						}
					}
				});
				findViewById(R.id.Channel11).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=11){
							CurrentChannel=10;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 11",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "11");
							}
						
					}
				
				});
				findViewById(R.id.Channel12).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					if(channelnum>=12){
							CurrentChannel=11;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 12",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "12");
						}
					}
				
				});
				findViewById(R.id.Channel13).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=13){
							CurrentChannel=12;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 13",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "13");
						}
					}	
					
				});
				findViewById(R.id.Channel14).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=14){
							CurrentChannel=13;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 14",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "14");
						}
					}	
					
				});
				findViewById(R.id.Channel15).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if(channelnum>=15){
							CurrentChannel=14;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 15",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "15");
						}
					}		
					
				});
				// Same pattern, for the last of the sixteen buttons (index 15).
				findViewById(R.id.Channel16).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
					if(channelnum>=16){
							CurrentChannel=15;
							if(GetPlayerState()==SDKError.Statue_PLAYING){
								mPlayerCore.CutChannel(CurrentChannel);
								frame1.setVisibility(View.GONE);
								}
								else{
								mPlayerCore.Player_Start(CurrentChannel);
							}
							Toast.makeText(AndroidV2.this, "channel 16",Toast.LENGTH_SHORT).show();
							Log.e(isSelected, "16");
						}
					}		
					
				});
				// Runs after the listeners are set, because setOnClickListener makes a view
				// clickable and this setClickable(false) must come later to take effect. With
				// channelnum 4 it covers indexes 15 down to 4, greying Channel05 to Channel16.
				// With channelnum 0 all sixteen buttons are greyed.
				for(int i=channel_list.length-1;i>channelnum-1;i--){
					findViewById(channel_list[i]).setClickable(false); //channel not present on the device
					findViewById(channel_list[i]).setBackgroundResource(channel_PicturelistDisable[i]);
				}
				// Re-enables the first channelnum buttons, undoing any greying left from an
				// earlier opening with a smaller count.
				for(int i=0;i<channelnum;i++){
					findViewById(channel_list[i]).setClickable(true); //channel present on the device
					findViewById(channel_list[i]).setBackgroundResource(channel_PicturelistEnable[i]);
				}
				break;
			// Requires playback and mounted external storage. It only raises mSnapPicture and
			// shows a tip; this class does no image capture itself.
			case R.id.snap:
				if(mIsPlaying){
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			           	     mSnapPicture = true;
			           	    Toast.makeText(AndroidV2.this, R.string.savetips, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(AndroidV2.this, "No SDcard install!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(AndroidV2.this, "The player is not on!", Toast.LENGTH_SHORT).show();
				}
				break;
			// Swaps the picture between 320x280 and 300x240 pixel params. The gravity set on temp
			// takes effect because getLayoutParams returns the object just set. The logged width
			// and height come from the last layout pass, not the new size.
			case R.id.zoom_in:
				{
					if(mIsOriginImage){
						LinearLayout.LayoutParams fullImageLayoutParams  = new LinearLayout.LayoutParams(320,280);
						mImageView.setLayoutParams(fullImageLayoutParams);
						LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
						temp.gravity = Gravity.CENTER;
						mIsOriginImage = !mIsOriginImage;
						Log.e("full",mImageView.getWidth()+","+mImageView.getHeight());
					}else{
						LinearLayout.LayoutParams originImageLayoutParams  = new LinearLayout.LayoutParams(300,240);
						mImageView.setLayoutParams(originImageLayoutParams);
						LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
						temp.gravity = Gravity.CENTER;						
						mIsOriginImage = !mIsOriginImage;
						Log.e("org",mImageView.getWidth()+","+mImageView.getHeight());
					}
				}
				break;
			// Non-superusers get a dialog and break out before any PTZ listener is set. Superusers
			// toggle the panel; opening it loads the saved preset into the two fields through
			// ptzdata. The listeners below are registered on every press, including the one that
			// closes the panel.
			case R.id.ptz://ptz function 
					if(!MENetworkFilter.IsSupperuser){
						openOptionsDialog("No permission for regular user");
						break;
					}
					else if(!isPtz&&MENetworkFilter.IsSupperuser){ 
					  isPtz=true;
					  frame2.setVisibility(View.VISIBLE);
					  ptzdata();
					}
					else{
						isPtz=false;
						frame2.setVisibility(View.GONE);
					}
					// The movement buttons send their code with the current speed and 1 on press,
					// and again with 2 on release. Returning false leaves the event to the view's
					// own handling, so the click listener registered below still runs.
					findViewById(R.id.d_up).setOnTouchListener(new View.OnTouchListener(){//UP
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(MD_UP, 0,speed,1);
								Log.w("test", "MD_UP");
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(MD_UP, 0,speed,2);
							}
							return false;
						}
					});
					findViewById(R.id.d_up).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(MD_UP, 0,speed,1);
								Log.w("test", "MD_UP");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(MD_UP, 0,speed,2);
								Log.w("test", "close MD_UP");
								break;
							}
						}
					});
					// Same press 1 / release 2 pattern, with MD_DOWN.
					findViewById(R.id.d_down).setOnTouchListener(new View.OnTouchListener()
					{//DOWN
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(MD_DOWN, 0, speed,1);
								Log.w("test", "MD_DOWN");
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(MD_DOWN, 0, speed,2);
							}
							return false;
						}
					});	
					findViewById(R.id.d_down).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(MD_DOWN, 0,speed,1);
								Log.w("test", "MD_DOWN");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(MD_DOWN, 0,speed,2);
								Log.w("test", "close MD_DOWN");
								break;
							}
						}
					});
					// Same pattern, with MD_LEFT.
					findViewById(R.id.d_left).setOnTouchListener(new View.OnTouchListener()
					{//LEFT
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(MD_LEFT, 0,speed,1);
								Log.w("test", "MD_LEFT");
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(MD_LEFT, 0,speed,2);
							}
							return false;
						}
					});
					findViewById(R.id.d_left).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(MD_LEFT, 0,speed,1);
								Log.w("test", "MD_LEFT");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(MD_LEFT, 0,speed,2);
								Log.w("test", "close MD_LEFT");
								break;
							}
						}
					});
					// Same pattern, with MD_RIGHT.
					findViewById(R.id.d_right).setOnTouchListener(new View.OnTouchListener()
					{//RIGHT
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(MD_RIGHT, 0,speed, 1);
								Log.w("test", "MD_RIGHT");
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(MD_RIGHT, 0,speed, 2);
							}
							return false;
						}
					});
					findViewById(R.id.d_right).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(MD_RIGHT, 0,speed, 1);
								Log.w("test", "MD_RIGHT");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(MD_RIGHT, 0,speed,2);
								Log.w("test", "close MD_RIGHT");
								break;
							}
						}
					});
					// Same pattern for zoom, with ACTION_ZOOMADD; the zoom-out button below uses
					// ACTION_ZOOMReduce.
					findViewById(R.id.d_zoom_in).setOnTouchListener(new View.OnTouchListener(){//ZOOM_IN
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_ZOOMADD, 0,speed, 1);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_ZOOMADD, 0,speed, 2);
							}
							return false;
						}
					});
					findViewById(R.id.d_zoom_in).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(ACTION_ZOOMADD, 0,speed, 1);
								Log.w("test", "ACTION_ZOOMADD");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(ACTION_ZOOMADD, 0,speed, 2);
								Log.w("test", "close ACTION_ZOOMADD");
								break;
							}
						}
					});
					findViewById(R.id.d_zoom_out).setOnTouchListener(new View.OnTouchListener()
					{//ZOOM_OUT
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_ZOOMReduce, 0,speed, 1);
								Log.w("test", "ACTION_ZOOMReduce");
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_ZOOMReduce, 0,speed, 2);
							}
							return false;
						}
					});
					findViewById(R.id.d_zoom_out).setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							switch (isUp) {
							case 0:
								isUp=1;
								mPlayerCore.SetPtz(ACTION_ZOOMReduce, 0,speed, 1);
								Log.w("test", "ACTION_ZOOMReduce");
							case 1:
								isUp=0;
								mPlayerCore.SetPtz(ACTION_ZOOMReduce, 0,speed, 2);
								Log.w("test", "close ACTION_ZOOMReduce");
								break;
							}
						}
					});
				
					// The focus and circle buttons get only touch listeners, no click listener,
					// using the same press 1 / release 2 pattern.
					findViewById(R.id.d_f_in).setOnTouchListener(new View.OnTouchListener()
					{//f_in
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_FOCUSADD, 0,speed, 1);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_FOCUSADD, 0,speed, 2);
							}
							return false;
						}
					});
					
					findViewById(R.id.d_f_out).setOnTouchListener(new View.OnTouchListener()
					{//f_out
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_FOCUSReduce, 0,speed, 1);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_FOCUSReduce, 0,speed, 2);
							}
							return false;
						}
					});
				
					findViewById(R.id.d_imgae_in).setOnTouchListener(new View.OnTouchListener()
					{//Circle_Add
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_Circle_Add, 0,speed, 1);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_Circle_Add, 0,speed, 2);
							}
							return false;
						}
					});
				
					findViewById(R.id.d_image_out).setOnTouchListener(new View.OnTouchListener()
					{//Circle_Reduce
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								mPlayerCore.SetPtz(ACTION_Circle_Reduce, 0,speed, 1);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								mPlayerCore.SetPtz(ACTION_Circle_Reduce, 0,speed, 2);
							}
							return false;
						}
					});
	    		
				// Auto and stop send a fixed speed of 30 and a last argument of 3; they use
				// neither the stored speed nor the preset number.
				findViewById(R.id.auto).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						mPlayerCore.SetPtz(ACTION_PTZAUTO,0,30,3);
					}			
				});
					
				findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						mPlayerCore.SetPtz(ACTION_PTZAUTO_STOP, 0,30,3);	
					}			
				});
					
				// Preset: after validation it stores data and speed in the static fields, sends
				// ACTION_PRESET, then writes them as a Record to the XML file. Opening a
				// FileOutputStream truncates the file, so it holds only the latest pair. A write
				// failure is only printed, after the command has already gone out.
				findViewById(R.id.m_auto_2).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// An empty or non-numeric field only shows a message. Only upper bounds are
						// checked (data up to 255, speed up to 99), so negative values pass.
						int tempdata,tempspeed;
						try{
							tempdata =Integer.parseInt(m_data.getText().toString());
							tempspeed=Integer.parseInt(m_speed.getText().toString());
						}catch(NumberFormatException e){
							openOptionsDialog("Set DATA and speed");
							return;
						}
						if(tempdata>255){
							openOptionsDialog("Set max DATA 255");
						}
						else{
							if(tempspeed>99)
								openOptionsDialog("Set max speed 99");
							else{
								data =tempdata;
								speed=tempspeed;
								mPlayerCore.SetPtz(ACTION_PRESET, data, speed,3);
											
								Log.e("PRESET", "TRUE");
								Record da = new Record(data,speed);
								try{
									File mfile=new File(StreamData.DataXmlname);
									if(!mfile.exists())
									{  
										mfile.createNewFile();  
									}  
									FileOutputStream  mFile=new FileOutputStream(mfile);
									OutputStreamWriter writer = new OutputStreamWriter(mFile);
									WriteXML.Write(da, writer);
									// Closing flushes the writer's buffered characters to the
									// file; without it the XML could be left incomplete or empty.
									writer.close();
								} catch (Exception e) {
									e.printStackTrace();  
								}
							    
							   }// speed>99
						   }// data>255
						
					}//onClick
				});
						
				// Preview uses the same parsing and bounds as the preset button, but sends
				// ACTION_PREVIEW and does not write the file.
				findViewById(R.id.m_preview_2).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						int tempdata,tempspeed;
						try{
							tempdata =Integer.parseInt(m_data.getText().toString());
							tempspeed=Integer.parseInt(m_speed.getText().toString());
						}catch(NumberFormatException e){
							openOptionsDialog("Set DATA and speed");
							return;
						}
						if(tempdata>255){
							openOptionsDialog("Set max DATA 255");
						}
						else{
							if(tempspeed>99)
								openOptionsDialog("Set max speed 99");
							else{
								 data =tempdata;
								 speed=tempspeed;
								 mPlayerCore.SetPtz(ACTION_PREVIEW, data, speed,3);						
								 Log.e("PREVIEW", "TRUE");
							}
						}
					}	
				});
					
			break;
			// Keeps the screen awake; see keepalive.
			case R.id.hold://keepalive function
				keepalive();
				break;
			// With the PTZ panel open, exit2 only closes the panel. Otherwise it leaves the
			// screen. Unlike the back key, it stops the player without checking the state first.
			case R.id.exit2://ptz->quit quit function
				if(isPtz==true){
					isPtz=false;
					frame2.setVisibility(View.GONE);
					}
				else{
					mPlayerCore.Player_Stop();
					CurrentChannel=0;
					isBack=true;
				    finish();
				}
				
				break;
		}
	}
	
     /**
      * Only when the player is playing: schedules a task with no initial delay that repeats every
      * 200 ms. Each run posts a message with code what to handler, which calls SetPtz(what,0,0,0)
      * on the main thread. Kept running for one second, that is about six sends. The timer thread
      * is a daemon, so it does not keep the process alive.
      */
     public void startTimer(final int what){
    	 
		if(GetPlayerState()==SDKError.Statue_PLAYING){
			 TimerTask tt = new TimerTask(){ 
				 @Override 
				 public void run(){
					
					 Message message = new Message(); 
					 message.what=what;
				     Log.w("Test", "!!!!!!!");
					 handler.sendMessage(message); 
				} 
			}; 		
			time = new Timer(true); 
			time.schedule(tt, 0,200);
		}		
	}   
     
 	/**
 	 * Cancelling ends the timer's repeats; time still holds the cancelled timer afterwards, so
 	 * repeated calls are harmless.
 	 */
 	public void stopTimer(){  
	  if (time != null){  
		  time.cancel();
	  }
	} 
    
	/**
	 * Null-safe: before onCreate creates the core it reports Statue_Ready, so the back key, the
	 * timer and the handlers can call it at any time.
	 */
	public int GetPlayerState() {
		return mPlayerCore!=null ? mPlayerCore.GetPlayerState() : SDKError.Statue_Ready;
	}

	/**
	 * Fills the data and speed fields from the saved Record, converting its numbers to text; if
	 * the file does not exist the fields keep their current contents.
	 */
	public void ptzdata(){
		
    	FileInputStream fis = null;
    	try {
        	fis = new FileInputStream(nfile);
        	} 	catch (FileNotFoundException e) {
        		e.printStackTrace();
        	}  
		if(nfile.exists()){
			Record da=ReadXML.read(fis);
			Log.e("data", "a"+da.getMd());
			Log.e("speed", "b"+da.getMs());
		    m_data.setText(""+da.getMd());
		    m_speed.setText(""+da.getMs());
		}
	}
	
	/**
	 * Every 500 ms, while ThreadisTrue holds and the player view is active, it polls the state and
	 * posts an empty message to myhandler. It also posts NET_ERRO, NET_NODATAERRO and
	 * Exception_ERRO, with the code in msg.what, to myhandler1. Any exception, including an
	 * interrupt during sleep, ends the loop for good.
	 */
	public void GetPlayerStateThread() {
		int ret;
		try {
 		    Log.i("GetPlayerStateThread first","player statu is:");
			while (ThreadisTrue) {
				if(IsinPlayerView){
					ret=GetPlayerState();
					Log.i("GetPlayerStateThread","player statu is:"+ret);
					myhandler.sendMessage(myhandler.obtainMessage());
					if(ret==SDKError.NET_ERRO || ret==SDKError.NET_NODATAERRO||ret ==SDKError.Exception_ERRO){
						Message message = new Message(); 
						message.what=ret;
						myhandler1.sendMessage(message);
					}
				}	
				// The sleep also runs while IsinPlayerView is false, so the loop idles instead of
				// spinning.
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires mPlayerCore to be set; onCreate creates it on the line before calling this.
	 */
	public  void onPlay() {
		mPlayerCore.Player_Start(CurrentChannel);
	}
	
	/**
	 * Shows a modal message whose OK button only dismisses it; the calling listener has already
	 * returned or stopped by then.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle("Message").setMessage(MessageTip).setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
				
			}).show();
		}
	/**
	 * The first press takes the wake lock, which keeps the screen on until onDestroy releases it.
	 */
	public void keepalive(){
		 PowerManager pm=(PowerManager)this.getSystemService(POWER_SERVICE);  
	     // Later presses find m_wklc set and do nothing, so the lock is acquired at most once per
	     // activity instance.
	     if(m_wklc==null){
	    	 m_wklc=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"My Tag");
	    	 m_wklc.acquire();
	     }
	     Log.e("in","true");
	}

	  /**
	   * Portrait restores the title, bottom text, controls and status bar, sizes the picture to
	   * 320x300 and uses the portrait background. Landscape hides all of these and both panels,
	   * and resets isPtz so the next ptz press opens the panel. It sizes the picture to 480x320 on
	   * the second background.
	   */
	  public void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		  if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			  Log.i("tag", "********this is a portrait");
			  d_title.setVisibility(View.VISIBLE);
			  d_bottom.setVisibility(View.VISIBLE);
			  d_control.setVisibility(View.VISIBLE);
			  mStatusBar.setVisibility(View.VISIBLE);
			  LinearLayout.LayoutParams portrait  = new LinearLayout.LayoutParams(320,300);
			  portrait.gravity = Gravity.CENTER;
			  mImageView.setLayoutParams(portrait);
			  main.setBackgroundResource(R.drawable.background);
		    
		  }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			    Log.i("tag","this is a landscape *************");
			    isPtz=false;
			    d_title.setVisibility(View.GONE);
			    d_bottom.setVisibility(View.GONE);
			    d_control.setVisibility(View.GONE);
			    mStatusBar.setVisibility(View.GONE);
				frame1.setVisibility(View.GONE);
				frame2.setVisibility(View.GONE);
		        LinearLayout.LayoutParams landscape = new LinearLayout.LayoutParams(480,320);
		        landscape.gravity = Gravity.CENTER;
				mImageView.setLayoutParams(landscape);
				main.setBackgroundResource(R.drawable.background2);
	  }
		 
		  
}
}
