/*
 * Small file helpers. copyFile streams one file's bytes into another in 8192-byte chunks and
 * reports failure as false instead of throwing. getCacheDirectory returns the external cache
 * directory when external storage is mounted, otherwise the internal one.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
	
	/**
	 * copy a file from <code>src</code> to <code>dst</code>
	 * @param src the source file
	 * @param dst the destination file, replaced if it exists
	 * @return true if the file is successfully copied
	 */
    public static boolean copyFile(File src, File dst){
        boolean ret = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        
        if(src.exists() || src.isFile()){
            try{
				// An existing regular file at dst is deleted and recreated empty, so the copy
				// replaces the old content instead of appending to it.
				if(dst.exists() && dst.isFile())
					dst.delete();
                if(!dst.exists())
                    dst.createNewFile();
                
                // If dst is a directory or could not be created, no streams are opened and the
                // method returns false.
                if(dst.exists() && dst.isFile()){
                    fis = new FileInputStream(src);
                    fos = new FileOutputStream(dst);
                    byte[] buf = new byte[8192];
                    int len = 0;
                    // read returns -1 at end of file. Each write uses only the len bytes actually
                    // read, because the last chunk is usually shorter than 8192; a 20000-byte file
                    // is written as 8192, 8192 and 3616.
                    while((len = fis.read(buf)) != -1){
                        fos.write(buf, 0, len);
                    }
                    ret = true;
                }                
            }catch(FileNotFoundException e){
                ret = false;
            }catch(IOException e){
                ret = false;
            }finally{
				// Each stream is closed in its own try, so a failing close, or a stream still
				// null, does not skip closing the other.
				try{
					fis.close();
				}catch(Exception e){
				
				}
				
				try{
					fos.close();
				}catch(Exception e){
				
				}
            }
                                    
        }
        
        return ret;
    }
    
	public static File getCacheDirectory(Context context){
    	File dir = null;
    	if(isExternalStorageMounted()){
    		dir = context.getExternalCacheDir();
    	}else{
    		dir = context.getCacheDir();
    	}
    	return dir;
    }
	
    public static boolean isExternalStorageMounted(){
    	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
