/*
 * Particle explosion drawn over a host view. The constructor samples a 15×15 grid of pixel colours
 * from a bitmap and turns each one into a particle. Each particle starts near the centre of the
 * given bounds and follows a parabolic path. The animator runs from 0 to 1.4. Each draw call
 * passes the current animated value to every particle's update, paints the visible ones as
 * circles, then invalidates the view so the next frame comes. start invalidates the bounds to
 * trigger the first frame.
 */
package com.lannotor.view.effects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.lannotor.VVZApp;
import com.lannotor.base.TaskScheduler;

import java.util.Random;

public class ExplosionAnimator extends ValueAnimator {

	private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
	static long duration = 1104L;
	private static final float maxRadius = TaskScheduler.dpToPx(VVZApp.getInstance(), 5);
	private static final float spread = TaskScheduler.dpToPx(VVZApp.getInstance(), 20);
	private static final float minRadius = TaskScheduler.dpToPx(VVZApp.getInstance(), 2);
	private static final float tinyRadius = TaskScheduler.dpToPx(VVZApp.getInstance(), 1);

	private class Particle {

		/**
		 * 颜色
		 */
		int color;
		/**
		 * 半径
		 */
		float radius;

		/**
		 * 结束半径
		 */
		float endRadius;


		/**
		 * 透明度
		 */
		float alpha;
		float peakHeight;
		float horizontalSpeed;
		float arcLinear;
		float arcQuadratic;
		float startX;
		float startY;
		float x;
		float y;
		float startProgress;
		float endProgress;

		public void update(float progress) {
			// Dividing by 1.4 maps the animated range back to 0..1. Outside its own window
			// [startProgress, 1 - endProgress] a particle gets alpha 0 and is skipped by draw.
			progress /= 1.4f;
			// 不在活动区间内则不可见
			if (progress < startProgress || progress > 1 - endProgress) {
				alpha = 0;
				return;
			}
			// Stretches the particle's window back to 0..1. With startProgress 0.1, endProgress
			// 0.2 and animated value 0.7, progress is 0.5 and becomes (0.5 - 0.1) / 0.7 ≈ 0.571,
			// so time ≈ 0.8.
			progress = (progress - startProgress) / (1 - startProgress
					- endProgress);
			float time = progress * 1.4f;
			// The particle fades linearly over the last 30% of its window: at progress 0.85, t is
			// 0.5 and alpha is 0.5.
			float t = (progress < 0.7f ?
					0 : (progress - 0.7f) / 0.3f);
			alpha = 1 - t;
			float dx = horizontalSpeed * time;
			x = startX + dx;
			// Since arcQuadratic = -arcLinear / horizontalSpeed, this equals startY -
			// arcLinear·dx·(1 - dx/horizontalSpeed). At dx = horizontalSpeed/2 the particle is
			// peakHeight above startY, and at dx = horizontalSpeed it is back at startY.
			y = (float) (startY - arcQuadratic * Math.pow(dx, 2)) - dx * arcLinear;
			radius = minRadius + (endRadius - minRadius) * time;
		}
	}

	private Paint paint = new Paint();
	private Particle[] particles;
	private View view;
	private Rect bounds;

	/**
	 * 拆分成动画
	 * 
	 * @param view
	 * @param bmp
	 * @param bounds
	 */
	public ExplosionAnimator(View view, Bitmap bmp, Rect bounds) {
		this.bounds = new Rect(bounds);
		particles = new Particle[225];
		Random r = new Random(System.currentTimeMillis());
		// Samples fall at (j+1)·w for j from 0 to 14, which stays inside the bitmap and skips the
		// edges. A width of 170 gives w 10 and columns 10 to 150. A bitmap narrower than 17 px
		// gives w 0, and every column samples x 0.
		int w = bmp.getWidth() / 17;
		int h = bmp.getHeight() / 17;
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 15; j++) {
				particles[i * 15 + j] = createParticle(bmp.getPixel((j + 1) * w, (i + 1) * h), r);
			}
		}
		this.view = view;
		setFloatValues(0, 1.4f);
		setInterpolator(interpolator);
		setDuration(duration);
	}

	private Particle createParticle(int color, Random random) {
		Particle p = new Particle();
		p.color = color;
		p.radius = minRadius;
		// About one particle in five ends between minRadius and maxRadius (2–5 dp); the rest
		// shrink toward 1–2 dp.
		if (random.nextFloat() < 0.2f) {
			p.endRadius = minRadius + (maxRadius - minRadius) * random.nextFloat();
		} else {
			p.endRadius = tinyRadius + (minRadius - tinyRadius) * random.nextFloat();
		}
		float r = random.nextFloat();
		p.peakHeight = bounds.height() * (0.2f + 0.18f * random.nextFloat());
		// The same draw r sets both peak and speed. If r < 0.2 the particle keeps its base peak
		// and full speed. Otherwise its peak rises by up to 20%, and its speed drops to 60% (r <
		// 0.8) or to 30%.
		p.peakHeight = r < 0.2f ? p.peakHeight : p.peakHeight + p.peakHeight * 0.2f * random.nextFloat();
		p.horizontalSpeed = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
		p.horizontalSpeed = r < 0.2f ? p.horizontalSpeed : r < 0.8f ?
				p.horizontalSpeed * 0.6f : p.horizontalSpeed * 0.3f;
		// Both coefficients divide by horizontalSpeed, so a speed of exactly 0 makes them
		// non-finite.
		p.arcLinear = 4 * p.peakHeight / p.horizontalSpeed;
		p.arcQuadratic = -p.arcLinear / p.horizontalSpeed;
		p.x = p.startX = bounds.centerX() + spread * (random.nextFloat() - 0.5f);
		p.y = p.startY = bounds.centerY() + spread * (random.nextFloat() - 0.5f);
		p.startProgress = 0.14f * random.nextFloat();
		p.endProgress = 0.4f * random.nextFloat();
		//出现
		p.alpha = 1;
		return p;
	}

	/**
	 * 绘制动画
	 * 
	 * @param canvas
	 * @return true如果动画已经开始
	 */
	public boolean draw(Canvas canvas) {
		// Before start() nothing is drawn and false is returned.
		if (!isStarted()) return false;
		for (Particle p : particles) {
			p.update((Float) getAnimatedValue());
			if (p.alpha > 0) {
				paint.setColor(p.color);
				// The pixel's own alpha is scaled by the particle's fade factor.
				paint.setAlpha((int) (Color.alpha(p.color) * p.alpha));
				canvas.drawCircle(p.x, p.y, p.radius, paint);
			}
		}
		// Invalidating on every drawn frame keeps onDraw being called while the animator runs.
		view.invalidate();
		return true;
	}

	@Override
	public void start() {
		super.start();
		view.invalidate(bounds);
	}

}
