/*
 * Holds the remaining daily usage counts from the limit-times call. ConfigManager.syncLimitTimes
 * stores them and its decrement methods lower them, clamping at zero.
 */
package app.config2;

public class UsageCounts {
    /**
     * Every successful sync overwrites all counts, so local decrements last only until the next
     * sync.
     */
    public int boxTimes;
    public int coinBuyTimes;
    public int propTimes;
    public int newsListTimes;
    public int newsTimerTimes;

    public void setFreeUpdateTimes(int lastFreeUpdateTimes) {
    }

    public int getBoxTimes() {
        return boxTimes;
    }

    public void setBoxTimes(int lastBoxTimes) {
        this.boxTimes = lastBoxTimes;
    }

    public int getCoinBuyTimes() {
        return coinBuyTimes;
    }

    public void setCoinBuyTimes(int lastCoinBuyTimes) {
        this.coinBuyTimes = lastCoinBuyTimes;
    }

    public int getNewsListTimes() {
        return newsListTimes;
    }

    public void setNewsListTimes(int lastNewsListTimes) {
        this.newsListTimes = lastNewsListTimes;
    }

    public int getNewsTimerTimes() {
        return newsTimerTimes;
    }

    public void setNewsTimerTimes(int lastNewsTimerTimes) {
        this.newsTimerTimes = lastNewsTimerTimes;
    }

    public int getPropTimes() {
        return propTimes;
    }

    public void setPropTimes(int lastPropTimes) {
        this.propTimes = lastPropTimes;
    }
}
