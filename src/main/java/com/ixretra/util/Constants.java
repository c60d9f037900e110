/*
 * Holds shared ad constants, namely the library version, preference keys, the log tag and the
 * request endpoint for each ad format, along with static helpers. The helpers check whether a
 * package is installed, open a URL in a viewing app, and save or load bitmaps in an app-private
 * directory. The storage helpers and getFile build the same path, a directory from getDir plus the
 * file name with .jpg appended, so a bitmap saved under a given dir and name is read back with the
 * same pair.
 */
package com.ixretra.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Constants {

    public static final String VERSION = "5.0";
    public static final String PREF_MOREAPP = "com.ixretra.moreapp";
    public static final String PREF_ICON ="iconpref";
    public static final String PREF_INTERSTITIAL = "interstitial";
    public static final String PREF_INHOUSE = "inhousepref";
    public static final String AD_ICON_REQUEST_URL = "http://promo.example/promotion/iconad.php";
    public static final String AD_MOREAPP_REQUEST_URL = "http://promo.example/promotion/moreapp.php";
    public static final String AD_ICONGROUP_REQUEST_URL = "http://promo.example/promotion/icongroup.php";
    public static final String AD_SMARTBANNER_REQUEST_URL = "http://promo.example/promotion/smartbanner.php";
    public static final String AD_BANNER_REQUEST_URL = "http://promo.example/promotion/banner.php";
    public static final String AD_PAGER_REQUEST_URL = "http://promo.example/promotion/pagerad.php";

    public static final String FILE_DIR = "interstitial";
    public static final String Tag = "advert";

    /**
     * The uri argument is a package name passed to getPackageInfo; a lookup that throws
     * NameNotFoundException gives false.
     */
    public static boolean appInstalledOrNot(Context context, String uri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }

    static void showPrivacyPolicy(Context context,String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // Nothing is caught here, so if no app handles the URL the ActivityNotFoundException
        // reaches the caller.
        context.startActivity(intent);
    }

    public static String saveToInternalSorage(Context context, Bitmap bitmapImage, String dir, String filename){
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the private directory when it does not exist yet.
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath=new File(directory,filename+".jpg");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);
            // The bytes are PNG-encoded although the name ends in .jpg; BitmapFactory detects the
            // format from the content, so loadImageFromStorage still decodes it.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (Exception e) {
            // A write failure is only logged and the directory path is still returned, so the
            // return value does not show that the file was written.
            e.printStackTrace();
        }
        // Returns the directory rather than the file; for dir "interstitial" and name "a", the
        // image is a.jpg inside the returned path.
        return directory.getAbsolutePath();
    }

    public static Bitmap loadImageFromStorage(Context context,String dir,String filename)
    {

        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath=new File(directory,filename+".jpg");
        Bitmap b;
        // The stream is closed by try-with-resources; a missing file throws FileNotFoundException,
        // an IOException, and the method returns null.
        try (FileInputStream in = new FileInputStream(mypath)) {
            b = BitmapFactory.decodeStream(in);
            return b;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the path only, so the file it names may not exist.
     */
    public File getFile(Context context,String dir,String filename) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath=new File(directory,filename+".jpg");
        return mypath;
    }
}
