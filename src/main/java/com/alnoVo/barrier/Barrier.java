/*
 * A constraint-layout helper view that stays hidden and passes a barrier direction and a
 * gone-widgets flag to a solver Barrier widget. init creates that solver widget, reads the two XML
 * attributes into it, and hands it to ConstraintHelper through mHelperWidget. setType turns a
 * start or end direction into a physical side before passing it on.
 */
package com.alnoVo.barrier;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import android.support.constraint.ConstraintHelper;
import com.yxxinglin.xzid499447.R;

/**
 * Barrier的实现.
 * <br>
 * 你可以使用app:barrierDirection来定位该障碍。
 */
public class Barrier extends ConstraintHelper {
    /**
     * Created in init. setType uses it without a check, so setType only works once init has run.
     */
    private android.support.constraint.solver.widgets.Barrier helper;
    /**
     * 元素的方向将靠近或者是最接近的元素屏障
     */
    private int type = 0;
    /**
     * The value actually sent to the solver. It equals type, except that start and end are
     * replaced by a physical side.
     */
    private int resolvedType = 0;

    public Barrier(Context context) {
        super(context);
        // super.setVisibility is called, so the view is hidden from the moment it is built. The
        // same holds in the other two constructors.
        super.setVisibility(GONE);
    }

    public Barrier(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setVisibility(GONE);
    }

    public Barrier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setVisibility(GONE);
    }

    public int getType() {
        return type;
    }

    /**
     * 设置方向
     */
    public void setType(int type) {
        this.type = type;
        resolvedType = type;
        // start(5)/end(6) 按布局方向转换为 left(0)/right(1)
        if (Build.VERSION.SDK_INT < 17) {
            if (this.type == 5) {
                resolvedType = 0;
            } else if (this.type == 6) {
                resolvedType = 1;
            }
        } else {
            final boolean isRtl;
            if (Build.VERSION.SDK_INT >= 17) {
                isRtl = LAYOUT_DIRECTION_RTL == getResources().getConfiguration().getLayoutDirection();
            } else {
                isRtl = false;
            }
            if (isRtl) {
                if (this.type == 5) {
                    resolvedType = 1;
                } else if (this.type == 6) {
                    resolvedType = 0;
                }
            } else {
                if (this.type == 5) {
                    resolvedType = 0;
                } else if (this.type == 6) {
                    resolvedType = 1;
                }
            }
        }
        helper.setBarrierType(resolvedType);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        helper = new android.support.constraint.solver.widgets.Barrier();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            final int count = a.getIndexCount();
            // getIndexCount counts only the attributes that were set in the XML. An unset
            // direction leaves type at 0, and an unset flag leaves the solver widget's default.
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_barrierDirection) {
                    setType(a.getInt(attr, 0));
                } else if (attr == R.styleable.ConstraintLayout_Layout_barrierAllowsGoneWidgets) {
                    helper.setAllowsGoneWidget(a.getBoolean(attr, true));
                }
            }
        }
        // The solver widget is handed to ConstraintHelper only after both attributes have been
        // applied to it.
        mHelperWidget = helper;
        validateParams();
    }
}
