/*
 * Lists chapters with a checkbox that mirrors each chapter's bookmark flag, and sends a bookmark
 * toggle to the server when the box is tapped. Check state is kept per adapter position in a
 * SparseBooleanArray, which getCheckedItems reads to collect the ticked chapters. A reply with
 * code "1" shows a toast and calls onBookClicked on the hosting context, which must implement
 * BookmarkListener. A failed call rebinds the row from the unchanged model.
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

public class ChapterViewAllAdapter extends RecyclerView.Adapter<ChapterViewAllAdapter.ChapterAllViewHolder> {

    private ArrayList<ChapterBookList> mList;
    private Context mContext;
    private BookmarkListener mListener;
    /**
     * Keyed by adapter position. Positions that were never bound or toggled read as false, which
     * is SparseBooleanArray's default.
     */
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * Shared by all rows: it is set on each tap and read again in the callback to pick the toast
     * text.
     */
    private boolean isBookmark = false;

    public ChapterViewAllAdapter(Context context, ArrayList<ChapterBookList> chapterBookLists) {
        mContext = context;
        mSparseBooleanArray = new SparseBooleanArray();
        mList = chapterBookLists;
        // The cast throws ClassCastException unless the context implements BookmarkListener.
        mListener = (BookmarkListener) context;
    }

    /**
     * Walks positions 0 to size-1 and keeps each one whose flag is true. With flags {0: true, 2:
     * true} on a three-item list it returns the first and third chapters.
     */
    public ArrayList<ChapterBookList> getCheckedItems() {
        ArrayList<ChapterBookList> mCheckedItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }
        return mCheckedItems;
    }

    @NonNull
    @Override
    public ChapterAllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_view_all_recycler_item, parent, false);
        return new ChapterAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterAllViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getChapterName());
        // The tag is set before setChecked below because the listener from an earlier bind is
        // still attached at that point, and it files its changes under whatever position the tag
        // holds.
        holder.checkBox.setTag(position);
        // Runs on every bind, so a reused row gets a new touch delegate each time.
        expandViewHitArea(holder.itemView, holder.checkBox);
        // Clearing first keeps a reused row that showed a bookmarked chapter from carrying its
        // tick over.
        holder.checkBox.setChecked(false);
        if (mList.get(position).getIsBookmarked()) {
            holder.checkBox.setChecked(true);
            mSparseBooleanArray.put(((Integer) holder.checkBox.getTag()), true);
        } else {
            mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    mSparseBooleanArray.put((Integer) compoundButton.getTag(), true);
                    isChecked();
                } else {
                    mSparseBooleanArray.put((Integer) compoundButton.getTag(), false);
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked()) {
                    getCheckedItems();
                    // The flag sent is the opposite of the model's: a bookmarked chapter sends
                    // IsBookmark false, and an unbookmarked one sends true.
                    if (mList.get(position).getIsBookmarked()) {
                        isBookmark = false;
                    } else {
                        isBookmark = true;
                    }
                    if (Util.isDeviceOnline(mContext, true)) {
                        JsonObject jsonObject = new JsonObject();
                        JsonObject json = new JsonObject();
                        // ChapterId, IsBookmark and the login token go nested under the request
                        // key.
                        json.addProperty("ChapterId", mList.get(position).getChapterId());
                        json.addProperty("IsBookmark",isBookmark);
                        json.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
                        jsonObject.add("request", json);
                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        final Call<ResponseHandler> call = apiInterface.chapterBookmark(jsonObject);
                        Util.progressDialog(mContext, "Please Wait...");
                        call.enqueue(new Callback<ResponseHandler>() {
                            @Override
                            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                                Util.dismissProgressDialog();
                                // A non-2xx reply only closes the dialog, and the box keeps the
                                // state the tap gave it.
                                if (response.isSuccessful()) {
                                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                                        // isBookmark is read when the reply arrives, so the toast
                                        // reflects the latest tap on any row.
                                        if(isBookmark){
                                            Util.toast(mContext,"Chapter Bookmarked");
                                        } else{
                                            Util.toast(mContext,"Chapter UnBookmark");
                                        }
                                        mListener.onBookClicked();
                                    } else {
                                        Util.toast(mContext, response.body().getResponseMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                                Util.dismissProgressDialog();
                                Log.e("Error", "" + t.getLocalizedMessage());
                                // The row is bound again from the model, which the failed request
                                // left as it was, so the tapped checkbox shows the flag again.
                                notifyItemChanged(position);
                            }
                        });
                    }
                }
            }
        });
    }

    private void expandViewHitArea(final View viewHitArea, final CheckBox checkBox) {
        // Posted so the hit rect is read after layout, since before layout the checkbox bounds are
        // still zero.
        viewHitArea.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                checkBox.getHitRect(bounds);
                // Each side grows by 600 pixels, so a hit rect of (10,10,60,60) becomes
                // (-590,-590,660,660). Taps on the parent inside that rectangle are forwarded to
                // the checkbox.
                bounds.top -= 600;
                bounds.bottom += 600;
                bounds.left -= 600;
                bounds.right += 600;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, checkBox);
                // A view holds one touch delegate, so this replaces any delegate set by an earlier
                // bind of the same row.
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

    public class ChapterAllViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;

        public ChapterAllViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvChapName);
            checkBox = itemView.findViewById(R.id.checkBook);
        }
    }

    public boolean isChecked() {
        return true;
    }
}
