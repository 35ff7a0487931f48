/*
 * A list screen for choosing a folder. It starts at the storage roots, lists the folders of the
 * folder it shows under a parent entry, and files only of the accepted types. Tapping a folder
 * opens it; a long press on a folder hands its path back as the activity's result. The subclass
 * gives the images and the row layout.
 */
package android.widget;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FileDialog extends ListActivity {
	/** The extra of the result intent that holds the chosen folder's path. */
	public static final String RESULT_PATH = "path";

	private final List<File> files = new ArrayList<File>();
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> images = new ArrayList<Integer>();

	public abstract List<String> getAcceptedFileTypes();

	public abstract int getExternalStorageImage();

	public abstract int getFileImage();

	public abstract int getFolderImage();

	public abstract int getInternalStorageImage();

	public abstract int getParentFolderImage();

	public abstract int getTextView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRoots();
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file == null || !file.isDirectory()) {
					return false;
				}
				setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, file.getAbsolutePath()));
				finish();
				return true;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files.get(position);
		if (file == null) {
			showRoots();
		} else if (file.isDirectory()) {
			showFolder(file);
		}
	}

	private void showRoots() {
		clear();
		add(Environment.getDataDirectory(), Environment.getDataDirectory().getPath(), getInternalStorageImage());
		add(new File("/"), "/", getInternalStorageImage());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File external = Environment.getExternalStorageDirectory();
			add(external, external.getPath(), getExternalStorageImage());
		}
		show();
	}

	private void showFolder(File folder) {
		clear();
		// The parent entry of a root leads back to the list of roots.
		add(folder.getParentFile(), "..", getParentFolderImage());
		File[] children = folder.listFiles();
		if (children != null) {
			Arrays.sort(children);
			List<String> types = getAcceptedFileTypes();
			for (File child : children) {
				String name = child.getName();
				if (child.isDirectory()) {
					add(child, name, getFolderImage());
				} else if (types != null && types.contains(name.substring(name.lastIndexOf('.') + 1))) {
					add(child, name, getFileImage());
				}
			}
		}
		show();
	}

	private void clear() {
		files.clear();
		names.clear();
		images.clear();
	}

	private void add(File file, String name, int image) {
		files.add(file);
		names.add(name);
		images.add(image);
	}

	private void show() {
		setListAdapter(new ArrayAdapter<String>(this, getTextView(), new ArrayList<String>(names)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
				return row;
			}
		});
	}
}
