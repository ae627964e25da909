/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView is scrolled from its top, or
 * how much content lies below its visible area. List estimates assume every row has the height of
 * the visible edge row, so mixed row heights give approximate results. A null view, any other view
 * type, an empty list or a missing adapter yields 0.
 */
package ui.scroll;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetHelper {
	/**
	 * Returns how far the view is scrolled from its top when atTop is set,
	 * otherwise how much content remains below the visible area.
	 */
	public int getScrollDistance(View scrollView, boolean atTop) {
		if (scrollView == null) {
			return 0;
		}
		if (scrollView instanceof ScrollView) {
			if (atTop) {
				return scrollView.getScrollY();
			} else {
				// Bottom of the single child minus the bottom of the visible window; e.g. child
				// bottom 2000, height 800, scrollY 500 gives 700.
				return ((ScrollView) scrollView).getChildAt(0).getBottom() - (((ScrollView) scrollView).getHeight() + scrollView.getScrollY());
			}
		}
		if (scrollView instanceof ListView) {
			ListView listView = (ListView) scrollView;
			if (listView.getChildCount() > 0) {
				ListAdapter mAdapter = listView.getAdapter();
				if (mAdapter == null) {
					return 0;
				}
				if (atTop) {
					View childUp = listView.getChildAt(0);
					// Rows above times row height, plus the part of the first row scrolled off;
					// e.g. position 3, height 100, top -40 gives 340.
					return listView.getFirstVisiblePosition() * childUp.getHeight() - childUp.getTop();
				} else {
					View childDown = listView.getChildAt(listView.getChildCount() - 1);
					// Unseen rows below times row height, plus the last row's overhang; e.g. 10
					// items, last visible 6, height 100, bottom 650, list height 600 gives 350.
					return (mAdapter.getCount() - listView.getLastVisiblePosition() - 1) * childDown.getHeight() + childDown.getBottom() - listView.getHeight();
				}
			} else {
				return 0;
			}
		}
		if (scrollView instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) scrollView;
			if (recyclerView.getChildCount() > 0) {
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
				if (mAdapter == null) {
					return 0;
				}
				if (atTop) {
					View childUp = recyclerView.getChildAt(0);
					// Decorated sizes make item decorations count toward each row's height and
					// offsets.
					return recyclerView.getChildAdapterPosition(childUp) * layoutManager.getDecoratedMeasuredHeight(childUp) - layoutManager.getDecoratedTop(childUp);
				} else {
					View childDown = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
					return (mAdapter.getItemCount() - recyclerView.getChildAdapterPosition(childDown) - 1) * layoutManager.getDecoratedMeasuredHeight(childDown) + layoutManager.getDecoratedBottom(childDown) - recyclerView.getHeight();
				}
			} else {
				return 0;
			}
		}
		return 0;
	}
}
