package com.selratix.android.userinterface.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.selratix.android.R;

/**
 * This is AppCompatActivity use for the appearing the call screen with
 * username and loading icon.
 */
public class VideoCallActivity extends BaseActivity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_video_call);
      Glide.with(this).load("file:///android_asset/progress_img3.gif").into((ImageView) findViewById(R.id.img_calling));
   }


}
