/*
 * Shows the user's bank name and a masked card number, and offers links to rebind the card or call
 * a service line. Both values come from getUserInfo. The call link checks the phone-call
 * permission at run time on Android M and later before dialing.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.util.Utils;

public class WalletShowActivity extends ActivitySupport {
    private TextView khh_tv,yhkh_tv,ghyhk_tv,kfdh_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walletshow_layout);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        title = (TextView)findViewById(R.id.title);
        title.setText("钱包");
        backImg = (ImageButton)findViewById(R.id.backImg);
        khh_tv = (TextView)findViewById(R.id.khh_tv);
        yhkh_tv = (TextView)findViewById(R.id.yhkh_tv);
        ghyhk_tv = (TextView)findViewById(R.id.ghyhk_tv);
        kfdh_tv = (TextView)findViewById(R.id.kfdh_tv);
    }

    private void initListener(){
        backImg.setOnClickListener(listener);
        ghyhk_tv.setOnClickListener(listener);
        kfdh_tv.setOnClickListener(listener);
    }

    private void initData(){
        khh_tv.setText(getUserInfo().getBankName());
        // replaceAll treats "." as a regular expression matching any character, so everything
        // except the last four characters becomes "*". A 16-character number shows 12 stars plus
        // its last four. The number must have at least four characters or substring throws.
        yhkh_tv.setText(getUserInfo().getBankCardNo().substring(0, getUserInfo().getBankCardNo().length()-4).replaceAll(".","*")
                +getUserInfo().getBankCardNo().substring(getUserInfo().getBankCardNo().length()-4, getUserInfo().getBankCardNo().length()));
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImg:
                    finish();
                    break;
                case R.id.ghyhk_tv:
                    // Opens card verification and closes this screen, so going back does not
                    // return to the old card details.
                    startActivity(new Intent(WalletShowActivity.this,BankVerificationActivity.class));
                    finish();
                    break;
                case R.id.kfdh_tv:
                    getPhonePermission();
                    break;
            }
        }
    };

    private void getPhonePermission() {
        // From Android M on, the permission is granted at run time, so dialing happens directly
        // only if it is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                // Only requests the permission; no call is placed on this path.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},110);
            }else {
                Utils.callPhone(WalletShowActivity.this,"4000000000");
            }
        }else {
            Utils.callPhone(WalletShowActivity.this,"4000000000");
        }
    }
}
