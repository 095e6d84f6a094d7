/*
 * Startup screen that shows an animated logo, loads the stored parameters and reports the
 * connection type. It then closes itself after five seconds. The result code it returns depends on
 * ConfigDBHandler.freshInstall, a static flag that getConfig sets when it has to seed the default
 * parameter row. The delayed finish runs whether parameter loading succeeds or not, and it reads
 * the flag only when it fires.
 */
package com.jaltavo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jaltavo.configuration.ConfigDBHandler;
import com.jaltavo.configuration.Parameters;
import com.jaltavo.handlers.DBManager;
import com.race604.drawable.wave.WaveDrawable;

public class JaltavoBaseActivity extends Activity {

    protected Context context;
    protected DBManager db;

    protected TextView tvInternet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setImageGraphic, because that method looks up companyImage in this
        // layout.
        setContentView(R.layout.jaltavo_base_activity);

        //==== PRIMARY SETUP GRAPHIC SETUP AND AND DB CLASS INSTANTIATION ====//
        setImageGraphic();
        context = this;
        db = new DBManager(context);
        //==== END OF PRIMARY SETUP GRAPHIC SETUP AND AND DB CLASS INSTANTIATION ====//


        ConfigDBHandler configdb = new ConfigDBHandler(this);

        try{
            // A false return shows a dialog that cannot be cancelled, and its only button finishes
            // the activity. An exception shows a toast instead and setup carries on.
            if (!Parameters.loadConfig(JaltavoBaseActivity.this)) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this);
                builder.setMessage("There was an error loading the Parameters Table!")
                        .setCancelable(false)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                JaltavoBaseActivity.this.finish();
                            }
                        });
                builder.show();
            }
        } catch (Exception e) {
            Toast.makeText(JaltavoBaseActivity.this, "ERROR CODE 0001 - Parameters Load", Toast.LENGTH_LONG).show();
        }

        tvInternet = findViewById(R.id.tvInternet);
        // The return codes are 0 for none, 1 for wifi and 2 for mobile. For 2 no branch matches,
        // so tvInternet keeps whatever text the layout gives it.
        int connected = configdb.haveNetworkConnection(this);
        if(connected == 0) {
            tvInternet.setText("No Internet Connection Detected Please connect to mobile data.");
        } else if(connected == 1){
            tvInternet.setText("\n Wifi Connection Detected. \n This may not work you may need to be connected to mobile data.");
        }


        //==== Start base timer, then return a result depending on whether this is a fresh install ====
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is 1 when the default row was seeded during this process,
                    // otherwise 2. The caller receives it through onActivityResult with an empty
                    // Intent.
                    if (ConfigDBHandler.freshInstall) {
                        Intent in = new Intent();
                        JaltavoBaseActivity.this.setResult(1, in);
                        JaltavoBaseActivity.this.finish();
                    } else {
                        Intent in = new Intent();
                        JaltavoBaseActivity.this.setResult(2, in);
                        JaltavoBaseActivity.this.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Error Code 0002 - Base Activity Intent not found", Toast.LENGTH_LONG).show();
                }
            }
        }, 5000);
    }



    private void setImageGraphic(){
        ImageView mCompanyImage;
        //WaveDrawable for Header graphic
        mCompanyImage = findViewById(R.id.companyImage);
        WaveDrawable mCompanyDrawable = new WaveDrawable(this, R.drawable.logo);
        mCompanyImage.setImageDrawable(mCompanyDrawable);
        mCompanyDrawable.setIndeterminate(true);
        // Drawable levels span 0 to 10000, so 5000 is the midpoint.
        mCompanyDrawable.setLevel(5000);
        mCompanyDrawable.setWaveAmplitude(75);
        mCompanyDrawable.setWaveLength(500);
        mCompanyDrawable.setWaveSpeed(5);
    }
}
