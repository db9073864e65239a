/*
 * Toggles the static MainActivity.isDaoChe flag from a single switch image and saves it through
 * SharedPreferencesUtil, so MainActivity.onResume reloads the new value when the user returns;
 * ll_back just finishes the screen.
 */
package com.privavio.hmsp.hertz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privavio.hmsp.hertz.R;
import com.privavio.hmsp.hertz.utils.SharedPreferencesUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView switch1;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ll_back = findViewById(R.id.ll_back);
        switch1 = findViewById(R.id.switch1);
        ll_back.setOnClickListener(this);
        switch1.setOnClickListener(this);
        // Starts from the value MainActivity last loaded, so the switch matches the stored state.
        select(MainActivity.isDaoChe);
    }

    @Override
    public void onClick(View v) {
        if(v==ll_back){
            finish();
        }else if(v==switch1){
            // Flips the shared static first, so it is already correct before MainActivity reloads
            // the saved value.
            MainActivity.isDaoChe =!MainActivity.isDaoChe;
            SharedPreferencesUtil.putData("",MainActivity.isDaoChe);
            select(MainActivity.isDaoChe);
        }
    }

    private void select(boolean isDaoChe){
        if(isDaoChe){
            switch1.setImageResource(R.mipmap.switch_on);
        }else{
            switch1.setImageResource(R.mipmap.switch_off);
        }
    }
}
