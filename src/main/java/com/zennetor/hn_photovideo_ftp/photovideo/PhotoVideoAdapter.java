/*
 * Lists the media folder's .jpg or .mjpeg files, chosen by isphoto when the adapter is built, as
 * rows with a thumbnail and a selection mark. A tap toggles the row while isChoicing is set.
 * Otherwise it drives LookPhotoActivity's static views: photos open the pager at the same index,
 * and videos start playback of the file. Deleting removes the chosen files and rows, then makes
 * the pager reread the folder so indexes keep matching.
 */
package com.zennetor.hn_photovideo_ftp.photovideo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetor.hn_photovideo_ftp.R;
import com.zennetor.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.zennetor.hn_photovideo_ftp.data.AppData;
import com.zennetor.hn_photovideo_ftp.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The list of the media folder's photos or recordings, newest first. */
public class PhotoVideoAdapter extends BaseAdapter {
    /** The file type of the camera's recordings. */
    public static final String VIDEO_SUFFIX = ".mjpeg";
    /**
     * Shared selection mode: while true, rows show their marks and taps toggle the choice instead
     * of opening a file.
     */
    public static boolean isChoicing = false;
    public static String playing_video_path;
    /**
     * Filled once in the constructor; deletions remove rows, but new files appear only in a new
     * adapter.
     */
    public List<PhotoVideoData> photoVideoDataList = new ArrayList<>();
    public int chooseVideoNum = 0;
    private final Context context;

    public static class PhotoVideoData {
        public final String name;
        boolean chosen;

        PhotoVideoData(String name) {
            this.name = name;
        }
    }

    public PhotoVideoAdapter(Context context, Handler handler) {
        this.context = context;
        for (String name : mediaNames(PhotoVideoChooseActivity.isphoto)) {
            photoVideoDataList.add(new PhotoVideoData(name));
        }
    }

    /** The names of the media folder's photos or recordings, in the order that the list and the pager show. */
    static List<String> mediaNames(boolean photo) {
        // list gives null for a missing or unreadable folder, which is turned into an empty list
        // below.
        String[] names = new File(AppData.Path_Photo_Video_Save).list((dir, name) -> name.endsWith(photo ? ".jpg" : VIDEO_SUFFIX));
        List<String> list = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        // Sorts descending by name, so b.jpg comes before a.jpg; newest first holds only when
        // names sort by time.
        list.sort(Collections.reverseOrder());
        return list;
    }

    static String path(String name) {
        return AppData.Path_Photo_Video_Save + "/" + name;
    }

    static Bitmap decode(String name, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 keeps one pixel in 8 each way: a 640x480 photo decodes to 80x60.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path(name), options);
    }

    @Override
    public int getCount() {
        return photoVideoDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoVideoDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; every view below is set again so nothing carries over from its
        // old position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_video, parent, false);
        }
        PhotoVideoData data = photoVideoDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(data.name);
        ImageView thumbnail = convertView.findViewById(R.id.iv_item_pv);
        if (PhotoVideoChooseActivity.isphoto) {
            // Decoded on each bind with no cache; an unreadable file gives null and an empty
            // thumbnail.
            thumbnail.setImageBitmap(decode(data.name, 8));
        } else {
            thumbnail.setImageResource(R.mipmap.video_n);
        }
        ImageView mark = convertView.findViewById(R.id.iv_item_choose);
        mark.setVisibility(isChoicing ? View.VISIBLE : View.GONE);
        mark.setImageResource(data.chosen ? R.mipmap.fyd_gps_choose_pv_n : R.mipmap.fyd_gps_choose_pv_f);
        // The listener is replaced on each bind, so a reused row opens its current position.
        convertView.setOnClickListener(v -> onItemClick(position));
        return convertView;
    }

    private void onItemClick(int position) {
        PhotoVideoData data = photoVideoDataList.get(position);
        if (isChoicing) {
            data.chosen = !data.chosen;
            notifyDataSetChanged();
            return;
        }
        LookPhotoActivity.tv_pv_date.setText(data.name);
        LookPhotoActivity.fl_big.setVisibility(View.VISIBLE);
        if (PhotoVideoChooseActivity.isphoto) {
            LookPhotoActivity.sfv_ijk.setVisibility(View.GONE);
            LookPhotoActivity.ll_video_utils.setVisibility(View.GONE);
            LookPhotoActivity.vp_bg_big.setVisibility(View.VISIBLE);
            // The same index fits the pager because both read mediaNames in one order; false jumps
            // without the slide.
            LookPhotoActivity.vp_bg_big.setCurrentItem(position, false);
        } else {
            chooseVideoNum = position;
            LookPhotoActivity.vp_bg_big.setVisibility(View.GONE);
            LookPhotoActivity.sfv_ijk.setVisibility(View.VISIBLE);
            // LookPhotoActivity's static views must exist before any tap reaches here.
            LookPhotoActivity.initIJK(path(data.name));
        }
    }

    public void clearChoose() {
        for (PhotoVideoData data : photoVideoDataList) {
            data.chosen = false;
        }
    }

    public int getChooseSum() {
        int sum = 0;
        for (PhotoVideoData data : photoVideoDataList) {
            sum += data.chosen ? 1 : 0;
        }
        return sum;
    }

    /** Asks, then deletes the chosen files and their rows. */
    public void showNormalDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Only the iterator's own remove lets rows go mid-loop without
                    // ConcurrentModificationException.
                    Iterator<PhotoVideoData> iterator = photoVideoDataList.iterator();
                    while (iterator.hasNext()) {
                        PhotoVideoData data = iterator.next();
                        if (data.chosen) {
                            // The row is dropped whatever deleteFile returns.
                            UIUtils.deleteFile(path(data.name));
                            iterator.remove();
                        }
                    }
                    updata();
                    // The pager rereads the folder rather than being edited, so its pages and
                    // these rows stay at the same indexes.
                    LookPhotoActivity.viewPagerAdapter.updata(true);
                })
                .show();
    }

    public void updata() {
        notifyDataSetChanged();
    }
}
