/*
 * Shows one order's details from values put in the launching Intent, with no network call.
 * initialize reads the extras for the id, date, delivery and payment status, payment type,
 * tracking text, total and the serialized line-item list. It writes them into the header text
 * views, then passes the list to setOrderDetails, which fills the recycler or shows the empty
 * state. Without extras, the header and the list are left unfilled.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.adapter.MyOrderDetailsRecyclerAdapter;
import com.evtador.app.model.OrderDetailsList;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

public class MyOrderDetailsActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle, tvNoOrder;
    ImageView ivMenuTop, ivAppLogo, ivNoOrder;
    LinearLayout llCartView;
    String date, del_status, pay_status, pay_type, track;
    Integer o_id;
    Double total;
    Bundle bundle;
    Integer checkout;

    TextView tvDelStatus, tvPayStatus, tvPayType, tvTrack, tvTotal, tvOrderId, tvOrderDate;

    ArrayList<OrderDetailsList> orderDetailsLists = new ArrayList<>();
    /**
     * The adapter's own copy of the line items: setOrderDetails appends the items from the extra
     * here.
     */
    ArrayList<OrderDetailsList> orderDetailsListArrayList = new ArrayList<>();

    RecyclerView rvODetails;
    MyOrderDetailsRecyclerAdapter myOrderRecyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        mContext = this;
        initialize();
    }

    private void initialize() {

        // getExtras returns null when the Intent carries no extras, and that case is handled
        // below.
        bundle = getIntent().getExtras();
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.my_order_details));

        tvOrderId = findViewById(R.id.tvOrderId);
        tvOrderDate = findViewById(R.id.tvOrderDate);
        tvDelStatus = findViewById(R.id.tvStatus);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        tvPayType = findViewById(R.id.tvPayType);
        tvTrack = findViewById(R.id.tvTrack);
        tvTotal = findViewById(R.id.tvTotal);
        tvNoOrder = findViewById(R.id.tvNoOrder);
        ivNoOrder = findViewById(R.id.ivNoOrder);
        rvODetails = findViewById(R.id.rvOrdersDetails);

        // Everything that fills the screen happens inside this check, so a launch without extras
        // shows only the toolbar and the layout's defaults.
        if (bundle != null) {

            // A missing "order_id" reads as 0, and a missing "total" reads as 0.0.
            o_id = bundle.getInt("order_id");
            date = bundle.getString("date");
            del_status = bundle.getString("delStatus");
            pay_status = bundle.getString("payStatus");
            pay_type = bundle.getString("payType");
            track = bundle.getString("track");
            total = bundle.getDouble("total");
            // The "details" extra must hold an ArrayList of OrderDetailsList for this cast to
            // work.
            orderDetailsLists = (ArrayList<OrderDetailsList>) bundle.getSerializable("details");

            tvOrderId.setText(String.valueOf(o_id));
            tvDelStatus.setText("Delivery Status : " + del_status);
            // The date extra must be present, because calling replace on null throws. A timestamp
            // in the form yyyy-MM-ddTHH:mm:ss has its "T" replaced by a space to match the input
            // pattern, and it is shown as day, short month name and year.
            tvOrderDate.setText(Util.formatDateFormating("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", date.replace("T", " ")));
            tvPayStatus.setText("Payment Status : " + pay_status);
            tvPayType.setText("Payment Type : " + pay_type);
            tvTrack.setText("Tracking Order : " + track);
            // The total is shown as the currency string, a space, then the double, so 340.0 is
            // displayed as "Total : " followed by the currency string and " 340.0".
            tvTotal.setText("Total : " + getResources().getString(R.string.Rs) + " " + total);

            setOrderDetails(orderDetailsLists);
        }
    }


    /**
     * Copies the given items into the adapter's list and shows them, or shows the empty-state
     * views when there are none. A null argument makes addAll throw NullPointerException.
     */
    private void setOrderDetails(ArrayList<OrderDetailsList> orderLists) {

        orderDetailsListArrayList.addAll(orderLists);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvODetails.setLayoutManager(layoutManager);
        rvODetails.setHasFixedSize(true);
        rvODetails.setNestedScrollingEnabled(false);

        // The decision uses the copied list, which holds exactly the items from the extra because
        // this method runs once per onCreate.
        if (orderDetailsListArrayList.size() > 0) {
            ivNoOrder.setVisibility(View.GONE);
            tvNoOrder.setVisibility(View.GONE);
            rvODetails.setVisibility(View.VISIBLE);

            myOrderRecyclerAdapter = new MyOrderDetailsRecyclerAdapter(getApplicationContext(), orderDetailsListArrayList);
            rvODetails.setAdapter(myOrderRecyclerAdapter);
        } else {
            rvODetails.setVisibility(View.GONE);
            ivNoOrder.setVisibility(View.VISIBLE);
            tvNoOrder.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up only finishes this screen, and the event is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
