/*
 * Checks card placement and the return animation of CardStackLayout using a presenter of three
 * plain views. The layout is 1000 px high with 10 px top padding, and the looper is advanced so
 * the posted refresh and layout run before the cards are measured.
 */
package com.lannotor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannotor.artifact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardStackLayoutTest {

    private boolean animated;

    @Test
    public void laysOutCardsAndAnimatesThemBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CardStackLayout layout = new CardStackLayout(activity);
        layout.setPadding(0, 10, 0, 0);
        FrameLayout root = new FrameLayout(activity);
        // A fixed height lets the card height be computed exactly.
        root.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1000));
        activity.setContentView(root);
        CardStackPresenter presenter = new CardStackPresenter() {
            @Override
            public int getCardCount() {
                return 3;
            }

            @Override
            public View createCardView(int position, ViewGroup parent) {
                return new View(parent.getContext());
            }

            @Override
            public void onClick(View v) {
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
        layout.setPresenter(presenter);
        // Advancing 100 ms runs the refresh posted by setPresenter and the layout pass after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, layout.getChildCount());
        for (int i = 0; i < 3; i++) {
            View card = layout.getChildAt(i);
            assertEquals(i, card.getTag(R.id.cardstack_internal_position_tag));
            // With 1 dp equal to 1 px here, 20 px is kept per card: 1000 - 3 * 20 = 940.
            assertEquals(1000 - 3 * 20, card.getHeight());
            // Tops step 50 px from the padding: 10, 60, 110.
            assertEquals(10 + i * 50, card.getY(), 0);
        }

        // Card 1 is moved out of place to give the animation something to undo.
        layout.getChildAt(1).setY(400);
        presenter.animateCards(() -> animated = true);
        // 700 ms lets the animation finish and its end callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(animated);
        // Card 1 is back at 10 + 1 * 50 = 60.
        assertEquals(10 + 50, layout.getChildAt(1).getY(), 0);
    }
}
