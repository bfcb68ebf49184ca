/*
 * Shows a feedback form inside a DashboardActivity and turns it into an email. The view is built
 * once: the layout is inflated, some of the host's toolbar icons are hidden, the cart layout is
 * shown, and the submit button is wired. On submit, the trimmed type and message become the
 * subject and body of a mailto intent offered through a chooser. onAttach and onDetach both call
 * the host's manageButtonsSelection, and onDetach also resets the home footer.
 */
package com.evtador.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.utilities.Util;

public class FeedBackFragment extends Fragment {

    LinearLayout llCartView;
    ImageView ivQRCode, ivBookmark, ivActivityPlus;
    TextView activityTitle;

    EditText etType, etFeedback;
    Button btnSubmit;
    Context mContext;
    String type, feedback;

    /**
     * The root view is cached in this field, so later onCreateView calls return the same view and
     * its listener instead of inflating a new one.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feedback, container, false);
            initialize();
        }
        return view;
    }

    private void initialize() {
        // Without a host activity, no setup is done and the bare inflated view is returned.
        if (getActivity() == null)
            return;

        // These lookups use the activity, not the fragment view, because the ids belong to the
        // host's own layout.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);
        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus = getActivity().findViewById(R.id.activityPlus);
        ivQRCode.setVisibility(View.GONE);
        ivBookmark = getActivity().findViewById(R.id.ivBookmark);
        ivBookmark.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);

        etType = view.findViewById(R.id.etType);
        etFeedback = view.findViewById(R.id.etFMessage);
        btnSubmit = view.findViewById(R.id.btnFSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = etType.getText().toString().trim();
                feedback = etFeedback.getText().toString().trim();
                // The input is trimmed first, so whitespace-only text counts as blank: "   "
                // becomes "" and is rejected.
                if (type.equalsIgnoreCase("") || feedback.equalsIgnoreCase("")) {
                    Util.toast(getActivity(), "Type or Feedback should not be blank");
                } else {
                    // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle
                    // the mailto scheme.
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@company.example", null));
                    email.putExtra(Intent.EXTRA_SUBJECT, type);
                    email.putExtra(Intent.EXTRA_TEXT, feedback);
                    startActivity(Intent.createChooser(email, "Send email..."));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept so onDetach can cast it to DashboardActivity again; a host of any
        // other type fails at this cast.
        mContext = context;
        ((DashboardActivity) mContext).manageButtonsSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // On leaving, the back stack is popped, only when Back or Home removes it, not at the
        // activity's destroy, and the footer is switched back to the home selection.
        if (isRemoving())
            getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();

        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        // super.onDetach runs last, after the host's footer views have been updated through
        // mContext.
        super.onDetach();
    }
}
