/*
 * Shows the about.html page bundled in the app's assets. The file is read fully into a string and
 * handed to a WebView, and a spinner dialog stays up until the WebView reports the page finished.
 * The back image button closes the activity.
 */
package com.dalmeNo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.InputStreamReader;

public class AndroidV2About extends Activity {
    private ImageButton mBack;
    /**
     * Base for dialog ids; each dialog id is an offset from it, so DLG_LOADING is 1.
     */
    private final static int DLG_BASE = 0;
    private final static int DLG_LOADING = DLG_BASE + 1;

    private static final String DEFAULT_LICENSE_PATH = "about.html";

    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.about );

        final StringBuilder data;
        // The spinner is requested before the file is read, and onPageFinished is what takes it
        // down again.
        showDialog(DLG_LOADING);
        {
            data = new StringBuilder(2048);
            InputStreamReader reader = null;
            try {
                char[] buffer = new char[2048];
                reader = new InputStreamReader(getAssets().open(DEFAULT_LICENSE_PATH));
                int numRead;
                // read returns -1 at end of stream, so the loop appends each chunk of up to 2048
                // chars until then.
                while ( (numRead = reader.read(buffer)) >= 0 ) {
                    data.append(buffer, 0, numRead);
                }
            }
            catch ( IOException e )
            {
                // On a read error, whatever text was read so far is still loaded, and an empty
                // page if opening failed.
                e.printStackTrace();
            }
            finally
            {
                // reader stays null when the asset could not be opened, so close is attempted only
                // on a stream that exists.
                if ( reader != null ) {
                    try
                    {
                        reader.close();
                    }
                    catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        final WebView wv = (WebView) findViewById(R.id.webview);
        // The HTML is passed as a string rather than a URL, with null for the base URL and for the
        // history URL.
        wv.loadDataWithBaseURL(null,
                data.toString(), "text/html", "utf-8", null);

        // Hide the loading dialog once the page has been rendered
        wv.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dismissDialog(DLG_LOADING);
            }
        });
        // set button
        mBack = (ImageButton) findViewById(R.id.about_back);   //返回上一銀幕鈕
        mBack.setOnClickListener(new ImageButton.OnClickListener(){	
            public void onClick(View arg0) {
                finish();
            }
        }
        );
    }
    /**
     * Called by showDialog the first time an id is used; any id other than DLG_LOADING gets null.
     */
    public Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        if ( id == DLG_LOADING )
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(getText(R.string.loading));
            // Indeterminate, because the load reports no progress amount.
            pd.setIndeterminate(true);
            dlg = pd;
        }
        return dlg;
    }
}
