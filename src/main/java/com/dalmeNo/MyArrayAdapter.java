/*
 * ArrayAdapter that attaches one long-click listener to every row view it returns. The listener is
 * applied inside getView, so rows built before setOnLongClickListener get it only when redrawn.
 */
package com.dalmeNo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MyArrayAdapter extends ArrayAdapter {
	private View.OnLongClickListener mListener; 
	public MyArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
		
		super(context, textViewResourceId, objects);
		
	}
	public void setOnLongClickListener(View.OnLongClickListener listener){  
		mListener = listener;  
	}   

	public View getView(int position, View convertView, ViewGroup parent){
		
		View v=super.getView(position, convertView, parent);
		Log.d("MyArrayAdapter","getView");
		if (mListener != null) {
			v.setOnLongClickListener(mListener); 
		}
		return v;
		
	}

}
