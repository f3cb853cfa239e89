/*
 * Lists the student's saved school-store delivery addresses, opened by SchoolStoreBillSummaryActivity
 * with request code 100. Tapping an address returns it with result code 200 and the extra "addressId".
 * "Add New Address" and each row's "Edit" open AddDeliveryAddressActivity (addressId -1 for a new
 * address, otherwise the address fields as extras); when that screen saves (result code 200) the
 * list is fetched again.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AddressModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryAddressesActivity extends AppCompatActivity {

    private static final String TAG = DeliveryAddressesActivity.class.getName();

    private static final int REQUEST_ADD_ADDRESS = 100;
    private static final int REQUEST_EDIT_ADDRESS = 101;

    private Context context;
    private Activity activity;
    private Typeface fontFace;
    private TransparentProgressDialog mProgressbar;
    private ListView mAddresses;
    private TextView mNoData, mAddAddress;
    private String studentEnrollmentId = "0";
    private ArrayList<AddressModel> mAddressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_addresses);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        activity = DeliveryAddressesActivity.this;
        fontFace = Utility.getFontStyle(activity);
        getSupportActionBar().setTitle("Delivery Addresses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sp = Utility.getSharedPrefs(activity);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mAddresses = findViewById(R.id.lst_addresses);
        mNoData = findViewById(R.id.txv_no_data);
        mAddAddress = findViewById(R.id.txv_add_address);
        mNoData.setTypeface(fontFace);
        mAddAddress.setTypeface(fontFace, Typeface.BOLD);
        mNoData.setVisibility(View.GONE);

        mAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddDeliveryAddressActivity.class);
                intent.putExtra("addressId", -1);
                startActivityForResult(intent, REQUEST_ADD_ADDRESS);
            }
        });

        mAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("addressId", mAddressList.get(position).getAddressId());
                setResult(200, resultIntent);
                finish();
            }
        });

        getAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ADD_ADDRESS || requestCode == REQUEST_EDIT_ADDRESS) && resultCode == 200) {
            getAddresses();
        }
    }

    private void getAddresses() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreAddresses();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void getSchoolStoreAddresses() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> clientCall = apiInterface.GetSchoolStoreAddresses(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    mAddressList = response.body();
                    mAddresses.setAdapter(new AddressesAdapter());
                    if (mAddressList.size() > 0) {
                        mAddresses.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mAddresses.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Opens the address form filled with this address (the extras AddDeliveryAddressActivity reads).
     */
    private void editAddress(AddressModel model) {
        Intent intent = new Intent(activity, AddDeliveryAddressActivity.class);
        intent.putExtra("addressId", model.getAddressId());
        intent.putExtra("title", model.getAddressTitle());
        intent.putExtra("firstName", model.getFirstName());
        intent.putExtra("lastName", model.getLastName());
        intent.putExtra("mobileNo", model.getMobileNo());
        intent.putExtra("address1", model.getAddress1());
        intent.putExtra("address2", model.getAddress2());
        intent.putExtra("selectedLocation", model.getSelectedLocality());
        intent.putExtra("lat", model.getLatitude());
        intent.putExtra("lang", model.getLangitude());
        intent.putExtra("pincode", model.getPincode());
        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    private static boolean hasValue(String value) {
        return value != null && value.length() > 0 && !value.equalsIgnoreCase("null");
    }

    private static void setText(TextView textView, String text) {
        if (hasValue(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private class AddressesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_delivery_address, parent, false);
                holder = new ViewHolder();
                holder.mTitle = convertView.findViewById(R.id.txv_address_title);
                holder.mName = convertView.findViewById(R.id.txv_name);
                holder.mNearestLocality = convertView.findViewById(R.id.txv_nearest_locality);
                holder.mAddress = convertView.findViewById(R.id.txv_address);
                holder.mCity = convertView.findViewById(R.id.txv_city);
                holder.mEdit = convertView.findViewById(R.id.txv_edit);
                holder.mTitle.setTypeface(fontFace, Typeface.BOLD);
                holder.mName.setTypeface(fontFace);
                holder.mNearestLocality.setTypeface(fontFace);
                holder.mAddress.setTypeface(fontFace);
                holder.mCity.setTypeface(fontFace);
                holder.mEdit.setTypeface(fontFace, Typeface.BOLD);
                holder.mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        editAddress(mAddressList.get(pos));
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mEdit.setTag(position);

            AddressModel model = mAddressList.get(position);
            setText(holder.mTitle, model.getAddressTitle());

            String name = model.getFirstName() + " " + model.getLastName();
            if (hasValue(model.getMobileNo())) {
                name += " - " + model.getMobileNo();
            }
            setText(holder.mName, name);
            setText(holder.mNearestLocality, model.getSelectedLocality());

            String address = model.getAddress1();
            if (hasValue(address) && hasValue(model.getAddress2())) {
                address += ", " + model.getAddress2();
            }
            setText(holder.mAddress, address);

            String city = model.getCityName();
            if (hasValue(model.getPincode())) {
                city = hasValue(city) ? city + ", " + model.getPincode() : model.getPincode();
            }
            setText(holder.mCity, city);
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView mTitle, mName, mNearestLocality, mAddress, mCity, mEdit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_DELIVERY_ADDRESSES", bundle);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
