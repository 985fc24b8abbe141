package lib.merge.game.store;

import androidx.annotation.DrawableRes;

/**
 * One dog level in the store list. dailyReward holds the reward type from computeGradeReward
 * (1 coin reward, 2 coin price), mergeReward its amount.
 */
public class StoreItemData {
    @DrawableRes
    public int iconRes;
    public int level;
    public String name;
    public int dailyReward;
    public double mergeReward;
    public boolean obtainable;
    public boolean rewardable;
    public int currentLevel;
}
