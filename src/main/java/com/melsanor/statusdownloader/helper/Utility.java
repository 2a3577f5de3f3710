/*
 * Removes a file's row from the external media index by matching its path against the _data
 * column.
 */
package com.melsanor.statusdownloader.helper;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Utility {

    /**
     * Tries the canonical path first, falling back to the absolute path if resolving it throws. If
     * that removes no rows and the absolute path differs, it retries with the absolute path. It
     * returns true when the first delete removed any rows or the retry removed exactly one, and
     * false otherwise, including when both paths are equal.
     */
    public static boolean deleteFromMediaStore(ContentResolver cr, File file){
        String canonicalPath;
        try{
            Log.i("testing..11", "11>>>> "+file.getCanonicalPath());
            canonicalPath = file.getCanonicalPath();
        }
        catch (IOException e){
            Log.i("testing..11", "22>>>> ");
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int count = cr.delete(uri,"_data=?",new String[]{canonicalPath});
        System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() "+count);

        if(count==0){
            Log.i("testing..11", "33>>>> ");
            final String absPath = file.getAbsolutePath();
            if(!absPath.equals(canonicalPath)){
                Log.i("testing..11", "44>>>> ");
                count = cr.delete(uri,"_data=?",new String[]{absPath});
                System.out.println("<<<checking GalleryActivity.deleteFileFromMediaStore() "+count);
                if(count == 1){
                    Log.i("testing..11", "44>>>> ");

                    return true;
                }
            }
            else{
                return false;
            }
        }
        else{
            return true;
        }

        return false;

    }

}
