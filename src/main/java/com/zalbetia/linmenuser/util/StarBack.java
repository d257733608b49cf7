/*
 * Maps a rating score, given as text, to one of a set of star images in 0.05 steps and shows it on
 * an ImageView. The score string is kept as text and parsed again each time it is used, so text
 * that is not a float makes the first constructor or setRes throw. The first constructor sets the
 * view's image source straight away through getImgId. The second only stores the score and view,
 * and the image appears as the view's background once setRes is called. setStart picks a Drawable
 * through a chain of thresholds that round up to the next step, not down, and keeps it in drable.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalbetia.linmenuser.R;

/**
 * Each instance holds one score and one view; getImgId is static and can be used without an
 * instance.
 */
public class StarBack {

	/**
	 * Score as text, for example "3.5"; it is parsed again at each use, so null or non-numeric
	 * text throws wherever it is parsed.
	 */
	private String Startprogre;
	/**
	 * Set only by the first constructor and null after the second, so setStart, which reads
	 * resources through it, needs an instance built by the first.
	 */
	private Context context;
	/**
	 * Filled by setStart; null until that runs, and left unchanged for scores above 5.
	 */
	private Drawable drable;
	/**
	 * The first constructor writes this view's image source, while setRes writes its background.
	 */
	private ImageView view;
 
	/**
	 * Builds and displays in one step; view must be non-null because it is used right away.
	 */
	public StarBack(String startprogre, Context context , ImageView view) 
	{
		this.context = context;
		Startprogre = startprogre;
		this.view = view;
		// The parse comes before the view call, so a bad score throws before anything is shown;
		// 2.25 goes through getImgId to index 44, the star_2_25 image.
		view.setImageResource(getImgId(Float.parseFloat(startprogre)));
	}
	
	/**
	 * Only stores the score and view, with no parsing or drawing; nothing appears until setRes is
	 * called, and context stays null.
	 */
	public StarBack(String star, ImageView ratingBar) {
		Startprogre = star;
		this.view = ratingBar;
	}
	
	/**
	 * Parses the stored score on each call and puts the matching image on the view's background
	 * layer, separate from the image source that the first constructor sets.
	 */
	public void setRes() {
		// Text such as "abc" throws NumberFormatException here, and a score whose index runs past
		// the table, such as 6, throws inside getImgId.
		view.setBackgroundResource(getImgId(Float.parseFloat(Startprogre)));
	}
	
