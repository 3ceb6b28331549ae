/*
 * Fills MainActivity's two bound views from the given root view by id when ButterKnife.bind runs.
 * Both lookups are required, so a layout missing either id fails the bind, with the quoted field
 * name in the error.
 */
package com.synobex.dlueticket.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.synobex.dlueticket.R;

public class MainActivity_ViewBinding implements Unbinder {

    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.mSliderIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mSliderIndicator'", PagerIndicator.class);
        target.mBannerView = Utils.findRequiredView(source, R.id.rl_banner, "field 'mBannerView'");
    }

    @Override
    public void unbind() {
    }

}
