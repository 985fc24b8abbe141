/*
 * Mutable rule read by RangeUtils.getRangeLabel, which treats start as inclusive, end as exclusive
 * and step as the bucket width.
 */
package app.analytics;

/**
 * 区间规则：起点、终点（-1 表示无上限）和步长
 */
public class IntervalRule {
    public int start;
    public int end;
    public int step;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

}
