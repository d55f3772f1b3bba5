/*
 * Lists the user's saved images as a gallery, with a header, a banner ad slot and an empty-state
 * message. onCreate builds a CreationPresenter bound to this activity and gives its header a title
 * and back icon. It then collects image URIs newest first, from the media store on Android Q and
 * later, otherwise from a folder under the public Pictures directory. The URIs fill the
 * presenter's uris list and matching MediaItems fill its items list, which its gallery displays.
 * Back drops the presenter's references once the activity closes.
 */
package com.torrolin.lensflare.my_creation;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.creation.CreationContract;
import app.creation.CreationPresenter;
import app.creation.CreationView;
import app.creation.dialog.GeneralDialogPresenterContract;
import app.header.Header;
import app.header.HeaderState;
import app.image.model.MediaItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torrolin.lensflare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MyCreationActivity extends AppCompatActivity implements CreationView {

    /**
     * Cast to CreationPresenter wherever its fields are used; null before onCreate and again after
     * back.
     */
    public CreationContract presenter = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has handled back. The dialog presenter gets onDestroy before
        // being dropped, and the null check makes later presses skip this cleanup.
        if (presenter != null) {
            // release everything the presenter holds
            CreationPresenter creationPresenter = (CreationPresenter) presenter;
            creationPresenter.header = null;
            creationPresenter.headerListener = null;
            creationPresenter.clickListener = null;
            creationPresenter.gallery = null;
            GeneralDialogPresenterContract dialogPresenter = creationPresenter.dialogPresenter;
            if (dialogPresenter != null)
                dialogPresenter.onDestroy();
            creationPresenter.dialogPresenter = null;
            presenter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
    }

    @Override
    public void loadAd(AdRequest request) {
        ((AdView) findViewById(R.id.my_creation_adView)).loadAd(request);
    }

    @Override
    public void addHeaderView(View headerView) {
        ((RelativeLayout) findViewById(R.id.topPanel)).addView(headerView);
    }

    @Override
    public void addRecyclerview(View rvCreation) {
        ((RelativeLayout) findViewById(R.id.my_creation_recycler)).addView(rvCreation);
    }

    @Override
    public void setAdVisibility(int visible) {
        ((AdView) findViewById(R.id.my_creation_adView)).setVisibility(visible);
    }

    @Override
    public void showEmptyText() {
        ((TextView) findViewById(R.id.no_item)).setVisibility(View.VISIBLE);
    }

    /**
     * The layout is set before the presenter exists, so the view methods it calls can find their
     * containers.
     */
    public void setUpContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);

        getSupportActionBar().hide();
        presenter = new CreationPresenter(new CreationPresenter.CreationParams(this, this));
        CreationPresenter creationPresenter = (CreationPresenter) presenter;

        HeaderState headerData = new HeaderState();
        headerData.title = creationPresenter.contextRef.get().getString(R.string.my_creation);
        headerData.backIcon = "back";
        ((Header) creationPresenter.header).update(headerData);
        if (creationPresenter.viewRef.get() != null)
            creationPresenter.viewRef.get().addHeaderView((View) ((Header) creationPresenter.header).headerView);

        // Shared counter: each MediaItem gets the next index, so items are numbered 0, 1, 2 in
        // display order, newest first.
        int index = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // query the app's album in the media store, newest first
            Context context = creationPresenter.contextRef.get();
            ArrayList<MediaItem> items = new ArrayList<>();
            String[] projection = {"_id"};
            String selection = Build.VERSION.SDK_INT >= 29 ? "bucket_display_name = ? " : "_display_name = ?";
            String[] selectionArgs = {"Lens Flare"};
            // The query's date_added DESC order puts the newest image first, so rows are added as
            // they are read, with no further sorting.
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_added DESC");
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    MediaItem item = new MediaItem(index);
                    index++;
                    // Each URI goes into uris as it is set on its item, keeping both lists in the
                    // same order.
                    creationPresenter.uris.add(uri);
                    item.uri = uri;
                    items.add(item);
                }
            }
            cursor.close();
            creationPresenter.items = items;
        } else {
            // list the image files of the app's folder, newest first
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // listFiles returns null for a missing or unreadable folder; the check below treats
            // that like an empty one.
            File[] files = new File(picturesDir + "/Lens Flare").listFiles();
            ArrayList<MediaItem> items = new ArrayList<>();
            if (files != null && files.length > 0) {
                // Keyed by last-modified time so the entries can be sorted. Two files with the
                // same timestamp share a key, and only the one seen later is kept.
                HashMap<Long, Uri> uriByDate = new HashMap<>();
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // Only names ending in one of the presenter's extensions are kept, and
                        // break stops at the first match.
                        for (String extension : creationPresenter.extensions) {
                            if (file.getName().endsWith(extension)) {
                                uriByDate.put(file.lastModified(), Uri.fromFile(file));
                                break;
                            }
                        }
                    }
                }
                // Sorted ascending and walked from the end. With keys 100, 200, 300, position
                // starts at 3 and the pre-decrement reads 300, 200, then 100, stopping at -1.
                ArrayList<Long> dates = new ArrayList<>(uriByDate.keySet());
                Collections.sort(dates);
                int position = dates.size();
                while (--position >= 0) {
                    MediaItem item = new MediaItem(index);
                    index++;
                    creationPresenter.uris.add(uriByDate.get(dates.get(position)));
                    item.uri = uriByDate.get(dates.get(position));
                    items.add(item);
                }
            }
            creationPresenter.items = items;
        }

        // With no items only the empty text appears, and the gallery is never filled or attached.
        if (creationPresenter.items.size() == 0) {
            if (creationPresenter.viewRef.get() != null)
                creationPresenter.viewRef.get().showEmptyText();
        } else {
            creationPresenter.gallery.setItems(creationPresenter.items);
            if (creationPresenter.viewRef.get() != null)
                creationPresenter.viewRef.get().addRecyclerview(creationPresenter.gallery.getRootView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
