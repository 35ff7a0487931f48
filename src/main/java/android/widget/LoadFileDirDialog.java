/*
 * Supplies its FileDialog base with drawable ids for storage, folder and parent icons and a row
 * layout, with no accepted-types list and no file icon.
 */
package android.widget;

import com.dalmeNo.R;

import java.util.List;

public class LoadFileDirDialog extends FileDialog{

	public List<String> getAcceptedFileTypes() {
		return null;
	}

	public int getExternalStorageImage() {
		return R.drawable.media_flash_sd_mmc;
	}

	public int getFileImage() {
		// 0 is never a valid Android resource id, so no drawable is named for plain files.
		return 0;
	}

	public int getFolderImage() {
		return R.drawable.folder;
	}

	public int getInternalStorageImage() {
		return R.drawable.drive_harddisk;
	}

	public int getParentFolderImage() {
		return R.drawable.parent;
	}

	public int getTextView() {
		return R.layout.listactivities_textview1;
	}

}
