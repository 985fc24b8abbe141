/*
 * Inflates one unlock-list row into this BaseItemView. On each bindItem it fills the row from the
 * UnlockItem held by item: line styles, level label, reward text, and a status whose text and
 * enabled state follow the item's status. Only status 2 gets a click handler, which forwards the
 * item to the listener from setClickListener, so that listener must be set before an unlockable
 * row is tapped.
 */
package lib.merge.game.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.list.BaseItemView;

/**
 * Unlock row: the timeline segments above and below the level, "Lv.n", the reward text and the
 * status. Only an unlockable level reacts to a tap.
 */
public class UnlockItemView extends BaseItemView {

    private final View topLineView, bottomLineView;
    private final TextView levelText, rewardText, statusText;
    private UnlockClickListener clickListener;

    public UnlockItemView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true the layout's views go inside this view, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_unlock, this, true);
        topLineView = findViewById(R.id.unlock_item_top_line);
        bottomLineView = findViewById(R.id.unlock_item_bottom_line);
        levelText = findViewById(R.id.unlock_item_level);
        rewardText = findViewById(R.id.unlock_item_reward);
        statusText = findViewById(R.id.unlock_item_status);
    }

    public void setClickListener(UnlockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem() {
        // The value in item must be an UnlockItem; any other type throws ClassCastException.
        UnlockItem unlockItem = (UnlockItem) item.getValue();
        drawLine(topLineView, unlockItem.topLine);
        drawLine(bottomLineView, unlockItem.bottomLine);
        levelText.setText(getResources().getString(R.string.level_number, unlockItem.level));
        rewardText.setText(unlockItem.rewardText);
        boolean unlockable = unlockItem.status == UnlockItem.STATUS_UNLOCKABLE;
        // Status 2 reads unlockable, 1 reads locked, and any other value, 3 included, reads taken.
        statusText.setText(unlockable ? R.string.unlock_status_unlockable
                : unlockItem.status == 1 ? R.string.unlock_status_locked : R.string.unlock_status_taken);
        statusText.setEnabled(unlockable);
        // Passing null clears a handler left by an earlier bind of this view when the item is no
        // longer unlockable.
        statusText.setOnClickListener(unlockable ? v -> clickListener.onClick(unlockItem) : null);
    }

    private void drawLine(View line, int style) {
        // INVISIBLE keeps the segment's space so rows stay aligned. LINE_HIGHLIGHT picks the
        // highlight color, and every other style, LINE_NONE included, picks the normal one.
        line.setVisibility(style == UnlockItem.LINE_NONE ? INVISIBLE : VISIBLE);
        line.setBackgroundResource(style == UnlockItem.LINE_HIGHLIGHT ? R.color.unlock_line_highlight : R.color.unlock_line_normal);
    }
}
