/*
 * Declares traffic card storage per device serial, with a default card. Cards are addressed by
 * serial and aid, and saveIssuingTrafficCard is overloaded for one card or a list.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import java.util.List;

public interface IIssuingTrafficCardDb {
    void saveIssuingTrafficCard(IssuingTrafficCard mIssuingTrafficCard);
    IssuingTrafficCard getDefault(String deviceSn);
    List<IssuingTrafficCard> getIssuingTrafficCardList(String deviceSn);
    void setDefaultCard(String deviceSn, String aid);
    void removeCard(String deviceSn, String aid);
    void saveIssuingTrafficCard(List<IssuingTrafficCard> issuingTrafficCardList);
}
