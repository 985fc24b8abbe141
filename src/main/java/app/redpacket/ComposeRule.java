/*
 * One generation rule for an inclusive level range, built by RedPacketManager.getComposeRules from
 * config entries. For a given level, the first rule in the list whose startLevel and endLevel
 * enclose it supplies both the merge count needed for each red packet and the cap on how many can
 * appear at that level.
 */
package app.redpacket;

public class ComposeRule {
    /** 开始等级 */
    public int startLevel;
    /** 结束等级 */
    public int endLevel;
    /** 每生成一个红包所需的合成次数 */
    public int composePerGenerate;
    /** 当前等级最多生成次数 */
    public int maxNumEachLevel;

    public int getComposePerGenerate() {
        return composePerGenerate;
    }

    public void setComposePerGenerate(int composePerGenerate) {
        this.composePerGenerate = composePerGenerate;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    public int getMaxNumEachLevel() {
        return maxNumEachLevel;
    }

    public void setMaxNumEachLevel(int maxNumEachLevel) {
        this.maxNumEachLevel = maxNumEachLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }
}
