/*
 * Full-screen overlay view that draws particle explosions on top of an activity's content. install
 * adds it to the content frame. explode then shakes the target view, shrinks and fades it, and
 * snapshots it into a bitmap. It then starts an ExplosionAnimator over the view's rectangle, grown
 * by 32 dp margins. Running animators are kept in a list that onDraw walks each frame; each one
 * removes itself when it ends.
 */
package com.lannotor.view.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotor.VVZApp;
import com.lannotor.base.TaskScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

	public static interface ExplosionEndListener {
		public void onEnd(View orign);
	}

	/**
	 * 将view转成bitmap
	 * 
	 * @param view
	 * @return bitmap
	 */
	public static Bitmap snapshot(View view) {
		// An ImageView holding a BitmapDrawable returns that drawable's own bitmap without
		// drawing. Any other view is rendered into a new ARGB_8888 bitmap of the view's size.
		if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
		}
		view.clearFocus();
		Bitmap bitmap = createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888, 1);
		if (bitmap != null) {
			// The canvas is static and shared by all calls, so drawing through it is locked on the
			// canvas.
			synchronized (scratchCanvas) {
				scratchCanvas.setBitmap(bitmap);
				view.draw(scratchCanvas);
				// Detaching the bitmap keeps the shared canvas from holding the last snapshot.
				scratchCanvas.setBitmap(null);
			}
		}
		return bitmap;
	}

	/**
	 * 创建bitmap<br>
	 * 内存溢出时执行GC后重试
	 * 
	 * @param width
	 * @param height
	 * @param config
	 * @param retries
	 * @return 如果内存溢出返回null
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int retries) {
		// Each OutOfMemoryError calls System.gc and retries with one fewer retry. With retries 1
		// there are at most two attempts, and null is returned if both fail.
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (retries > 0) {
				System.gc();
				return createBitmap(width, height, config, retries - 1);
			} else
				return null;
		}
		return bitmap;
	}
	

	/**
	 * 通过content添加一个explosion layer<br>
	 * 然后就可以 通过<br>
	 * {@link ExplosionField#explode(View, ExplosionEndListener)}
	 * 
	 * @param activity
	 * @return
	 */
	public static ExplosionField install(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ExplosionField explosionField = new ExplosionField(activity);
		content.addView(explosionField, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return explosionField;
	}

	private static final Canvas scratchCanvas = new Canvas();
	private List<ExplosionAnimator> explosions = new ArrayList<ExplosionAnimator>();
	private int[] margins = new int[2];

	private void initMargins() {
		// The same 32 dp margin is used on both axes.
		int margin = TaskScheduler.dpToPx(VVZApp.getInstance(), 32);
		Arrays.fill(margins, margin);
	}

	public ExplosionField(Context context) {
		super(context);
		initMargins();
	}

	public ExplosionField(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMargins();
	}

	public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMargins();
	}

	public void addExplosion(Bitmap bmp, Rect bounds, long startDelay, long duration) {
		final ExplosionAnimator explosion = new ExplosionAnimator(this, bmp, bounds);
		explosion.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				// Finished explosions leave the list, so onDraw stops drawing them.
				explosions.remove(explosion);
			}
		});
		explosion.setStartDelay(startDelay);
		// The duration passed in overrides the default the animator set in its constructor.
		explosion.setDuration(duration);
		explosions.add(explosion);
		explosion.start();
	}

	/**
	 * 把视图转成一个爆炸层，经过一个视图动画
	 * 
	 * @param view
	 * @param listener
	 */
	public void explode(View view, final ExplosionEndListener listener) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);

		int[] location = new int[2];
		this.getLocationOnScreen(location);
		// Subtracting this field's screen position moves the visible rect into the field's own
		// coordinates.
		rect.offset(-location[0], -location[1]);
		// A negative inset grows the rect. With a 64 px margin, (100,200,300,400) becomes
		// (36,136,364,464), which gives particles room beyond the view's edges.
		rect.inset(-margins[0], -margins[1]);

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).
				setDuration(150);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private Random random = new Random();

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame jitters the view by up to ±2.5% of its width and height.
				view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
				view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener gets the original view after the 150 ms shake; by then the view is
				// scaled to 0 and fully transparent.
				if (listener != null) listener.onEnd(view);
			}
		});
		valueAnimator.start();

		// The shrink and fade start at 100 ms and finish at 250 ms.
		view.animate().setDuration(150).setStartDelay(100).scaleX(0).scaleY(0)
				.alpha(0).start();
		// The snapshot is taken now, before the shrink has progressed. The explosion starts after
		// the same 100 ms delay as the shrink, so the particles appear as the view vanishes.
		addExplosion(snapshot(view), rect, 100, ExplosionAnimator.duration);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// Each running explosion paints its particles and invalidates this field, which keeps
		// frames coming while any explosion runs.
		for (ExplosionAnimator explosion : explosions) {
			explosion.draw(c);
		}
	}

}
