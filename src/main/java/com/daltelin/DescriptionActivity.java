/*
 * Reads titleBundle and messageBundle from the launching intent, uses the first as the screen
 * title and renders the second through Html.fromHtml into messageTV. An intent without extras
 * makes the activity finish at once.
 */
package com.daltelin;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Activity that shows a title and an HTML message passed in the intent extras
 */
public class DescriptionActivity extends BaseActivity {
    @BindView(R.id.messageTV)
    protected TextView messageTV;
    @Override
    protected void onCreate(Bundle savedInstance) {
        animateActivityVertical = true;
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_description);
        Bundle bundle = getIntent().getExtras();
        // Binding comes after setContentView so that messageTV can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        if(bundle != null){
            String title = bundle.getString("titleBundle");
            String message = bundle.getString("messageBundle");
            setTitle(title);
            // Html.fromHtml turns markup such as <b> into styled text before it is displayed.
            messageTV.setText(Html.fromHtml(message));
        }else{
            finish();
        }
    }
}
