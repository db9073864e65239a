/*
 * Pages the folder's photos full screen, each an ImageView decoded at sample size 2 from the names
 * mediaNames returns, so a list index opens the matching page. instantiateItem adds each page to
 * the container and destroyItem removes it.
 */
package com.zennetor.hn_photovideo_ftp.photovideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The photos full screen, in the list's order. */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<String> names;

    public ViewPagerAdapter(Context context) {
        this.context = context;
        // Always photos, whatever isphoto holds.
        names = PhotoVideoAdapter.mediaNames(true);
    }

    /** Redraws the pages, after reading the media folder again when reload is true. */
    public void updata(boolean reload) {
        if (reload) {
            // Without reload, names stay as first read, even if files have changed.
            names = PhotoVideoAdapter.mediaNames(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setImageBitmap(PhotoVideoAdapter.decode(names.get(position), 2));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so each notifyDataSetChanged rebuilds all pages; after a
        // delete, each index shows its new file.
        return POSITION_NONE;
    }
}
