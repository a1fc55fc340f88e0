/*
 * Shows one of two bundled HTML pages, the privacy policy or the end user license, in a WebView
 * under a toolbar whose back arrow closes the screen; onCreate inflates the layout, then init
 * wires the toolbar and picks the page from the launching intent.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;

public class WebViewActivity extends AppCompatActivity {
  Toolbar toolbar;
  WebView ivWebview;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    init();
  }

  public void init() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle("Privacy Policy");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // RESULT_OK is set before finishing, so a caller that started this screen for a result
        // sees success when the arrow is tapped.
        setResult(RESULT_OK);
        finish();
      }
    });
    ivWebview = (WebView) findViewById(R.id.ivWebview);
    ivWebview.getSettings().setJavaScriptEnabled(true);
    // Only the "From" extra picks the page: "pp" in any letter case loads the privacy policy, and
    // any other value loads the license.
    if (getIntent().getStringExtra("From").equalsIgnoreCase("pp")) {
      getSupportActionBar().setTitle("Privacy Policy");
      ivWebview.loadUrl("file:///android_asset/privacy policy.htm");
    } else {
      getSupportActionBar().setTitle("End User License");
      ivWebview.loadUrl("file:///android_asset/end_user_license.html");
    }
  }
}
