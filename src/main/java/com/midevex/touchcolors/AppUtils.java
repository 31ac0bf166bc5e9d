package com.midevex.touchcolors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static int select=0;

    /**
     * Copies until read() returns -1. A read or write error goes to the caller, so a cut copy is
     * never taken for a whole one. Neither stream is closed here, so the caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;){
            // A read may return fewer than 1024 bytes, so only count bytes are written back
            // out.
            int count=is.read(bytes, 0, buffer_size);
            if(count==-1)
                break;
            os.write(bytes, 0, count);
        }
    }

    public static List<App> appsList1 = new ArrayList<App>();
    public static List<App> appsList2 = new ArrayList<App>();
    public static List<App> appsList1_extrq = new ArrayList<App>();
    public static ArrayList<App> lwpArrayList1 = new ArrayList<App>();
    public static ArrayList<App> lwpArrayList2 = new ArrayList<App>();
    public static ArrayList<App> pfList1 = new ArrayList<App>();
    public static ArrayList<App> pfList2 = new ArrayList<App>();
    public static ArrayList<App> toolsList1 = new ArrayList<App>();
    public static ArrayList<App> toolsList2 = new ArrayList<App>();
    public static ArrayList<App> gamesList1 = new ArrayList<App>();
    public static ArrayList<App> gamesList2 = new ArrayList<App>();
    public static ArrayList<App> psList1 = new ArrayList<App>();
    public static ArrayList<App> psList2 = new ArrayList<App>();
    public static ArrayList<App> moreList = new ArrayList<App>();
}
