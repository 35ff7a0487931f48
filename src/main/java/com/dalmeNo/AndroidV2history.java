/*
 * Shows the saved connection history as a list and lets the user reuse or delete entries. onCreate
 * copies each record in StreamData.myHistoryRecList into a row map in mylist, which the
 * SimpleAdapter binds to the list view. Tapping a row moves that record to the front, and
 * context-menu delete removes it. Both paths rewrite the history file through saveRecord.
 */
package com.dalmeNo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalmeNo.History.Record;
import com.dalmeNo.History.WriteXML;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class AndroidV2history extends Activity{
	private ImageButton mBack;
	private ImageButton mClear;
	private Button mbtbakhome;
	public static int clickedItem=0;
	public static boolean backfromhistory=false;
	public static ListView list;
	public static SimpleAdapter mSchedule;
	public static ArrayList < HashMap<String,String> >	mylist;
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		mBack = (ImageButton)findViewById(R.id.back1);
		mClear = (ImageButton)findViewById(R.id.clear);
		
		list=(ListView)findViewById(R.id.historylist);
		
		mylist=new ArrayList<HashMap<String,String>>();
		// Rows are built in record order, so row position i refers to record i; the delete handler
		// relies on that match.
		for(int i=0;i<StreamData.myHistoryRecList.size();i++){
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("ItemIP"," "+StreamData.myHistoryRecList.get(i).getAd());
			map.put("ItemPort","   "+StreamData.myHistoryRecList.get(i).getPt());			
			mylist.add(map);
		}
		
        mBack.setOnClickListener(new View.OnClickListener()
        {
                public void onClick(View arg0)
                {
                	
                	finish();
                }
        });	
        mSchedule=new SimpleAdapter (this, 
				mylist,
				R.layout.mylistitem,
                new String[] {"ItemTitle","ItemIP","ItemPort"}, 
                new int[] {R.id.ItemTitle,R.id.ItemIP,R.id.ItemPort}); 
        list.setAdapter(mSchedule);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				clickedItem=arg2;
				backfromhistory=true;
				// Move the chosen record to the front of the history
				Record oldrecord = StreamData.myHistoryRecList.get(clickedItem);
				// Removing by index before reinserting at 0 turns [A,B,C,D] with row 2 tapped into
				// [C,A,B,D]; mylist keeps the old order because the activity finishes right after
				// saving.
				StreamData.myHistoryRecList.remove(clickedItem);
				StreamData.myHistoryRecList.add(0, oldrecord);
				saveRecord();
				finish();
			}
		});
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			public void onCreateContextMenu(ContextMenu menu, View arg1,
					ContextMenu.ContextMenuInfo arg2) {
				menu.setHeaderTitle("options");
				menu.add(0, 0, 0, "delete");
				menu.add(0, 1, 0, "cancel");

			}
		});
	}
	/**
	 * Item 0 deletes and item 1 only closes the menu. For a SimpleAdapter the row id equals its
	 * position, so the same index is removed from both lists to keep them aligned before the
	 * refresh and save.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		
		if (item.getItemId() == 0) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			StreamData.myHistoryRecList.remove((int)info.id);
			mylist.remove((int)info.id);
			mSchedule.notifyDataSetChanged();
			saveRecord();
			
		}
		return true;
	}
	
	
	
	protected void onPause() {
		super.onPause();

	}
	/**
	 * Rewrites the whole current list, replacing the file's earlier content since FileOutputStream
	 * truncates it; failures are only printed, so memory and file may then differ.
	 */
	private void saveRecord() {
		try {
			File mfile=new File(StreamData.RecordXmlname);
			if(!mfile.exists()){
				mfile.createNewFile();
			}
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter(mFile);
			
			WriteXML.Writeback(StreamData.myHistoryRecList, mOutputStreamWriter);
			mOutputStreamWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
