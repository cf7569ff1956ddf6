/*
 * Offers four shortcut rows. Three open fixed Config urls in WebViewActivity, while the oil price
 * row first asks the application's location client for a position. The position returns as a
 * "location" broadcast, caught by a receiver registered on the activity in onAttach and removed in
 * onDestroy. A shared preference flag, isFirst, links the tap to that broadcast. onCreate clears
 * it and a tap sets it. The receiver opens the oil price page only while the flag is set, then
 * clears it, so one tap opens at most one page.
 */
package com.norrilor.modules.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.Config;
import com.norrilor.core.page.ClientBasePart;
import com.norrilor.modules.ucenter.webview.WebViewActivity;
import com.norrilor.util.LogUtil;

public class FindFragment extends ClientBasePart implements View.OnClickListener {

    private Class mClazz = FindFragment.class;
    private LinearLayout oilPrice;
    private LinearLayout carEvaluation;
    private LinearLayout carQuery;
    private LinearLayout carCalculator;
    private ProgressDialog progressDialog;
    /**
     * Private preferences file "isFirstTime", used here only for the isFirst flag.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The progress dialog is dismissed on any "location" action, even when the position then turns
     * out unusable.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(mClazz, "action:" + action);
            if ("location".equals(action)) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                double latitude = intent.getDoubleExtra("latitude", 0.0);
                double longitude = intent.getDoubleExtra("longitude", 0.0);
                LogUtil.info(mClazz, "latitude:" + latitude);
                LogUtil.info(mClazz, "longitude:" + longitude);

                // Missing extras default to 0.0. So a broadcast without coordinates and one at
                // exactly 0,0 both count as a failed fix and show the error toast.
                if ((0.0 == latitude) && (0.0 == longitude)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.locate_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Longitude comes first. With longitude 12.5 and latitude 34.25,
                    // "lon=12.5&lat=34.25" is appended directly to Config.OILPRICE.
                    String url = Config.OILPRICE + "lon=" + longitude + "&lat=" + latitude;
                    LogUtil.info(mClazz, "url:" + url);
                    // Broadcasts that arrive before any tap, or after the page has already opened
                    // for this tap, only log.
                    if (sharedPreferences.getBoolean("isFirst", false)) {
                        goWebView(url, getString(R.string.oil_price));
                        // Cleared right after opening, so further broadcasts are ignored until the
                        // row is tapped again.
                        sharedPreferences.edit().putBoolean("isFirst", false).commit();
                    } else {
                        LogUtil.info(mClazz, "防止多次进入");
                    }

                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is reset to false on every creation, so a true value left from an earlier run
        // cannot open a page from an unrelated broadcast.
        sharedPreferences = getActivity().getSharedPreferences("isFirstTime", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", false);
        editor.commit();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_fragment, container, false);
        oilPrice = (LinearLayout) view.findViewById(R.id.oil_price);
        carEvaluation = (LinearLayout) view.findViewById(R.id.car_evaluation);
        carQuery = (LinearLayout) view.findViewById(R.id.car_query);
        carCalculator = (LinearLayout) view.findViewById(R.id.car_calculator);

        oilPrice.setOnClickListener(this);
        carEvaluation.setOnClickListener(this);
        carQuery.setOnClickListener(this);
        carCalculator.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData(boolean getDataFromServer) {

    }

    @Override
    protected void showAdvertisement() {

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void getDataSuccess(Object arguments) {

    }

    @Override
    protected void getDateFailed(Object arguments) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oil_price:
                // Set before requesting a location, so the broadcast that answers this request is
                // accepted.
                sharedPreferences.edit().putBoolean("isFirst", true).commit();
                int result = ClientApplication.mLocationClient.requestLocation();
                LogUtil.info(mClazz, "result:" + result);
                // A result of 0 shows a progress dialog that the receiver dismisses. A result of 1
                // starts the location client instead. Any other value only logs, and the flag
                // stays set.
                if (result == 0) {
                    progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.locate));
                    progressDialog.setCancelable(true);
                    // The back key can cancel the dialog, but a touch outside cannot.
                    progressDialog.setCanceledOnTouchOutside(false);
                } else if (1 == result) {
                    ClientApplication.mLocationClient.start();
                }
                break;

            case R.id.car_evaluation:
                goWebView(Config.CAREVALUATION, getString(R.string.car_evaluation));
                break;

            case R.id.car_query:
                goWebView(Config.CARQUERY, getString(R.string.car_query));
                break;

            case R.id.car_calculator:
                goWebView(Config.CARCALCULATOR, getString(R.string.car_calculator));
                break;

            default:
                break;
        }


    }

    private void goWebView(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The receiver is registered on the hosting activity here and unregistered from it in
     * onDestroy. It therefore hears broadcasts for the whole time in between, even while the view
     * is gone.
     */
    @Override
    public void onAttach(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("location");
        getActivity().registerReceiver(receiver, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
