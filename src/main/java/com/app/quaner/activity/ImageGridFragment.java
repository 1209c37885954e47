/*
 * Lets the user pick a video from the device and returns it to the host's caller. In
 * onActivityCreated, loadVideos queries the media store once and fills paths and durations in
 * step. The empty label and the grid adapter are then set from those lists. A tap sets the host
 * activity's result to that video and finishes it.
 */
package com.app.quaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The videos on the device, newest first, as a grid of frames with their length; a tap returns the
 * video to the host's caller: extras "path" (the file) and "dur" (its length in ms).
 */
public class ImageGridFragment extends BaseFragment {

    /**
     * Parallel with durations: index i of each describes the same video, and grid positions index
     * both.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_grid);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the empty label is set, so the label reflects the query's result; the query
        // runs on the calling thread.
        loadVideos();
        GridView grid = contentView.findViewById(R.id.gridView);
        contentView.findViewById(R.id.tv_empty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when given one; the thumbnail and length are set again
                // either way.
                View cell = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
                Glide.with(ImageGridFragment.this).load(new File(paths.get(position))).into((ImageView) cell.findViewById(R.id.iv_thumb));
                // Whole seconds; e.g. 125000 ms gives 125 s, shown as "2:05". Minutes are not
                // wrapped into hours, so 3725 s shows "62:05".
                long seconds = durations.get(position) / 1000;
                ((TextView) cell.findViewById(R.id.tv_duration)).setText(String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Extra "dur" is the raw duration column, in ms.
            getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("path", paths.get(position))
                    .putExtra("dur", durations.get(position)));
            getActivity().finish();
        });
    }

    private void loadVideos() {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // The cursor is closed by try-with-resources, and rows come newest-modified first. A null
        // cursor just ends the loop, and without read access the lists stay empty, so the empty
        // label shows.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is no longer there, are skipped, and their
                // duration is skipped with them so both lists stay aligned.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                    durations.add(cursor.getLong(1));
                }
            }
        } catch (SecurityException e) {
            // no access to the videos: the grid stays empty
        }
    }
}
