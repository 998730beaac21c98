/*
 * Shows the available plans as swipeable pages, one fragment per plan, and routes the user's
 * choice. A free plan opens CompleteVehicleActivity and a paid plan opens PayMethodActivity.
 * onCreate copies the plan container, publish id, photo uri and back-to-detail flag from the
 * intent into static fields. The static nested PlaceholderFragment reads these fields directly, so
 * they must be set before any page is built. When the country string equals the Ecuador string, a
 * free plan may be removed from the list first. While the user swipes, the pager and toolbar
 * backgrounds blend between the colours of the neighbouring plans.
 */
package com.daltelin.wizard;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.BaseActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.util.Convert;
import com.daltelin.wizard.models.PlanContainerDTO;

import java.util.List;

public class PlanActivity extends BaseActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * These fields are static because PlaceholderFragment is a static class with no outer
     * instance. They outlive the activity and are overwritten on each onCreate.
     */
    private static PlanContainerDTO planContainer;
    private static String publishId = "";
    private static String uri;
    protected static boolean backtoDetailActivity;
    protected boolean backtoProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Seleccione un plan");

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent infoIntent = getIntent();
        planContainer = infoIntent.getParcelableExtra("plan");
        // The filter runs before the null check below and does its own null guard on the container
        // and its list.
        filterPlansEcuador();
        publishId = infoIntent.getStringExtra("publish_id");
        backtoDetailActivity = infoIntent.getBooleanExtra("backToDetailActivity", false);
        backtoProfile = infoIntent.getBooleanExtra("back_to_profile", false);
        uri = infoIntent.getStringExtra("uri_photo");
        // publishId is required because the free-plan button parses it with Long.parseLong.
        if(planContainer == null || publishId == null) {
            finish();
            return;
        }

        loadPlanList();
    }

    private  void filterPlansEcuador() {
        if (getString(R.string.country).equals(getString(R.string.ecuador))) {
            if (planContainer != null && planContainer.getPlans() != null) {
                List<PlanContainerDTO.PlanDTO> list = planContainer.getPlans();
                int freeIndex = getIndexFreePlan(planContainer.getPlans());
                // Removal happens only for an index above 0. A first free plan at index 0 is kept,
                // and -1, meaning none was found, removes nothing.
                if (freeIndex > 0)
                    list.remove(freeIndex);
            }
        }
    }

    /**
     * Returns the index of the first plan that isFreePlan matches, or -1 if none does.
     */
    private int getIndexFreePlan(List<PlanContainerDTO.PlanDTO> plans) {
        for (int i = 0; i < plans.size(); i++) {
            if (isFreePlan(plans.get(i)))
                return i;
        }
        return -1;
    }

    private void loadPlanList() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        // A negative margin of 40 dp pulls neighbouring pages toward each other so that they
        // overlap.
        mViewPager.setPageMargin(Convert.dpToPx(40, getApplicationContext()) * -1);
        mViewPager.setHorizontalFadingEdgeEnabled(true);
        mViewPager.setFadingEdgeLength(Convert.dpToPx(3, getApplicationContext()));
        // The list must be set before setAdapter, because getCount reads it and returns 0 while it
        // is null.
        mSectionsPagerAdapter.setPlanList(planContainer.getPlans());
        mSectionsPagerAdapter.setPhoto(uri);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int colorUpdate = 0;
                // position is the page on the left and positionOffset is the fraction, from 0 to
                // 1, scrolled toward the next page. At an offset of 0.5 between a top plan and a
                // gold plan, ArgbEvaluator returns the per-channel midpoint of the two colours.
                if(position < mSectionsPagerAdapter.getCount() - 1 && position < planContainer.getPlans().size() - 1){
                    int colorResource = getColorByPosition(position, planContainer.getPlans());
                    int colorByRes = getResources().getColor(colorResource);
                    int colorResourceNext = getColorByPosition(position + 1, planContainer.getPlans());
                    int colorByResNext = getResources().getColor(colorResourceNext);
                    colorUpdate = (Integer) argbEvaluator.evaluate(positionOffset, colorByRes, colorByResNext);
                } else {
                    // On the last page there is no next colour to blend toward, so the last plan's
                    // colour is used as it is.
                    int lastColorRes = getColorByPosition(planContainer.getPlans().size() - 1, planContainer.getPlans());
                    colorUpdate = getResources().getColor(lastColorRes);
                }
                mViewPager.setBackgroundColor(colorUpdate);
                // The toolbar is looked up again on every scroll callback and is coloured only
                // when it exists.
                if(findViewById(R.id.toolbar) != null)
                    findViewById(R.id.toolbar).setBackgroundColor(colorUpdate);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Maps a plan name to a background colour resource by testing substrings in order:
            // top, gold, then standar. Any other name falls back to the free colour, and a name
            // that contains both "top" and "gold" gets top.
            public int getColorByPosition(int pos, List<PlanContainerDTO.PlanDTO> planList){
                int colorResourse = R.color.free_plan_bck;

                PlanContainerDTO.PlanDTO plan = planList.get(pos);
                if(plan.getName().toLowerCase().contains("top"))
                    colorResourse = R.color.top_plan_bck;
                else if(plan.getName().toLowerCase().contains("gold"))
                    colorResourse = R.color.gold_plan_bck;
                else if(plan.getName().toLowerCase().replace("á", "a").contains("standar"))
                    colorResourse = R.color.std_plan_bck;

                return colorResourse;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan, menu);
        return true;
    }

    /**
     * Supplies one page per plan in the list given to setPlanList, and zero pages before it is
     * set.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private List<PlanContainerDTO.PlanDTO> planList;
        private String photo;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            this.photo = "";
        }

        /**
         * Each page receives its plan, the photo, the total page count, its own index and the
         * container currency as fragment arguments.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).

            return PlaceholderFragment.newInstance(
                planList.get(position),
                photo,
                getCount(), position,
                planContainer.getCurrency());
        }

        @Override
        public int getCount() {
            return planList == null ? 0 : planList.size();
        }

        public void setPlanList(List<PlanContainerDTO.PlanDTO> planList) {
            this.planList = planList;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returning null leaves every page without a title.
            return null;
        }
    }

    /**
     * Renders a single plan page from its arguments, and also reads the outer class's static uri,
     * publishId, planContainer and backtoDetailActivity.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_PLAN = "plan";
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_SECTION_COUNT = "section_count";
        private static final String ARG_PHOTO = "photo";
        private static final String ARG_CURRENCY = "currency";

        /**
         * Android needs this empty public constructor to recreate the fragment. State arrives only
         * through setArguments in newInstance.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(PlanContainerDTO.PlanDTO plan, String photo, int sectionCount,
                int sectionNumber, String currency) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_PLAN, plan);
            args.putString(ARG_PHOTO, photo);
            args.putString(ARG_CURRENCY, currency);
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putInt(ARG_SECTION_COUNT, sectionCount);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_plan,
                    container, false);
            final PlanContainerDTO.PlanDTO plan = getArguments().getParcelable(ARG_PLAN);

            // set photo
            SimpleDraweeView photoSDV = rootView.findViewById(R.id.photoSDV);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The photo height is 9/16 of the screen width, using integer division. A width of
            // 1080 px gives 9720 / 16 = 607.
            int heightImgVideo = displayMetrics.widthPixels * 9 / 16;
            heightImgVideo = (int)Math.floor((int)Math.floor(heightImgVideo));
            photoSDV.getLayoutParams().height = heightImgVideo;
            rootView.findViewById(R.id.photoRL).getLayoutParams().height = heightImgVideo;
            // Loads the static uri field, not the photo argument, and only when it is non-null and
            // longer than six characters. The old controller is passed in so that Fresco can reuse
            // it.
            if (uri != null && uri.length() > 6) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setAutoRotateEnabled(true)
                        .build();
                photoSDV.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setOldController(photoSDV.getController())
                                .build());
            }

            // The value stays 0 when the plan is null or its name matches no tier, and that 0 is
            // forwarded as plan_color.
            int viewColor = 0;
            if(plan != null) {
                Float price = plan.getPrice();

                String priceString = String.valueOf(price);
                // Builds a leading newline followed by each feature and a newline, then drops the
                // final newline. The features ["A","B"] become "\nA\nB", and an empty description
                // becomes "".
                String features = "\n";
                for (String feature : plan.getDescription()) {
                    features += feature + "\n";
                }
                features = features.substring(0, features.length() - 1);
                ((TextView) rootView.findViewById(R.id.descriptionTV)).setText(features);

                // A zero price puts the plan name in the price slot. The free-plan check further
                // down then overwrites it with "GRATIS".
                if(price.equals(0f)){
                    ((TextView)rootView.findViewById(R.id.priceIntTV)).setText(plan.getName());
                    ((TextView)rootView.findViewById(R.id.priceCCTV)).setText("");
                } else if(priceString.contains(".")) {
                    ((TextView)rootView.findViewById(R.id.priceIntTV)).setText(getArguments().getString(ARG_CURRENCY, "").concat(priceString.substring(0, priceString.lastIndexOf("."))));
                    // Splits the price at its last '.'. For 12.5 the currency plus "12" goes in
                    // the integer view, and ".5" is padded to ".50" because only one digit follows
                    // the dot.
                    String priceCC = "";
                    priceCC += "" + priceString.substring(priceString.lastIndexOf("."), priceString.length());
                    priceCC += (priceString.length() - priceString.lastIndexOf(".")) == 2 ? "0" : "";
                    ((TextView)rootView.findViewById(R.id.priceCCTV)).setText(priceCC);
                }

                ((TextView)rootView.findViewById(R.id.photoTV))
                        .setText("  ".concat(plan.getName().toUpperCase()).concat("  "));
                // Chooses the tier icon and line colour with the same substring order as
                // getColorByPosition, and gold also darkens the label text. An unmatched name
                // hides the label and both lines and leaves topDrawable at 0, which means no icon.
                int topDrawable = 0;
                if(plan.getName().toLowerCase().contains("top")){
                    topDrawable = R.drawable.top_icon;
                    viewColor = R.color.top_plan_ln;
                } else if(plan.getName().toLowerCase().contains("gold")){
                    topDrawable = R.drawable.gold_icon;
                    viewColor = R.color.gold_plan_ln;
                    ((TextView)rootView.findViewById(R.id.photoTV)).setTextColor(Color.rgb(33, 33, 33));
                } else if(plan.getName().toLowerCase().replace("á", "a").contains("standar")){
                    topDrawable = R.drawable.estandar_icon;
                    viewColor = R.color.std_plan_ln;
                } else {
                    ((TextView)rootView.findViewById(R.id.photoTV)).setText("");
                    rootView.findViewById(R.id.topLineV).setVisibility(View.GONE);
                    rootView.findViewById(R.id.bottomLineV).setVisibility(View.GONE);
                    rootView.findViewById(R.id.photoTV).setVisibility(View.GONE);
                }
                ((TextView)rootView.findViewById(R.id.photoTV))
                    .setCompoundDrawablesWithIntrinsicBounds(topDrawable, 0, 0, 0);

                // Borders are shown only when a tier matched, since 0 is not a valid resource
                // here.
                if(viewColor != 0){
                    showBorder(rootView.findViewById(R.id.topLineV), viewColor);
                    showBorder(rootView.findViewById(R.id.bottomLineV), viewColor);
                    showBorder(rootView.findViewById(R.id.photoTV), viewColor);
                }
            }

            // Free plans get a check icon and "GRATIS", replacing any price text set above.
            if (isFreePlan(plan)) {
                ((FloatingActionButton) rootView.findViewById(R.id.chooseFAB))
                        .setImageResource(R.drawable.ic_check_white);
                ((TextView)rootView.findViewById(R.id.priceIntTV)).setText("GRATIS");
            }

            // Copied into a final local variable so the click listener can capture it.
            final int finalViewColor = viewColor;
            rootView.findViewById(R.id.chooseFAB).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFreePlan(plan)) {
                        // Opens the vehicle completion screen with the publish id parsed as a
                        // long. CLEAR_TASK together with NEW_TASK empties the back stack, so Back
                        // cannot return to the plan pages.
                        Intent completeIntent = new Intent(rootView.getContext(),
                                CompleteVehicleActivity.class);
                        completeIntent.putExtra("vehicle_id", Long.parseLong(publishId));
                        completeIntent.putExtra("dont_return", true);
                        completeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(completeIntent);
                    } else {
                        Intent intent = new Intent(rootView.getContext(), PayMethodActivity.class);
                        // Sends the whole container plus this page's index, and PayMethodActivity
                        // uses that index to pick the plan from the same list.
                        intent.putExtra("plan", planContainer);
                        intent.putExtra("plan_position", getArguments().getInt(ARG_SECTION_NUMBER));
                        // The line colour resource id is used by PayMethodActivity as the plan
                        // banner background, and it is 0 when no tier matched.
                        intent.putExtra("plan_color", finalViewColor);
                        intent.putExtra("publish_id", publishId);
                        intent.putExtra("backToDetailActivity", backtoDetailActivity);
                        startActivity(intent);
                    }
                }
            });

            LinearLayout progressContainerLL = rootView.findViewById(R.id.progressContainerLL);
            // Draws the page indicator from the count and index that the adapter stored in the
            // arguments.
            loadDots(getArguments().getInt(ARG_SECTION_COUNT),
                    getArguments().getInt(ARG_SECTION_NUMBER), progressContainerLL);

            return rootView;
        }

        /**
         * Appends one oval dot per section without clearing the container. Other dots are 5 dp and
         * grey, and the current one is 10 dp and white. With a count of 3 and a current index of
         * 1, the row reads grey, white (large), grey. The 8-unit side margins are raw pixels, not
         * dp.
         */
        private void loadDots(int sectionCount, int currentSection, ViewGroup progressContainerLL){
            for (int i = 0; i < sectionCount; i++) {
                ShapeDrawable shapePoint = new ShapeDrawable(new OvalShape());
                shapePoint.setIntrinsicHeight(Convert.dpToPx(5, progressContainerLL.getContext()));
                shapePoint.setIntrinsicWidth(Convert.dpToPx(5, progressContainerLL.getContext()));
                shapePoint.getPaint().setColor(getResources().getColor(R.color.gray_cc));

                if(i == currentSection) {
                    shapePoint.setIntrinsicHeight(Convert.dpToPx(10, progressContainerLL.getContext()));
                    shapePoint.setIntrinsicWidth(Convert.dpToPx(10, progressContainerLL.getContext()));
                    shapePoint.getPaint().setColor(getResources().getColor(R.color.white));
                }
                ImageView point = new ImageView(progressContainerLL.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 0, 8, 0);
                point.setLayoutParams(layoutParams);
                point.setImageDrawable(shapePoint);
                progressContainerLL.addView(point);
            }
        }

        /**
         * Makes the view visible and sets its background, so a label hidden earlier in this page
         * would show again.
         */
        private void showBorder(View v, int resId){
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(resId);
        }
    }

    /**
     * A plan counts as free if its lower-cased name contains "gratis" or "free", or its price is
     * exactly 0.
     */
    private static boolean isFreePlan(PlanContainerDTO.PlanDTO plan) {
        return plan.getName().toLowerCase().contains("gratis")
                || plan.getName().toLowerCase().contains("free")
                || plan.getPrice() == 0f;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, Up included, reaches the default branch. When back_to_profile was set, the
        // profile listing opens and false is returned without calling the superclass.
        switch (item.getItemId()){
            default:
                if (backtoProfile) {
                    Intent intent = new Intent(PlanActivity.this, ProfileListingActivity.class);
                    startActivity(intent);
                    return false;
                }
                return super.onOptionsItemSelected(item);
        }

    }

}
