/*
 * Keeps all of the directory dialog's behaviour and only sets the directory-selection title after
 * the base setup runs.
 */
package com.dalmeNo;

import android.os.Bundle;
import android.widget.LoadFileDirDialog;

public class AndroidV2DirSelector extends LoadFileDirDialog{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dirseltitle);
	}
}
