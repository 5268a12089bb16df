/*
 * Wraps another RecyclerView adapter so that a list of header views comes before its items and a
 * list of footer views comes after them, making positions run headers, then inner items, then
 * footers. Each header or footer is stored under its own view type. getItemViewType returns that
 * type for its position, and onCreateViewHolder looks it up to wrap the stored view in a holder.
 * Positions in the inner range are shifted down by the header count before being handed to the
 * inner adapter for view type, creation and binding.
 */
package app.im.util;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import vector.util.layout.LayoutParamsFactory;
import vector.widget.recycler.WrapperUtils;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Supplies every item between the headers and the footers; its positions start at 0 where this
	 * adapter's positions start after the last header.
	 */
	private RecyclerView.Adapter innerAdapter;

	// Header and footer view types are keyed from these bases
	private static final int HEADER_KEY_BASE = 100000;

	private static final int FOOTER_KEY_BASE = 200000;

	/**
	 * Maps view type to header view. Keys are HEADER_KEY_BASE plus the insertion index, and
	 * because the keys stay sorted, keyAt(i) is always the i-th added header.
	 */
	private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

	private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

	public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
		innerAdapter = adapter;
	}

	public static class WrapperViewHolder extends RecyclerView.ViewHolder {
		WrapperViewHolder(View itemView) {
			super(itemView);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (headerViews.get(viewType) != null) {
			View view = headerViews.get(viewType);
			view.setLayoutParams(LayoutParamsFactory.Companion.create(-2, -2));
			return new WrapperViewHolder(view);
		} else if (footerViews.get(viewType) != null) {
			View view = footerViews.get(viewType);
			view.setLayoutParams(LayoutParamsFactory.Companion.create(-1, -2));
			return new WrapperViewHolder(view);
		}
		return innerAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			// Example with 2 headers, 5 inner items and 1 footer: position 1 gives key 100001,
			// position 7 gives footer key 200000, and position 4 asks the inner adapter about its
			// position 2.
			return headerViews.keyAt(position);
		} else if (isFooterPosition(position)) {
			return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
		}
		return innerAdapter.getItemViewType(position - getHeaderCount());
	}

	private int getInnerItemCount() {
		return innerAdapter.getItemCount();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Header and footer holders get no binding here; only inner positions are forwarded,
		// shifted by the header count.
		if (isHeaderPosition(position)) {
			return;
		} else if (isFooterPosition(position)) {
			return;
		}
		innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
	}

	@Override
	public int getItemCount() {
		return getHeaderCount() + getFooterCount() + getInnerItemCount();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// Headers and footers span the full row in a grid
		WrapperUtils.onAttachedToRecyclerView(innerAdapter, recyclerView, (manager, spanSizeLookup, position) -> {
			int viewType = getItemViewType(position);
			if (headerViews.get(viewType) != null) {
				return manager.getSpanCount();
			} else if (footerViews.get(viewType) != null) {
				return manager.getSpanCount();
			}
			if (spanSizeLookup != null) {
				return spanSizeLookup.getSpanSize(position);
			}
			return 1;
		});
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		innerAdapter.onViewAttachedToWindow(holder);
		int position = holder.getLayoutPosition();
		if (isHeaderPosition(position) || isFooterPosition(position)) {
			WrapperUtils.onViewAttachedToWindow(holder);
		}
	}

	private boolean isHeaderPosition(int pos) {
		return pos < getHeaderCount();
	}

	private boolean isFooterPosition(int pos) {
		return pos >= (getHeaderCount() + getInnerItemCount());
	}

	public void addHeaderView(View view) {
		headerViews.put(headerViews.size() + HEADER_KEY_BASE, view);
	}

	public void addFooterView(View view) {
		footerViews.put(footerViews.size() + FOOTER_KEY_BASE, view);
	}

	public int getHeaderCount() {
		return headerViews.size();
	}

	public int getFooterCount() {
		return footerViews.size();
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
		innerAdapter.setHasStableIds(hasStableIds);
	}

	@Override
	public long getItemId(int position) {
		if (hasStableIds()) {
			return position;
		}
		return innerAdapter.getItemId(position);
	}
}
