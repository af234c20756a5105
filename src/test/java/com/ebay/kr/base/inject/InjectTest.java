/*
 * Drives annotation-based injection on an activity and on a plain object. ViewInjector.injectViews
 * looks up each @ViewInject field by view id and wires clicks, either to the listener itself
 * ("this"), to a named method with or without a View parameter, or to @OnClick methods.
 * @SavedState fields are carried across activity recreation: primitives, strings, lists and plain
 * objects by value, and memory-stored fields as the same instance. The layout helper builds views
 * whose ids run from 1 to the given count.
 */
package com.ebay.kr.base.inject;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.kr.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InjectTest {

    public static class Item { String n; int q; }

    /**
     * Activity with one field for each injection case, plus one saved-state field of each kind, so
     * that a single recreate checks all of them.
     */
    public static class Screen extends BaseFragmentActivity implements View.OnClickListener {
        final List<String> clicks = new ArrayList<>();
        @ViewInject(viewId = 1) TextView title;
        /**
         * clickMethod "this" makes the activity's own onClick the listener, so the class has to
         * implement View.OnClickListener.
         */
        @ViewInject(viewId = 2, clickMethod = "this") View self;
        @ViewInject(viewId = 3, clickMethod = "onNamed") View named;
        /**
         * onBare takes no View argument, and it is still called on a click.
         */
        @ViewInject(viewId = 4, clickMethod = "onBare") View bare;
        /**
         * No view has id 99, so this field stays null rather than causing a failure.
         */
        @ViewInject(viewId = 99) View missing;
        @SavedState(key = "count") int count;
        @SavedState(key = "price") long price;
        @SavedState(key = "on") boolean on;
        @SavedState(key = "name") String name;
        @SavedState(key = "tags") ArrayList<String> tags;
        @SavedState(key = "item") Item item;
        /**
         * Memory storage keeps the object reference itself; the recreation test asserts the same
         * instance comes back.
         */
        @SavedState(key = "memo", storage = SavedState.STORAGE_MEMORY) Item memo;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layout(this, 6));
            // Injection runs after setContentView, because the lookups go through the ids of the
            // layout that is already in place.
            ViewInjector.injectViews(this);
        }

        public void onClick(View v) { clicks.add("this"); }
        public void onNamed(View v) { clicks.add("named" + v.getId()); }
        public void onBare() { clicks.add("bare"); }
        /**
         * A private method bound to two ids at once; the clicked view's id tells which one fired.
         */
        @OnClick(viewIds = {5, 6}) private void onPair(View v) { clicks.add("pair" + v.getId()); }
        /**
         * Title has no clickMethod on its field, so this annotation is the only thing that gives
         * view 1 a click handler.
         */
        @OnClick(viewId = 1) void onTitle() { clicks.add("title"); }
    }

    public static class Cell implements View.OnClickListener {
        boolean clicked;
        @ViewInject(viewId = 2, clickMethod = "this") View button;
        public void onClick(View v) { clicked = true; }
    }

    static LinearLayout layout(android.content.Context context, int views) {
        LinearLayout root = new LinearLayout(context);
        for (int id = 1; id <= views; id++) {
            TextView v = new TextView(context);
            v.setId(id);
            root.addView(v);
        }
        return root;
    }

    @Test
    public void bindsViewsAndClicksOnActivitiesAndCells() {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        assertNull(a.missing);
        assertEquals(a.findViewById(1), a.title);
        for (int id = 1; id <= 6; id++) a.findViewById(id).performClick();
        // Clicks go in id order 1 to 6, so the list shows which handler each id reached.
        assertEquals(Arrays.asList("title", "this", "named3", "bare", "pair5", "pair6"), a.clicks);

        Cell cell = new Cell();
        LinearLayout root = layout(a, 2);
        // For an object that is not an activity, the root view to search is passed in explicitly.
        ViewInjector.injectViews(cell, root);
        cell.button.performClick();
        assertTrue(cell.clicked);
    }

    @Test
    public void savesAndRestoresStateAcrossRecreation() {
        // The animation-type extra on the intent is expected to be back in mAnimType after
        // recreation.
        Intent intent = new Intent().putExtra(BaseFragmentActivity.ANIM_TYPE_KEY, BaseFragmentActivity.ANIM_TYPE_PUSH);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent).setup();
        Screen a = controller.get();
        a.count = 7;
        a.price = 1L << 40;
        a.on = true;
        a.name = "name";
        a.tags = new ArrayList<>(Arrays.asList("x", "y"));
        a.item = new Item();
        a.item.n = "n";
        a.item.q = 3;
        a.memo = new Item();

        // recreate runs save and restore on a new Screen instance, and only restored state links
        // it to the old one.
        Screen b = controller.recreate().get();
        assertNotSame(a, b);
        assertEquals(BaseFragmentActivity.ANIM_TYPE_PUSH, b.mAnimType);
        assertEquals(7, b.count);
        assertEquals(1L << 40, b.price);
        assertTrue(b.on);
        assertEquals("name", b.name);
        assertEquals(Arrays.asList("x", "y"), b.tags);
        assertEquals("n", b.item.n);
        assertEquals(3, b.item.q);
        assertSame(a.memo, b.memo);
        assertNotNull(b.title);
    }
}
