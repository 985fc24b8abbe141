package lib.shared.app.listener;

import com.lorvetix.cn.common.http.api.bean.WorkInfoListBean;

/**
 * What a treasure work row asks of its screen.
 */
public interface WorkActionListener {

    void onLockedClick(WorkInfoListBean.DataBean.WorkListBean work);

    void onStartWork(WorkInfoListBean.DataBean.WorkListBean work);

    void onCollectReward(WorkInfoListBean.DataBean.WorkListBean work);

    void onWorkFinished(WorkInfoListBean.DataBean.WorkListBean work);
}
