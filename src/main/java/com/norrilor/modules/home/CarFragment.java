/*
 * Shows the car_fragment layout and nothing else. Every data, advertisement, release and response
 * hook from ClientBasePart is left empty, so this screen never loads or changes anything.
 */
package com.norrilor.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrilor.activity.R;
import com.norrilor.core.page.ClientBasePart;

public class CarFragment extends ClientBasePart {

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the caller,
        // not here.
        View view = inflater.inflate(R.layout.car_fragment, container, false);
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
}
