/*
 * Screen that only inflates the payment layout and has no behaviour of its own.
 */
package com.synobex.dlueticket.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synobex.dlueticket.R;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

}
