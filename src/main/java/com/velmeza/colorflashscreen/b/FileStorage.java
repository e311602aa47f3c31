/*
 * Keeps a lazily created singleton that carries one shared ProgressListener, and builds folder
 * paths under the external storage root.
 */
package com.velmeza.colorflashscreen.b;

import android.os.Environment;

import java.io.File;

public final class FileStorage
{
    static FileStorage instance;

    /**
     * Read once when the class loads, and every path from getDirectory starts with it.
     */
    private static final String externalDir = Environment.getExternalStorageDirectory().getPath();
    
	public ProgressListener listener;

    private FileStorage() {
    }

    public static FileStorage getInstance() {
        if (instance == null) {
            instance = new FileStorage();
        }
        return instance;
    }
    
    public static interface ProgressListener
    {
        void onStart();
        void onProgress(float progress);
        void onFinish();
    }
    
    /**
     * Returns root + "/" + folderName + "/", so "clips" gives "<root>/clips/". Only the root is
     * created when missing; the named subfolder is not created here.
     */
    public static String getDirectory(String folderName) {
        File root = new File(externalDir);
        String dirPath = externalDir + "/" + folderName + "/";
        if (!root.exists()) {
            root.mkdirs();
        }
        return dirPath;
    }
}
