package com.selratix.android.userinterface.activities;

import android.os.Bundle;
import android.widget.ImageView;

import c.d.a.b_2;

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
      b_2.g(this).j("file:///android_asset/progress_img3.gif").u((ImageView) findViewById(R.id.img_calling));
   }


}