	// star images in steps of 0.05, from 0.05 up to 5.00
	static int[] id = new int[]{
		R.drawable.star_0_05,R.drawable.star_0_10,R.drawable.star_0_15,R.drawable.star_0_20,R.drawable.star_0_25,
		R.drawable.star_0_30,R.drawable.star_0_35,R.drawable.star_0_40,R.drawable.star_0_45,R.drawable.star_0_50,
		R.drawable.star_0_55,R.drawable.star_0_60,R.drawable.star_0_65,R.drawable.star_0_70,R.drawable.star_0_75,
		R.drawable.star_0_80,R.drawable.star_0_85,R.drawable.star_0_90,R.drawable.star_0_95,R.drawable.star_1_00,
		R.drawable.star_1_05,R.drawable.star_1_10,R.drawable.star_1_15,R.drawable.star_1_20,R.drawable.star_1_25,
		R.drawable.star_1_30,R.drawable.star_1_35,R.drawable.star_1_40,R.drawable.star_1_45,R.drawable.star_1_50,
		R.drawable.star_1_55,R.drawable.star_1_60,R.drawable.star_1_65,R.drawable.star_1_70,R.drawable.star_1_75,
		R.drawable.star_1_80,R.drawable.star_1_85,R.drawable.star_1_90,R.drawable.star_1_95,R.drawable.star_2_00,
		R.drawable.star_2_05,R.drawable.star_2_10,R.drawable.star_2_15,R.drawable.star_2_20,R.drawable.star_2_25,
		R.drawable.star_2_30,R.drawable.star_2_35,R.drawable.star_2_40,R.drawable.star_2_45,R.drawable.star_2_50,
		R.drawable.star_2_55,R.drawable.star_2_60,R.drawable.star_2_65,R.drawable.star_2_70,R.drawable.star_2_75,
		R.drawable.star_2_80,R.drawable.star_2_85,R.drawable.star_2_90,R.drawable.star_2_95,R.drawable.star_3_00,
		R.drawable.star_3_05,R.drawable.star_3_10,R.drawable.star_3_15,R.drawable.star_3_20,R.drawable.star_3_25,
		R.drawable.star_3_30,R.drawable.star_3_35,R.drawable.star_3_40,R.drawable.star_3_45,R.drawable.star_3_50,
		R.drawable.star_3_55,R.drawable.star_3_60,R.drawable.star_3_65,R.drawable.star_3_70,R.drawable.star_3_75,
		R.drawable.star_3_80,R.drawable.star_3_85,R.drawable.star_3_90,R.drawable.star_3_95,R.drawable.star_4_00,
		R.drawable.star_4_05,R.drawable.star_4_10,R.drawable.star_4_15,R.drawable.star_4_20,R.drawable.star_4_25,
		R.drawable.star_4_30,R.drawable.star_4_35,R.drawable.star_4_40,R.drawable.star_4_45,R.drawable.star_4_50,
		R.drawable.star_4_55,R.drawable.star_4_60,R.drawable.star_4_65,R.drawable.star_4_70,R.drawable.star_4_75,
		R.drawable.star_4_80,R.drawable.star_4_85,R.drawable.star_4_90,R.drawable.star_4_95,R.drawable.star_5_00
	};
	/**
	 * Counts whole 0.05 steps: score times 20, truncated toward zero, minus one because slot 0 of
	 * id holds the 0.05 image. For 3.5 that is 70, index 69, star_3_50; for 3.52 it is 70.4,
	 * truncated to 70, also star_3_50, so scores between steps round down.
	 */
	public static int getImgId(float score) {
		// Results below zero are clamped to 0, the 0.05 image: 0.04 gives 0.8, truncated to 0,
		// minus one is -1, clamped to 0, and 0, negatives and NaN, which casts to 0, end up there
		// too. There is no upper clamp, so a score of 6 gives index 119, past the 100 entries, and
		// the array access throws.
		int index = (int)(score*20) - 1 < 0 ? 0 : (int)(score*20)-1;
		// id lists its 100 images in ascending order, so index i stands for a score of (i + 1) ×
		// 0.05 and index 99 is star_5_00.
		return id[index];
	}
	
