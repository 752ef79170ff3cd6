/*
 * Static helpers that reshape server response data for display. They split a comma-separated ID
 * string into an array, rejoin a window of at most ten IDs from a start index, turn a three-part
 * dash-separated date into a 年/月/日 string, and copy activity query records into activity download
 * records. The methods share no state. getIdList and getIdStr can be paired: split once, then ask
 * for successive ten-ID windows by advancing the index by ten.
 */
package com.garbebex.sharkey.mvp.transferSerUtils;

import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadRespBody.ActivityOperMsg;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoQueryRespBody.QueryActivityOperMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理返回数据工具类
 */
public class DealDataUtils {
    /**
     * 取得ID数组
     * @param idStrList
     * @return
     */
    public static String[] getIdList(String idStrList) {
        if (idStrList != null) {
            // split takes a regex and drops trailing empty strings, so "1,2,3," gives three
            // entries while "" gives one empty entry.
            String idList[] = idStrList.split(",");
            return idList;
        }
        // Null input yields null, not an empty array, so callers must check before reading length.
        return null;
    }

    /**
     * 从index开始取得最多10个ID
     * @param idArray
     * @return
     */
    public static String getIdStr(String[] idArray, int index) {
        // An index at or past the end, which includes any index on an empty array, yields an empty
        // string.
        if (idArray.length <= index) {
            return "";
        }
        String idStrList = "";
        // More than ten items remain, so exactly ten are taken and the comma after the tenth (i ==
        // index + 9) is left off. For example, length 25 with index 10 takes items 10 to 19.
        if (idArray.length > index + 10) {
            for (int i = index; i < index + 10; i++) {
                if (i == index + 9) {
                    idStrList = idStrList + idArray[i];
                }
                else {
                    idStrList = idStrList + idArray[i] + ",";
                }
            }
        } else {
            // Ten or fewer remain, so items run to the last one. Length 25 with index 20 takes
            // items 20 to 24; length 20 with index 10 also lands here and still takes ten.
            for (int i = index; i < idArray.length; i++) {
                if (i == (idArray.length - 1)) {
                    idStrList = idStrList + idArray[i];
                } else {
                    idStrList = idStrList + idArray[i] + ",";
                }
            }
        }
        return idStrList;
    }

    /**
     * 从服务器的时间格式转化成界面显示格式
     * @param dateString
     */
    public static String parseDateFromSer(String dateString) {
        if (dateString != null && dateString.length() > 0) {
               // Parts are copied verbatim with no padding or checking: "y-m-d" becomes "y年m月d日".
               // Any other part count, such as "a-b" or "a-b-c-d", falls through to an empty
               // string.
               String[] time = dateString.split("-");
               if ((time.length == 3)) {
                   String data = time[0] + "年" + time[1] + "月" + time[2] + "日";
                   return data;
            }
        }
        return "";
    }

    public static List<ActivityOperMsg> getActivityList(List<QueryActivityOperMsg> queryActivityOperMsgList) {
        // A new list is always returned, empty when the input is null or empty, so callers can
        // iterate without a null check.
        List<ActivityOperMsg> activityOperMsgList = new ArrayList<ActivityOperMsg>();
        if (queryActivityOperMsgList != null && queryActivityOperMsgList.size() > 0) {
            for (int i = 0; i < queryActivityOperMsgList.size(); i++) {
                ActivityOperMsg activityOperMsg = new ActivityOperMsg();
                QueryActivityOperMsg queryActivityOperMsg = queryActivityOperMsgList.get(i);
                activityOperMsg.setActivityID(queryActivityOperMsg.getActivityID());
                activityOperMsg.setActivityStatus(queryActivityOperMsg.getActivityStatus());
                activityOperMsg.setActivityType(queryActivityOperMsg.getActivityType());
                activityOperMsg.setAtivityName(queryActivityOperMsg.getAtivityName());
                activityOperMsg.setEffectiveDate(queryActivityOperMsg.getEffectiveDate());
                activityOperMsg.setExpiredTime(queryActivityOperMsg.getExpiredTime());
                activityOperMsg.setExpiredStatus(queryActivityOperMsg.getExpiredStatus());
                activityOperMsg.setJumpAddress(queryActivityOperMsg.getJumpAddress());
                activityOperMsg.setSmallPicURL(queryActivityOperMsg.getSmallPicURL());
                activityOperMsgList.add(activityOperMsg);
            }
        }
        return activityOperMsgList;
    }
}
