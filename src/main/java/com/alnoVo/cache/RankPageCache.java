package com.alnoVo.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * What the category list keeps of one rank while another is shown: its games, whether more pages
 * exist and where it was scrolled to.
 */
public class RankPageCache
{
	private List items;
	private boolean hasMore = true;
	private int scrollPosition;

	public List getItems()
	{
		return items;
	}

	public void setItems(List items)
	{
		// a copy, so that load-more can append to it
		this.items = new ArrayList(items);
	}

	public boolean hasMore()
	{
		return hasMore;
	}

	public void setHasMore(boolean hasMore)
	{
		this.hasMore = hasMore;
	}

	public int getScrollPosition()
	{
		return scrollPosition;
	}

	public void setScrollPosition(int scrollPosition)
	{
		this.scrollPosition = scrollPosition;
	}
}
