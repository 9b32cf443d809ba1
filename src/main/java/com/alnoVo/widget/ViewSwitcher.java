/*
 * Shows one page at a time from an inflated layout. setLayoutRes must come before init, which
 * inflates the root without a parent, lets the subclass register page views by position in
 * onInitViews, and hides them all. showPage makes the root visible, hides every page, then shows
 * the page at that position.
 */
package com.alnoVo.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewSwitcher {
    protected SparseArray childViews;
    protected int layoutRes;
    protected int position;
    protected View rootView;

    protected abstract void onInitViews();

    /**
     * The position must have been registered: SparseArray.get returns null for an unknown key, and
     * the cast view then throws.
     */
    public void showPage(int position) {
        this.rootView.setVisibility(View.VISIBLE);
        this.position = position;
        hideAllViews();
        ((View) this.childViews.get(position)).setVisibility(View.VISIBLE);
    }

    /**
     * Looks the id up inside rootView, so this only works during or after init.
     */
    protected void bindView(int position, int rid) {
        this.putView(position, this.rootView.findViewById(rid));
    }

    protected void putView(int position, View view) {
        this.childViews.put(position, view);
    }

    public void hideAllViews() {
        for (int i = 0; i < this.childViews.size(); i++) {
            ((View) this.childViews.valueAt(i)).setVisibility(View.GONE);
        }
    }

    public void init(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null, false);
        this.childViews = new SparseArray();
        onInitViews();
        hideAllViews();
    }

    public int getPosition() {
        return this.position;
    }

    public View getRootView() {
        return this.rootView;
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
