/*
 * Runs the first-launch walkthrough. WizardPagerAdapter shows three pages in a ViewPager, built
 * from the parallel titles, descriptions and iconIds arrays. Each page change redraws the dot
 * indicator and makes the button an orange GOT_IT on the last page or a grey NEXT on the others.
 * Clicks on the button and on the close icon go to StepperNextClickListener and
 * StepperCloseClickListener, each given this activity; onCreate also switches the status bar to
 * dark icons.
 */
package com.selratix.android.userinterface.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.StepperCloseClickListener;
import app.ui.listeners.StepperNextClickListener;

import com.selratix.android.R;

/**
 * This is AppCompatActivity use for the appearing the first page after installing the app .
 */
public class StepperWizardLight extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public ViewPager viewPager;
    public WizardPagerAdapter pagerAdapter;
    public Button nextButton;
    /**
     * titles, descriptions and iconIds are read with the same page index, and getCount uses
     * titles.length, so all three arrays must keep the same length.
     */
    public String[] titles = new String[]{
            "Chat with your desire partner",
            "Random Matching",
            "Pick your near by"
    };

    public String[] descriptions = new String[]{
            "Choose your partner, face to face chat with him/her. Pick the best partner from category (Recomended, Hot, NearBy)",
            "Auto random matching and chat with any one, with this feature explore your self.",
            "Choice your face chat partner with location base with near by option, have fun with the partner you have crossed your path."
    };

    public int[] iconIds = new int[]{
            R.drawable.ic_lovers,
            R.drawable.ic_group_of_people,
            R.drawable.ic_nearby
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The pager gives positions 0 to 2 here, and the last one, titles.length - 1 = 2, gets
            // the GOT_IT styling.
            updateDots(position);
            if (position == titles.length - 1) {
                nextButton.setText(getString(R.string.GOT_IT));
                nextButton.setBackgroundColor(getResources().getColor(R.color.orange_400));
                nextButton.setTextColor(Color.WHITE);
            } else {
                nextButton.setText(getString(R.string.NEXT));
                nextButton.setBackgroundColor(getResources().getColor(R.color.grey_10));
                nextButton.setTextColor(getResources().getColor(R.color.grey_90));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Removes and rebuilds every dot on each call, then colours the dot at current_index orange.
     * current_index must be 0 to 2, because the dot count is fixed at 3 rather than read from
     * titles.
     */
    public final void updateDots(int current_index) {
        LinearLayout layoutDots = findViewById(R.id.layoutDots);
        ImageView[] icons = new ImageView[3] ;

        layoutDots.removeAllViews();
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(StepperWizardLight.this);


            // Sizes and margins are raw pixels, so each dot is 15 px square with 10 px on each
            // side at any screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(15, 15));

            layoutParams.setMargins(10, 10, 10, 10);
            icons[i].setLayoutParams(layoutParams);
            icons[i].setImageResource(R.drawable.shape_circle);
            icons[i].setColorFilter(getResources().getColor(R.color.grey_20), PorterDuff.Mode.SRC_IN);
            layoutDots.addView(icons[i]);
        }
        icons[current_index].setImageResource(R.drawable.shape_circle);
        icons[current_index].setColorFilter(getResources().getColor(R.color.orange_400), PorterDuff.Mode.SRC_IN);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepper_wizard_light);
        viewPager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.btn_next);
        // The page listener is attached later and is not told about the first page, so the dots
        // for index 0 are drawn here.
        updateDots(DEFAULT_INDEX);
        pagerAdapter = new WizardPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        nextButton.setOnClickListener(new StepperNextClickListener(this));
        ImageButton closeButton = findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new StepperCloseClickListener(this));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.grey_5));
        socialEngagingScreenMode();

    }

    /**
     * ORs the light-status-bar flag into the current flags, so dark icons show on the light grey_5
     * bar and the other UI flags are kept.
     */
    private void socialEngagingScreenMode() {
        View decor = findViewById(android.R.id.content);
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    public class WizardPagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again for every page. The page is inflated with attachToRoot
            // false and then added with addView, so it is attached exactly once.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_stepper_wizard, container, false);

            ((TextView) view.findViewById(R.id.title)).setText(titles[position]);
            ((TextView) view.findViewById(R.id.description)).setText(descriptions[position]);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(iconIds[position]);

            container.addView(view);

            // The page view is its own key: isViewFromObject compares it by identity, and
            // destroyItem casts it back and removes it.
            return view;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }


}
