/*
 * Lazily created singleton that builds a hidden gift-code entry overlay on the host activity and
 * shows it on demand. initSDK must run before codeInput or closeCodeUI, because it inflates the
 * layout, adds it to the activity content and wires the close and submit buttons; until then view
 * is null. Showing the overlay hides the ad banner, and closing it shows the banner again.
 * Submitting passes an eight-character code to ASCUser.exchangeGift and closes the overlay; any
 * other length shows a toast and leaves it open.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.plugin.ASCUser;

public class GifeCodeSDK {
	private View view;
	private EditText code;
	private static GifeCodeSDK instance;
	/**
	 * The first caller creates the shared instance; every later call returns that same object.
	 */
	public static GifeCodeSDK getInstance(){
		if(instance==null){
			instance=new GifeCodeSDK();
		}
		return instance;
	}
	public void initSDK(SDKParams param){
		Log.d("ASCSDK", "Gift ===================== reqAdControlJugde");
		ASCAd.getInstance().reqAdControlJugde();
		initCodeUI(ASCSDK.getInstance().getContext());
	}
	public void codeInput(){
		Log.d("ASCSDK", "Gift ===================== codeInput");
		view.setVisibility(View.VISIBLE);
		ASCAd.getInstance().hideBanner();
	}
	private void initCodeUI(final Activity activity){
		Log.d("ASCSDK", "Gift ===================== initCodeUI");
		LinearLayout.LayoutParams lPar1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater=LayoutInflater.from(activity);
		// The layout is looked up by name in the host package at runtime rather than through R, so
		// the host app must ship "asc_giftview".
		view = inflater.inflate(activity.getResources().getIdentifier("asc_giftview", "layout", activity.getPackageName()), null);
		ASCSDK.getInstance().getContext().addContentView(view, lPar1);
		// Starts hidden so nothing covers the game until codeInput makes it visible.
		view.setVisibility(View.GONE);
		// Swallow touches so they don't reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        ImageView close=(ImageView)view.findViewById(activity.getResources().getIdentifier("asc_exc_close", "id", activity.getPackageName()));
        close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeCodeUI();
			}
        });
        ImageView codeGet=(ImageView)view.findViewById(activity.getResources().getIdentifier("asc_exc_button", "id", activity.getPackageName()));
        codeGet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exchangeCode();
			}
        });
        code=(EditText)view.findViewById(activity.getResources().getIdentifier("exchange_code_edittext", "id", activity.getPackageName()));
	}
	private void exchangeCode(){
		Log.d("ASCSDK", "Gift ================== exchangeCode : "+code.getText().toString());
		// Only the length is checked: "12345678" passes, while a seven-character or blank entry
		// gets the toast; the characters themselves are not validated.
		if(code.getText().toString().length()==8){
			ASCUser.getInstance().exchangeGift(code.getText().toString());
			closeCodeUI();
		}else{
			Toast.makeText(ASCSDK.getInstance().getContext(), "请输入8位兑换码!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Both the close button and a successful submit end here, restoring the banner that codeInput
	 * hid.
	 */
	private void closeCodeUI(){
		view.setVisibility(View.GONE);
		ASCAd.getInstance().showBanner();
	}
}
