/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): the map's view, an
 * ordinary view group that draws no map. Its first child stands for the map surface and fills it;
 * views added with MapViewLayoutParams sit at their map points for the current status.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in shows no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
                Point point = projection.toScreenLocation(params.position);
                int x = point.x - width / 2;
                int y = point.y - height + params.yOffset;
                child.layout(x, y, x + width, y + height);
            } else {
                child.layout(0, 0, right - left, bottom - top);
            }
        }
        map.onLaidOut();
    }
}
