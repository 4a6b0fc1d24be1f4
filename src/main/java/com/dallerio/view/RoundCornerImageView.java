/*
 * Clips everything the view draws, background included, to a rounded rectangle that matches its
 * current size.
 */
package com.dallerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 ImageView（证件照等图片用）
 */
public class RoundCornerImageView extends ImageView {

	/** 圆角半径 dp */
	private static final float CORNER_RADIUS_DP = 6f;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp is converted to pixels once, e.g. density 2 gives a 12 px radius.
		mRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void draw(Canvas canvas) {
		// The path is rebuilt on every draw so it follows size changes.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Saving and restoring the canvas keeps the clip from affecting anything drawn after this
		// view.
		int saveCount = canvas.save();
		canvas.clipPath(mClipPath);
		super.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
