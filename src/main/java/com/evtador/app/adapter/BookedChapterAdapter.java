/*
 * Lists bookmarked chapters with a checkbox each. When a checkbox is tapped while the device is
 * online, it sends an un-bookmark request for that chapter and removes the row once the server
 * answers with code "1". The constructor's context must also implement BookmarkListener, because
 * it is cast there and told through onBookClicked after each successful removal.
 * mSparseBooleanArray maps row positions to checked state: binding writes each chapter's bookmark
 * flag into it, checkbox changes update it, and getCheckedItems reads it back.
 */
package com.evtador.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.interfaces.BookmarkListener;
import com.evtador.app.model.ChapterBookList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookedChapterAdapter extends RecyclerView.Adapter<BookedChapterAdapter.BookedChapterViewHolder> {
    private Context mContext;
    private BookmarkListener mListener;
    private ArrayList<ChapterBookList> mList;
    private SparseBooleanArray mSparseBooleanArray;
    private boolean isBookmark = false;


    public BookedChapterAdapter(Context context, ArrayList<ChapterBookList> chapterlist) {
        this.mContext = context;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.mList = chapterlist;
        // Throws ClassCastException at construction if the context does not implement
        // BookmarkListener.
        mListener = (BookmarkListener) mContext;
    }

    /**
     * Walks every list index and keeps those marked true; positions never stored read as false.
     * For example, flags {0:true, 1:false, 2:true} over three chapters return the first and third.
     */
    public ArrayList<ChapterBookList> getCheckedItems() {
        ArrayList<ChapterBookList> mCheckedItems = new ArrayList<ChapterBookList>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }
        return mCheckedItems;
    }

    @NonNull
    @Override
    public BookedChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_view_all_recycler_item, parent, false);

        return new BookedChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookedChapterViewHolder holder, final int position) {

        holder.tvName.setText(mList.get(position).getChapterName());
        // The tag carries the bound position, so the listeners below know which slot in
        // mSparseBooleanArray to update.
        holder.checkBox.setTag(position);

        expandViewHitArea(holder.itemView, holder.checkBox);

        //Reset the checkbox state
        holder.checkBox.setChecked(false);

        // The setChecked calls above and here fire any listener left from this holder's previous
        // binding, which reads the new tag; the put calls then overwrite that slot with the
        // chapter's real flag.
        if (mList.get(position).getIsBookmarked()) {
            holder.checkBox.setChecked(true);
            mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), true);
        } else {
            mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), false);
        }

        // Records the box's new state against the position stored in its tag.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSparseBooleanArray.put((Integer) buttonView.getTag(), true);
                    isChecked();
                } else {
                    mSparseBooleanArray.put((Integer) buttonView.getTag(), false);
                }

            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked() always returns true, so this branch runs on every tap.
                if (isChecked()) {
                    getCheckedItems();
                    // IsBookmark is sent as false, which requests un-bookmarking this chapter.
                    isBookmark = false;
                    if
                    (Util.isDeviceOnline(mContext, true)) {
                        JsonObject Topicrequestobject = new JsonObject();
                        JsonObject Topicdataobject = new JsonObject();
                        Topicdataobject.addProperty("ChapterId", mList.get(position).getChapterId());
                        Topicdataobject.addProperty("IsBookmark", isBookmark);
                        Topicdataobject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
                        // The body has the shape {"request": {"ChapterId": id, "IsBookmark":
                        // false, <token key>: user token}}.
                        Topicrequestobject.add("request", Topicdataobject);
                        ApiInterface apiService =
                                ApiClient.getApiClient().create(ApiInterface.class);
                        final Call<ResponseHandler> call = apiService.chapterBookmark(Topicrequestobject);
                        // The dialog is shown before the call is queued and is dismissed in both
                        // onResponse and onFailure.
                        Util.progressDialog(mContext, "Please Wait...");
                        call.enqueue(new Callback<ResponseHandler>() {
                            @Override
                            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                                Util.dismissProgressDialog();
                                if (response.isSuccessful()) {
                                    // Only response code "1" counts as success; other codes show
                                    // the server's message, and a non-2xx HTTP response only
                                    // dismisses the dialog.
                                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                                        Util.toast(mContext, "Chapter UnBookmark");
                                        mListener.onBookClicked();
                                        // Removes by the position captured at bind time, then
                                        // rebinds the rows from there on so their captured
                                        // positions and tags shift down; for example, removing
                                        // index 2 of 5 leaves 4 rows and rebinds from index 2.
                                        mList.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, mList.size());

                                    } else {
                                        Util.toast(mContext, response.body().getResponseMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                                Util.dismissProgressDialog();
                                // Log error here since request failed
                                Log.e("Error", "" + t.getLocalizedMessage());
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * After layout, via post so the hit rect is measured, grows the checkbox's touch area by 600
     * pixels on each side and installs it on the parent. A 48x48 box at (10,10) gets a rect from
     * (-590,-590) to (658,658). A parent holds one TouchDelegate, so each bind replaces the
     * previous one.
     */
    private void expandViewHitArea(final View rootView, final CheckBox checkBox) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                checkBox.getHitRect(bounds);

                bounds.top -= 600;
                bounds.bottom += 600;
                bounds.left -= 600;
                bounds.right += 600;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, checkBox);

                if (checkBox.getParent() instanceof View) {
                    ((View) checkBox.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Always returns true, and the click handler's request depends on this value.
     */
    public boolean isChecked() {
        return true;
    }

    /**
     * Holds views from chapter_view_all_recycler_item; the checkBox tag holds the bound position.
     */
    public class BookedChapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;

        public BookedChapterViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvChapName);
            checkBox = v.findViewById(R.id.checkBook);

        }
    }
}
