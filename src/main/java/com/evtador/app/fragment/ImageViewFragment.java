/*
 * Shows a list of gallery images full-screen, one image per page, in a horizontal list that snaps
 * a page at a time. onCreateView reads the "images" list and the starting "position" from the
 * fragment arguments, gives the list to the inner adapter and scrolls to that position. For each
 * page the adapter loads the large image into a zoomable view with Glide. It also wires a back
 * button that finishes and restarts the host activity with its original intent, and a share button
 * that sends the image's large-image string as plain text. The arguments have to be set before the
 * view is created.
 */
package com.evtador.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.model.ProductGalleryImage;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

public class ImageViewFragment extends DialogFragment {
    /**
     * Set in onAttach; the adapter uses it for Glide loads and the error toast.
     */
    Context mContext;
    String image;
    ArrayList<ProductGalleryImage> mImageInfoList;
    /**
     * Starting page index from the "position" argument; getInt returns 0 when the key is absent,
     * so the first image is shown.
     */
    int mCurrentPos = 0;
    private RecyclerView recyclerView;


    public static ImageViewFragment newInstance() {
        return new ImageViewFragment();
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen theme without a title bar
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);
        recyclerView = view.findViewById(R.id.fullImage_recycler_view);
        // The snap helper settles each scroll or fling on a single whole item, so the horizontal
        // list behaves like a pager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Relies on arguments holding a serializable ArrayList under "images"; the cast is
        // unchecked, so a list of another element type fails only later, when an element is read.
        mImageInfoList = (ArrayList<ProductGalleryImage>) getArguments().getSerializable("images");
        mCurrentPos  = getArguments().getInt("position");

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        adapter.setImageInfoList(getActivity(), mImageInfoList);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Jumps without animation, so a position of 3 opens directly on the fourth image.
        setTheCurrentItem(mCurrentPos);

        return view;
    }

    private void setTheCurrentItem(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    private class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.MyViewHolder> {

        private Activity _activity;
        /**
         * Same list reference as the outer field, passed in through setImageInfoList.
         */
        private ArrayList<ProductGalleryImage> mImageInfoList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            GestureImageView imageViewPreview;
            Button btnBack, btnShare;

            public MyViewHolder(View view) {
                super(view);
                imageViewPreview = view.findViewById(R.id.image_preview);
                btnBack = view.findViewById(R.id.btnBack);
                btnShare = view.findViewById(R.id.btnShare);
            }
        }

        /**
         * Has to be called before the adapter is attached, because getItemCount and binding read
         * this list.
         */
        void setImageInfoList(Activity activity, ArrayList<ProductGalleryImage> imageList) {
            _activity = activity;
            mImageInfoList = imageList;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_gallery_fullscreen_page, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back calls the fragment's own onDestroyView, then finishes the host activity
                    // and relaunches it, so the user lands on a freshly created copy of the
                    // previous screen.
                    onDestroyView();

                    Intent intent = _activity.getIntent(); //getting the intent which started the activity
                    _activity.finish(); // restart the current activity with its original intent
                    startActivity(intent);
                }
            });
            image = mImageInfoList.get(position).getLargeImage();
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The string is read at click time for the bound position; if it is null, an
                    // "Error" toast is shown instead of the chooser.
                    String sharebody = mImageInfoList.get(position).getLargeImage();
                    if (sharebody != null) {
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    } else Util.toast(mContext, "Error");
                }
            });
            // thumbnail(0.5f) shows a half-size version first while the full image loads; the
            // placeholder mipmap appears if loading fails.
            Glide.with(mContext)
                    .load(mImageInfoList.get(position).getLargeImage())
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .priority(Priority.IMMEDIATE)
                            .error(R.mipmap.ic_place_holder))
                    .into(holder.imageViewPreview);


        }
        @Override
        public int getItemCount() {
            // One page per gallery image.
            return mImageInfoList.size();
        }
    }
}
