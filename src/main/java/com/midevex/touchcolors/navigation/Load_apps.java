/*
 * Runs XmlDataParser_lwp2 on a background thread. On the main thread it then copies the static
 * appsList2, which the parser wrote, into Utils.lastAppList.
 */
package com.midevex.touchcolors.navigation;

import android.os.AsyncTask;

import com.midevex.touchcolors.App;
import com.midevex.touchcolors.Utils;

import java.util.ArrayList;

// Loads the more-apps list from the given URL, then hands it on to Utils.lastAppList
public class Load_apps extends AsyncTask<String, Void, String> {

    // Filled by XmlDataParser_lwp2. Stays null when the list could not be read.
    public static ArrayList<App> appsList2;

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL is used. A failure is printed, and appsList2 stays as the parser
            // left it, which may be null.
            new XmlDataParser_lwp2().parseXmlData(urls[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String unused) {
        super.onPostExecute(unused);
        // Runs on the main thread, so code there sees Utils.lastAppList change only after the
        // parse has finished.
        Utils.lastAppList = appsList2;
    }
}