	/**
	 * Walks thresholds 0.05 apart and takes the first one the score does not exceed, so scores
	 * between steps round up: 3.52 gives star_3_55 here while getImgId gives star_3_50. An exact
	 * step such as 3.5 gives star_3_50 in both. The Drawable is only stored in drable and is not
	 * placed on the view.
	 */
	private void setStart() 
	{
		// The float is widened to double for each comparison with the double literals below.
		float progress = Float.parseFloat(Startprogre);
		// Scores at or below 0.05, including 0 and negatives, stop at this first branch; scores
		// above 5 pass every test and drable keeps its earlier value.
		if(progress<=0.05)
			drable = context.getResources().getDrawable(R.drawable.star_0_05);
		else if(progress<=0.1)
			drable = context.getResources().getDrawable(R.drawable.star_0_10);
		else if(progress<=0.15)
			drable = context.getResources().getDrawable(R.drawable.star_0_15);
		else if(progress<=0.2)
			drable = context.getResources().getDrawable(R.drawable.star_0_20);
		else if(progress<=0.25)
			drable = context.getResources().getDrawable(R.drawable.star_0_25);
		else if(progress<=0.3)
			drable = context.getResources().getDrawable(R.drawable.star_0_30);
		else if(progress<=0.35)
			drable = context.getResources().getDrawable(R.drawable.star_0_35);
		else if(progress<=0.4)
			drable = context.getResources().getDrawable(R.drawable.star_0_40);
		else if(progress<=0.45)
			drable = context.getResources().getDrawable(R.drawable.star_0_45);
		else if(progress<=0.5)
			drable = context.getResources().getDrawable(R.drawable.star_0_50);
		else if(progress<=0.55)
			drable = context.getResources().getDrawable(R.drawable.star_0_55);
		else if(progress<=0.6)
			drable = context.getResources().getDrawable(R.drawable.star_0_60);
		else if(progress<=0.65)
			drable = context.getResources().getDrawable(R.drawable.star_0_65);
		else if(progress<=0.7)
			drable = context.getResources().getDrawable(R.drawable.star_0_70);
		else if(progress<=0.75)
			drable = context.getResources().getDrawable(R.drawable.star_0_75);
		else if(progress<=0.8)
			drable = context.getResources().getDrawable(R.drawable.star_0_80);
		else if(progress<=0.85)
			drable = context.getResources().getDrawable(R.drawable.star_0_85);
		else if(progress<=0.9)
			drable = context.getResources().getDrawable(R.drawable.star_0_90);
		else if(progress<=0.95)
			drable = context.getResources().getDrawable(R.drawable.star_0_95);
		else if(progress<=1)
			drable = context.getResources().getDrawable(R.drawable.star_1_00);
		else if(progress<=1.05)
			drable = context.getResources().getDrawable(R.drawable.star_1_05);
		else if(progress<=1.1)
			drable = context.getResources().getDrawable(R.drawable.star_1_10);
		else if(progress<=1.15)
			drable = context.getResources().getDrawable(R.drawable.star_1_15);
		else if(progress<=1.2)
			drable = context.getResources().getDrawable(R.drawable.star_1_20);
		else if(progress<=1.25)
			drable = context.getResources().getDrawable(R.drawable.star_1_25);
		else if(progress<=1.3)
			drable = context.getResources().getDrawable(R.drawable.star_1_30);
		else if(progress<=1.35)
			drable = context.getResources().getDrawable(R.drawable.star_1_35);
		else if(progress<=1.4)
			drable = context.getResources().getDrawable(R.drawable.star_1_40);
		else if(progress<=1.45)
			drable = context.getResources().getDrawable(R.drawable.star_1_45);
		else if(progress<=1.5)
			drable = context.getResources().getDrawable(R.drawable.star_1_50);
		else if(progress<=1.55)
			drable = context.getResources().getDrawable(R.drawable.star_1_55);
		else if(progress<=1.6)
			drable = context.getResources().getDrawable(R.drawable.star_1_60);
		else if(progress<=1.65)
			drable = context.getResources().getDrawable(R.drawable.star_1_65);
		else if(progress<=1.7)
			drable = context.getResources().getDrawable(R.drawable.star_1_70);
		else if(progress<=1.75)
			drable = context.getResources().getDrawable(R.drawable.star_1_75);
		else if(progress<=1.8)
			drable = context.getResources().getDrawable(R.drawable.star_1_80);
		else if(progress<=1.85)
			drable = context.getResources().getDrawable(R.drawable.star_1_85);
		else if(progress<=1.9)
			drable = context.getResources().getDrawable(R.drawable.star_1_90);
		else if(progress<=1.95)
			drable = context.getResources().getDrawable(R.drawable.star_1_95);
		else if(progress<=2)
			drable = context.getResources().getDrawable(R.drawable.star_2_00);
		else if(progress<=2.05)
			drable = context.getResources().getDrawable(R.drawable.star_2_05);
		else if(progress<=2.1)
			drable = context.getResources().getDrawable(R.drawable.star_2_10);
		else if(progress<=2.15)
			drable = context.getResources().getDrawable(R.drawable.star_2_15);
		else if(progress<=2.2)
			drable = context.getResources().getDrawable(R.drawable.star_2_20);
		else if(progress<=2.25)
			drable = context.getResources().getDrawable(R.drawable.star_2_25);
		else if(progress<=2.3)
			drable = context.getResources().getDrawable(R.drawable.star_2_30);
		else if(progress<=2.35)
			drable = context.getResources().getDrawable(R.drawable.star_2_35);
		else if(progress<=2.4)
			drable = context.getResources().getDrawable(R.drawable.star_2_40);
		else if(progress<=2.45)
			drable = context.getResources().getDrawable(R.drawable.star_2_45);
		else if(progress<=2.5)
			drable = context.getResources().getDrawable(R.drawable.star_2_50);
		else if(progress<=2.55)
			drable = context.getResources().getDrawable(R.drawable.star_2_55);
		else if(progress<=2.6)
			drable = context.getResources().getDrawable(R.drawable.star_2_60);
		else if(progress<=2.65)
			drable = context.getResources().getDrawable(R.drawable.star_2_65);
		else if(progress<=2.7)
			drable = context.getResources().getDrawable(R.drawable.star_2_70);
		else if(progress<=2.75)
			drable = context.getResources().getDrawable(R.drawable.star_2_75);
		else if(progress<=2.8)
			drable = context.getResources().getDrawable(R.drawable.star_2_80);
		else if(progress<=2.85)
			drable = context.getResources().getDrawable(R.drawable.star_2_85);
		else if(progress<=2.9)
			drable = context.getResources().getDrawable(R.drawable.star_2_90);
		else if(progress<=2.95)
			drable = context.getResources().getDrawable(R.drawable.star_2_95);
		else if(progress<=3)
			drable = context.getResources().getDrawable(R.drawable.star_3_00);
		else if(progress<=3.05)
			drable = context.getResources().getDrawable(R.drawable.star_3_05);
		else if(progress<=3.1)
			drable = context.getResources().getDrawable(R.drawable.star_3_10);
		else if(progress<=3.15)
			drable = context.getResources().getDrawable(R.drawable.star_3_15);
		else if(progress<=3.2)
			drable = context.getResources().getDrawable(R.drawable.star_3_20);
		else if(progress<=3.25)
			drable = context.getResources().getDrawable(R.drawable.star_3_25);
		else if(progress<=3.3)
			drable = context.getResources().getDrawable(R.drawable.star_3_30);
		else if(progress<=3.35)
			drable = context.getResources().getDrawable(R.drawable.star_3_35);
		else if(progress<=3.4)
			drable = context.getResources().getDrawable(R.drawable.star_3_40);
		else if(progress<=3.45)
			drable = context.getResources().getDrawable(R.drawable.star_3_45);
		else if(progress<=3.5)
			drable = context.getResources().getDrawable(R.drawable.star_3_50);
		else if(progress<=3.55)
			drable = context.getResources().getDrawable(R.drawable.star_3_55);
		else if(progress<=3.6)
			drable = context.getResources().getDrawable(R.drawable.star_3_60);
		else if(progress<=3.65)
			drable = context.getResources().getDrawable(R.drawable.star_3_65);
		else if(progress<=3.7)
			drable = context.getResources().getDrawable(R.drawable.star_3_70);
		else if(progress<=3.75)
			drable = context.getResources().getDrawable(R.drawable.star_3_75);
		else if(progress<=3.8)
			drable = context.getResources().getDrawable(R.drawable.star_3_80);
		else if(progress<=3.85)
			drable = context.getResources().getDrawable(R.drawable.star_3_85);
		else if(progress<=3.9)
			drable = context.getResources().getDrawable(R.drawable.star_3_90);
		else if(progress<=3.95)
			drable = context.getResources().getDrawable(R.drawable.star_3_95);
		else if(progress<=4)
			drable = context.getResources().getDrawable(R.drawable.star_4_00);
		else if(progress<=4.05)
			drable = context.getResources().getDrawable(R.drawable.star_4_05);
		else if(progress<=4.1)
			drable = context.getResources().getDrawable(R.drawable.star_4_10);
		else if(progress<=4.15)
			drable = context.getResources().getDrawable(R.drawable.star_4_15);
		else if(progress<=4.2)
			drable = context.getResources().getDrawable(R.drawable.star_4_20);
		else if(progress<=4.25)
			drable = context.getResources().getDrawable(R.drawable.star_4_25);
		else if(progress<=4.3)
			drable = context.getResources().getDrawable(R.drawable.star_4_30);
		else if(progress<=4.35)
			drable = context.getResources().getDrawable(R.drawable.star_4_35);
		else if(progress<=4.4)
			drable = context.getResources().getDrawable(R.drawable.star_4_40);
		else if(progress<=4.45)
			drable = context.getResources().getDrawable(R.drawable.star_4_45);
		else if(progress<=4.5)
			drable = context.getResources().getDrawable(R.drawable.star_4_50);
		else if(progress<=4.55)
			drable = context.getResources().getDrawable(R.drawable.star_4_55);
		else if(progress<=4.6)
			drable = context.getResources().getDrawable(R.drawable.star_4_60);
		else if(progress<=4.65)
			drable = context.getResources().getDrawable(R.drawable.star_4_65);
		else if(progress<=4.7)
			drable = context.getResources().getDrawable(R.drawable.star_4_70);
		else if(progress<=4.75)
			drable = context.getResources().getDrawable(R.drawable.star_4_75);
		else if(progress<=4.8)
			drable = context.getResources().getDrawable(R.drawable.star_4_80);
		else if(progress<=4.85)
			drable = context.getResources().getDrawable(R.drawable.star_4_85);
		else if(progress<=4.9)
			drable = context.getResources().getDrawable(R.drawable.star_4_90);
		else if(progress<=4.95)
			drable = context.getResources().getDrawable(R.drawable.star_4_95);
		else if(progress<=5)
			drable = context.getResources().getDrawable(R.drawable.star_5_00);
	}

}
