/*
 * Opens a full-screen pager of pictures. show puts the start position and the list in the Intent,
 * and onCreate reads them back to build one page per picture and jump to the chosen one.
 */
package com.mibelor.gkzy.imagezoom.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.imagezoom.activity.ImageDetailFragment;
import com.mibelor.gkzy.model.SchoolBannerInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The full-screen picture viewer: one zoomable page (ImageDetailFragment) for each picture, swiped
 * sideways and opened at one of them; a tap on a picture closes it.
 */
public class ImageZoom extends FragmentActivity {

    public static void show(Context context, int index, ArrayList<SchoolBannerInfo> pictures) {
        // Sets up the global Universal Image Loader with its default configuration before the
        // viewer starts.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        // The list travels as a Serializable extra, so every SchoolBannerInfo in it has to be
        // serializable.
        context.startActivity(new Intent(context, ImageZoom.class).putExtra("index", index).putExtra("pictures", pictures));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<SchoolBannerInfo> pictures = (ArrayList<SchoolBannerInfo>) getIntent().getSerializableExtra("pictures");
        ViewPager pager = new ViewPager(this);
        // A fragment pager adapter needs its ViewPager to have an id to place the page fragments
        // in.
        pager.setId(R.id.image_pager);
        setContentView(pager);
        // The state adapter drops page fragments that are far from the current page and keeps only
        // their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(pictures.get(position).imgUrl, pictures.get(position).info);
            }
        });
        // Without an index the viewer opens at the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
