/*
 * Shows the chosen plan's name and price on a payment-method screen and forwards the selection to
 * the payment detail screen. onCreate reads the plan container, the plan index and the publish id
 * from intent extras, and finishes at once if the container or its plan list is absent. pay(View)
 * sends those same fields to DetailPayActivity, along with whether the credit-card row was the
 * view tapped.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.wizard.models.PlanContainerDTO;

public class PayMethodActivity extends BaseActivity {
    private PlanContainerDTO plan;
    private int section;
    private String publishId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.choose_pay_method));
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        plan = intent.getParcelableExtra("plan");
        // The index defaults to 0 and must be a valid position in the plan list, because it is
        // used directly with get below.
        section = intent.getIntExtra("plan_position", 0);
        publishId = intent.getStringExtra("publish_id");
        if(plan == null || plan.getPlans() == null) {
            finish();
            return;
        }

        PlanContainerDTO.PlanDTO planDTO = plan.getPlans().get(section);
        String price = String.valueOf(planDTO.getPrice());
        // This pads a single decimal digit to two. For 12.5 the text is "12.5", its last '.' is at
        // 2, and 2 + 2 equals the length 4, so it becomes "12.50". For 12.25 the sum is 4 against
        // a length of 5, so it stays.
        price = price.lastIndexOf('.') > -1 && price.lastIndexOf(".") + 2 == price.length()
            ? price + "0" : price;
        // The label is built from the plan string resource, the upper-cased plan name, a space,
        // the currency and the padded price.
        price = getString(R.string.plan) + planDTO.getName().toUpperCase() + " " + plan.getCurrency()
                + price;
        ((TextView)findViewById(R.id.platTitleTV)).setText(price);
        // The extra holds a colour resource id chosen by PlanActivity. With the default 0,
        // setBackgroundResource removes the background.
        findViewById(R.id.planV).setBackgroundResource(intent.getIntExtra("plan_color", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan, menu);
        return true;
    }

    public void pay(View view){
        Intent intent = new Intent(getApplicationContext(), DetailPayActivity.class);
        // The flag is true only when the tapped view is the credit-card row. Any other view wired
        // to this handler sends false.
        intent.putExtra("is_credit_card",
                view.getId() == R.id.crediCardRL);
        intent.putExtra("publish_id", publishId);
        intent.putExtra("plan", plan);
        intent.putExtra("plan_position", section);
        // The flag is relayed unchanged from the incoming intent, so the next screen sees the
        // value PlanActivity set.
        intent.putExtra("backToDetailActivity", getIntent().getBooleanExtra("backToDetailActivity", false));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only a default branch exists, so every item, including Up, is handled by the superclass.
        switch (item.getItemId()){

            default:
                return super.onOptionsItemSelected(item);

        }


    }

}
