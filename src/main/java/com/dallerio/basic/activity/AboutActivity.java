/*
 * Shows the about screen: it sets the title, makes the back button close the activity, and fills
 * the version text with the version name the package manager reports for this app's own package.
 */
package com.dallerio.basic.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;

/**
 * 关于我们
 */
public class AboutActivity extends ActivitySupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_about);
        title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView version_tv = (TextView) findViewById(R.id.version_tv);
        try {
            // Flags 0 asks for no extra package details, since only versionName is read. On
            // NameNotFoundException the trace is printed and the text view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version_tv.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
