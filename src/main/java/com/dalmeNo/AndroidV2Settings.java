/*
 * A connection settings screen that edits address, port, user, password and a frame value held as
 * statics in StreamData. It keeps a history of Record entries, saved as XML at
 * StreamData.RecordXmlname, and shows their addresses in a spinner. onResume loads that history
 * from the file and onPause merges the edited values back into it. Commit starts the AndroidV2
 * activity, and delete removes the chosen entry. StreamData, AndroidV2.CurrentChannel and the
 * fields here are static and shared with other activities, so the order of pause, resume and
 * launch decides which values are current.
 */
package com.dalmeNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalmeNo.History.ReadXML;
import com.dalmeNo.History.Record;
import com.dalmeNo.History.WriteXML;
import com.dalmeNo.MESourceLayer.MENetworkFilter;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class AndroidV2Settings extends Activity 
{
	/**
	 * mAddress and its siblings hold the field text taken at onPause, which IsNotChanged and
	 * IsNewone compare with the older StreamData values.
	 */
	public static String address, mAddress, mUserID, mShowName, mPort, mPassword;
	/**
	 * Parsed from the frame field when commit is pressed; a value above 15 blocks the launch.
	 */
	public static int frameRate = 6;
	private Spinner mCamera, mHis;
	private Button mCommit,mExit, mDelete;
	private EditText mAddressET, mUserIDET, mShowNameET, mPortET, mPasswordET;
	public static final int DELETE_ID = Menu.FIRST;
	public static final int EXIT_ID = Menu.FIRST + 1;
	public static final int RESULT_HISTORY = 1;

	private ArrayAdapter adapter1;
	/**
	 * pos is the index last chosen in the history spinner, and both delete paths remove that
	 * index.
	 */
	public int len, pos;

	private boolean IstoHistory = false;


	/**
	 * Cleared when commit launches AndroidV2, so later resumes reload history only while
	 * AndroidV2.isBack is set.
	 */
	private boolean isFirstLogin = true;


	/**
	 * The spinner position, 0 to 3, is used directly as the channel index.
	 */
	private String[] camera = {"Camera1","Camera2","Camera3","Camera4"};

	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user1);
		IstoHistory = false;
		//取得device-ip,username,frame value
		this.mAddressET = (EditText) findViewById(R.id.mIp);
		this.mPortET = (EditText) findViewById(R.id.mPort2);
		this.mUserIDET = (EditText) findViewById(R.id.mUsername);
		this.mPasswordET = (EditText) findViewById(R.id.mPassword);
		this.mShowNameET = (EditText) findViewById(R.id.mFrame);
		this.mCamera = (Spinner) findViewById(R.id.mCamera);
		this.mHis=(Spinner) findViewById(R.id.mHistory);

		// Unsigned and no decimal point, so the frame field takes digits only.
		DigitsKeyListener num=new DigitsKeyListener(false,false);
		mShowNameET.setKeyListener(num);      
		mShowNameET.setText(StreamData.SHOWNAME);

		ArrayAdapter adapter=new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				camera);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCamera.setAdapter(adapter);
		mCamera.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			AndroidV2.CurrentChannel = position;
				
			
				parent.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
								
			}
		});
		mAddress=StreamData.ADDRESS;
		mPort=StreamData.PORT;
		mUserID=StreamData.USERID;
		mPassword=StreamData.PASSWORD;
		mShowName=StreamData.SHOWNAME;

		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);

		this.mCommit=(Button) findViewById(R.id.commit);
		this.mExit=(Button)findViewById(R.id.exit);
		this.mDelete=(Button)findViewById(R.id.delete);

		mCommit.setOnClickListener(new Button.OnClickListener(){	
			public void onClick(View arg0) {
				 // Example: "20" parses to 20, which is over 15, so only the message shows; "10"
				 // launches AndroidV2. An empty field only shows a message.
				 try {
					 frameRate = Integer.parseInt(mShowNameET.getText().toString());
				 } catch (NumberFormatException e) {
					 openOptionsDialog("Set fps");
					 return;
				 }
                if (frameRate > 15) {
					openOptionsDialog("Set max fps 15");
				}
                else {
                	AndroidV2.CurrentChannel = mCamera.getSelectedItemPosition();
                	isFirstLogin = false;
					Intent display=new Intent(AndroidV2Settings.this,AndroidV2.class);
					// Request code 0 does not match the RESULT_HISTORY case (1) in
					// onActivityResult, so this return changes nothing there.
					AndroidV2Settings.this.startActivityForResult(display,0);
                }
			}
		}
		);

		mExit.setOnClickListener(new Button.OnClickListener(){	
			public void onClick(View v) {
				// 结束当前进程
				android.os.Process.killProcess(android.os.Process.myPid());// 获取PID

				System.exit(0);
			}
		}
		);

		mDelete.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Removes the entry at pos, rewrites the XML and rebuilds the spinner from the
				// remaining addresses, the same steps as the DELETE menu item.
				if(StreamData.myHistoryRecList.size() != 0)
				{
					StreamData.myHistoryRecList.remove(pos);
					saveRecord();
					len = StreamData.myHistoryRecList.size();
					String[] addr = new String[len]; 
					for (int i = 0; i < len; i++) {
						addr[i] = StreamData.myHistoryRecList.get(i).getAd();
					}
					adapter1=new ArrayAdapter(AndroidV2Settings.this, android.R.layout.simple_spinner_item, addr);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mHis.setAdapter(adapter1);
				}
				return;
			}
		}
		);

	}

	/**
	 * Only request code RESULT_HISTORY is handled: the first record fills the fields and
	 * StreamData, and STR_URL becomes address plus ":" plus port, e.g. "cam" and "554" give
	 * "cam:554".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_HISTORY:
			if (StreamData.myHistoryRecList.size() > 0) {
				mAddressET.setText(StreamData.myHistoryRecList.get(0).getAd());
				mPortET.setText(StreamData.myHistoryRecList.get(0).getPt());
				mUserIDET.setText(StreamData.myHistoryRecList.get(0).getUn());
				mPasswordET.setText(StreamData.myHistoryRecList.get(0).getPw());
				mShowNameET.setText(StreamData.myHistoryRecList.get(0).getSn());

				StreamData.ADDRESS = mAddressET.getText().toString();
				StreamData.PORT = mPortET.getText().toString();
				StreamData.USERID = mUserIDET.getText().toString();
				StreamData.PASSWORD = mPasswordET.getText().toString();
				StreamData.SHOWNAME = mShowNameET.getText().toString();

				StreamData.STR_URL=StreamData.ADDRESS+":"+StreamData.PORT;
			}

		}
	}	
	protected void onPause() {
		super.onPause();
		Log.e("AndroidV2Settings","onPause");
		// A set flag skips one save and is cleared, so the next pause saves again.
		if (IstoHistory) {
			IstoHistory = false;
		}else {

			// Field text is taken before the comparisons, while StreamData still holds the
			// previous values.
			mAddress = mAddressET.getText().toString();
			mPort = mPortET.getText().toString();
			mUserID = mUserIDET.getText().toString();
			mPassword = mPasswordET.getText().toString();
			mShowName = mShowNameET.getText().toString();
			MENetworkFilter.channelCount = 0;

			// With an empty history, the current values become the only record, at index 0.
			if (StreamData.myHistoryRecList.size() == 0) {
				try {
					final Record record = new Record(0, this.mAddress, this.mPort, this.mShowName, this.mUserID, this.mPassword);
					StreamData.myHistoryRecList.add(0,record);

					saveRecord();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}else if(!(IsNotChanged())){
				// A changed address or port counts as a new entry; other changes to the same
				// address and port overwrite record 0.
				if (IsNewone()) {
					try {
						Record record =new Record(0,this.mAddress,this.mPort,this.mShowName,this.mUserID,this.mPassword);
						// Only the first record equal in all five fields is removed, so the new
						// one moved to the front does not appear twice.
						for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
							Record tmprecord = StreamData.myHistoryRecList.get(i);
							if (tmprecord.Address.equals(record.Address) && tmprecord.Port.equals(record.Port) && 
									tmprecord.Password.equals(record.Password) && tmprecord.UserName.equals(record.UserName) &&
									tmprecord.ShowName.equals(record.ShowName)) {
								StreamData.myHistoryRecList.remove(i);
							
								break;
							}
						}
						StreamData.myHistoryRecList.add(0,record);						
						saveRecord();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}else {
					// Example: same address and port but a new password replaces record 0 instead
					// of adding one.
					ModifyRecord();
					saveRecord();
				}
			}
			
			// StreamData is updated only after the history decision, because IsNotChanged and
			// IsNewone need its old values.
			StreamData.ADDRESS=mAddressET.getText().toString();
			StreamData.PORT=mPortET.getText().toString();
			StreamData.USERID=mUserIDET.getText().toString();
			StreamData.PASSWORD=mPasswordET.getText().toString();
			StreamData.SHOWNAME=mShowNameET.getText().toString();	
			StreamData.STR_URL=StreamData.ADDRESS+":"+StreamData.PORT;
		}
	}

	private boolean IsNotChanged() {
		if (StreamData.ADDRESS.equals(mAddress) && StreamData.USERID.equals(mUserID) && StreamData.PORT.equals(mPort) && 
				StreamData.PASSWORD.equals(mPassword) && StreamData.SHOWNAME.equals(mShowName)) {
			return true;
		}return false;
	}

	/**
	 * Only address and port decide whether the entry is new; user, password and frame value are
	 * ignored here.
	 */
	private boolean IsNewone() {
		if (StreamData.ADDRESS.equals(mAddress) && StreamData.PORT.equals(mPort)) {

			return false;
		}return true;
	}

	private void ModifyRecord() {
		// Record 0 is replaced because onPause always puts the newest connection at the front; the
		// id passed is the list size, not 0.
		Record record = new Record(StreamData.myHistoryRecList.size(),this.mAddress,this.mPort,this.mShowName,this.mUserID,this.mPassword);
		StreamData.myHistoryRecList.set(0,record);
	}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, DELETE_ID, 0, "DELETE");
		menu.add(0, EXIT_ID, 0, "EXIT");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem aitem) 
	{    
		// Always reports the item as handled, whatever super returns.
		super.onOptionsItemSelected(aitem);  
		switch (aitem.getItemId()) {
		case DELETE_ID:
			if (StreamData.myHistoryRecList.size() != 0) {
				StreamData.myHistoryRecList.remove(pos);
				saveRecord();
				len = StreamData.myHistoryRecList.size();
				String[] addr = new String[len]; 
				for (int i = 0; i < len; i++) {
					addr[i] = StreamData.myHistoryRecList.get(i).getAd();
				}
				adapter1=new ArrayAdapter(AndroidV2Settings.this, android.R.layout.simple_spinner_item, addr);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mHis.setAdapter(adapter1);

			}
			break;
		case EXIT_ID:
			// EXIT only changes the title; it does not close anything.
			setTitle("你按下了'离开'菜单项");
			break;
		}
		return true;   
	}

	/**
	 * Rewrites the whole file from the in-memory list, creating it first if missing. Errors are
	 * printed and swallowed, so the list can differ from the file afterwards.
	 */
	private void saveRecord()                
	{    	
		try{


				File mfile = new File(StreamData.RecordXmlname);

				if (!mfile.exists()) {//如该檔案不存在返回false
				mfile.createNewFile();
				}
				FileOutputStream mFile = new FileOutputStream(mfile);
				OutputStreamWriter writer = new OutputStreamWriter(mFile);

				WriteXML.Writeback(StreamData.myHistoryRecList, writer);
				writer.close();	


		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		// 捕捉返回鍵為 KEYCODE_BACK 
		if (keyCode==KeyEvent.KEYCODE_BACK) 
		{
			// Back kills the process instead of returning to a previous activity, and the key is
			// consumed.
			android.os.Process.killProcess(android.os.Process.myPid());// 获取PID
			return true;

		}
		else
			return super.onKeyDown(keyCode, event);
	} 
	protected void onResume() {
		super.onResume();
		// History is read from the file only on first entry or when AndroidV2.isBack is set;
		// otherwise the spinner keeps its adapter.
		if (isFirstLogin ||AndroidV2.isBack ) {
			Log.e("save","yes");
			FileInputStream fis = null;
			try {

				// If the file is missing, fis stays null and is still passed to ReadoutXML.
				fis = new FileInputStream(new File(StreamData.RecordXmlname));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			StreamData.myHistoryRecList = ReadXML.ReadoutXML(fis);
			len = StreamData.myHistoryRecList.size();

			// The spinner lists addresses only, so entries that differ only in port look the same.
			String[] addr = new String[len]; 
			for (int i = 0; i < len; i++) {
				addr[i] = StreamData.myHistoryRecList.get(i).getAd();
			}
			adapter1=new ArrayAdapter(this, android.R.layout.simple_spinner_item, addr);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mHis.setAdapter(adapter1);
			mHis.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking an entry fills address, port, user, password and frame value.
					pos = position;
					mAddressET.setText(StreamData.myHistoryRecList.get(pos).getAd());
					mPortET.setText(StreamData.myHistoryRecList.get(pos).getPt());
					mUserIDET.setText(StreamData.myHistoryRecList.get(pos).getUn());
					mPasswordET.setText(StreamData.myHistoryRecList.get(pos).getPw());

					// Frame values above 30 are shown as 30, e.g. a stored "45" displays "30"; an
					// empty one stays empty. The log line shows the field's previous text.
					if (!StreamData.myHistoryRecList.get(pos).getSn().equals("") && Integer.parseInt(StreamData.myHistoryRecList.get(pos).getSn()) > 30) {
						Log.e("num","a"+mShowNameET.getText().toString());
						mShowNameET.setText("30");
						} else
					mShowNameET.setText(StreamData.myHistoryRecList.get(pos).getSn());

					parent.setVisibility(View.VISIBLE);
				}

				public void onNothingSelected(AdapterView<?> parent) {
									
				}
			});
		}else return;
	}
	
	private void openOptionsDialog(String MessageTip)
	{            
	      // A single OK button with an empty handler, so pressing it only closes the dialog.
	      new AlertDialog.Builder(AndroidV2Settings.this)
	      .setTitle("Message")
	      .setMessage(MessageTip)
	      .setPositiveButton("OK",
	      new DialogInterface.OnClickListener()
	      {				
	    	  public void onClick(DialogInterface dialog, int which)
	    	  {						
	    	  }
	      })
	      .show();
	}

}
