/*
 * Top-up screen for the wallet: four preset tiles and a typed amount each open PayWayActivity. The
 * activity receives the amount as the string extra "data" and "ischongzhi" as true. onCreateView
 * runs inint to find the views first, then listeninint, which needs those views to attach
 * listeners. listeninint also builds the one Intent that every click reuses.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbetia.linmenuser.PayWayActivity;
import com.zalbetia.linmenuser.R;

public class FragmentMywalletchongzhi extends Fragment {
	private View view;
	private EditText ed_jine, ed_tuijiantel;
	private Button bt_chongzhi;
	private RelativeLayout rl_chongzhi300, rl_chongzhi1000, rl_chongzhi5000,
			rl_chongzhi10000;
	Intent i;

	@SuppressLint("ValidFragment")
	public FragmentMywalletchongzhi() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mywallet_chongzhi, container,
				false);
		inint();
		listeninint();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void inint() {
		ed_jine = (EditText) view.findViewById(R.id.mywallet_etjine);
		ed_tuijiantel = (EditText) view.findViewById(R.id.mywallet_etphone);
		bt_chongzhi = (Button) view.findViewById(R.id.mywallet_btchongzhi);
		rl_chongzhi300 = (RelativeLayout) view
				.findViewById(R.id.mywallet_rlchong300);
		rl_chongzhi1000 = (RelativeLayout) view
				.findViewById(R.id.mywallet_rlchong1000);
		rl_chongzhi5000 = (RelativeLayout) view
				.findViewById(R.id.mywallet_rlchong5000);
		rl_chongzhi10000 = (RelativeLayout) view
				.findViewById(R.id.mywallet_rlchong10000);

	}

	private void listeninint() {
		// The single Intent is shared by all clicks. Each click overwrites both the "data" and
		// "ischongzhi" extras before starting it, so an earlier amount never leaks into a later
		// launch.
		i = new Intent(getActivity(), PayWayActivity.class);
		rl_chongzhi300.setOnClickListener(new clickRllisten());
		rl_chongzhi1000.setOnClickListener(new clickRllisten());
		rl_chongzhi5000.setOnClickListener(new clickRllisten());
		rl_chongzhi10000.setOnClickListener(new clickRllisten());
		bt_chongzhi.setOnClickListener(new clickRllisten());

	}

	/**
	 * Holds no state, so the five separate instances attached in listeninint all behave the same.
	 * The tapped view's id alone selects the amount.
	 */
	public class clickRllisten implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// For example, tapping the 1000 tile sends "data" as "1000". The four preset amounts
			// are fixed strings and are not read from the layout.
			switch (v.getId()) {
			case R.id.mywallet_rlchong300:
				i.putExtra("data", "300");
				i.putExtra("ischongzhi", true);
				getActivity().startActivity(i);

				break;
			case R.id.mywallet_rlchong1000:
				i.putExtra("data", "1000");
				i.putExtra("ischongzhi", true);
				getActivity().startActivity(i);
				break;
			case R.id.mywallet_rlchong5000:
				i.putExtra("data", "5000");
				i.putExtra("ischongzhi", true);
				getActivity().startActivity(i);
				break;
			case R.id.mywallet_rlchong10000:
				i.putExtra("data", "10000");
				i.putExtra("ischongzhi", true);
				getActivity().startActivity(i);
				break;

			case R.id.mywallet_btchongzhi:
				// The typed amount is trimmed before sending. Blank input stops here with a prompt
				// toast and opens nothing.
				if (cheked()) {
					i.putExtra("data", ed_jine.getText().toString().trim());
					i.putExtra("ischongzhi", true);
					getActivity().startActivity(i);
				}

				break;

			default:
				break;
			}

		}

	}

	/**
	 * Returns true only when the trimmed text is non-empty. Otherwise it shows the "输入金额" toast
	 * and returns false, so the caller never starts PayWayActivity with an empty amount.
	 */
	private boolean cheked() {
		boolean ischook = false;
		if (ed_jine.getText().toString().trim() != null
				&& !ed_jine.getText().toString().trim().equals("")) {
			ischook = true;
		}else {
			Toast.makeText(getActivity(), "输入金额", Toast.LENGTH_SHORT).show();
		}
		return ischook;
	}
}
