/*
 * Subscription dialog that shows an amount, a number and a spinner of time choices. A single click
 * listener from the caller handles cancel, confirm and the triangle button, so it must tell them
 * apart by view. Spinner changes go to the caller's selection listener. The views exist only after
 * onCreate, so setAmount, setNumber and performClickSpinner work only once the dialog has been
 * shown.
 */
package com.pelbetia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import zjtr.client.android.R;

public class SubscribeDialog extends Dialog {
	private View.OnClickListener listener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private ImageButton triangle;
	private Spinner spinner;
	private TextView amount;
	private TextView number;
	private TextView cancel;
	private TextView confirm;
	/**
	 * Only stored and returned for the caller; nothing inside the dialog reads or changes it.
	 */
	private int position;
	private Context context;
	private String[] times;

	public SubscribeDialog(Context context,
			View.OnClickListener listener,
			AdapterView.OnItemSelectedListener itemSelectedListener, String[] times) {
		super(context, R.style.dialog);
		this.listener = listener;
		this.itemSelectedListener = itemSelectedListener;
		this.context = context;
		this.times = times;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_subscribe);
		initView();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return this.position;
	}

	private void initView() {
		spinner = (Spinner) this.findViewById(R.id.time_spinner);
		triangle = (ImageButton) this.findViewById(R.id.triangle);
		amount = (TextView) this.findViewById(R.id.amount);
		number = (TextView) this.findViewById(R.id.number);
		cancel = (TextView) this.findViewById(R.id.cancel);
		confirm = (TextView) this.findViewById(com.baidu.wallet.R.id.confirm);
		cancel.setOnClickListener(listener);
		confirm.setOnClickListener(listener);
		triangle.setOnClickListener(listener);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.dialog_subscribe_spinner_item, times);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(itemSelectedListener);
	}

	public void setAmount(String amountStr) {
		amount.setText(amountStr);
	}

	public void setNumber(String numberStr) {
		number.setText(numberStr);
	}

	/**
	 * Opens the spinner as if the user had tapped it.
	 */
	public void performClickSpinner() {
		spinner.performClick();
	}
}
