/*
 * Runs a four-page swipeable walkthrough. Each page is inflated from a layout resource, a row of
 * bullet dots marks the current page, and the buttons either advance the pager or leave for the
 * home screen. The pageLayouts array alone sets the page count: the adapter sizes itself from it,
 * the dots are rebuilt from it, and the next button checks its bound against it. Page changes flow
 * from the ViewPager to pageChangeListener, which redraws the dots and swaps which button is
 * visible. Skip, or next on the last page, starts HomeActivity and finishes this screen, while
 * back and the toolbar up arrow only finish it.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import videodownloader2018.downloader.videodownloaderapp.R;

public class HowToDownloadActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int [] pageLayouts;
    private Button skipButton;
    private Button nextButton;
    Toolbar toolbar;

    /**
     * Finishing after starting home removes the walkthrough from the back stack, so pressing back
     * on the home screen does not return here.
     */
    private void openHome() {
        startActivity(new Intent(HowToDownloadActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_howtouse);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow just closes this screen rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Array order is page order, and adding a layout here extends the pager, the dots and the
        // next-button bound with no other change.
        pageLayouts = new int [] {R.layout.howto1, R.layout.howto2, R.layout.howto3, R.layout.howto4};

        // The dots are drawn for page 0 here because the page-change listener is attached only
        // afterwards and does not report the initial page.
        updateDots(0);
        LayoutPagerAdapter layoutPagerAdapter = new LayoutPagerAdapter();
        viewPager.setAdapter(layoutPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                openHome();
            }
        });

        nextButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // On index 2 this gives 3, which is less than 4, so the pager advances; on index 3
                // it gives 4, so home opens instead.
                int nextItem = getCurrentItemOffset(1);
                if (nextItem < pageLayouts.length) {
                    viewPager.setCurrentItem(nextItem);
                } else {
                    openHome();
                }
            }
        });
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // With four pages only index 3 shows next and hides skip, and every other index does
            // the reverse.
            if (position == pageLayouts.length - 1) {
                skipButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    /**
     * Rebuilds the whole row on each call rather than recoloring it: one bullet TextView per page
     * at size 35. Both colors are read from int-array resources indexed by page position, so each
     * array needs at least as many entries as there are pages. Every dot first takes the inactive
     * color for the current position, and then only the selected dot takes the active color at
     * that index.
     */
    private void updateDots(int pagePosition) {
        TextView [] dots = new TextView[pageLayouts.length];

        int [] activeDots = getResources().getIntArray(R.array.array_dot_active_how);
        int [] inactiveDots = getResources().getIntArray(R.array.array_dot_inactive_how);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length ; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);

            dots[i].setTextColor(inactiveDots[pagePosition]);
            dotsLayout.addView(dots[i]);
        }

        // With an empty page list no dots exist, so this guard skips indexing into the array.
        if (dots.length > 0) {
            dots[pagePosition].setTextColor(activeDots[pagePosition]);
        }
    }

    /**
     * Adds the offset to the pager's current index without clamping, so callers must bound-check
     * the result, as the next button does against pageLayouts.length.
     */
    private int getCurrentItemOffset(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * The inflated page view itself serves as the key object, which is why isViewFromObject
     * compares by identity and destroyItem casts the key back to a View.
     */
    public class LayoutPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false gives the view the container's layout params
            // without attaching it, so the explicit addView adds it exactly once.
            View view = inflater.inflate(pageLayouts[position], container,false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
