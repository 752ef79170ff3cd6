/*
 * Loads activities page by page. downloadActivityList uses the shared background executor to fetch
 * the full id list and a first batch of activities into instance fields. loadingMoreData then
 * compares the two sizes and fetches further activities for the remaining ids, appending them to
 * the same list. Results and errors are posted to the view on the UI thread, while the no-network
 * branches call the view directly on the caller's thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IActivityListBiz;
import com.garbebex.sharkey.mvp.transferSerUtils.DealDataUtils;
import com.garbebex.sharkey.mvp.view.IActivityListView;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityListPresenter extends AbsPresenter{

    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityListPresenter.class.getSimpleName());

    private IActivityListView activityListView;
    private IActivityListBiz activityBiz;
    /**
     * Every id the server reported. Its length is the total, compared with activityList size to
     * decide whether more can load.
     */
    private String[] activityIds;
    /**
     * Activities loaded so far. It grows in place with each loadingMoreData batch and is the list
     * object the view receives.
     */
    private List<ActivityInfoDownloadRespBody.ActivityOperMsg> activityList;
    public ActivityListPresenter(IActivityListView activityListView, IActivityListBiz activityBiz) {
        this.activityListView = activityListView;
        this.activityBiz = activityBiz;
    }

    public void  downloadActivityList(){
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The map is read by the keys activityIds, activityList and resultCode. A
                        // null map or a value of the wrong type throws and ends in the catch
                        // below.
                        final Map<String,Object> mapData = activityBiz.downloadActivityList();
                        activityIds = (String[])mapData.get("activityIds");
                        activityList = (List<ActivityInfoDownloadRespBody.ActivityOperMsg>)mapData.get("activityList");
                        // Usable data needs both fields and at least as many ids as activities.
                        // For example, 20 ids with 10 activities passes, while 5 ids with 10 does
                        // not.
                        if(activityIds == null || activityList == null || activityIds.length < activityList.size() ){
                            // On an unusable reply, only resultCode "0002" counts as no data; any
                            // other code is shown as a network error.
                            if("0002".equals(mapData.get("resultCode"))){
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityListView.showNoDataView();
                                    }
                                });
                            }else {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityListView.showNetWorkError();
                                    }
                                });
                            }

                        }else{

                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    activityListView.showActivityList(activityList);
                                }
                            });
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                activityListView.showNetWorkError();
                            }
                        });
                    }

                }
            });

        } else {
            // Called on the caller's thread, unlike the posted results.
            activityListView.showNetWorkError();

        }

    }


    /**
     * Requires a successful downloadActivityList first, since both fields are dereferenced at once
     * and are null before it.
     */
    public void loadingMoreData(){
        int sizeSer = activityIds.length;
        int sizeLocal = activityList.size();
        // Example: 25 ids with 10 loaded fetches more, while 10 ids with 10 loaded reports no more
        // data.
        if(sizeSer <= sizeLocal){
            activityListView.noMoreData();
        }else {
            if (NetworkUtils.isNetworkAvailable()) {
                threadExecutor.submitExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int length = activityList.size();
                            // The id string is built from the full id array and the count of
                            // activities already loaded.
                            String idStr = DealDataUtils.getIdStr(activityIds, length);
                            List<ActivityInfoDownloadRespBody.ActivityOperMsg> activityListTemp = activityBiz.queryActivityList(idStr);
                            // A null or empty batch leaves the list unchanged and shows no data. A
                            // non-empty batch is appended, and the whole list is passed to
                            // updateActivityList.
                            if (activityListTemp != null && activityListTemp.size() > 0) {
                                LOGGER.debug("activityList  获取更多活动列表"+activityListTemp.toString());
                                // The list grows on this worker thread and is read by the view on
                                // the UI thread.
                                activityList.addAll(activityListTemp);
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityListView.updateActivityList(activityList);
                                    }
                                });
                            } else {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityListView.showNoData();
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    activityListView.showNetWorkError();
                                }
                            });
                        }

                    }
                });
            } else {
                activityListView.showNetWorkError();
            }
        }

    }




}
