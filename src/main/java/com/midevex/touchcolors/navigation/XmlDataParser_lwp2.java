package com.midevex.touchcolors.navigation;

import android.util.Log;

import com.midevex.touchcolors.App;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads a remote XML list of apps into Load_apps.appsList2, building one App from the "image",
 * "name" and "url" children of each "app" element.
 */
public class XmlDataParser_lwp2 {
    private  boolean done=false;
    private URL dataUrl;
    private URLConnection connection;
    private InputStreamReader inputStreamReader;
    private XmlPullParser xmlPullParser;
    private XmlPullParserFactory factory;
    private int eventType;
    private String rootNode;
    private String referenceNode;

    //these tags will the helpful to get the data from the required nodes
    private String appicon;
    private String appname;
    private String appurl;
    private App data;
    private String textData;


    /**
     * Blocks on network I/O, so on Android it must run off the main thread. Failures are caught
     * and logged here, so the caller sees an exception only when closing the stream fails.
     */
    public void parseXmlData(String xmlUrl) throws Exception {

        try {

                rootNode = "apps";
                referenceNode = "app";

                appicon = "image";
                appname = "name";
                appurl = "url";

                Log.i("Parsing:", "Connecting to website");

                factory = XmlPullParserFactory.newInstance();
                // With namespaces on, getName() gives the local name without a prefix, so prefixed
                // tags still match the names below.
                factory.setNamespaceAware(true);

                xmlPullParser = factory.newPullParser();


                dataUrl = new URL(xmlUrl);

                connection = dataUrl.openConnection();
                connection.setUseCaches(false);
                // 30 * 1000 ms is 30 seconds to open the connection. This limit does not cover
                // reading the body.
                connection.setConnectTimeout(30 * 1000);

                inputStreamReader = new InputStreamReader(connection.getInputStream());

                xmlPullParser.setInput(inputStreamReader);

                Log.i("Parsing:", "start parsing");

                // here we start kind of queue
                eventType = xmlPullParser.getEventType();

                // Parsing stops at the closing "apps" tag, so anything after the root element is
                // ignored.
                while (eventType != XmlPullParser.END_DOCUMENT && done != true) {
                    switch (eventType) {

                        case XmlPullParser.START_TAG:

                            textData = xmlPullParser.getName();
                            try {


                                // Tags match case-insensitively. Each "apps" start tag replaces
                                // the shared list, which drops any entries gathered before it.
                                if (textData.equalsIgnoreCase(rootNode))
                                    //appsList2 is arraylist that stores all our App objects
                                    //so we are initialize that arraylist here before start parsing
                                    Load_apps.appsList2 = new ArrayList<App>();
                                else if (textData.equalsIgnoreCase(referenceNode))
                                    data = new App();
                                else if (textData.equalsIgnoreCase(appicon))
                                    //here we storing our app icon to data object
                                    data.setImgUrl(xmlPullParser.nextText());
                                else if (textData.equalsIgnoreCase(appname))
                                    // here we storing our app name to data object
                                    data.setAppName(xmlPullParser.nextText());
                                else if (textData.equalsIgnoreCase(appurl))
                                    // here we storing our app url to data object
                                    data.setAppUrl(xmlPullParser.nextText());
                            } catch (Exception e) {


                                if (textData.equalsIgnoreCase(rootNode)) {
                                    //appsList2 is arraylist that stores all our App objects
                                    //so we are initialize that arraylist here before start parsing
                                    Load_apps.appsList2 = new ArrayList<App>();
                                    break;
                                } else if (textData.equalsIgnoreCase(referenceNode))
                                    data = new App();
                                // A child tag outside an "app" element has no App to fill, so it is
                                // skipped and parsing goes on.
                                else if (data != null && textData.equalsIgnoreCase(appicon))
                                    //here we storing our app icon to data object
                                    data.setImgUrl(xmlPullParser.nextText());
                                else if (data != null && textData.equalsIgnoreCase(appname))
                                    // here we storing our app name to data object
                                    data.setAppName(xmlPullParser.nextText());
                                else if (data != null && textData.equalsIgnoreCase(appurl))
                                    // here we storing our app url to data object
                                    data.setAppUrl(xmlPullParser.nextText());
                                Log.e("Exception in parsing data", e.getMessage());
                            }
                            break;

                        case XmlPullParser.END_TAG:

                            // Keeps the previous tag name if the parser reports none, so the
                            // comparisons below never see null.
                            textData = xmlPullParser.getName() != null ? xmlPullParser.getName() : textData;
                            if (textData.equalsIgnoreCase(referenceNode)) {
                                //adding data object to appsList2 arraylist
                                Load_apps.appsList2.add(data);
                                // After this, a child tag that appears outside an "app" element
                                // meets a null App and goes to the catch.
                                data = null;
                                Log.i("Parsing:", "" + Load_apps.appsList2.size());
                            } else if (textData.equalsIgnoreCase(rootNode))
                                done = true;
                            break;
                    }
                    // nextText() has already consumed the end tag of image, name and url, so their
                    // END_TAG never reaches the switch.
                    eventType = xmlPullParser.next();
                }

                Log.i("Parsing:", "end parsing");
                Log.i("List size:", "" + Load_apps.appsList2.size());

        }catch (Exception e)
        {
            Log.i("Parsing:", "exception in parsing");

            Log.e("in XMLDataParse", e.getMessage());
        }finally
        {
            // Closes the network stream under the reader, whether or not parsing went through.
            if (inputStreamReader != null)
                inputStreamReader.close();
        }
    }
}
