/*
 * Shows one of two pages that promote an account, chosen by the number stored in its arguments.
 * Create it through newInstance, because onCreateView reads that number from getArguments. Option
 * 1 shows the favourites text and image and highlights the second dot; any other value shows the
 * suggestions text and highlights the third. Both pages offer buttons that open account creation
 * or login.
 */
package com.daltelin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltelin.CreateAccountActivity;
import com.daltelin.MenuLoginActivity;
import com.daltelin.R;

public class SuggestionsFragment extends Fragment {

	private static final String NUMBER = "number";

	/**
	 * Android recreates fragments through this no-argument constructor, so the page number has to
	 * live in the arguments rather than in a field.
	 */
	public SuggestionsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.suggestions_fragment, container, false);

		int option = getArguments().getInt(NUMBER);

		TextView mainText = (TextView) view.findViewById(R.id.mainText);
		TextView secondaryText = (TextView) view.findViewById(R.id.secondaryText);
		ImageView tutorialImage = (ImageView) view.findViewById(R.id.tutorialImage);
		Button createAccountBtn = (Button) view.findViewById(R.id.createAccountBtn);
		Button startSessionBtn = (Button) view.findViewById(R.id.startSessionBtn);
		ImageView dot2 = (ImageView) view.findViewById(R.id.dot2);
		ImageView dot3 = (ImageView) view.findViewById(R.id.dot3);

		// Exactly one of dot2 and dot3 gets the badge drawable, marking the current page; the
		// other gets the gray one.
		if (option == 1) {

			mainText.setText(R.string.like_any_vehicle);
			secondaryText.setText(R.string.save_favorites);
			tutorialImage.setImageResource(R.drawable.favorite_icon_suggestion);
			dot2.setBackgroundResource(R.drawable.badge);
			dot3.setBackgroundResource(R.drawable.badge_gray);
		} else {

			mainText.setText(R.string.not_sure_yet);
			secondaryText.setText(R.string.best_suggestions);
			tutorialImage.setImageResource(R.drawable.sugerencias_ilustracion);
			dot2.setBackgroundResource(R.drawable.badge_gray);
			dot3.setBackgroundResource(R.drawable.badge);
		}

		createAccountBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The new activity starts on top of the host, and nothing here finishes the host.
				Intent createAccountActivity = new Intent(getActivity(), CreateAccountActivity.class);
				startActivity(createAccountActivity);
			}
		});

		startSessionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent createAccountActivity = new Intent(getActivity(), MenuLoginActivity.class);
				startActivity(createAccountActivity);
			}
		});

		return view;
	}

	public static SuggestionsFragment newInstance(int num) {

		SuggestionsFragment fragment = new SuggestionsFragment();

		Bundle args = new Bundle();
		args.putInt(NUMBER, num);
		fragment.setArguments(args);

		return fragment;
	}
}
