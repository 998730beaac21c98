/*
 * Shows the activity_customer_protection layout, and accept, a one-View handler, closes it with
 * finish.
 */
package com.daltelin;

import android.os.Bundle;
import android.view.View;

public class CustomerProtectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_customer_protection);
    }

    public void accept(View view){
        finish();
    }
}
