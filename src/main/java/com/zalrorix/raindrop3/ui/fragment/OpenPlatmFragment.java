/*
 * Settings screen that binds and unbinds Sina and Tencent weibo accounts through share utilities
 * owned by the host BaseShareActivity. onCreateView runs initData, initViews and initWidgetActions
 * in that order. Icons are refreshed when the views are built, on each resume, and whenever a
 * utility's shareValues callback fires.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tecent.utl.TecentShareUtil;

import raindrop3.dns.com.R;

public class OpenPlatmFragment extends BaseFragment{

	private Button backBtn;
	private TextView bundleSinaBtn;
	private TextView bundleTecentBtn;
	private SinaShareUtil sinaShareUtil;
	private TecentShareUtil tecentShareUtil;
	private ImageView line;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: initData fetches the share utilities that updateViews, called inside
		// initViews, dereferences. This means the host must be a BaseShareActivity.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Icons are refreshed every time the fragment resumes, so changes made while another
		// screen was in front become visible.
		updateViews();
	}
	
	@Override
	protected void initData() {
		if (getActivity() instanceof BaseShareActivity) {
			sinaShareUtil = ((BaseShareActivity) getActivity()).getSinaShareUtil();
			tecentShareUtil = ((BaseShareActivity) getActivity()).getTecentShareUtil();
			// Of these callbacks, only shareValues does anything: it redraws the matching
			// account's icon. Success and failure are ignored.
			sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {
				
				@Override
				public void shareValues(Bundle values) {
					updateSinaViews();
				}
				
				@Override
				public void shareSuccess() {
					
				}
				
				@Override
				public void shareFail() {
					
				}
			});
			tecentShareUtil.setTencetShareListener(new TecentShareUtil.TecentShareListener() {
				
				@Override
				public void shareValues() {
					updateTecentViews();
				}
				
				@Override
				public void shareSuccess() {
					
				}
				
				@Override
				public void shareFail() {
					
				}
			});
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.open_platm_fragment, container, false);
		backBtn = (Button) view.findViewById(R.id.back_btn);
		bundleSinaBtn = (TextView) view.findViewById(R.id.setting_sina_text);
		bundleTecentBtn = (TextView) view.findViewById(R.id.setting_tecent_text);
		line = (ImageView) view.findViewById(R.id.line_img2);
		// The Sina row and its divider are hidden when the weibo_sina_key string resource is
		// empty.
		if(TextUtils.isEmpty(getActivity().getResources().getString(R.string.weibo_sina_key))){
			bundleSinaBtn.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			bundleSinaBtn.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		updateViews();
		return view;
	}

	private void updateSinaViews() {
		// While authorization is still possible, the row shows close_icon on the right; otherwise
		// it shows open_icon.
		if(sinaShareUtil.canSinaAuthorize()){
			bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_icon, 0, R.drawable.close_icon, 0);
		}else{
			bundleSinaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sina_icon, 0, R.drawable.open_icon, 0);
		}
	}

	private void updateTecentViews() {
		if(tecentShareUtil.canAuthorizeTecent()){
			bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tecent_icon, 0, R.drawable.close_icon, 0);
		}else{
			bundleTecentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tecent_icon, 0, R.drawable.open_icon, 0);
		}
	}

	private void updateViews() {
		updateSinaViews();
		updateTecentViews();
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		bundleSinaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When canSinaAuthorize is false, a tap logs out, redraws the icon and shows a
				// toast. Otherwise it starts authorization and relies on the shareValues callback
				// to redraw the icon.
				if(!sinaShareUtil.canSinaAuthorize()){
					sinaShareUtil.loginOutSina();
					updateSinaViews();
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "setting_canel_sina");
				}else{
					sinaShareUtil.authorizedSina();
				}
			}
		});
	
		bundleTecentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This mirrors the Sina row with the condition reversed in order: authorize, using
				// SSO when the Tencent client supports it, or else clear the manager's stored
				// data, redraw and toast.
				if(tecentShareUtil.canAuthorizeTecent()){
					if(tecentShareUtil.getTencent().isSupportSSO()){
						tecentShareUtil.getTencent().authSSO();
					}else{
						tecentShareUtil.getTencent().auth();
					}
				}else{
					tecentShareUtil.getManager().clearDB();
					updateTecentViews();
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "setting_canel_tecent");
				}
			}
		});
	}
	
}
