package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.service.EventManager;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class ScriptPayView extends BaseFloatView {
	
	private TEngineWebView webView;
	private String mUrl;

	public ScriptPayView(Context context, ScriptResults.StringResult result) {
		super(context, result);
		mUrl = result.text;
		Logger.debug("ScriptPayView", "mUrl=" + mUrl);
		LayoutInflater.from(context).inflate(R.layout.xx_float_view_script_pay_view, this, true);
		this.webView =(TEngineWebView)findViewById(R.id.xx_float_view_script_view_web_view);
		
		findViewById(R.id.xx_float_view_script_view_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.getInstance().getFloatManager().closeCurrent();
			}
		});
		
 		webView.getLayoutParams().height=(int) (ActivityStack.getInstance().getFloatManager().screenHeight*0.8);
 		webView.getLayoutParams().width=(int) (ActivityStack.getInstance().getFloatManager().screenWidth*0.8);
 		
 		View root=findViewById(R.id.xx_float_view_script_view_root);
 		root.getLayoutParams().height=(int) (ActivityStack.getInstance().getFloatManager().screenHeight*0.8+ScreenUtils.getDensity()*22);
 		root.getLayoutParams().width=(int) (ActivityStack.getInstance().getFloatManager().screenWidth*0.8+ScreenUtils.getDensity()*22);
 		
 		webView.loadUrl(mUrl);
	}


	@Override
	public void onAttach() {
		super.onAttach();
		mAttached = true;
	}
	
	@Override
	public void onShow() {
	}
	

	@Override
	public void onScreenSizeChanged() {
		this.webView.getLayoutParams().height=(int) (ActivityStack.getInstance().getFloatManager().screenHeight*0.8);
 		webView.getLayoutParams().width=(int) (ActivityStack.getInstance().getFloatManager().screenWidth*0.8);
 		View root=findViewById(R.id.xx_float_view_script_view_root);
 		root.getLayoutParams().height=(int) (ActivityStack.getInstance().getFloatManager().screenHeight*0.8+ScreenUtils.getDensity()*22);
 		root.getLayoutParams().width=(int) (ActivityStack.getInstance().getFloatManager().screenWidth*0.8+ScreenUtils.getDensity()*22);
 		requestLayout();
	}

	@Override
	public void onDetach() {
		EventManager.getInstance().post(1107);
	}
}
