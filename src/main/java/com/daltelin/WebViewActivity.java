/*
 * Opens a WebView on the server's catalogue of new vehicles. The URL is the secure server URL plus
 * "/catalogo-nuevos" when newVehicleSite() returns "MEXICO", and the newVehicleCatalog() path
 * otherwise. A plain WebViewClient keeps link navigation inside the view, and JavaScript is
 * enabled for the page.
 */
package com.daltelin;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltelin.app.PatioTuercaApp;

public class WebViewActivity extends BaseActivity {

    private WebView CNView;

    @Override
    protected void onCreate(Bundle savedState){
        super.onCreate(savedState);
        animateJustIn = true;
        initialize();
    }

    private void initialize(){
        setContentView(R.layout.web_view);


        String mNewVehicleUrl;

        if(PatioTuercaApp.newVehicleSite().equals("MEXICO"))
            mNewVehicleUrl = PatioTuercaApp.getServerSecureUrl() + "/catalogo-nuevos";
        else
            mNewVehicleUrl = PatioTuercaApp.getServerSecureUrl() + PatioTuercaApp.newVehicleCatalog();

        CNView = (WebView) findViewById(R.id.cnWebView);
        CNView.setWebViewClient(new WebViewClient());
        CNView.getSettings().setJavaScriptEnabled(true);
        CNView.loadUrl(mNewVehicleUrl);
    }

}
