/*
 * Forwards each size change of this FrameLayout to a single listener, registered through
 * setOnDrawHead, after the superclass has handled the change.
 */
package jp.co.ixrorio.hgheader.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * ヘッダー部分のベースビュー (layout ixrorio_top の ixrorioHead)。
 * サイズが変わったら登録先に知らせ、ヘッダー領域を設定し直してもらう。
 */
public class GspHeaderView extends FrameLayout {

    public interface OnChangeSizeGspHead {
        void onChangeSizeGspHead();
    }

    private OnChangeSizeGspHead m_onChangeSize;

    public GspHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setOnDrawHead(OnChangeSizeGspHead listener) {
        m_onChangeSize = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until a listener is set, size changes reach no one.
        if (m_onChangeSize != null) {
            m_onChangeSize.onChangeSizeGspHead();
        }
    }
}
