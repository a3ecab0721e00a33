/*
 * Fragment that shows one zoomable image from a URL with a caption, and closes its activity when
 * the image is tapped. newInstance puts the URL and caption into the arguments, and onCreate reads
 * them back. onCreateView binds the views and attaches a PhotoViewAttacher to the ImageView.
 * onActivityCreated then starts the first load. loadImg runs Universal Image Loader with a
 * listener that switches between the progress bar, a failure panel with a retry link, and the
 * image. The first load must run after onCreateView, because every listener callback uses the
 * views bound there.
 */
package com.mibelor.gkzy.imagezoom.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.imagezoom.widget.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private LinearLayout faild;
    private TextView retry;
    private TextView tips;
    private TextView describe;
    private String describeStr;
    private PhotoViewAttacher mAttacher;

    /**
     * Values go into the arguments Bundle instead of fields, because Android restores a fragment's
     * arguments when it recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl,String describes) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("describe", describes);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both the URL and the caption stay null, and the loader is then asked
        // to display a null URI.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        try {
            describeStr = getArguments() != null ? getArguments().getString("describe") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        faild = (LinearLayout) v.findViewById(R.id.faild);
        tips = (TextView) v.findViewById(R.id.tips);
        retry = (TextView) v.findViewById(R.id.retry);
        describe = (TextView) v.findViewById(R.id.describe);
        // The caption is set once here, so a null describeStr just leaves the TextView empty.
        describe.setText(describeStr);
        // The attacher must exist before any load completes, because onLoadingComplete calls
        // update on it.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Guards against a tap arriving after the fragment has been detached, when
                // getActivity returns null.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        // Retry runs the same load again with the same URL. The listener's start callback then
        // hides the failure panel.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImg();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView has bound the progressBar, faild, tips
        // and mImageView fields that the listener uses.
        loadImg();
    }

    private void loadImg() {
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                // Hiding the failure panel on every start clears the error left by a previous
                // attempt when the user retries.
                faild.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Each listed failure type maps to a Chinese message that is shown after "Sorry,".
                // For example, DECODING_ERROR gives "Sorry,图片无法显示".
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }

                tips.setText("Sorry,"+message);
                faild.setVisibility(View.VISIBLE);
                // The image is hidden on failure. Only onLoadingComplete makes it visible again,
                // so after a failed retry it stays hidden.
                mImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image is made visible again because an earlier failure may have set it to
                // GONE.
                mImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Refreshes the attacher after the new bitmap is placed in the ImageView, so zoom
                // and pan work on the loaded image.
                mAttacher.update();
            }
        });
    }

}
