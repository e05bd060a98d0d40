/*
 * Bottom sheet that lists payment options and reports the user's choice to a Cordova callback. The
 * constructor inflates the layout and fills the title, description and list through
 * initPopupWindowView, then applies the height, so the height can grow before it is set. Tapping a
 * row sends that option's id through success and closes the sheet. Tapping the close icon sends
 * the user-cancel response as JSON through error and closes it. PayAdapter draws each
 * PayOptionItem with its icon, its name and a check mark.
 */
package com.torvivo.busapp.framework.cordova.ui.window;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvivo.busapp.R;
import com.torvivo.busapp.framework.cordova.FailedResponse;
import com.torvivo.commom.view.toolbar.CommomResourceHelper;
import com.torvivo.router.utils.StringUtils;

import org.apache.cordova.CallbackContext;

public class PayPopupWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Activity mContext;
	private CallbackContext mCallback;
	private TextView newPayWay;
	private Button btn_confirm_pay;
	private ImageView btn_close_popupwindow;
	private int witchBankSelect = 0;
	private String baseUrl;
	private int paytype;
	private View conentView;

	private LinearLayoutManager linearLayoutManager;
	private ListView mListView;
	private TextView mPayTitleView;
	private TextView mPayDescView;
	private LinearLayout mPropLayout;
	private String mTitle;
	private String mDesc;
	private PayOptionItem[] mOptions;
	private PayAdapter mPayAdapter;
	/**
	 * Base height in pixels. initPopupWindowView adds 100 when a description is shown, giving 950
	 * before setHeight reads it.
	 */
	private int mHeight = 850;

	public PayPopupWindow(Activity context, String title,String desc, PayOptionItem[] options,CallbackContext callback) {
		this.mContext = context;
		this.mTitle = title;
		this.mDesc = desc;
		this.mOptions = options;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.paypopupwindow, null);
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Must run before setHeight below, because it may raise mHeight for the description row.
		initPopupWindowView();
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(mHeight);
		this.update();
		mCallback = callback;
		initListener();
	}

	/**
	 * Acts as a toggle: it shows the sheet at the bottom centre of the parent's window, or
	 * dismisses it if it is already visible.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
				this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void setOnDismissListener(
			OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
		// If the listener is replaced while the sheet is visible, the host activity's window goes
		// back to full opacity and gets the dim-behind flag.
		if (this.isShowing()) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1.0f;
			mContext.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mContext.getWindow().setAttributes(lp);
		}
	}

	public void initPopupWindowView() {
		btn_close_popupwindow = (ImageView) conentView
				.findViewById(R.id.btn_close_popupwindow);
		mListView = (ListView) conentView.
				findViewById(R.id.popup_window_listview);
		mPayTitleView =  conentView.
				findViewById(R.id.pay_popupwindow_title_textview);
		mPayDescView =conentView.
				findViewById(R.id.pay_popupwindow_desc_textview);
		mPropLayout =conentView.
				findViewById(R.id.pay_prop_layout);
		mPayTitleView.setText(mTitle);
		// An empty or null description hides the whole description block instead of showing a
		// blank line, and the height stays at its base value.
		if(!StringUtils.isEmpty(mDesc)){
			mPayDescView.setText(mDesc);
			mHeight += 100;
		}else{
			mPropLayout.setVisibility(View.GONE);
		}
		mPayAdapter = new PayAdapter(mContext,mOptions);
		mListView.setAdapter(mPayAdapter);
		mListView.setOnItemClickListener(this);

	}

	private void initListener() {
		btn_close_popupwindow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_popupwindow:
			// The sheet is still dismissed when no callback was given.
			if(mCallback != null)mCallback.error(JSON.toJSONString(FailedResponse.USER_CANCEL_ERROR));
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a callback the tap is ignored and the sheet stays open. The position indexes
		// mOptions directly, which lines up with the rows because the adapter was built from the
		// same array.
		if(mCallback != null){
			mCallback.success(mOptions[position].getId());
			dismiss();
		}
	}

	private class PayAdapter extends BaseAdapter{
		private PayOptionItem[] mOptions;
		private Context mContext;
		private LayoutInflater mInflater;

		public PayAdapter(Context context,PayOptionItem[] optionItems){
			mOptions = optionItems;
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null options array gives an empty list instead of an exception.
			return mOptions != null ? mOptions.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up in mOptions by position in onItemClick, so no item or id is
			// supplied here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled: a new row is inflated once and its child views are cached in a
			// ViewHolder tag, so later binds skip findViewById.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.pay_item_layout,parent,false);
				vh = new ViewHolder();
				vh.icon = convertView.findViewById(R.id.pay_item_icon_imageview);
				vh.name = convertView.findViewById(R.id.pay_item_name_textview);
				vh.selected = convertView.findViewById(R.id.pay_item_select_imageview);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}


			if(mOptions != null){
				// Fresco loads the icon from a res URI built with the drawable id that
				// CommomResourceHelper resolves from the option's getImgres value.
				vh.icon.setImageURI("res://com.jhx.app/" + CommomResourceHelper.getInstance(mContext).getDrawableId(mOptions[position].getImgres()));
				vh.name.setText(mOptions[position].getName());
				// A selected flag of 0 hides the check mark and any other value shows it. Both
				// branches set visibility, so a recycled row never keeps a stale mark.
				if(mOptions[position].getSelected() == 0){
					vh.selected.setVisibility(View.GONE);
				}else{
					vh.selected.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

		class ViewHolder{
			SimpleDraweeView icon;
			TextView name;
			SimpleDraweeView  selected;
		}

	}
	
}
