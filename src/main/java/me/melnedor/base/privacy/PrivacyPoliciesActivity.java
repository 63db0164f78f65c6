/*
 * Displays a web page whose address is read from stored preferences, with a built-in fallback when
 * no address is stored. onCreate binds the WebView once, and onStart enables JavaScript and loads
 * the page on every start, so returning to the activity reloads it.
 */
package me.melnedor.base.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;

public class PrivacyPoliciesActivity extends AppCompatActivity {

	public WebView webView;

	public static Intent createIntent(Context context) {
		return new Intent(context, PrivacyPoliciesActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy_policies);

		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The second argument is used only when the preference key is absent.
		String url = ActivaPlayer.instance.appModule.preferences.preferences.getString("privacy_policies_url",
				"http://company.example/politica-de-privacidad/");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

			}
		});
	}

}
