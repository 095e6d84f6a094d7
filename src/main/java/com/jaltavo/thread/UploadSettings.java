/*
 * Writes the config values to a text file named after the device's ANDROID_ID, inside a
 * per-program folder under the app's external files directory. It then passes the folder and the
 * file path, each with the company, to uploadSettings. Exceptions are printed, and handler still
 * gets a what-4 message at the end.
 */
package com.jaltavo.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.jaltavo.configuration.Program;
import com.jaltavo.tables.ParamsTable;
import com.jaltavo.utils.InitLayout;

import java.io.File;
import java.io.FileWriter;

public class UploadSettings extends Thread{
    private String company;
    private ParamsTable config;
    private String path;
    private Handler handler;
    private Context context;
    private Program program;
    private String IMEI;

    public UploadSettings(String path, String company, Context context, ParamsTable config, Handler handler, Program program){
        this.path = path;
        this.company = company;
        this.config = config;
        this.handler = handler;
        this.context = context;
        this.program = program;
        // Holds the Settings.Secure.ANDROID_ID value, read once on the constructing thread; it
        // becomes the file name.
        IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void run(){
        try {
            String mobileFolder = "";
            // Any other program leaves the folder empty, so the file sits directly in the external
            // files directory.
            if (this.program == Program.MIDWEIGH) {
                mobileFolder = "/MidweighMobile/";
            } else if (this.program == Program.HIRETRAK) {
                mobileFolder = "/HiretrakMobile/";
            }

            // getExternalFilesDir can return null when shared storage is unavailable. The
            // resulting NullPointerException is caught below, and nothing is written.
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + mobileFolder);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Example: with "/HiretrakMobile/" the file becomes
            // <externalDir>/HiretrakMobile/<id>.txt.
            String fileName = file + "/" + IMEI + ".txt";
            // FileWriter without an append flag replaces any earlier file of the same name.
            FileWriter fw = new FileWriter(fileName);

            fw.append(this.config.getValues().toString());

            fw.flush();
            fw.close();

            // The folder is passed before the file.
            InitLayout.getDb().uploadSettings(mobileFolder, this.company);
            InitLayout.getDb().uploadSettings(fileName, this.company);
        }catch(Exception e){
            e.printStackTrace();
        }

        Message msg = handler.obtainMessage(4);
        handler.sendMessage(msg);
    }
}
